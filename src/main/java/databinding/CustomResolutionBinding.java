/*
 * Binds the custom resolution layout. bind finds the width field, the height field and the
 * lock-ratio check box under the root, in that order, and returns them with the root cast to
 * CustomResolution. A missing view ends the lookup at once and raises a NullPointerException
 * naming that view.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.viewbinding.ViewBindings;
import com.evnovia.resizer.CustomResolution;
import com.evnovia.resizer.R;

/**
 * Views of custom_resolution.
 */
public final class CustomResolutionBinding {
    public final CustomResolution customResolution;
    public final EditText widthInput;
    public final EditText heightInput;
    public final CheckBox lockRatioCheckBox;

    private CustomResolutionBinding(CustomResolution customResolution, EditText widthInput, EditText heightInput, CheckBox lockRatioCheckBox) {
        this.customResolution = customResolution;
        this.widthInput = widthInput;
        this.heightInput = heightInput;
        this.lockRatioCheckBox = lockRatioCheckBox;
    }

    public CustomResolution getRoot() {
        return customResolution;
    }

    /**
     * rootView has to be the CustomResolution view itself, or the cast at the end throws
     * ClassCastException even when all three children are found.
     */
    public static CustomResolutionBinding bind(View rootView) {
        // missingId holds the id of the lookup about to happen, so the exception names the first
        // view that the layout lacks.
        int id;
        missingId: {
            id = R.id.widthInput;
            EditText widthInput = ViewBindings.findChildViewById(rootView, id);
            if (widthInput == null) {
                break missingId;
            }
            id = R.id.heightInput;
            EditText heightInput = ViewBindings.findChildViewById(rootView, id);
            if (heightInput == null) {
                break missingId;
            }
            id = R.id.lockRatioCheckBox;
            CheckBox lockRatioCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (lockRatioCheckBox == null) {
                break missingId;
            }
            return new CustomResolutionBinding((CustomResolution) rootView, widthInput, heightInput, lockRatioCheckBox);
        }
        // Reached only through break; a run in which every lookup succeeds returns from inside the
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
