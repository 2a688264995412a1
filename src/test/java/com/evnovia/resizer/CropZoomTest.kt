/*
 * Robolectric tests of the crop frame and the zoom view on the main screen. Images are loaded by
 * running a RunnableTask on a file made by Device, then Device.frame drains the main looper and
 * dispatches a draw so values that depend on layout, such as the frame's image bounds, are set.
 * Gestures are synthetic MotionEvents: drags and taps go through Device.touch, and pinches use
 * two-pointer events built here. After a crop is confirmed, Device.settle waits for the background
 * work before the status text and saved image are checked.
 */
package com.evnovia.resizer

import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CropZoomTest {
    /**
     * Gives each test a freshly started activity already showing a width by height image, laid out
     * and drawn.
     */
    private fun withImage(width: Int, height: Int): MainActivity {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", width, height)).run()
        Device.frame(activity)
        return activity
    }

    /**
     * Down, one move and up from a fixed start of 100,100, so the single move carries the whole
     * offset.
     */
    private fun drag(view: View, dx: Float, dy: Float) {
        Device.touch(view, MotionEvent.ACTION_DOWN, 100f, 100f)
        Device.touch(view, MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy)
        Device.touch(view, MotionEvent.ACTION_UP, 100f + dx, 100f + dy)
    }

    @Test
    fun cropsTheImageToTheDraggedFrame() {
        val activity = withImage(300, 200)
        val crop = activity.binding.cropBorder
        activity.findViewById<View>(R.id.cropBtn)!!.performClick()
        assertEquals(View.VISIBLE, crop.visibility)
        assertEquals(View.VISIBLE, activity.binding.cropControls.visibility)
        assertEquals(View.INVISIBLE, activity.binding.toolbar.visibility)
        assertEquals(View.INVISIBLE, activity.binding.status.visibility)

        // the top left corner, dragged far out, stops at the image's corner
        drag(crop.binding.topLeft, -500f, -500f)
        val border = crop.binding.border
        // The border view reaches half a button beyond the frame on each side, so a frame clamped
        // to the image's left edge puts the border's left at imgL minus half a button.
        assertEquals(crop.imgL - crop.btnW / 2, border.left)
        assertEquals(crop.imgT - crop.btnH / 2, border.top)
        // Taking one button off each axis leaves the frame's inner size, which the confirmed crop
        // must report before the comma as widthxheight.
        val width = border.width - crop.btnW
        val height = border.height - crop.btnH
        activity.findViewById<View>(R.id.confirmBtn)!!.performClick()
        Device.settle(activity)
        assertEquals("${width}x$height", activity.binding.status.text.toString().substringBefore(","))
        // Device draws a red 10x10 block at the image's top left, so a crop starting at the
        // image's corner keeps red at 3,3.
        assertTrue(Color.red(Device.current(activity).getPixel(3, 3)) > 180)
        assertEquals(View.INVISIBLE, crop.visibility)
    }

    @Test
    fun cancelHidesTheFrameAndTinyImagesAreRefused() {
        val activity = withImage(300, 200)
        // Kept to show that cancelling leaves the current image untouched.
        val before = activity.imageUri
        activity.findViewById<View>(R.id.cropBtn)!!.performClick()
        activity.findViewById<View>(R.id.cancelCropBtn)!!.performClick()
        assertEquals(View.INVISIBLE, activity.binding.cropBorder.visibility)
        assertEquals(View.VISIBLE, activity.binding.toolbar.visibility)
        assertEquals(before, activity.imageUri)

        // A 2x2 image is loaded so the crop button refuses with a toast and leaves the frame
        // hidden.
        RunnableTask(activity, 7, Device.image("tiny.png", 2, 2)).run()
        Device.frame(activity)
        activity.findViewById<View>(R.id.cropBtn)!!.performClick()
        assertEquals("image is too small", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, activity.binding.cropBorder.visibility)
    }

    @Test
    fun theFrameStaysWithinTheImageAndLargerThanAButton() {
        // No image is loaded here; bounds are set directly, with 40-pixel buttons so the clamping
        // numbers come out exact.
        val crop = Device.start().binding.cropBorder
        crop.btnW = 40
        crop.btnH = 40
        // Arguments run left, right, top, bottom, the same order the assertions list them in.
        crop.setImageBounds(100, 300, 100, 300)
        crop.setBorderBounds(150, 250, 150, 250)
        val border = crop.binding.border
        assertEquals(listOf(150, 250, 150, 250), listOf(border.left, border.right, border.top, border.bottom))

        // A width of 40, equal to the button size, is not taken, so the right edge stays at 250.
        crop.setBorderBounds(150, 190, 150, 250)
        assertEquals(250, border.right)
        // Edges past the image stop half a button outside it, 100 - 40/2 = 80 and 300 + 20 = 320,
        // while the in-range top and bottom are kept.
        crop.setBorderBounds(0, 400, 120, 250)
        assertEquals(listOf(80, 320, 120, 250), listOf(border.left, border.right, border.top, border.bottom))

        // moving the whole frame keeps its size at the image's edge
        crop.onCornerDrag(500, 500, "border")
        // The 130-pixel height is kept, so with the bottom at its 320 limit the top lands at 190;
        // the 240 width already spans the whole range, so left and right stay.
        assertEquals(listOf(80, 320, 190, 320), listOf(border.left, border.right, border.top, border.bottom))
        // Dragging the top-right corner up past the image stops the top at the 80 limit while left
        // and bottom stay; the right edge follows the drag to 240.
        crop.onCornerDrag(200, 0, "topRight")
        assertEquals(listOf(80, 240, 80, 320), listOf(border.left, border.right, border.top, border.bottom))

        // a smaller image pulls the frame back inside
        crop.setImageBounds(150, 250, 150, 250)
        // All four sides shrink to the new limits, 150 - 20 = 130 and 250 + 20 = 270.
        assertEquals(listOf(130, 270, 130, 270), listOf(border.left, border.right, border.top, border.bottom))
        // The corner buttons move with the frame: bottomRight's left is 270 minus a 40-pixel
        // button, and topRight's top is the frame's top.
        assertEquals(listOf(230, 130), listOf(crop.binding.bottomRight.left, crop.binding.topRight.top))
    }

    @Test
    fun doubleTapZoomsToFiveAndACropThenTakesFewerImagePixels() {
        val activity = withImage(300, 200)
        val zoom = activity.binding.zoomView
        // Each double tap toggles between 1 and 5, and the factor is applied to the image view's
        // scale.
        doubleTap(zoom)
        assertEquals(5f, zoom.scaleFactor)
        doubleTap(zoom)
        assertEquals(1f, zoom.scaleFactor)
        doubleTap(zoom)
        assertEquals(5f, (zoom.getChildAt(0) as ImageView).scaleX)

        val crop = activity.binding.cropBorder
        activity.findViewById<View>(R.id.cropBtn)!!.performClick()
        // The expected side is the frame's inner width divided by the zoom of 5, and the status
        // must show it as both width and height.
        val side = (crop.binding.border.width - crop.btnW) / 5
        activity.findViewById<View>(R.id.confirmBtn)!!.performClick()
        Device.settle(activity)
        assertEquals("${side}x$side", activity.binding.status.text.toString().substringBefore(","))
    }

    @Test
    fun pinchZoomsBetweenOneAndTwentyAndDraggingPansWhileZoomed() {
        val activity = withImage(300, 200)
        val zoom = activity.binding.zoomView
        val image = zoom.getChildAt(0) as ImageView
        val centred = image.x
        // A pinch from 200 to 8000 pixels asks for far more than 20, so the factor is clamped at
        // 20 and applied to the image view.
        pinch(zoom, 200f, 8000f)
        assertEquals(20f, zoom.scaleFactor)
        assertEquals(20f, image.scaleX)
        drag(zoom, 30f, 0f)
        // While zoomed, a 30-pixel drag pans the image by exactly 30.
        assertEquals(centred + 30f, image.x)

        // Pinching back clamps at 1, and at that scale the same drag leaves the image where it was
        // centred.
        pinch(zoom, 8000f, 200f)
        assertEquals(1f, zoom.scaleFactor)
        drag(zoom, 30f, 0f)
        assertEquals(centred, image.x)
    }

    @Test
    fun aPinchBeforeAnyImageDoesNothing() {
        // With no image loaded, the pinch leaves the factor at 1.
        val zoom = Device.start().binding.zoomView
        pinch(zoom, 200f, 8000f)
        assertEquals(1f, zoom.scaleFactor)
    }

    /**
     * Two down-up pairs 60 ms apart make the double tap; the closing one-second idle runs anything
     * still posted on the main looper before the asserts.
     */
    private fun doubleTap(view: View) {
        repeat(2) {
            Device.touch(view, MotionEvent.ACTION_DOWN, 150f, 150f)
            Device.touch(view, MotionEvent.ACTION_UP, 150f, 150f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun pinch(view: View, fromSpan: Float, toSpan: Float) {
        val start = android.os.SystemClock.uptimeMillis()
        fun event(action: Int, span: Float, pointers: Int): MotionEvent {
            val properties = Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // Pointer 0 sits span/2 left of x = 150 and pointer 1 span/2 right, so their distance
            // is the span: for 200 they are at 50 and 250.
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = 150f + (if (it == 0) -span else span) / 2; y = 150f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // The pointer-down and pointer-up actions carry index 1, the second pointer, in their
        // index bits.
        val secondDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val secondUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        // the first move starts the pinch, the second scales
        val started = fromSpan + if (toSpan > fromSpan) 100f else -100f
        // Order: first finger down, second down, the starting move, the scaling move, second up,
        // first up.
        listOf(event(MotionEvent.ACTION_DOWN, fromSpan, 1), event(secondDown, fromSpan, 2), event(MotionEvent.ACTION_MOVE, started, 2),
            event(MotionEvent.ACTION_MOVE, toSpan, 2), event(secondUp, toSpan, 2), event(MotionEvent.ACTION_UP, toSpan, 1)).forEach {
            view.dispatchTouchEvent(it)
            // Each event from obtain is recycled once dispatched.
            it.recycle()
        }
    }
}
