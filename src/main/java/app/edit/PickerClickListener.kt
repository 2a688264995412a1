package app.edit

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.ads.b41
import com.evnovia.resizer.ColorPicker
import com.evnovia.resizer.EmojiPicker
import com.evnovia.resizer.FramePicker
import com.evnovia.resizer.R
import resources.ResourceLoader

/**
 * Click handler for one picker cell; mode selects a color, emoji or frame picker.
 */
class PickerClickListener(
    val sel: ConstraintLayout,
    val view: FrameLayout,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val picker = sel as ColorPicker
                // Borders are cleared on every cell in every row first, so only the tapped cell
                // ends up highlighted.
                b41.s(picker.binding.colors).iterator().forEach { b41.s(it as LinearLayout).iterator().forEach { (it as View).background = null } }
                view.background = ResourceLoader.getDrawable(picker.context, R.drawable.selected_color_border)
                // The cell's tag string becomes the selection, so each cell's tag must be a String
                // or this cast throws.
                picker.selectedColor = view.tag as String
            }
            1 -> {
                val picker = sel as EmojiPicker
                b41.s(picker.binding.emojis).iterator().forEach { b41.s(it as LinearLayout).iterator().forEach { (it as View).background = null } }
                view.background = ResourceLoader.getDrawable(picker.context, R.drawable.selected_color_border)
                picker.selectedEmoji = view.tag as String
            }
            else -> {
                val picker = sel as FramePicker
                b41.s(picker.binding.frames).iterator().forEach { b41.s(it as LinearLayout).iterator().forEach { (it as View).background = null } }
                // Frames use their own selected-border drawable rather than the color one.
                view.background = ResourceLoader.getDrawable(picker.context, R.drawable.selected_frame_border)
                picker.selectedFrame = view.tag as String
            }
        }
    }
}
