// Stand-in for the mobile ads SDK's ad request (the SDK is not served).
package r1;

public final class f_2 {
    public final o1.f_2 builder;

    public f_2(o1.f_2 builder) {
        this.builder = builder;
    }
}
