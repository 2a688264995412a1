package app.activity.lifecycle;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

/**
 * One event for the service, stamped when it is built and sent when the dispatcher runs it.
 */
public abstract class ActivityTask implements Runnable {
	public final EventDispatcher dispatcher;
	// Wall-clock milliseconds, or milliseconds since boot when wallClock is false
	public final long timestamp;

	public ActivityTask(EventDispatcher dispatcher, boolean wallClock) {
		this.dispatcher = dispatcher;
		// Taken at construction, so a send delayed in the queue still carries the event's own
		// time.
		this.timestamp = wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
	}

	public abstract void dispatchEvent() throws RemoteException;

	@Override
	public final void run() {
		// Only RemoteException is caught; other exceptions escape run.
		try {
			dispatchEvent();
		} catch (RemoteException e) {
			// A lost event is not worth failing the app for.
			Log.w("EventDispatcher", "Failed to send an activity event", e);
		}
	}
}
