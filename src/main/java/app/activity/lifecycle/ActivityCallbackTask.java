/*
 * Sends one binder transaction about an activity to the service held by the relay's dispatcher.
 * The activity always goes first, as a binder. It is followed either by the saved bundle under
 * code 27, or by the BundleFuture's binder under code 31, and in both cases by the task's
 * wall-clock timestamp. The constructor that ran picks the branch, since only the second one sets
 * result.
 */
package app.activity.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import wrappers.ActivityWrapper;

/**
 * Sends an activity's creation with its saved state (code 27), or asks the service for state to
 * save, answered into result (code 31).
 */
public final class ActivityCallbackTask extends ActivityTask {
	public final ActivityLifecycleRelay owner;
	public final Activity activity;
	public final Bundle bundle;
	public final BundleFuture result;

	public ActivityCallbackTask(ActivityLifecycleRelay owner, Bundle bundle, Activity activity) {
		super(owner.dispatcher, true);
		this.owner = owner;
		this.bundle = bundle;
		this.activity = activity;
		this.result = null;
	}

	public ActivityCallbackTask(ActivityLifecycleRelay owner, Activity activity, BundleFuture result) {
		super(owner.dispatcher, true);
		this.owner = owner;
		this.bundle = null;
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void dispatchEvent() throws RemoteException {
		ActivityInterface downstream = owner.dispatcher.service;
		Intrinsics.checkNotNull(downstream);
		// The service must be a non-null ActivityInterfaceProxy: checkNotNull throws on null, and
		// the cast throws for any other implementation.
		ActivityInterfaceProxy proxy = (ActivityInterfaceProxy) downstream;
		Parcel parcel = proxy.obtainParcel();
		ParcelHelper.writeInterface(parcel, new ActivityWrapper(activity));
		if (result == null) {
			parcel.writeBundle(bundle);
			parcel.writeLong(timestamp);
			proxy.transact(parcel, 27);
		} else {
			ParcelHelper.writeInterface(parcel, result);
			parcel.writeLong(timestamp);
			proxy.transact(parcel, 31);
		}
	}
}
