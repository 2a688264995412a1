package app.activity.lifecycle;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Relays the application's activity lifecycle to the service, one task at a time, in order, on its
 * own thread.
 */
public final class EventDispatcher {
	public ActivityInterface service;
	/**
	 * One thread, so events reach the service in the order they were enqueued.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public EventDispatcher(Application application, ActivityInterface service) {
		this.service = service;
		// Field initialisers have already run, so the executor exists before any callback arrives.
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleRelay(this));
	}

	public final void enqueue(Runnable task) {
		executor.execute(task);
	}
}
