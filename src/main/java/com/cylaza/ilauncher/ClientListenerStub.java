package com.cylaza.ilauncher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of {@link ClientListener}. asInterface gives the local object for its own binder, and a proxy
 * for a binder from another process.
 */
public abstract class ClientListenerStub extends Binder implements ClientListener {

    /**
     * attachInterface in the constructor registers this string, so queryLocalInterface finds the
     * local object by it.
     */
    static final String DESCRIPTOR = "com.cylaza.ilauncher.ClientListener";

    public ClientListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ClientListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ClientListener) {
            return (ClientListener) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Has no methods of its own and only carries the binder so it can be passed on.
     */
    private static class Proxy implements ClientListener {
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
