// Stand-in for the mobile ads SDK's background initialisation task (the SDK is not served).
package y1;

import android.content.Context;

public final class h2_2 implements Runnable {
    public final j2_2 state;
    public final Context context;
    public final int kind;

    public h2_2(j2_2 state, Context context, int kind) {
        this.state = state;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        state.e(context);
    }
}
