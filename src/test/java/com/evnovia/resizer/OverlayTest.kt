/*
 * Robolectric tests of overlays placed on the image through the overlay menu (emoji, frame,
 * square, text and freehand drawing) and of the colour picker and text style they share, stored in
 * the "preferences" shared preferences. Each placement test loads a 300x200 image, opens an entry
 * from the popup shown by a long click on the overlay button, makes a choice in that entry's popup
 * and confirms through the crop frame, which carries the overlay as its foreground until
 * confirmed. After settle, pixels of the saved image inside the frame's rectangle, mapped to image
 * pixels by placed, show whether the overlay was drawn.
 */
package com.evnovia.resizer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import app.resizer.tasks.RunnableTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlayTest {
    private fun withImage(): MainActivity {
        val activity = Device.start()
        RunnableTask(activity, 7, Device.image("photo.png", 300, 200)).run()
        Device.frame(activity)
        return activity
    }

    /**
     * The long click opens the menu popup, the tap opens the entry's own popup, and the frame runs
     * pending main-thread work and layout.
     */
    private fun openEntry(activity: MainActivity, entry: Int) {
        activity.binding.overlayMenuBtn.performLongClick()
        Device.tap(entry)
        Device.frame(activity)
    }

    /** The placed overlay's rectangle in image pixels (the image is shown at its own size). */
    private fun placed(activity: MainActivity): Rect {
        val crop = activity.binding.cropBorder
        val border = crop.binding.border
        // Half a button is added back because the border view extends half a button past the
        // frame; subtracting imgL moves into image pixels, so a border at 80 with 40-pixel buttons
        // over an image at imgL 100 gives 0.
        val left = border.left + crop.btnW / 2 - crop.imgL
        val top = border.top + crop.btnH / 2 - crop.imgT
        // Width and height lose one whole button, half from each side.
        return Rect(left, top, left + border.width - crop.btnW, top + border.height - crop.btnH)
    }

    private fun confirm(activity: MainActivity): Rect {
        // The overlay must be pending before confirming and gone afterwards; the rectangle is read
        // before the click hides the frame.
        assertEquals(View.VISIBLE, activity.binding.cropBorder.visibility)
        assertNotNull(activity.binding.cropBorder.binding.overlay.foreground)
        val rect = placed(activity)
        activity.findViewById<View>(R.id.confirmBtn)!!.performClick()
        Device.settle(activity)
        assertNull(activity.binding.cropBorder.binding.overlay.foreground)
        return rect
    }

    /**
     * Cells sit in rows of four, so index 10 is row 2, column 2, and index 5 is row 1, column 1.
     */
    private fun cell(cells: LinearLayout, index: Int) = (cells.getChildAt(index / 4) as LinearLayout).getChildAt(index % 4)

    private fun pixel(activity: MainActivity, x: Int, y: Int) = Device.current(activity).getPixel(x, y)

    private fun count(activity: MainActivity, rect: Rect, test: (Int) -> Boolean): Int {
        val image = Device.current(activity)
        // Counts matching pixels over the half-open rectangle, with right and bottom excluded.
        return (rect.left until rect.right).sumOf { x -> (rect.top until rect.bottom).count { y -> test(image.getPixel(x, y)) } }
    }

    @Test
    fun placesTheChosenEmojiAndDrawsItOntoTheImage() {
        val activity = withImage()
        val button = activity.binding.overlayMenuBtn
        button.performLongClick()
        // The button has no background until an entry is tapped in the menu.
        assertNull(button.background)
        Device.tap(R.id.smileyBtn)
        assertNotNull(button.background)
        val picker = Device.popup() as EmojiPicker
        // The third emoji of the first row, read back later as emoji_drop.
        val drop = cell(picker.binding.emojis, 2)
        drop.performClick()
        // The chosen cell is marked with the selected border.
        assertEquals(R.drawable.selected_color_border, shadowOf(drop.background).createdFromResId)
        Device.tap(R.id.okBtn)
        Device.frame(activity)
        // After ok, the overlay button shows the smiley icon for the emoji entry.
        assertEquals(R.drawable.smiley, shadowOf(button.drawable).createdFromResId)

        // a tap on the placed emoji reopens the picker with it chosen
        Device.touch(activity.binding.cropBorder.binding.border, MotionEvent.ACTION_DOWN, 50f, 50f)
        Device.touch(activity.binding.cropBorder.binding.border, MotionEvent.ACTION_UP, 50f, 50f)
        assertEquals("emoji_drop", (Device.popup() as EmojiPicker).selectedEmoji)
        shadowOf(Device.app).latestPopupWindow.dismiss()

        val rect = confirm(activity)
        val centre = pixel(activity, rect.centerX(), rect.centerY())
        // The emoji's centre must come out strongly blue with little red.
        assertTrue(Color.blue(centre) > 180 && Color.red(centre) < 80)

        // A plain click afterwards puts an overlay on the frame again.
        button.performClick()
        assertNotNull(activity.binding.cropBorder.binding.overlay.foreground)
    }

    @Test
    fun placesTheChosenFrame() {
        val activity = withImage()
        openEntry(activity, R.id.frameBtn)
        val picker = Device.popup() as FramePicker
        (picker.binding.frames.getChildAt(0) as LinearLayout).getChildAt(0).performClick()
        Device.tap(R.id.okBtn)
        Device.frame(activity)
        // Picking the first frame sets the overlay button's icon to heart.
        assertEquals(R.drawable.heart, shadowOf(activity.binding.overlayMenuBtn.drawable).createdFromResId)
        val rect = confirm(activity)
        // Sampled 15% in from the frame's left at mid height, where the band must be high in red,
        // above 130 in green and low in blue.
        val band = pixel(activity, rect.left + rect.width() * 15 / 100, rect.centerY())
        assertTrue(Color.red(band) > 180 && Color.green(band) > 130 && Color.blue(band) < 60)
    }

    @Test
    fun placesASquareInThePickedLineColour() {
        val activity = withImage()
        openEntry(activity, R.id.squareBtn)
        val square = Device.popup()
        square.findViewById<View>(R.id.lineColor)!!.performClick()
        val colours = Device.popup() as ColorPicker
        // Cell 10, row 2 column 2, is picked as the line colour; the edge 3 pixels inside the
        // frame must then be blue.
        cell(colours.binding.colors, 10).performClick()
        Device.tap(R.id.okBtn)
        // The square's popup is confirmed on its own after the colour picker closes.
        square.findViewById<View>(R.id.okBtn)!!.performClick()
        Device.frame(activity)
        val rect = confirm(activity)
        val edge = pixel(activity, rect.left + 3, rect.centerY())
        assertTrue(Color.blue(edge) > 180 && Color.red(edge) < 80)
        // the fill is transparent until a fill colour is picked
        assertTrue(Color.blue(pixel(activity, rect.centerX(), rect.centerY())) < 160)
    }

    @Test
    fun placesTextAndReopensItForEditing() {
        val activity = withImage()
        openEntry(activity, R.id.textBtn)
        Device.popup().findViewById<EditText>(R.id.textInput)!!.setText("HI")
        Device.tap(R.id.okBtn)
        Device.frame(activity)
        Device.touch(activity.binding.cropBorder.binding.border, MotionEvent.ACTION_DOWN, 50f, 50f)
        Device.touch(activity.binding.cropBorder.binding.border, MotionEvent.ACTION_UP, 50f, 50f)
        // Tapping the placed text reopens the text popup with the typed text in it.
        assertEquals("HI", Device.popup().findViewById<EditText>(R.id.textInput)!!.text.toString())
        shadowOf(Device.app).latestPopupWindow.dismiss()

        val rect = confirm(activity)
        // More than 100 dark pixels inside the frame show that the text was drawn.
        assertTrue(count(activity, rect) { Color.red(it) < 40 && Color.green(it) < 40 } > 100)

        // text of spaces alone places nothing
        openEntry(activity, R.id.textBtn)
        Device.popup().findViewById<EditText>(R.id.textInput)!!.setText("   ")
        Device.tap(R.id.okBtn)
        // The frame stays hidden and no overlay is pending.
        assertEquals(View.INVISIBLE, activity.binding.cropBorder.visibility)
        assertNull(activity.binding.cropBorder.binding.overlay.foreground)
    }

    @Test
    fun drawsWhereTheFingerGoes() {
        val activity = withImage()
        openEntry(activity, R.id.drawBtn)
        // Thickness 6 is set before ok and must be found in preferences after confirming.
        Device.popup().findViewById<SeekBar>(R.id.lineThicknessSlider)!!.progress = 6
        Device.tap(R.id.okBtn)
        Device.frame(activity)
        val border = activity.binding.cropBorder.binding.border
        Device.touch(border, MotionEvent.ACTION_DOWN, 60f, 60f)
        Device.touch(border, MotionEvent.ACTION_MOVE, 200f, 60f)
        // The stroke runs right along y 60, then the up point at 200,120 ends it lower down.
        Device.touch(border, MotionEvent.ACTION_UP, 200f, 120f)
        val rect = confirm(activity)
        assertEquals(6, Device.app.getSharedPreferences("preferences", 0).getInt("drawLineThickness", 0))
        // More than 100 dark pixels inside the frame show the stroke was drawn.
        assertTrue(count(activity, rect) { Color.red(it) < 40 && Color.green(it) < 40 } > 100)
    }

    @Test
    fun theColourPickerStoresColourAndTransparencyPerTag() {
        val activity = Device.start()
        val prefs = Device.app.getSharedPreferences("preferences", 0)
        // Each picker tag maps to a preference key prefix; "draw" is stored as drawLine.
        val keys = mapOf("line" to "line", "fill" to "fill", "text" to "text", "draw" to "drawLine")
        for ((tag, key) in keys) {
            val target = ImageButton(activity).apply { this.tag = tag }
            activity.showColorPicker(target)
            val picker = Device.popup() as ColorPicker
            // Cell 5 must be #FF8000; the colour and a transparency of 100 are saved under the
            // tag's keys and painted as the target's background.
            cell(picker.binding.colors, 5).performClick()
            picker.binding.transparencySlider.progress = 100
            Device.tap(R.id.okBtn)
            assertEquals("#FF8000", prefs.getString("${key}Color", null))
            assertEquals(100, prefs.getInt("${key}Transparency", -1))
            assertEquals(Color.parseColor("#FF8000"), (target.background as android.graphics.drawable.ColorDrawable).color)

            activity.showColorPicker(target)
            val again = Device.popup() as ColorPicker
            // Reopening marks the saved cell as selected and leaves its neighbour with no border.
            assertEquals("#FF8000", again.selectedColor)
            assertEquals(R.drawable.selected_color_border, shadowOf(cell(again.binding.colors, 5).background).createdFromResId)
            assertNull(cell(again.binding.colors, 4).background)
        }
    }

    @Test
    fun boldAndItalicCombineIntoTheTextStyle() {
        val activity = Device.start()
        activity.showTextProperties()
        val bold = Device.popup().findViewById<ImageButton>(R.id.bold)!!
        val italic = Device.popup().findViewById<ImageButton>(R.id.italic)!!
        // Bold and italic toggle apart and combine into the text style: neither gives NORMAL, both
        // BOLD_ITALIC, italic alone ITALIC.
        assertEquals(Typeface.NORMAL, activity.getTextStyle())
        bold.performClick()
        assertEquals(Typeface.BOLD, activity.getTextStyle())
        assertEquals(R.drawable.selected_color_border, shadowOf(bold.background).createdFromResId)
        italic.performClick()
        assertEquals(Typeface.BOLD_ITALIC, activity.getTextStyle())
        bold.performClick()
        assertEquals(Typeface.ITALIC, activity.getTextStyle())
        assertEquals(R.drawable.unselected_color_border, shadowOf(bold.background).createdFromResId)
        // The style is also applied to the text input's typeface.
        assertEquals(Typeface.ITALIC, Device.popup().findViewById<EditText>(R.id.textInput)!!.typeface.style)
    }

    @Test
    fun theSquareScalesItsStrokeAndRadius() {
        val activity = Device.start()
        // The square's settings are written before the square is created.
        Device.app.getSharedPreferences("preferences", 0).edit().putString("lineColor", "#0000FF")
            .putInt("lineThickness", 5).putInt("cornerRadius", 20)
            .putString("fillColor", "#FF0000").putInt("fillTransparency", 0).commit()
        // Scale 2 doubles the stored thickness 5 to a stroke about 10 pixels wide, so x 8 is blue
        // and x 12 already in the red fill.
        val square = activity.createSquareDrawable(2f)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        square.setBounds(0, 0, 200, 200)
        square.draw(Canvas(bitmap))
        assertEquals(Color.BLUE, bitmap.getPixel(8, 100))
        assertEquals(Color.RED, bitmap.getPixel(12, 100))
        assertEquals(Color.RED, bitmap.getPixel(100, 100))
        // A radius of 20 scaled to 40 rounds the corner, leaving pixel 2,2 outside the shape and
        // fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)))
    }
}
