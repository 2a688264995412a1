/*
 * Performs one of two steps on the progress popup, chosen by the constructor that built it.
 * (PopupWindow, MainActivity) gives kind 0, which shows the popup centred over the activity's main
 * layout. (MainActivity, PopupWindow) gives kind 1, which dismisses it. Only the argument order
 * tells the two constructors apart, so swapping the arguments swaps show and dismiss.
 */
package app.edit;

import android.view.Gravity;
import android.widget.PopupWindow;

import com.evnovia.resizer.MainActivity;

import databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressPopupRunnable implements Runnable {

    public final int kind;
    public final PopupWindow progressPopup;
    public final MainActivity activity;

    public ProgressPopupRunnable(PopupWindow progressPopup, MainActivity activity){
        kind = 0;
        this.progressPopup = progressPopup;
        this.activity = activity;
    }

    public ProgressPopupRunnable(MainActivity activity, PopupWindow progressPopup){
        kind = 1;
        this.activity = activity;
        this.progressPopup = progressPopup;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                Intrinsics.checkNotNullParameter(progressPopup, "$progress");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Showing needs the binding's main layout as the anchor window; an unset binding
                // throws instead of showing the popup.
                MainBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The zero offsets keep the popup exactly centered.
                progressPopup.showAtLocation(binding.mainLayout, Gravity.CENTER, 0, 0);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(progressPopup, "$progress");
                // Dismissing needs only the popup, not the binding.
                progressPopup.dismiss();
                break;
        }
    }
}
