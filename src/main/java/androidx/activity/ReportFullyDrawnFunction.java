/*
 * Adapts an activity's reportFullyDrawn call to a Kotlin no-argument function that returns null
 * once the report is made.
 */
package androidx.activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

public final class ReportFullyDrawnFunction implements Function0 {
	// Owner
	public final ComponentActivity owner;

	public ReportFullyDrawnFunction(FragmentActivity self) {
		this.owner = self;
	}

	@Override
	public final Object invoke() {
		owner.reportFullyDrawn();
		return null;
	}
}
