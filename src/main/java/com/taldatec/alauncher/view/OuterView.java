package com.taldatec.alauncher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the search page's banner; SearchPage shows or hides it as a whole.
 */
public class OuterView extends FrameLayout {

	public OuterView(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one used when the view is inflated from an XML layout.
	 */
	public OuterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
