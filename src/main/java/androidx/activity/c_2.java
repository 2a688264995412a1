package androidx.activity;

import androidx.fragment.app.FragmentActivity;

import functions.Producer;

public final class c_2 implements Producer {
	// Owner
	public final ComponentActivity h;

	public c_2(FragmentActivity self) {
		this.h = self;
	}

	/**
	 * Always returns null; only the side effect matters.
	 */
	@Override
	public final Object produce() {
		h.reportFullyDrawn();
		return null;
	}
}
