/*
 * Creates and binds the drawing properties layout. inflate builds the layout from
 * overlay_draw_properties, optionally adds it to a parent, and passes the root to bind. bind looks
 * up the line colour button, the line thickness slider, and the OK and cancel buttons, in that
 * order. It returns them with the root cast to ConstraintLayout, and the first missing view throws
 * a NullPointerException naming it.
 */
package drawing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.R;

/**
 * Views of overlay_draw_properties.
 */
public final class DrawPropertiesBinding {
    private final ConstraintLayout rootView;
    public final ImageButton lineColor;
    public final SeekBar lineThicknessSlider;
    public final Button okBtn;
    public final Button cancelBtn;

    private DrawPropertiesBinding(ConstraintLayout rootView, ImageButton lineColor, SeekBar lineThicknessSlider, Button okBtn, Button cancelBtn) {
        this.rootView = rootView;
        this.lineColor = lineColor;
        this.lineThicknessSlider = lineThicknessSlider;
        this.okBtn = okBtn;
        this.cancelBtn = cancelBtn;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DrawPropertiesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root, which bind needs, whereas
        // attaching during inflate would return the parent; adding the root by hand afterwards
        // gives the same attachment.
        View root = inflater.inflate(R.layout.overlay_draw_properties, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawPropertiesBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.lineColor;
            ImageButton lineColor = ViewBindings.findChildViewById(rootView, id);
            if (lineColor == null) {
                break missingId;
            }
            id = R.id.lineThicknessSlider;
            SeekBar lineThicknessSlider = ViewBindings.findChildViewById(rootView, id);
            if (lineThicknessSlider == null) {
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
            // rootView must be a ConstraintLayout, so the inflated layout's root has to be one for
            // this cast to succeed.
            return new DrawPropertiesBinding((ConstraintLayout) rootView, lineColor, lineThicknessSlider, okBtn, cancelBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
