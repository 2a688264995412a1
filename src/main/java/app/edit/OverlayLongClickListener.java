/*
 * Forwards a long press to the activity's showHideOverlayMenu with the pressed view. It returns
 * true to mark the press handled, so no ordinary click follows it.
 */
package app.edit;

import android.view.View;

import com.evnovia.resizer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayLongClickListener implements View.OnLongClickListener{

    public final MainActivity activity;

    public OverlayLongClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean onLongClick(View view){
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNull(view);
        this.activity.showHideOverlayMenu(view);
        return true;
    }
}
