/*
 * A horizontal slider widget that inflates its own layout into itself and hides half its width
 * past the left edge while closed. Tapping the handle plays a show or hide animation and flips the
 * open state. The three share icons record their share kind in sType and forward the tap to the
 * listener. When an animation ends, drawerStateChange is posted through the handler with the last
 * recorded sType and the new state. setDrawerState changes only the flag, so the next toggle moves
 * the other way from that value.
 */
package com.bralario.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralario.activities.R;

public class FloatingLayout extends LinearLayout {


	public enum ShareType {
		NONE, FACEBOOK, TWITTER, EMAIL
	}

	/**
	 * Flipped by shareHandleClick as soon as the animation starts, so while the view is moving it
	 * already holds the target state.
	 */
	private boolean isOpened;
	private View inflatedView;
	private Handler handler;
	private OnFloatingShareListener listener;
	/**
	 * Last share kind tapped; a handle tap resets it to NONE, while toogleDrawer keeps whatever
	 * was last picked.
	 */
	private ShareType sType = ShareType.NONE;

	public interface OnFloatingShareListener {

		public void onFacebookShareClick();

		public void onTwitterShareClick();

		public void onEmailShareClick();

		public void drawerStateChange(ShareType type, Boolean isOpened);
	}

	public FloatingLayout(Context context) {
		super(context);
		init();
	}

	public FloatingLayout(Context context, AttributeSet atrs) {
		super(context, atrs);
		init();
	}

	public FloatingLayout(Context context, AttributeSet atrs, int defStyle) {
		super(context, atrs, defStyle);
		init();
	}

	public void setOnFloatingShareListener(OnFloatingShareListener listener) {
		this.listener = listener;
	}

	private void init() {
		handler = new Handler();
		// With this as root and attachToRoot true, inflate returns the root, so inflatedView is
		// this FloatingLayout and the margin changes below shift the whole widget.
		inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_floating_slider, this, true);
		ImageView shareHandleClick = (ImageView) inflatedView.findViewById(R.id.iv_share_handle);
		shareHandleClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sType = ShareType.NONE;
				shareHandleClick(inflatedView);
			}
		});

		ImageView facebookShare = (ImageView) inflatedView.findViewById(R.id.blue_toggle);
		facebookShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sType = ShareType.FACEBOOK;
				if (listener != null) {
					listener.onFacebookShareClick();
				}
			}

		});

		ImageView twitterShare = (ImageView) inflatedView.findViewById(R.id.all_toggle);
		twitterShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sType = ShareType.TWITTER;
				if (listener != null) {
					listener.onTwitterShareClick();
				}
			}

		});

		ImageView emailShare = (ImageView) inflatedView.findViewById(R.id.orange_toggle);
		emailShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sType = ShareType.EMAIL;
				if (listener != null) {
					listener.onEmailShareClick();
				}
			}

		});

	}

	private void shareHandleClick(View view) {
		// The animation is chosen from the state before the flip; the flag does not wait for the
		// animation to finish.
		if (isOpened) {
			collapseWith(view);
		} else {
			expandWith(view);
		}
		isOpened = !isOpened;
	}

	private void expandWith(final View view) {
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.show);
		// The margin is cleared before the show animation starts, so the full-width view is what
		// slides in.
		setHalfView(view, false);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					// The handler was created during construction, so the callback runs as a later
					// message on that thread's looper rather than inside the animation callback.
					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.drawerStateChange(sType, true);
						}
					});
				}
			}
		});
		view.startAnimation(in);
	}

	private void collapseWith(final View view) {
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.hide);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The half offset is applied only after the hide animation ends, so the view is
				// not shifted while it is still animating.
				setHalfView(view, true);
				if (listener != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.drawerStateChange(sType, false);
						}
					});
				}
			}
		});
		view.startAnimation(in);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The offset depends on the current width, so it is reapplied after each resize while
		// closed; a new width of 300 gives a left margin of -150.
		if (!isOpened) {
			setHalfView(this, true);
		}
	}

	/**
	 * For a width of 301, integer division gives a margin of -150; a view not yet laid out has
	 * width 0, so the margin stays 0. Params of any other type are left unchanged.
	 */
	private void setHalfView(View view, boolean isHalf) {
		int measureWidth = view.getWidth();

		if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams inflatedParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (isHalf) {
				inflatedParams.leftMargin = -(measureWidth / 2);
			} else {
				inflatedParams.leftMargin = 0;
			}
			view.setLayoutParams(inflatedParams);
		} else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams inflatedParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if (isHalf) {
				inflatedParams.leftMargin = -(measureWidth / 2);
			} else {
				inflatedParams.leftMargin = 0;
			}
			view.setLayoutParams(inflatedParams);
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams inflatedParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			if (isHalf) {
				inflatedParams.leftMargin = -(measureWidth / 2);
			} else {
				inflatedParams.leftMargin = 0;
			}
			view.setLayoutParams(inflatedParams);
		}
	}

	/**
	 * No animation, margin change or listener call happens here.
	 */
	public void setDrawerState(boolean isOpen) {
		this.isOpened = isOpen;
	}

	/**
	 * Takes the same path as a handle tap, but keeps the current sType.
	 */
	public void toogleDrawer() {
		if (inflatedView != null) {
			shareHandleClick(inflatedView);
		}
	}

}
