// Stand-in for the mobile ads SDK's flag reader (the SDK is not served).
package y1;

import com.google.android.gms.internal.ads.oe;

public final class r_2 {
    public static final r_2 d = new r_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public final Object a(oe flag) {
            return flag.value;
        }
    }
}
