/*
 * As a draw listener, runs on every draw pass and copies the topLeft handle's current width and
 * height into the crop border's btnW and btnH. Those fields therefore follow the handle's laid-out
 * size.
 */
package app.edit;

import android.view.ViewTreeObserver;

import com.evnovia.resizer.CropBorderView;

import kotlin.jvm.internal.Intrinsics;

public final class CropSizeTracker implements ViewTreeObserver.OnDrawListener {
    public final CropBorderView cropBorder;

    public CropSizeTracker(CropBorderView cropBorder){
        this.cropBorder = cropBorder;
    }

    @Override
    public final void onDraw() {
        Intrinsics.checkNotNullParameter(this.cropBorder, "this$0");
        this.cropBorder.btnW = this.cropBorder.getBinding().topLeft.getWidth();
        this.cropBorder.btnH = this.cropBorder.getBinding().topLeft.getHeight();

    }
}
