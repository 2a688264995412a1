/*
 * Holds typed references to the slider, label and two buttons of the image_compression layout.
 * inflate builds the layout unattached, adds the root to the parent itself only when asked, and
 * passes it to bind. bind looks up each required child by id and either returns a binding over all
 * four or throws, naming the first view it could not find.
 */
package settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.R;

/**
 * Views of image_compression.
 */
public final class ImageCompressionBinding {
    private final ConstraintLayout rootView;
    public final SeekBar compressionSlider;
    public final TextView compressionText;
    public final Button okBtn;
    public final Button cancelBtn;

    private ImageCompressionBinding(ConstraintLayout rootView, SeekBar compressionSlider, TextView compressionText, Button okBtn, Button cancelBtn) {
        this.rootView = rootView;
        this.compressionSlider = compressionSlider;
        this.compressionText = compressionText;
        this.okBtn = okBtn;
        this.cancelBtn = cancelBtn;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always given false, so the root is added by hand; parent may be null only
     * when attachToParent is false, since addView is then called on it.
     */
    public static ImageCompressionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_compression, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageCompressionBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.compressionSlider;
            SeekBar compressionSlider = ViewBindings.findChildViewById(rootView, id);
            if (compressionSlider == null) {
                break missingId;
            }
            id = R.id.compressionText;
            TextView compressionText = ViewBindings.findChildViewById(rootView, id);
            if (compressionText == null) {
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
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all four children were found.
            return new ImageCompressionBinding((ConstraintLayout) rootView, compressionSlider, compressionText, okBtn, cancelBtn);
        }
        // Reached only through a break, so id still holds the failed lookup: a layout without
        // okBtn passes the slider and text lookups and reports okBtn's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
