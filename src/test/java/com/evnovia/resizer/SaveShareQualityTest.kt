/*
 * Covers the file menu's save and quality actions and the share button. Saving goes through the
 * document picker. The test answers the picker's for-result intent with a target URI whose output
 * stream is registered on the shadow content resolver, then compares what reached that stream with
 * the current image file. The quality dialog is driven through its slider and OK button. The share
 * test unwraps the chooser to read the send intent inside it.
 */
package com.evnovia.resizer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.SeekBar
import android.widget.TextView
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class SaveShareQualityTest {
    private fun withImage(): MainActivity {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        return activity
    }

    /**
     * The stream must be registered before the tap so that the app's write to that URI lands in
     * it. The returned intent is the picker request, used to check its action, type and title.
     */
    private fun saveTo(activity: MainActivity, target: Uri, out: OutputStream): Intent {
        shadowOf(activity.contentResolver).registerOutputStream(target, out)
        activity.binding.fileMenuBtn.performClick()
        Device.tap(R.id.saveBtn)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(target))
        return request
    }

    @Test
    fun savesTheCurrentImageToTheChosenDocument() {
        val activity = withImage()
        // a document's stream that writes only on flush or close, as many providers' do
        val document = File(activity.filesDir, "document.jpg")
        // The 1 MiB buffer holds the whole small image, so its bytes reach the file only if the
        // app flushes or closes the stream.
        val request = saveTo(activity, Uri.parse("content://documents/photo.jpg"), BufferedOutputStream(FileOutputStream(document), 1 shl 20))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals("image/jpg", request.type)
        assertEquals(File(activity.imageUri!!.path!!).name, request.getStringExtra(Intent.EXTRA_TITLE))
        // The saved document must be a byte-for-byte copy of the current image file, not a
        // re-encoding.
        assertArrayEquals(File(activity.imageUri!!.path!!).readBytes(), document.readBytes())
    }

    @Test
    fun aCancelledSaveWritesNothingAndAFailedOneSaysSo() {
        val activity = withImage()
        activity.pendingFileName = "photo.jpg"
        activity.binding.fileMenuBtn.performClick()
        Device.tap(R.id.saveBtn)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // When pendingFileName is set, it is offered as the title instead of the image file's own
        // name.
        assertEquals("photo.jpg", request.getStringExtra(Intent.EXTRA_TITLE))
        // A cancelled pick carries no data and must produce no toast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertNull(ShadowToast.getTextOfLatestToast())

        // Only write(int) is overridden. OutputStream's array writes call it once per byte, so any
        // write the app makes throws.
        val broken = object : OutputStream() {
            override fun write(b: Int) = throw IOException("disk full")
        }
        saveTo(activity, Uri.parse("content://documents/broken.jpg"), broken)
        assertEquals("failed to save", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qualityDialogStoresTheNewQualityAndReencodes() {
        val activity = withImage()
        val before = activity.imageUri
        activity.binding.fileMenuBtn.performClick()
        Device.tap(R.id.tuneBtn)
        val dialog = Device.popup()
        val slider = dialog.findViewById<SeekBar>(R.id.compressionSlider)!!
        val label = dialog.findViewById<TextView>(R.id.compressionText)!!
        // The slider starts at 90, and the label follows every progress change.
        assertEquals(90, slider.progress)
        assertEquals("image quality: 90", label.text.toString())
        slider.progress = 40
        assertEquals("image quality: 40", label.text.toString())
        Device.tap(R.id.okBtn)
        Device.settle(activity)
        // OK stores the new quality on the activity and in the preferences, writes a new image
        // file, and records the old file name as one history step.
        assertEquals(40, activity.imageQuality)
        assertEquals(40, Device.app.getSharedPreferences("preferences", 0).getInt("imageQuality", 0))
        assertNotEquals(before, activity.imageUri)
        assertEquals(listOf(File(before!!.path!!).name), activity.editHistory)
    }

    @Test
    fun anUnchangedQualityDoesNothing() {
        val activity = withImage()
        val before = activity.imageUri
        activity.binding.fileMenuBtn.performClick()
        Device.tap(R.id.tuneBtn)
        // Pressing OK at the starting value of 90 keeps the image, adds no history and writes no
        // preference key at all.
        Device.tap(R.id.okBtn)
        Device.settle(activity)
        assertEquals(before, activity.imageUri)
        assertTrue(activity.editHistory.isEmpty())
        assertTrue(!Device.app.getSharedPreferences("preferences", 0).contains("imageQuality"))
    }

    @Test
    fun sharesTheImageFromTheFileProvider() {
        val activity = Device.start()
        activity.findViewById<android.view.View>(R.id.shareBtn)!!.performClick()
        // With no image loaded, the share button starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        activity.findViewById<android.view.View>(R.id.shareBtn)!!.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent. That intent grants read access to a content URI built
        // from the provider authority, the resized path and the current file name.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.evnovia.resizer.provider/resized/" + File(activity.imageUri!!.path!!).name, stream.toString())
    }
}
