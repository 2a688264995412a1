package androidx.activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

public final class c_2 implements Function0 {
	// Owner
	public final ComponentActivity h;

	public c_2(FragmentActivity self) {
		this.h = self;
	}

	/**
	 * Always returns null; only the side effect matters.
	 */
	@Override
	public final Object invoke() {
		h.reportFullyDrawn();
		return null;
	}
}
