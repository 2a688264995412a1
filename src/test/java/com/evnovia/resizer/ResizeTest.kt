/*
 * Drives MainActivity's resize popup under Robolectric. Each test loads a generated image through
 * RunnableTask and opens the options from the resize menu button. It then picks a preset or fills
 * the custom fields, taps the resize button and reads the new size from the start of the status
 * line. ResizeTask is also run directly to show which requests are dropped silently, refused with
 * a toast, or carried out. Device.settle is called after each tap that starts a resize and before
 * the status is read.
 */
package com.evnovia.resizer

import android.app.ActivityManager
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.edit.ResizeTask
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResizeTest {
    /**
     * Loads a generated image of the given size so that the option labels and the status line
     * start from a known width and height.
     */
    private fun withImage(width: Int, height: Int): MainActivity {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", width, height)).run()
        return activity
    }

    private fun openResize(activity: MainActivity): RadioGroup {
        // The options group exists only after the menu button is clicked, so the click must come
        // before Device.popup is searched.
        activity.findViewById<View>(R.id.resizeMenuBtn)!!.performClick()
        return Device.popup().findViewById(R.id.resizeOptions)!!
    }

    /** The custom size fields, which come last among the options. */
    private fun RadioGroup.custom() = getChildAt(childCount - 1) as CustomResolution

    @Test
    fun aPresetScalesTheLongSideKeepingTheRatio() {
        val activity = withImage(1500, 1000)
        val options = openResize(activity)
        val labels = (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<RadioButton>().map { it.text.toString() }
        // For a 1500x1000 image each preset fixes the long side and scales the short side with the
        // fraction cut off: 128 gives 1000*128/1500 = 85.33, shown as 85. Likewise 1024 gives
        // 682.67, shown as 682, and 1280 gives 853.33, shown as 853.
        assertEquals("128x85", labels.first())
        assertEquals(listOf("1024x682", "1280x853", "custom resolution"), labels.takeLast(3))
        // RadioGroup.check takes a view id, so these calls select the preset by id 1024 and,
        // further down, the custom entry by id 0.
        options.check(1024)
        Device.tap(R.id.resizeBtn)
        Device.settle(activity)
        assertEquals("1024x682", activity.binding.status.text.toString().substringBefore(","))
    }

    @Test
    fun aCustomSizeFollowsTheRatioUntilUnlocked() {
        val activity = withImage(300, 200)
        val options = openResize(activity)
        val custom = options.custom()
        val width = custom.binding.widthInput
        val height = custom.binding.heightInput
        assertEquals(View.GONE, custom.visibility)
        // Checking the custom entry reveals its fields, filled with the image's own size and with
        // the height locked to the ratio.
        options.check(0)
        assertEquals(View.VISIBLE, custom.visibility)
        assertEquals("300", width.text.toString())
        assertEquals("200", height.text.toString())
        assertFalse(height.isEnabled)

        // While the ratio is locked, each width edit rewrites the height: 150*200/300 = 100.
        width.setText("150")
        assertEquals("100", height.text.toString())
        // Unlocking enables the height field. A later width edit then leaves the typed height
        // alone, so the result is 90x20 and not a scaled pair.
        custom.binding.lockRatioCheckBox.performClick()
        assertTrue(height.isEnabled)
        height.setText("20")
        width.setText("90")
        assertEquals("20", height.text.toString())
        Device.tap(R.id.resizeBtn)
        Device.settle(activity)
        assertEquals("90x20", activity.binding.status.text.toString().substringBefore(","))
    }

    @Test
    fun theRatioLockDerivesTheHeightFromTheWidth() {
        val activity = withImage(300, 200)
        val custom = openResize(activity).custom()
        // An empty width counts as 0 and yields height 0. Then 301*200/300 = 200.67 is cut to 200.
        custom.binding.widthInput.setText("")
        assertEquals("0", custom.binding.heightInput.text.toString())
        custom.binding.widthInput.setText("301")
        assertEquals("200", custom.binding.heightInput.text.toString())
    }

    @Test
    fun refusesSizesItCannotMake() {
        val activity = withImage(300, 200)
        val before = activity.imageUri
        // An empty width or a zero height is dropped with no toast and no new image.
        ResizeTask(activity, 0, "", "100").run()
        ResizeTask(activity, 0, "100", "0").run()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(before, activity.imageUri)

        // A width that is not a number raises a failure toast and clears the status line.
        ResizeTask(activity, 0, "abc", "100").run()
        assertEquals("failed to resize", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.binding.status.text.toString())

        // Each reset makes the next assertion see only the toast from the request that follows it.
        ShadowToast.reset()
        ResizeTask(activity, 0, "4097", "4096").run()
        assertEquals("requested resolution is too high", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // 3 shl 19 is 1,572,864 bytes available against a 1,048,576-byte threshold. In this memory
        // state a plain 600x400 request is refused as too high and the image is kept.
        val memory = ActivityManager.MemoryInfo().apply { availMem = 3L shl 19; threshold = 1L shl 20 }
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        ResizeTask(activity, 0, "600", "400").run()
        assertEquals("requested resolution is too high", ShadowToast.getTextOfLatestToast())
        assertEquals(before, activity.imageUri)
    }

    @Test
    fun withNothingCheckedTheDialogStaysOpen() {
        val activity = withImage(300, 200)
        openResize(activity)
        Device.tap(R.id.resizeBtn)
        // With no option checked, the resize tap leaves the popup showing.
        assertTrue(shadowOf(Device.app).latestPopupWindow.isShowing)
    }
}
