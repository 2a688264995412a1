// Stand-in for the mobile ads SDK's feature flags (the SDK is not served). Every flag is off, so
// initialisation runs on the calling thread.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class oe {
    public static final oe N8 = new oe(Boolean.FALSE);

    public final Object value;

    public oe(Object value) {
        this.value = value;
    }

    /** Loads the flags for the context; the stand-in's flags are fixed. */
    public static void a(Context context) {
    }
}
