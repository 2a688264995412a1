/*
 * Runs one small UI action chosen by an integer kind on an untyped target. Kind 0 invalidates a
 * ComponentActivity's options menu, and kind 5 makes every view in an ArrayList invisible. Every
 * other kind scrolls a ScrollView, held in a Ref.ObjectRef, to its bottom.
 */
package androidx.activity;

import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class ActionTask implements Runnable {
    public final int kind;
    // Object the action works on; its type depends on the kind
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ComponentActivity) target).invalidateOptionsMenu();
                return;
            case 3:
            case 4:
            // Any kind other than 0 and 5 ends up here, so its target must be a Ref.ObjectRef
            // holding a ScrollView, or the casts throw ClassCastException.
            default:
                Ref.ObjectRef holder = (Ref.ObjectRef) target;
                Intrinsics.checkNotNullParameter(holder, "$view");
                ((ScrollView) holder.element).fullScroll(View.FOCUS_DOWN);
                return;
            case 5:
                Iterable<View> iterable = (ArrayList) target;
                Intrinsics.checkNotNullParameter(iterable, "$transitioningViews");
                for (View view : iterable) {
                    // Views are hidden but keep their layout space.
                    view.setVisibility(View.INVISIBLE);
                }
                return;
        }
    }
}
