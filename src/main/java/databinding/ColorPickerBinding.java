/*
 * Binds the color picker layout. bind looks up four required children of the root by id, in a
 * fixed order, and wraps them with the root cast to ColorPicker. The first lookup that returns
 * null stops the search and raises a NullPointerException naming that view's resource, so a layout
 * lacking both okBtn and cancelBtn reports okBtn.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.ColorPicker;
import com.evnovia.resizer.R;

/**
 * Views of color_picker.
 */
public final class ColorPickerBinding {
    public final ColorPicker colorPicker;
    public final LinearLayout colors;
    public final SeekBar transparencySlider;
    public final Button okBtn;
    public final Button cancelBtn;

    private ColorPickerBinding(ColorPicker colorPicker, LinearLayout colors, SeekBar transparencySlider, Button okBtn, Button cancelBtn) {
        this.colorPicker = colorPicker;
        this.colors = colors;
        this.transparencySlider = transparencySlider;
        this.okBtn = okBtn;
        this.cancelBtn = cancelBtn;
    }

    public ColorPicker getRoot() {
        return colorPicker;
    }

    /**
     * rootView must itself be a ColorPicker, or the final cast throws ClassCastException;
     * ColorPicker.onFinishInflate passes itself.
     */
    public static ColorPickerBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.colors;
            LinearLayout colors = ViewBindings.findChildViewById(rootView, id);
            if (colors == null) {
                break missingId;
            }
            id = R.id.transparencySlider;
            SeekBar transparencySlider = ViewBindings.findChildViewById(rootView, id);
            if (transparencySlider == null) {
                break missingId;
            }
            id = R.id.okBtn;
            Button okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }
            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }
            return new ColorPickerBinding((ColorPicker) rootView, colors, transparencySlider, okBtn, cancelBtn);
        }
        // getResourceName gives the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
