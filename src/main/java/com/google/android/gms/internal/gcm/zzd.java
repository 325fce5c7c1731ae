/*
 * Binder proxy that sends requests built on d(), whose parcel already carries the interface token,
 * either one-way or as a blocking call. Each send recycles the request parcel.
 */
package com.google.android.gms.internal.gcm;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzd implements IInterface {
    public final IBinder a;

    public final String b;

    public zzd(final IBinder binder, final String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }


    @Override
    public IBinder asBinder() {
        return this.a;
    }


    public final void b(final int code, final Parcel data) throws RemoteException {
        try {
            // One-way call on transaction 1: it returns without waiting and passes no reply
            // parcel, so no remote exception can reach the caller here.
            this.a.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }


    public final void a(final int code, final Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.a.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public final Parcel d() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.b);
        return data;
    }
}
