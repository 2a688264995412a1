/*
 * When a PopupWindow closes, reads the activity's MainBinding and replaces one button's background
 * with a drawable found by name. The binding must therefore be set up before any popup using this
 * listener is dismissed.
 */
package app.edit;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.evnovia.resizer.MainActivity;

import databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Restores the unselected border on the overlay menu button when its menu closes.
 */
public final class BorderResetDismissListener implements PopupWindow.OnDismissListener{

    public final MainActivity activity;

    public BorderResetDismissListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onDismiss() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");

        MainBinding binding = this.activity.binding;
        // An unset binding throws here instead of returning, so the background is never changed in
        // that case.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The resource id is looked up by name at run time through getIdentifier with the app's
        // package name, not through a generated constant.
        Drawable drawable = ContextCompat.getDrawable(
                this.activity.getApplicationContext(),
                this.activity.getResources().getIdentifier("unselected_color_border", "drawable", this.activity.getApplicationContext().getPackageName())
        );

        binding.overlayMenuBtn.setBackground(drawable);
    }
}
