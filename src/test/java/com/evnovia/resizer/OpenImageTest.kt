/*
 * Robolectric tests of opening images: picking through the file menu, receiving a share intent,
 * turning by EXIF orientation, choosing a sample size for large images, deriving the save name,
 * and handling cancelled or unreadable picks. A loaded image is checked through the status line,
 * built from the saved file's pixel size and whole kilobytes, and through pixels read back with
 * Device.current.
 */
package com.evnovia.resizer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.edit.ActivityResultHandler
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OpenImageTest {
    /**
     * Decoded width and height, then the file length divided by 1024 with integer division, so a
     * small PNG shows 0 kb.
     */
    private fun status(activity: MainActivity) =
        "${Device.current(activity).width}x${Device.current(activity).height}, ${File(activity.imageUri!!.path!!).length() / 1024} kb"

    @Test
    fun opensThePickedImageThroughTheFileMenu() {
        val activity = Device.start()
        activity.binding.fileMenuBtn.performClick()
        Device.tap(R.id.openBtn)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("image/*", request.type)

        // Answers the pick with a 60x40 PNG; settle then waits for the background load to post its
        // result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Device.image("photo.png", 60, 40)))
        Device.settle(activity)
        assertEquals("60x40, 0 kb", activity.binding.status.text.toString())
        assertEquals(status(activity), activity.binding.status.text.toString())
        // The opened image is saved again under the cache's resized folder, and the save name
        // takes a .jpg extension.
        assertTrue(activity.imageUri!!.path!!.startsWith(File(activity.cacheDir, "resized").path))
        assertEquals("photo.jpg", activity.pendingFileName)
    }

    @Test
    fun opensAnImageSharedToTheApp() {
        val shared = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Device.image("shared.png", 30, 20))
        val activity = Device.start(shared)
        assertEquals("30x20, 0 kb", activity.binding.status.text.toString())
    }

    @Test
    fun turnsTheImageByItsExifOrientation() {
        val activity = Device.start()
        // orientation -> where the red top-left corner lands, in a 40x60 result unless it is 3
        val corners = mapOf(6 to Pair(36, 3), 3 to Pair(56, 36), 8 to Pair(3, 56))
        for ((orientation, corner) in corners) {
            val uri = Device.image("exif$orientation.jpg", 60, 40, Bitmap.CompressFormat.JPEG)
            // saveAttributes rewrites the file in place with the new orientation tag.
            ExifInterface(uri.path!!).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
            RunnableTask(activity, 7, uri).run()
            val image = Device.current(activity)
            assertEquals(if (orientation == 3) 60 else 40, image.width)
            // A threshold of 180 allows for JPEG loss in the red block.
            assertTrue("orientation $orientation", Color.red(image.getPixel(corner.first, corner.second)) > 180)
        }
    }

    @Test
    fun samplesDownPastTheLargestResolutionSquared() {
        val activity = Device.start()
        fun sample(width: Int, height: Int) =
            activity.calculateInSampleSize(BitmapFactory.Options().apply { outWidth = width; outHeight = height })
        // 4096x4096 sits at the limit and needs no sampling or toast; one pixel more gives 2 and
        // the "scaling down" toast; 12288x8192 needs 4, because halving once leaves 6144x4096,
        // still over the limit.
        assertEquals(1, sample(4096, 4096))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(2, sample(4097, 4096))
        assertEquals("scaling down", ShadowToast.getTextOfLatestToast())
        assertEquals(4, sample(3 * 4096, 2 * 4096))
    }

    @Test
    fun derivesTheSaveNameFromThePickedName() {
        val activity = Device.start()
        val handler = ActivityResultHandler(activity, 0)
        // A name that starts with its only dot, or has no dot, gives an empty save name; otherwise
        // only the text after the last dot becomes jpg.
        handler.onActivityResult(Uri.parse("file:///pictures/.hidden"))
        assertEquals("", activity.pendingFileName)
        handler.onActivityResult(Uri.parse("file:///pictures/noext"))
        assertEquals("", activity.pendingFileName)
        handler.onActivityResult(Uri.parse("file:///pictures/holiday.photo.png"))
        assertEquals("holiday.photo.jpg", activity.pendingFileName)
    }

    @Test
    fun aCancelledPickChangesNothingAndAnUnreadableOneFails() {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("first.png", 30, 20)).run()
        val opened = activity.imageUri
        // A null pick stands for a cancel and must leave the opened image in place.
        ActivityResultHandler(activity, 0).onActivityResult(null)
        Device.settle(activity)
        assertEquals(opened, activity.imageUri)

        // A file that doesn't exist fails to load: the toast reports it and the status line is
        // cleared.
        RunnableTask(activity, 7, Uri.fromFile(File(Device.app.filesDir, "missing.png"))).run()
        assertEquals("failed to load image", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.binding.status.text.toString())
    }
}
