// Stand-in for the ad SDK's request (the real ad service is not part of this build).
// It carries nothing: the stand-in banner loads no ad.
package com.google.android.gms.ads;

public final class AdRequest {

	AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
