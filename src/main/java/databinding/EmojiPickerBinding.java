/*
 * Binds the emoji picker layout. bind finds the emojis container, the transparency slider and the
 * OK and cancel buttons under the root, in that order, and wraps them with the root cast to
 * EmojiPicker. The first missing view stops the search and throws a NullPointerException naming
 * its resource. A view that is found but has the wrong type fails at its assignment, because
 * findChildViewById returns a generic type.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.EmojiPicker;
import com.evnovia.resizer.R;

/**
 * Views of emoji_picker.
 */
public final class EmojiPickerBinding {
    public final EmojiPicker emojiPicker;
    public final LinearLayout emojis;
    public final SeekBar transparencySlider;
    public final Button okBtn;
    public final Button cancelBtn;

    private EmojiPickerBinding(EmojiPicker emojiPicker, LinearLayout emojis, SeekBar transparencySlider, Button okBtn, Button cancelBtn) {
        this.emojiPicker = emojiPicker;
        this.emojis = emojis;
        this.transparencySlider = transparencySlider;
        this.okBtn = okBtn;
        this.cancelBtn = cancelBtn;
    }

    public EmojiPicker getRoot() {
        return emojiPicker;
    }

    /**
     * Once all four lookups succeed, only the cast of the root itself can fail, so rootView must
     * be the EmojiPicker view.
     */
    public static EmojiPickerBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.emojis;
            LinearLayout emojis = ViewBindings.findChildViewById(rootView, id);
            if (emojis == null) {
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
            return new EmojiPickerBinding((EmojiPicker) rootView, emojis, transparencySlider, okBtn, cancelBtn);
        }
        // Reached only by break; id then names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
