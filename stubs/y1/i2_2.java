// Stand-in for the mobile ads SDK's initialisation callback (the SDK is not served).
package y1;

public final class i2_2 {
    public final j2_2 state;

    public i2_2(j2_2 state) {
        this.state = state;
    }
}
