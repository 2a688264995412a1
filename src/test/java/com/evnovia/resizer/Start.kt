package com.evnovia.resizer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start (see README): runs MainActivity as a phone would, with the image named by -Dimage
 * shared to it if given, writes the window to the PNG named by -Dpng and prints the status line.
 * It checks nothing and is left out of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val image = System.getProperty("image", "")
        // Without -Dimage the activity starts with no intent.
        val intent = if (image.isEmpty()) null else Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(image).absoluteFile))
        val activity = Device.start(intent)
        val window = activity.window.decorView
        // Under the qualifiers, 360x640 dp at xhdpi is 720x1280 pixels.
        val screen = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screen))
        val png = File(System.getProperty("png", "target/start.png")).absoluteFile
        // PNG is lossless, so the quality 100 is ignored.
        png.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $png")
        println("status: ${activity.binding.status.text}")
    }
}
