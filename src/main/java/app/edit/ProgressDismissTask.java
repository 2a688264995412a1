/*
 * Wraps a job so a progress popup is visible while it runs. It posts the show step, then posts the
 * job and the dismiss step, each 32 ms later, all on the same Handler. Messages due at equal times
 * run in the order they were posted, and the second postDelayed is never due earlier than the
 * first. So the show runs first, then the job, then the dismiss.
 */
package app.edit;

import android.os.Handler;
import android.widget.PopupWindow;

import com.evnovia.resizer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDismissTask implements Runnable {

    public final Handler handler;
    /**
     * The job itself; it runs on the Handler's own thread, not on a separate one.
     */
    public final Runnable runnable;
    public final PopupWindow progressPopup;
    public final MainActivity activity;

    public ProgressDismissTask(Handler handler, Runnable runnable, PopupWindow progress, MainActivity activity){
        this.handler = handler;
        this.runnable = runnable;
        this.progressPopup = progress;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.handler, "$handler");
        Intrinsics.checkNotNullParameter(this.runnable, "$runnable");
        Intrinsics.checkNotNullParameter(this.progressPopup, "$progress");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");

        // show the progress popup
        this.handler.post(new ProgressPopupRunnable(this.progressPopup, this.activity));

        // run the task after a short delay
        this.handler.postDelayed(this.runnable, 32L);

        // then dismiss the progress popup
        this.handler.postDelayed(new ProgressPopupRunnable(this.activity, this.progressPopup), 32L);
    }
}
