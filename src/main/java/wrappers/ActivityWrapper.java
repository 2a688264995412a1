package wrappers;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Hands an activity across a binder call; the receiving side in this process reads it back.
 */
public final class ActivityWrapper extends Binder implements IInterface {
    public final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final IBinder asBinder() {
        // Returns itself, so a receiver in this process gets this same object back and can read
        // activity.
        return this;
    }
}
