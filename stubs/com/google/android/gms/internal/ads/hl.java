// Stand-in for the mobile ads SDK's adapter list (the SDK is not served): this stand-in has no
// mediation adapters.
package com.google.android.gms.internal.ads;

public final class hl {
}
