/*
 * Holds the views of the crop border layout: the root, the border frame, the overlay frame and
 * four corner buttons. The constructor stores each reference as given, with no lookup or checks.
 * Callers must pass the references in the declared parameter order, in which the two bottom
 * corners come before overlay.
 */
package databinding;

import android.widget.FrameLayout;

import com.evnovia.resizer.CropCornerButton;

/**
 * Views of crop_border_view, looked up by the CropBorderView constructor.
 */
public final class CropBorderBinding {
    public final FrameLayout root;
    public final FrameLayout border;
    public final CropCornerButton bottomLeft;
    public final CropCornerButton bottomRight;
    public final FrameLayout overlay;
    public final CropCornerButton topLeft;
    public final CropCornerButton topRight;

    public CropBorderBinding(FrameLayout root, FrameLayout border, CropCornerButton bottomLeft,
                             CropCornerButton bottomRight, FrameLayout overlay, CropCornerButton topLeft,
                             CropCornerButton topRight) {
        this.root = root;
        this.border = border;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.overlay = overlay;
        this.topLeft = topLeft;
        this.topRight = topRight;
    }
}
