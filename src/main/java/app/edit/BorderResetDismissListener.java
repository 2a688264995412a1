package app.edit;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.evnovia.resizer.MainActivity;

import databinding.MainBinding;

/**
 * Restores the unselected border on the color swatch when its popup closes.
 */
public final class BorderResetDismissListener implements PopupWindow.OnDismissListener{

    public final MainActivity activity;

    public BorderResetDismissListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onDismiss() {
        b3.a_2.e(this.activity, "this$0");

        MainBinding binding = this.activity.binding;
        if (binding == null) {
            b3.a_2.o("binding");
            throw null;
        }

        Drawable drawable = t2.a_2.h(
                this.activity.getApplicationContext(),
                this.activity.getResources().getIdentifier("unselected_color_border", "drawable", this.activity.getApplicationContext().getPackageName())
        );

        binding.colorView.setBackground(drawable);
    }
}
