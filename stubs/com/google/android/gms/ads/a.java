// Stand-in for the ad SDK's banner listener (the real ad service is not part of this build).
// It only carries the callback the project overrides: b(), called when the banner is clicked.
package com.google.android.gms.ads;

public abstract class a {
	public void b() {
	}
}
