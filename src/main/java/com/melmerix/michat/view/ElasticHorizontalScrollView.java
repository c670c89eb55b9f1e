/*
 * Horizontal scroll view that adds a rubber-band pull at its two scroll edges.
 * onInterceptTouchEvent claims a drag once the finger moves more than 10 px from its down point;
 * onTouchEvent then asks shouldElastic whether each move displaces the first child, and records
 * the child's bounds in originalRect before the first shift so a release can restore them. An
 * empty originalRect marks the content as not displaced. The first child is taken in
 * onFinishInflate, so without inflation there is no content to shift.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * When the content sits at a scroll edge, drags shift the first child by dX / ratio, and on
 * release it animates back.
 */
public class ElasticHorizontalScrollView extends HorizontalScrollView {
	private static int STATE_IDLE = 1;
	private static int STATE_DRAGGING = 2;

	private View contentView;
	private int startX = 0;

	private int touchState = STATE_IDLE;
	/**
	 * Damping divisor for edge drags; it must not be 0, since every shift divides by it.
	 */
	private int ratio = 3;
	private Rect originalRect = new Rect();
	private ScrollDirection direction = ScrollDirection.LEFT;

	public ElasticHorizontalScrollView(Context context) {
		super(context);
	}

	public ElasticHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState == STATE_DRAGGING)
			return intercept;
		int x;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// startX holds the x of the down event and later of the last move, so each move's
			// delta is relative to the previous event.
			startX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) ev.getX();
			int absDiffX = Math.abs(x - startX);
			// Past 10 px of horizontal travel the gesture is taken from the children.
			if (absDiffX > 10) {
				return intercept; 
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Restores only when a shift happened: the child is laid back at its recorded bounds
			// at once, a 200 ms animation plays over it, and the rect is cleared for the next
			// drag.
			if (!originalRect.isEmpty()) {
				TranslateAnimation animation = new TranslateAnimation(contentView.getLeft(), originalRect.left, 0, 0);
				animation.setDuration(200);
				contentView.startAnimation(animation);
				contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
				originalRect.setEmpty();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) ev.getX();
			int dX = x - startX;
			startX = x;

			if (shouldElastic(dX)) {
				scrollBy(-dX, 0);
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
				}
				// The delta is damped by integer division. With dX 30 and ratio 3 the content
				// moves 10 px, and with dX 2 it does not move.
				contentView.layout(contentView.getLeft() + (dX / ratio), contentView.getTop(),
						contentView.getRight() + (dX / ratio), contentView.getBottom());
				return res;
			} else if (!originalRect.isEmpty()) {
				contentView.layout(contentView.getLeft() + (dX / ratio), contentView.getTop(),
						contentView.getRight() + (dX / ratio), contentView.getBottom());
				scrollBy(dX, 0);
				return res;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * At scroll 0 a rightward move (dX > 0) pulls from the left edge; at full scroll, content
	 * width minus view width, a leftward move pulls from the right. A 900 px wide content in a 600
	 * px view puts the right edge at 300.
	 */
	private boolean shouldElastic(int dX) {
		if (contentView != null) {
			int diffX = contentView.getMeasuredWidth() - getWidth();
			int currentX = getScrollX();
			if (currentX == 0 && dX > 0) {
				direction = ScrollDirection.LEFT;
				return true;
			} else if (currentX == diffX && dX < 0) {
				direction = ScrollDirection.RIGHT;
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
