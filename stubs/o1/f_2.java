// Stand-in for the mobile ads SDK's ad request builder (the SDK is not served).
package o1;

public final class f_2 {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }
}
