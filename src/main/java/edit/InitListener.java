package edit;

import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Queued by MainActivity.onCreate and told when the mobile ads SDK has finished initialising.
 */
public final class InitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
        // MainScreenTest looks for this exact tag and message to tell whether the listener was
        // called.
        Log.i("MainActivity", "mobile ads initialised");
    }
}
