/*
 * Receives one of UpdateChecker's outcome codes: latest, network error or invalid response.
 */
package com.cylaza.ilauncher;

public interface UpdateCallback {

    void onUpdateResult(int resultCode);
}
