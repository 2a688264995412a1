/*
 * Forwards each activity lifecycle callback to an EventDispatcher by wrapping it in a task and
 * enqueuing it. Start, resume, pause, stop and destroy become ActivityEventTask kinds 0 to 4.
 * Create and save-instance-state use ActivityCallbackTask instead. Every callback returns right
 * after enqueuing, except save-instance-state, which blocks until its task supplies a bundle.
 */
package app.activity.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Relays {@link Application.ActivityLifecycleCallbacks} to the event dispatcher as tasks.
 */
public final class ActivityLifecycleRelay implements Application.ActivityLifecycleCallbacks {
	public final EventDispatcher dispatcher;

	public ActivityLifecycleRelay(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		ActivityCallbackTask task = new ActivityCallbackTask(this, bundle, activity);
		dispatcher.enqueue(task);
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 0);
		dispatcher.enqueue(task);
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 1);
		dispatcher.enqueue(task);
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 2);
		dispatcher.enqueue(task);
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 3);
		dispatcher.enqueue(task);
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		BundleFuture result = new BundleFuture();
		ActivityCallbackTask task = new ActivityCallbackTask(this, activity, result);
		dispatcher.enqueue(task);
		Bundle extras = result.awaitBundle(50);

		// A null result leaves the outgoing saved-state bundle untouched. Otherwise its entries
		// are copied in, replacing any entries that have the same keys.
		if (extras != null) {
			bundle.putAll(extras);
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		ActivityEventTask task = new ActivityEventTask(this, activity, 4);
		dispatcher.enqueue(task);
	}
}
