package com.cylaza.ilauncher;

import android.os.IInterface;

/**
 * Binder interface handed on in the request parcels.
 */
public interface ClientListener extends IInterface {
}
