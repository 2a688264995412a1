package com.evnovia.resizer

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The device's part around the app, which Robolectric leaves out, and the user's hands.
 */
object Device {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts MainActivity as the launcher (or a share) would, with INTERNET granted unless told. */
    fun start(intent: Intent? = null, internet: Boolean = true): MainActivity {
        if (internet) shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // 1L shl 30 is 1 GiB available, far above a 64 MiB threshold.
        val memory = ActivityManager.MemoryInfo().apply { availMem = 1L shl 30; threshold = 64L shl 20 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        // setup() drives create, start and resume and makes the window visible before the first
        // frame.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        frame(activity)
        return activity
    }

    /** Runs what is queued on the main thread and draws a frame, as the display does. */
    fun frame(activity: MainActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric doesn't draw, so OnDrawListeners run only when dispatched by hand.
        activity.window.decorView.viewTreeObserver.dispatchOnDraw()
    }

    /** Waits for runWithProgress's thread to hand its task to the main thread, then runs it. */
    fun settle(activity: MainActivity) {
        // Real sleeps let the worker thread progress; idleFor then advances the looper's clock to
        // run what it posted, 400 ms in all.
        repeat(4) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        frame(activity)
    }

    /** An image file of the given size, filled with grey, with a red 10x10 block at its top left. */
    fun image(name: String, width: Int, height: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): Uri {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.GRAY)
        // The clip limits the second fill to the top-left 10x10 block.
        canvas.clipRect(0, 0, 10, 10)
        canvas.drawColor(Color.RED)
        val file = File(app.filesDir, name)
        // Quality 100 keeps JPEG artefacts small; PNG ignores it.
        file.outputStream().use { bitmap.compress(format, 100, it) }
        return Uri.fromFile(file)
    }

    /** The current image, decoded from its file. */
    fun current(activity: MainActivity): Bitmap = BitmapFactory.decodeFile(activity.imageUri!!.path)

    /** The content of the popup shown last. */
    fun popup(): View = shadowOf(app).latestPopupWindow.contentView

    /** Taps the view with the id in the popup shown last. */
    fun tap(id: Int) {
        popup().findViewById<View>(id)!!.performClick()
    }

    /** A single-finger gesture on the view, at view coordinates. */
    fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
