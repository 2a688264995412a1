// Stand-in for the mobile ads SDK's background-initialisation switches (the SDK is not served):
// both are off.
package com.google.android.gms.internal.ads;

public final class nf {
    public static final nf a = new nf(Boolean.FALSE);
    public static final nf b = new nf(Boolean.FALSE);

    public final Object value;

    public nf(Object value) {
        this.value = value;
    }

    public final Object k() {
        return value;
    }
}
