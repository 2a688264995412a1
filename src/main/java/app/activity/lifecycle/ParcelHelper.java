package app.activity.lifecycle;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelHelper {
	/**
	 * Writes the interface's binder, or null for a null interface.
	 */
	public static void writeInterface(Parcel parcel, IInterface iface) {
		// A null still takes one binder slot, so later fields keep their positions.
		parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
	}
}
