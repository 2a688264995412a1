/*
 * Click handler for the text style buttons: styleIndex 0 toggles the "textBold" setting and any
 * other index toggles "textItalic". Either way the input's typeface is then reset from
 * getTextStyle(), so the input previews the combined style.
 */
package app.edit

import android.view.View
import android.widget.ImageButton
import com.evnovia.resizer.MainActivity
import databinding.EditorBinding

class TextStyleClickListener(private val activity: MainActivity, private val editorBinding: EditorBinding, private val styleIndex: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.apply {
            when (styleIndex) {
                0 -> {
                    toggleBorderSetting(view as ImageButton, "textBold")
                    // A null typeface with a style makes Android use the default font in that
                    // style.
                    editorBinding.textInput.setTypeface(null, getTextStyle())
                }
                else -> {
                    toggleBorderSetting(view as ImageButton, "textItalic")
                    editorBinding.textInput.setTypeface(null, getTextStyle())
                }
            }
        }
    }
}
