package com.cylaza.ilauncher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of {@link SettingsCallback}. asInterface gives the local object for its own binder, and a proxy
 * for a binder from another process.
 */
public abstract class SettingsCallbackStub extends Binder implements SettingsCallback {

    static final String DESCRIPTOR = "com.cylaza.ilauncher.SettingsCallback";

    public SettingsCallbackStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
        // inside its own process.
        attachInterface(this, DESCRIPTOR);
    }

    public static SettingsCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SettingsCallback) {
            return (SettingsCallback) local;
        }
        // The proxy forwards only asBinder, since SettingsCallback declares no calls of its own.
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static class Proxy implements SettingsCallback {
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
