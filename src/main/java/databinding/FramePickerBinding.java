/*
 * Binds the frame picker layout. bind looks up the frames container and the OK and cancel buttons
 * under the root, in that order, and returns them with the root cast to FramePicker. Unlike the
 * colour and emoji picker bindings it asks for no transparency slider, so a layout that has one
 * still binds. The first null lookup throws a NullPointerException naming that view.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.FramePicker;
import com.evnovia.resizer.R;

/**
 * Views of frame_picker.
 */
public final class FramePickerBinding {
    public final FramePicker framePicker;
    public final LinearLayout frames;
    public final Button okBtn;
    public final Button cancelBtn;

    private FramePickerBinding(FramePicker framePicker, LinearLayout frames, Button okBtn, Button cancelBtn) {
        this.framePicker = framePicker;
        this.frames = frames;
        this.okBtn = okBtn;
        this.cancelBtn = cancelBtn;
    }

    public FramePicker getRoot() {
        return framePicker;
    }

    /**
     * rootView must be the FramePicker view itself for the final cast; any children the binding
     * does not look up are ignored.
     */
    public static FramePickerBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.frames;
            LinearLayout frames = ViewBindings.findChildViewById(rootView, id);
            if (frames == null) {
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
            return new FramePickerBinding((FramePicker) rootView, frames, okBtn, cancelBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
