package com.bralario.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box whose compound drawables (e.g. the clear icon on the right) can be tapped: a tap on
 * one is reported to the DrawableClickListener with its position instead of moving the cursor.
 */
public class CustomSearchEditText extends EditText {

	public interface DrawableClickListener {
		enum DrawablePosition {
			TOP, BOTTOM, LEFT, RIGHT
		}

		public void onClick(DrawablePosition target);
	}

	private DrawableClickListener clickListener;

	public CustomSearchEditText(Context context) {
		super(context);
	}

	public CustomSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			DrawableClickListener.DrawablePosition target = drawableAt((int) event.getX(),
					(int) event.getY());
			if (target != null) {
				clickListener.onClick(target);
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The drawable under the point, or null. Each drawable sits inside the padding on its side.
	 */
	private DrawableClickListener.DrawablePosition drawableAt(int x, int y) {
		Drawable[] drawables = getCompoundDrawables(); // left, top, right, bottom
		if (drawables[2] != null
				&& x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width())
			return DrawableClickListener.DrawablePosition.RIGHT;
		if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width())
			return DrawableClickListener.DrawablePosition.LEFT;
		if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height())
			return DrawableClickListener.DrawablePosition.TOP;
		if (drawables[3] != null
				&& y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height())
			return DrawableClickListener.DrawablePosition.BOTTOM;
		return null;
	}
}
