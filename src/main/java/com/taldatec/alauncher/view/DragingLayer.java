package com.taldatec.alauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer above the pages that draws the item being dragged. The item follows the finger
 * (moveBy); on release it glides to its slot (animateTo) and is handed to the workspace there.
 */
public class DragingLayer extends View {

	private static final int DROP_DURATION = 200;

	private WorkSpace workSpace;
	private ShortcutItem dragItem;
	private ValueAnimator dropAnimator;

	public DragingLayer(Context context) {
		super(context);
	}

	public DragingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setWorkspace(WorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	void setDragItem(ShortcutItem item) {
		dragItem = item;
		invalidate();
	}

	void moveBy(int dx, int dy) {
		if (dragItem != null) {
			dragItem.getBounds().offset(dx, dy);
			invalidate();
		}
	}

	/**
	 * True only while a drop glide is running.
	 */
	boolean isAnimating() {
		return dropAnimator != null && dropAnimator.isRunning();
	}

	/**
	 * Moves the dragged item to target (gliding if animate, else on the next frame), then drops
	 * it on the workspace. A null target drops it where it is.
	 */
	void animateTo(Rect target, boolean animate) {
		// Held in a final local, so a later setDragItem does not change which item this animation
		// moves and drops.
		final ShortcutItem item = dragItem;
		if (item == null) {
			return;
		}
		final Rect from = new Rect(item.getBounds());
		// Copies, so later changes to target or to the item's bounds do not move the end point.
		final Rect to = new Rect(target != null ? target : from);
		dropAnimator = ValueAnimator.ofFloat(0f, 1f);
		// A duration of 0 still goes through the animator, so the item is not yet dropped when
		// animateTo returns.
		dropAnimator.setDuration(animate ? DROP_DURATION : 0);
		dropAnimator.setInterpolator(new EaseOutQuintInterpolator());
		dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				// The item's horizontal centre ends on the target's centre, and its top on the
				// target's top. From a width of 100 to a centre x of 300, left ends at 250.
				int left = (int) (from.left + (to.centerX() - from.width() / 2 - from.left) * fraction);
				int top = (int) (from.top + (to.top - from.top) * fraction);
				item.getBounds().set(left, top, left + from.width(), top + from.height());
				invalidate();
			}
		});
		dropAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The final bounds become the target rect itself, size included, although every
				// frame kept the dragged size.
				item.setBounds(to);
				drop(item);
			}
		});
		dropAnimator.start();
	}

	private void drop(ShortcutItem item) {
		// Cleared before the handover, so this layer stops drawing the item once the workspace has
		// it.
		dragItem = null;
		invalidate();
		workSpace.onItemDropped(item);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragItem != null) {
			dragItem.draw(canvas, dragItem.getBounds());
		}
	}
}
