package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The dock under the pages: one row of four slots, page index -2. It takes a dropped item
 * only into a free slot, and its vacant rect is given in the workspace's coordinates.
 */
public class BottomBar extends Page {

	public BottomBar(Context context) {
		super(context);
		init();
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGridSize(1, 4);
		setPageIndex(-2);
	}

	/** The vacant slot, else the first free one; -1 when the bar is full. */
	@Override
	public int getInsertablePosition() {
		return vacantPos >= 0 ? vacantPos : firstFreeSlot();
	}

	@Override
	public Rect getVacantRect() {
		Rect rect = super.getVacantRect();
		if (rect != null) {
			rect.offset(getLeft(), getTop());
		}
		return rect;
	}
}
