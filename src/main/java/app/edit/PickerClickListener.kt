/*
 * Handles a tap on one cell of a color, emoji or frame picker grid, with mode choosing which: 0
 * for colors, 1 for emojis and any other value for frames. Each click clears the background of
 * every cell in every row, puts a border drawable on the tapped cell and copies that cell's String
 * tag into the picker's selected value.
 */
package app.edit

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.evnovia.resizer.ColorPicker
import com.evnovia.resizer.EmojiPicker
import com.evnovia.resizer.FramePicker
import com.evnovia.resizer.R

class PickerClickListener(
    val pickerView: ConstraintLayout,
    val cell: FrameLayout,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val picker = pickerView as ColorPicker
                // Each row must be a LinearLayout, or the cast throws ClassCastException. Clearing
                // every cell first means only the tapped cell is bordered after the next line.
                picker.binding.colors.children.iterator().forEach { (it as LinearLayout).children.iterator().forEach { it.background = null } }
                cell.background = ContextCompat.getDrawable(picker.context, R.drawable.selected_color_border)
                picker.selectedColor = cell.tag as String
            }
            1 -> {
                val picker = pickerView as EmojiPicker
                picker.binding.emojis.children.iterator().forEach { (it as LinearLayout).children.iterator().forEach { it.background = null } }
                cell.background = ContextCompat.getDrawable(picker.context, R.drawable.selected_color_border)
                picker.selectedEmoji = cell.tag as String
            }
            else -> {
                // pickerView must match the mode's picker type, and the cell tag must be a String,
                // or these casts throw.
                val picker = pickerView as FramePicker
                picker.binding.frames.children.iterator().forEach { (it as LinearLayout).children.iterator().forEach { it.background = null } }
                cell.background = ContextCompat.getDrawable(picker.context, R.drawable.selected_frame_border)
                picker.selectedFrame = cell.tag as String
            }
        }
    }
}
