package app.activity.lifecycle;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the service behind a binder: a parcel starts with the interface token, and each
 * transaction recycles it.
 */
public final class ActivityInterfaceProxy implements ActivityInterface {
	public final IBinder remote;

	public ActivityInterfaceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	/**
	 * The parcel belongs to the caller until it is passed to transact, which recycles it.
	 */
	public final Parcel obtainParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(DESCRIPTOR);
		return parcel;
	}

	public final void transact(Parcel parcel, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, parcel, reply, 0);
			reply.readException();
		} finally {
			parcel.recycle();
			reply.recycle();
		}
	}
}
