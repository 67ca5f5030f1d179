/*
 * Each frame sets the view's layout height between two values and asks for a layout; after the
 * last frame the height returns to WRAP_CONTENT.
 */
package com.bralario.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its wrapped height, or shrinks it to nothing and hides it.
 */
public class ExpandCollapseAnimation extends Animation {

	private static final int DURATION_MS = 300;

	private final View view;
	private final int fromHeight;
	private final int toHeight;

	private ExpandCollapseAnimation(View view, int fromHeight, int toHeight) {
		this.view = view;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		setDuration(DURATION_MS);
	}

	public static void expand(View view) {
		// Measuring against the parent's width makes wrapped content report its on-screen height;
		// with no width yet (0) the view is measured unbounded.
		int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY
				: View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		// Height 0 before VISIBLE keeps the view from showing at full size before the first frame.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		view.startAnimation(new ExpandCollapseAnimation(view, 0, view.getMeasuredHeight()));
	}

	public static void collapse(View view) {
		view.startAnimation(new ExpandCollapseAnimation(view, view.getHeight(), 0));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime >= 1) {
			if (toHeight == 0)
				view.setVisibility(View.GONE);
			view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			// Linear between the heights: from 0 to 200 at time 0.25 gives 50.
			view.getLayoutParams().height = fromHeight
					+ (int) ((toHeight - fromHeight) * interpolatedTime);
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
