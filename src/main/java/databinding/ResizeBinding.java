/*
 * Holds the views of the resize dialog: the radio group of size options inside its scroll
 * container, and the resize and cancel buttons. The constructor stores what it is given, without
 * checks. ResizeCheckListener scrolls optionsContainer when the custom option is picked.
 */
package databinding;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of resize, looked up by MainActivity.showResizeMenu.
 */
public final class ResizeBinding {
    private final ConstraintLayout rootView;
    public final Button cancelBtn;
    public final ScrollView optionsContainer;
    public final Button resizeBtn;
    public final RadioGroup resizeOptions;

    public ResizeBinding(ConstraintLayout rootView, Button cancelBtn, ScrollView optionsContainer, Button resizeBtn,
                         RadioGroup resizeOptions) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.optionsContainer = optionsContainer;
        this.resizeBtn = resizeBtn;
        this.resizeOptions = resizeOptions;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
