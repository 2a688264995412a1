package app.activity.lifecycle;

import android.app.Activity;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import wrappers.ActivityWrapper;

/**
 * A task that sends one activity lifecycle event, chosen by its kind, to the remote service.
 */
public final class ActivityEventTask extends ActivityTask {
	/**
	 * Lifecycle event kind: 0 started, 1 resumed, 2 paused, 3 stopped; any other value is sent as
	 * destroyed.
	 */
	public final int kind;
	// Owner
	public final ActivityLifecycleRelay owner;
	// The activity passed on to the service
	public final Activity activity;

	public ActivityEventTask(ActivityLifecycleRelay owner, Activity activity, int kind) {
		super(owner.dispatcher, true);
		this.kind = kind;
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void dispatchEvent() throws RemoteException {
		// The service is read when the task runs, not when it is built, so it is the one connected
		// at dispatch time.
		ActivityInterface downstream = owner.dispatcher.service;
		Intrinsics.checkNotNull(downstream);
		ActivityWrapper wrapper = new ActivityWrapper(activity);
		ActivityInterfaceProxy proxy = (ActivityInterfaceProxy) downstream;
		Parcel parcel = proxy.obtainParcel();
		ParcelHelper.writeInterface(parcel, wrapper);
		// Write order is interface then timestamp; the receiving side must read the fields in the
		// same order.
		parcel.writeLong(timestamp);

		// Each kind is sent with its own transaction code
		switch (kind) {
			case 0:
				proxy.transact(parcel, 25);
				break;
			case 1:
				proxy.transact(parcel, 30);
				break;
			case 2:
				proxy.transact(parcel, 29);
				break;
			case 3:
				proxy.transact(parcel, 26);
				break;
			// Unknown kinds fall through to the destroyed code, so a new kind needs its own case.
			default:
				proxy.transact(parcel, 28);
				break;
		}
	}
}
