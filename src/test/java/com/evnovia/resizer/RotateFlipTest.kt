/*
 * Checks MainActivity's rotate menu. Each test loads a generated 60x40 image and taps one of the
 * menu's buttons. It then inspects the resulting bitmap's size and where the red mark in its
 * top-left corner has moved. A rotation with no readable source is shown to end in a failure
 * toast.
 */
package com.evnovia.resizer

import android.graphics.Color
import android.view.View
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import transform.RotateTask

@RunWith(RobolectricTestRunner::class)
class RotateFlipTest {
    /**
     * The menu must already be closed by the tap itself, before Device.settle lets the edit
     * finish.
     */
    private fun turn(activity: MainActivity, button: Int) {
        activity.findViewById<View>(R.id.rotateBtn)!!.performClick()
        val menu = shadowOf(Device.app).latestPopupWindow
        Device.tap(button)
        assertFalse(menu.isShowing)
        Device.settle(activity)
    }

    private fun redAt(activity: MainActivity, x: Int, y: Int) = Color.red(Device.current(activity).getPixel(x, y)) > 180

    @Test
    fun rotatesClockwiseFromTheMenuAsANewStep() {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", 60, 40)).run()
        turn(activity, R.id.clockwise)
        assertEquals("40x60", activity.binding.status.text.toString().substringBefore(","))
        // After a clockwise turn the 40x60 result has the mark at its top-right, probed at (36,
        // 3). The load adds no history step and the turn adds exactly one.
        assertTrue(redAt(activity, 36, 3))
        assertEquals(1, activity.editHistory.size)
    }

    @Test
    fun eachTurnAndFlipMovesTheMarkedCornerItsWay() {
        val activity = Device.start()
        val photo = Device.image("photo.png", 60, 40)
        // button -> size, then where the red top-left corner lands
        val expected = mapOf(
            R.id.counterclockwise to listOf(40, 60, 3, 56),
            R.id.one80 to listOf(60, 40, 56, 36),
            R.id.flipV to listOf(60, 40, 56, 3),
            R.id.flipH to listOf(60, 40, 3, 36),
        )
        for ((button, want) in expected) {
            // The photo is reloaded before each button, so every transform starts from the
            // unturned image and not from the previous result.
            RunnableTask(activity, 7, photo).run()
            turn(activity, button)
            assertEquals(want[0], Device.current(activity).width)
            assertEquals(want[1], Device.current(activity).height)
            // The button's resource name is the failure message, so a wrong corner names the
            // transform that caused it.
            assertTrue(activity.resources.getResourceEntryName(button), redAt(activity, want[2], want[3]))
        }
    }

    @Test
    fun aFailedRotationSaysSo() {
        val activity = Device.start()
        // Points the activity at a file that does not exist, so the rotation has nothing to read.
        activity.imageUri = android.net.Uri.parse("file:///missing.jpg")
        RotateTask(activity, 90, 1).run()
        assertEquals("failed to rotate", ShadowToast.getTextOfLatestToast())
    }
}
