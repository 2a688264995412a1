// Stand-in for the measurement service that Google Play services hosts (a host program, not
// served): an in-process binder that reads each activity event the relay sends, keeps the event
// codes per activity, and answers a save-state request (code 31) with a Bundle of what it keeps.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.activity.lifecycle.ActivityInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import wrappers.ActivityWrapper;

public final class MeasurementService extends Binder {
    public final Map<Activity, ArrayList<Integer>> events = Collections.synchronizedMap(new HashMap<>());

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 25 || code > 31) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(ActivityInterface.DESCRIPTOR);
        Activity activity = ((ActivityWrapper) data.readStrongBinder()).activity;
        IBinder answer = null;
        if (code == 27) {
            data.readBundle(getClass().getClassLoader());
        } else if (code == 31) {
            answer = data.readStrongBinder();
        }
        long timestamp = data.readLong();
        ArrayList<Integer> codes;
        synchronized (events) {
            codes = events.get(activity);
            if (codes == null) {
                codes = new ArrayList<>();
                events.put(activity, codes);
            }
            codes.add(code);
        }
        if (answer != null) {
            Bundle kept = new Bundle();
            kept.putIntegerArrayList("measurement.events", new ArrayList<>(codes));
            kept.putLong("measurement.lastSeen", timestamp);
            Parcel out = Parcel.obtain();
            try {
                out.writeBundle(kept);
                answer.transact(IBinder.FIRST_CALL_TRANSACTION, out, null, IBinder.FLAG_ONEWAY);
            } finally {
                out.recycle();
            }
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
