// Stand-in for the ad SDK's banner view (the real ad service is not part of this build).
// A plain view that shows its layout background; a click on it reaches the listener's b().
// a(), b() and c() stand for resume, pause and destroy and do nothing here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(final a listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.b();
			}
		});
	}

	/**
	 * Empty here; the SDK's AdView requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
