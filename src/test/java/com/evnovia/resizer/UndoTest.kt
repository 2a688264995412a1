/*
 * Tests the undo button against MainActivity's editHistory of file names. Edits are made by
 * running RotateTask directly, undo is a button click, and the checks read imageUri, the status
 * line and editHistory. An undo with nothing left in the history clears the image altogether, and
 * destroying the activity removes the resized cache folder.
 */
package com.evnovia.resizer

import android.view.View
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import transform.RotateTask
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UndoTest {
    private fun undo(activity: MainActivity) = activity.findViewById<View>(R.id.undoBtn)!!.performClick()

    @Test
    fun undoReturnsToTheImageBeforeTheEdit() {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        val opened = activity.imageUri
        RotateTask(activity, 90, 1).run()
        assertEquals("40x60", activity.binding.status.text.toString().substringBefore(","))
        // The loaded image is not a history step, so one undo after one rotation returns to it and
        // the next undo clears the view.
        undo(activity)
        assertEquals(opened, activity.imageUri)
        assertEquals("60x40", activity.binding.status.text.toString().substringBefore(","))
        undo(activity)
        assertNull(activity.imageUri)
        assertEquals("", activity.binding.status.text.toString())
        assertEquals(View.INVISIBLE, activity.binding.zoomView.visibility)
    }

    @Test
    fun keepsTwentyStepsInANumberedSeries() {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        val first = File(activity.imageUri!!.path!!).name
        // Each stored image is named resized-A-B.jpg, with B rising by one per step. step(n)
        // builds the name n steps after the loaded image.
        val series = Regex("resized-(\\d+)-(\\d+)\\.jpg").matchEntire(first)!!
        fun step(n: Int) = "resized-${series.groupValues[1]}-${series.groupValues[2].toInt() + n}.jpg"
        // 21 rotations give 22 images, but the history keeps only the 20 before the current one.
        // Step 0, the loaded image, is therefore dropped.
        repeat(21) { RotateTask(activity, 180, 1).run() }
        assertEquals(step(21), File(activity.imageUri!!.path!!).name)
        assertEquals((1..20).map { step(it) }, activity.editHistory)
        repeat(20) { undo(activity) }
        assertEquals(step(1), File(activity.imageUri!!.path!!).name)
        // With step 0 dropped, undoing past step 1 clears the image instead of returning to the
        // load.
        undo(activity)
        assertNull(activity.imageUri)
    }

    @Test
    fun aMissingStepFailsAndClosingDeletesTheCache() {
        // The activity is built through the controller so that the test can later drive pause,
        // stop and destroy.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        RotateTask(activity, 90, 1).run()
        // Deletes the file the next undo would load from the resized cache folder.
        File(File(activity.cacheDir, "resized"), activity.editHistory.last()).delete()
        undo(activity)
        assertEquals("failed to load - check available space and app permissions", ShadowToast.getTextOfLatestToast())
        assertNull(activity.imageUri)
        // The failed undo clears the image, but the history still holds one entry.
        assertEquals(1, activity.editHistory.size)

        assertTrue(File(activity.cacheDir, "resized").exists())
        controller.pause().stop().destroy()
        assertFalse(File(activity.cacheDir, "resized").exists())
    }
}
