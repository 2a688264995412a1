// Stand-in for the mobile ads SDK's initialisation state (the SDK is not served). MainActivity's
// onCreate reads and writes its fields under its locks; e(context) finishes initialising: like the
// real SDK it brings up the measurement link, then tells every queued listener.
package y1;

import android.app.Application;
import android.content.Context;

import app.activity.lifecycle.ActivityInterfaceProxy;
import app.activity.lifecycle.EventDispatcher;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.hl;
import com.google.android.gms.internal.measurement.MeasurementService;

import java.util.ArrayList;

public final class j2_2 {
    private static j2_2 instance;

    // Guards b, c and d
    public final Object a = new Object();
    // Listeners waiting for the end of initialisation
    public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
    // Initialising
    public boolean c;
    // Initialised
    public boolean d;
    // Guards the setup
    public final Object e = new Object();
    public Settings f;
    public final Config g = new Config();
    public EventDispatcher measurement;

    public static synchronized j2_2 c() {
        if (instance == null) {
            instance = new j2_2();
        }
        return instance;
    }

    /** Connects the settings manager. */
    public final void a(Context context) {
        if (f == null) {
            f = new Settings();
        }
    }

    /** Answers a listener that arrives after initialisation at once. */
    public final void b(OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }

    public final void e(Context context) {
        MeasurementService service = new MeasurementService();
        measurement = new EventDispatcher((Application) context.getApplicationContext(), new ActivityInterfaceProxy(service));
        ArrayList<OnInitializationCompleteListener> waiting;
        synchronized (a) {
            d = true;
            c = false;
            waiting = new ArrayList<>(b);
            b.clear();
        }
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete();
        }
    }

    /** The settings manager: keeps what onCreate hands it. */
    public static final class Settings {
        public i2_2 listener;
        public hl adapters;
        public u2_2 configuration;

        public final void u1(i2_2 listener) {
            this.listener = listener;
        }

        public final void X1(hl adapters) {
            this.adapters = adapters;
        }

        public final void m1(u2_2 configuration) {
            this.configuration = configuration;
        }
    }

    /** The request configuration; -1 is unset. */
    public static final class Config {
        public int a = -1;
        public int b = -1;
    }
}
