// Stand-in for the mobile ads SDK's request configuration parcel (the SDK is not served).
package y1;

public final class u2_2 {
    public final j2_2.Config config;

    public u2_2(j2_2.Config config) {
        this.config = config;
    }
}
