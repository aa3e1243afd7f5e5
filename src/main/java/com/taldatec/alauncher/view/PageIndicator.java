package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cylaza.ilauncher.LayoutDimens;

/**
 * A row of dots, one a page, the current one lit, after an optional icon on the left (the search
 * page's). The page container tells it the page count and the current page.
 */
public class PageIndicator extends LinearLayout {

	private int pageCount;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicator(Context context) {
		super(context);
		init();
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// LinearLayout skips onDraw by default; without this the dots are never painted.
		setWillNotDraw(false);
	}

	public void setLeftIcon(int layoutId) {
		addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false), 0);
	}

	void setPages(int count, int current) {
		// Width depends on the page count, so a change needs a new layout as well as a redraw.
		if (count != pageCount || current != currentPage) {
			pageCount = count;
			currentPage = current;
			requestLayout();
			invalidate();
		}
	}

	private int dotSize() {
		// The dot diameter is the indicator gap, but never under 8 px.
		return Math.max(LayoutDimens.getPageIndicatorGap(), 8);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured width here covers only the icon child.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the dots take room after the icon: a dot and a gap each
		int width = getMeasuredWidth() + pageCount * 2 * dotSize()
				+ 2 * LayoutDimens.getPageIndicatorPadding();
		int height = Math.max(getMeasuredHeight(), 2 * dotSize());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = dotSize();
		int iconRight = getChildCount() > 0 ? getChildAt(0).getRight() : 0;
		// With dot size 8, padding 4 and no icon, the dot centres fall at 12, 28, 44 and so on.
		int x = iconRight + LayoutDimens.getPageIndicatorPadding() + size;
		int y = getHeight() / 2;
		for (int i = 0; i < pageCount; i++) {
			// Only the current page is opaque; the other dots are half-transparent white.
			paint.setColor(i == currentPage ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(x, y, size / 2f, paint);
			x += 2 * size;
		}
	}
}
