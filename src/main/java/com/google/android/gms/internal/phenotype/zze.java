/*
 * GmsClient subclass for the phenotype service. It supplies the start action and interface
 * descriptor strings and a fixed int from h(), and it turns the bound IBinder into a service
 * interface.
 */
package com.google.android.gms.internal.phenotype;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class zze extends GmsClient {
    @Override
    public final String A() {
        return "com.google.android.gms.phenotype.service.START";
    }

    @Override
    public final IInterface a(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // A same-process binder returns its local object, which is used directly when it is a zzb.
        // Otherwise, as with a remote binder, the binder is wrapped in a new zzc.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        if (localInterface instanceof zzb) {
            return (zzb) localInterface;
        }

        return new zzc(binder);
    }

    public zze(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 51, settings, callbacks, listener);
    }

    @Override
    public final int h() {
        return 11925000;
    }

    @Override
    public final String z() {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }
}
