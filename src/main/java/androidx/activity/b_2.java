package androidx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.r0_2;
import androidx.fragment.app.s0_2;
import androidx.fragment.app.u0_2;
import androidx.lifecycle.f0_2;

import checks.NullChecks;

import com.evnovia.resizer.MainActivity;

import refs.ValueHolder;

import java.util.ArrayList;

public final class b_2 implements Runnable {
    /**
     * Selects which action run performs; values 3, 4 and any unlisted value share the scrolling
     * branch.
     */
    public final int h;
    // Object the action works on; its type depends on the kind
    public final Object i;

    public b_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    @Override
    public final void run() {
        switch (h) {
            case 0:
                ((ComponentActivity) i).invalidateOptionsMenu();
                return;
            case 1:
                l_2 reporter = (l_2) i;
                Runnable runnable = reporter.i;
                if (runnable != null) {
                    runnable.run();
                    // Cleared after running so a repeated run does not call the runnable twice.
                    reporter.i = null;
                    return;
                }
                return;
            case 2:
                o_2.a((o_2) i);
                return;
            case 3:
            case 4:
            default:
                ValueHolder holder = (ValueHolder) i;
                int requestCode = MainActivity.requestCode;
                NullChecks.checkParameterNotNull(holder, "$view");
                ((ScrollView) holder.value).fullScroll(130);
                return;
            case 5:
                Iterable<View> iterable = (ArrayList) i;
                NullChecks.checkParameterNotNull(iterable, "$transitioningViews");
                s0_2 transition = r0_2.a;
                for (View view : iterable) {
                    // 4 is View.INVISIBLE: views are hidden but keep their layout space.
                    view.setVisibility(4);
                }
                return;
            case 6:
                androidx.fragment.app.t_2 fragment = (androidx.fragment.app.t_2) i;
                u0_2 manager = fragment.T;
                Bundle bundle = fragment.k;
                manager.l.b(bundle);
                // The saved bundle is handed to the manager once and then dropped so it is not
                // restored again.
                fragment.k = null;
                return;
            case 7:
                f0_2 owner = (f0_2) i;
                f0_2 instance = f0_2.p;
                NullChecks.checkParameterNotNull(owner, "this$0");
                // Pause is sent only when the resumed count is zero, and stop only when the
                // started count is zero and pause was already sent, keeping pause before stop.
                if (owner.i == 0) {
                    owner.j = true;
                    owner.m.e(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (owner.h == 0 && owner.j) {
                    owner.m.e(androidx.lifecycle.l_2.ON_STOP);
                    owner.k = true;
                    return;
                }
                return;
        }
    }
}
