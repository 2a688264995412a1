/*
 * Holds the views of the main screen: the zoomable image view, the crop border with its controls,
 * the layer container, the toolbar with file and overlay menu buttons, a status text and an ad
 * banner. The constructor stores each reference exactly as passed, with no lookup or null checks,
 * so callers must supply them in the parameter order. The root is private and is read only through
 * getRoot.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnovia.resizer.CropBorderView;
import com.evnovia.resizer.ZoomView;
import com.google.android.gms.ads.AdView;

/**
 * Views of activity_main, looked up by MainActivity.onCreate.
 */
public final class MainBinding {
    private final ConstraintLayout rootView;
    public final AdView adView;
    public final CropBorderView cropBorder;
    public final LinearLayout cropControls;
    public final ImageButton fileMenuBtn;
    public final ConstraintLayout imageLayersContainer;
    public final ConstraintLayout mainLayout;
    public final ImageButton overlayMenuBtn;
    public final TextView status;
    public final LinearLayout toolbar;
    public final ZoomView zoomView;

    public MainBinding(ConstraintLayout rootView, AdView adView, CropBorderView cropBorder, LinearLayout cropControls,
                       ImageButton fileMenuBtn, ConstraintLayout imageLayersContainer, ConstraintLayout mainLayout,
                       ImageButton overlayMenuBtn, TextView status, LinearLayout toolbar, ZoomView zoomView) {
        this.rootView = rootView;
        this.adView = adView;
        this.cropBorder = cropBorder;
        this.cropControls = cropControls;
        this.fileMenuBtn = fileMenuBtn;
        this.imageLayersContainer = imageLayersContainer;
        this.mainLayout = mainLayout;
        this.overlayMenuBtn = overlayMenuBtn;
        this.status = status;
        this.toolbar = toolbar;
        this.zoomView = zoomView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
