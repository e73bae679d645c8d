/*
 * A ScrollView that takes over a touch only while the drag stays mostly vertical, leaving
 * horizontal drags to its children. The shared canScroll flag latches false once a move turns
 * horizontal and resets on ACTION_UP.
 */
package com.android.passengertrainclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 只拦截纵向滑动的ScrollView，横向滑动交给子View处理
 * 
 */
public class EditScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	private boolean canScroll;

	public EditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Because of the short-circuit, the detector sees the event only when ScrollView itself
		// would intercept it, and both must agree before the event is intercepted.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (canScroll) {
				// For example, distanceX 10 and distanceY 4 count as horizontal, so canScroll
				// becomes false. The outer check then skips further tests for the rest of that
				// gesture.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else
					canScroll = false;
			}
			return canScroll;
		}
	}
}
