/*
 * Turns drags on crop handles into calls to the crop border's onCornerDrag. At touch-down it
 * stores the offset between the view and the finger, and adds that offset to the raw screen
 * position on each move, so the handle keeps its grip point instead of jumping. Kind 0 serves the
 * border itself: it passes "border" as the handle name and reports a short tap to an optional
 * BorderCallback. Other kinds take the handle name from payload. The offset lives in shared fields
 * on the crop border view, so each touch-down overwrites the value every listener on that view
 * uses.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import com.evnovia.resizer.CropBorderView;

import callbacks.BorderCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DragTouchListener implements View.OnTouchListener {

    /**
     * 0 for the whole border, with a BorderCallback or null as payload; any other value for a
     * named handle, with a String payload.
     */
    public final int kind;
    public final CropBorderView cropBorderView;
    public final Object payload;

    public DragTouchListener(CropBorderView cropBorderView, Object payload, int kind) {
        this.kind = kind;
        this.cropBorderView = cropBorderView;
        this.payload = payload;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch(kind) {
            case 0:
                BorderCallback clickListener = (BorderCallback)payload;
                Intrinsics.checkNotNullParameter(cropBorderView, "this$0");
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // remember where we touched
                        cropBorderView.dragOffsetX = v.getX() - event.getRawX();
                        // Example: a view at x 100 touched at raw x 130 gives dragOffsetX -30, so
                        // a move to raw x 150 asks for x 120 and follows the finger's 20-pixel
                        // shift.
                        cropBorderView.dragOffsetY = v.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // a quick tap without movement counts as a click
                        if (event.getEventTime() - event.getDownTime() < 250L &&
                                Math.abs(v.getX() - event.getRawX() - cropBorderView.dragOffsetX) < 1.0F &&
                                Math.abs(v.getY() - event.getRawY() - cropBorderView.dragOffsetY) < 1.0F) {

                            // The tap test above requires under 250 ms between down and up. The
                            // callback is optional, so with a null payload a tap does nothing
                            // more.
                            if (clickListener != null)
                                // if there is a listener, call it
                                clickListener.onBorderClick();

                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Positions are truncated to whole pixels before being handed on.
                        cropBorderView.onCornerDrag(
                                (int) (event.getRawX() + cropBorderView.dragOffsetX),
                                (int) (event.getRawY() + cropBorderView.dragOffsetY),
                                "border"
                        );
                        break;

                }
                // Returning true for kind 0 consumes the down, so the up and move events still
                // reach this listener.
                return true;
            default:
                // For non-zero kinds, payload must be a String naming the handle; any other type
                // fails this cast on the first touch.
                String handle = (String)payload;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // down
                        cropBorderView.dragOffsetX = v.getX() - event.getRawX();
                        cropBorderView.dragOffsetY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // up
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // move
                        cropBorderView.onCornerDrag(
                                (int)(event.getRawX() + cropBorderView.dragOffsetX),
                                (int)(event.getRawY() + cropBorderView.dragOffsetY),
                                handle
                        );

                        break;
                }

                break;
        }
        return true;
    }
}
