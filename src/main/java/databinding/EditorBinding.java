/*
 * Holds the views of the text properties editor: the text input, bold and italic buttons, a colour
 * button in its frame, the format options row, and the OK and cancel buttons. The constructor only
 * stores the references it is given, in its parameter order, with no checks. rootView is private
 * and is exposed only through getRoot.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of overlay_text_properties, looked up by MainActivity.showTextProperties.
 */
public final class EditorBinding {
    private final ConstraintLayout rootView;
    public final ImageButton bold;
    public final Button cancelBtn;
    public final LinearLayout formatOptions;
    public final ImageButton italic;
    public final Button okBtn;
    public final ImageButton textColor;
    public final FrameLayout textColorFrame;
    public final EditText textInput;

    public EditorBinding(ConstraintLayout rootView, ImageButton bold, Button cancelBtn, LinearLayout formatOptions,
                         ImageButton italic, Button okBtn, ImageButton textColor, FrameLayout textColorFrame,
                         EditText textInput) {
        this.rootView = rootView;
        this.bold = bold;
        this.cancelBtn = cancelBtn;
        this.formatOptions = formatOptions;
        this.italic = italic;
        this.okBtn = okBtn;
        this.textColor = textColor;
        this.textColorFrame = textColorFrame;
        this.textInput = textInput;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
