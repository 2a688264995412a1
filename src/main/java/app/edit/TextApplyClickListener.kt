/*
 * Runs when text is applied from the popup editor: it hides the soft keyboard, dismisses the popup
 * and, if an image is loaded and the input is not blank, turns the typed text into a bitmap laid
 * over the crop border. The text is first saved to preferences and then read back, so everything
 * drawn comes from the stored value, styled with the stored colour, transparency and style flags.
 * Its size is found by measuring it at a 100 px reference size and scaling it so the text spans
 * the border's width. Unless keepBorder is set, the border is shown first and then resized to the
 * text's line height plus btnH. Last, a BorderListener is installed on the border.
 */
package app.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.evnovia.resizer.MainActivity
import databinding.EditorBinding

/**
 * keepBorder set skips showing and resizing the crop border.
 */
class TextApplyClickListener(private val activity: MainActivity, private val editorBinding: EditorBinding, private val popupWindow: PopupWindow, private val keepBorder: Boolean) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.apply {
            //hide keyboard and dismiss popupWindow
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editorBinding.textInput.windowToken, 0)
            popupWindow.dismiss()

            // Nothing is drawn without a loaded image or with blank input, which has no width to fit.
            if (imageUri != null && editorBinding.textInput.text.toString().isNotBlank()) {
                if (!keepBorder) {
                    showCropBorder(binding.root)
                    // Flags the border for a fresh layout pass after it has been shown.
                    binding.cropBorder.forceLayout()
                }
                // This must run before the getPrefString call below, which reads the value back as
                // the text to draw.
                savePrefString("text", editorBinding.textInput.text.toString())

                val cropBorderView = binding.cropBorder
                val activeBorder = cropBorderView.binding.overlay
                val text = getPrefString("text", "")

                val paint = Paint().apply {
                    style = Paint.Style.FILL
                    color = Color.parseColor(getPrefString("textColor", "#000000"))
                    // The stored transparency is subtracted from full opacity, so a transparency
                    // of 55 gives an alpha of 200.
                    alpha = 255 - getPrefInt("textTransparency", 0)
                    textAlign = Paint.Align.LEFT
                    isAntiAlias = true
                    typeface = Typeface.create(Typeface.DEFAULT, getTextStyle())
                    // This is a reference size for the first measurement; it is replaced below.
                    textSize = 100f
                }
                val bounds = Rect()
                paint.getTextBounds(text, 0, text.length, bounds)
                // Width scales linearly with text size. Text 400 px wide at size 100 inside an 800
                // px border gets size 200.
                paint.textSize = 100f * cropBorderView.binding.border.width / bounds.width()
                // Measures again at the new size so that the bounds used by drawText match the
                // scaled glyphs.
                paint.getTextBounds(text, 0, text.length, bounds)
                // Font metrics top to bottom is the full line height of the font, so the bitmap
                // fits any glyph, not only the ones in this text.
                val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
                // Left, right and top stay unchanged, and the bottom is moved so the border is one
                // text line plus btnH tall.
                if (!keepBorder) (cropBorderView.setBorderBounds(cropBorderView.binding.border.left, cropBorderView.binding.border.right, cropBorderView.binding.border.top, cropBorderView.binding.border.top + textHeight.toInt() + cropBorderView.btnH))

                val bitmap: Bitmap = Bitmap.createBitmap(cropBorderView.binding.border.width, textHeight.toInt(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // width/2 minus exactCenterX equals -bounds.left, so the ink starts at x 0. For
                // example, bounds 6..806 give 400 - 406 = -6. A y of -top puts the top of the
                // font's line box at the bitmap's top edge.
                canvas.drawText(text, bounds.width() / 2f - bounds.exactCenterX(), -paint.fontMetrics.top, paint)
                activeBorder.foreground = BitmapDrawable(resources, bitmap)
                cropBorderView.setUpBorderListener(BorderListener(0, this))
            }
        }
    }
}
