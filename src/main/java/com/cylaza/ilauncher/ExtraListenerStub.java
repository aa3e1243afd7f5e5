package com.cylaza.ilauncher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of {@link ExtraListener}. asInterface gives the local object for its own binder, and a proxy
 * for a binder from another process.
 */
public abstract class ExtraListenerStub extends Binder implements ExtraListener {

    static final String DESCRIPTOR = "com.cylaza.ilauncher.ExtraListener";

    public ExtraListenerStub() {
        // attachInterface makes queryLocalInterface on this binder return this object, so
        // asInterface in the same process skips the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null.
     */
    public static ExtraListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ExtraListener) {
            return (ExtraListener) local;
        }
        // A binder without the local interface is wrapped. The proxy only hands back the remote
        // binder.
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static class Proxy implements ExtraListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
