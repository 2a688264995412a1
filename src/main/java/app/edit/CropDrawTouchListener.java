/*
 * Lets the user draw a freehand crop outline. Each touch point is scaled from the border view's
 * size to the mask bitmap's size and added to the crop border's shared borderPath. A touch-down
 * starts a new subpath; each move and the lift extend it and redraw the overlay.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import com.evnovia.resizer.CropBorderView;

import kotlin.jvm.internal.Intrinsics;

public final class CropDrawTouchListener implements View.OnTouchListener{

    public final CropBorderView cropBorder;

    public CropDrawTouchListener(CropBorderView cropBorder){
        this.cropBorder = cropBorder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(this.cropBorder, "this$0");

        // map touch coordinates from the view onto the mask bitmap
        float scaleX = (float) cropBorder.maskBitmap.getWidth() / cropBorder.getBinding().border.getWidth();
        // For example, a 2000-pixel-tall mask shown in a 500-pixel-tall view gives scaleY 4, so a
        // touch at y 100 lands at y 400 in the mask.
        float scaleY = (float) cropBorder.maskBitmap.getHeight() / cropBorder.getBinding().border.getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cropBorder.borderPath.moveTo(event.getX() * scaleX, event.getY() * scaleY);
                break;
            case MotionEvent.ACTION_MOVE:
                cropBorder.borderPath.lineTo(event.getX() * scaleX, event.getY() * scaleY);
                cropBorder.updateOverlay();
                break;
            case MotionEvent.ACTION_UP:
                cropBorder.borderPath.lineTo(event.getX() * scaleX, event.getY() * scaleY);
                cropBorder.updateOverlay();

                // Canvas.save only pushes the mask canvas's matrix and clip state; the drawn
                // outline stays in borderPath.
                cropBorder.maskCanvas.save();
                break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this listener.
        return true;
    }
}
