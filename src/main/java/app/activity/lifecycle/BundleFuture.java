/*
 * Lets a binder thread hand one Bundle to a waiting thread. onTransact reads the bundle from the
 * call, stores it and opens a latch of count one, while awaitBundle waits on that latch for at
 * most the given milliseconds. Any other transaction code goes to Binder's default handling.
 */
package app.activity.lifecycle;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A binder the service answers into with one Bundle, in a FIRST_CALL_TRANSACTION.
 */
public final class BundleFuture extends Binder implements IInterface {
	private final CountDownLatch answered = new CountDownLatch(1);
	private volatile Bundle bundle;

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != IBinder.FIRST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		bundle = data.readBundle(BundleFuture.class.getClassLoader());
		// Counted down after the store, so a released waiter reads the new bundle; a later call
		// replaces it, because the latch stays at zero.
		answered.countDown();
		return true;
	}

	/**
	 * The answer, or null when none came within ms milliseconds.
	 */
	public final Bundle awaitBundle(long ms) {
		try {
			return answered.await(ms, TimeUnit.MILLISECONDS) ? bundle : null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
