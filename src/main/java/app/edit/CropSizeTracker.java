package app.edit;

import android.view.ViewTreeObserver;

import com.evnovia.resizer.CropBorderView;

/**
 * Caches the corner button size on every draw, since the size is only known after layout.
 */
public final class CropSizeTracker implements ViewTreeObserver.OnDrawListener {
    public final CropBorderView cropBorder;

    public CropSizeTracker(CropBorderView cropBorder){
        this.cropBorder = cropBorder;
    }

    @Override
    public final void onDraw() {
        b3.a_2.e(this.cropBorder, "this$0");
        this.cropBorder.btnW = this.cropBorder.getBinding().cornerButton.getWidth();
        this.cropBorder.btnH = this.cropBorder.getBinding().cornerButton.getHeight();

    }
}
