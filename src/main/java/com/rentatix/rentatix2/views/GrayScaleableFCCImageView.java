/*
 * Adds an animated gray level to the cross-fading view: each frame draws the images once through
 * the color filter and once without it, weighted by currentGray. setGray either jumps to the new
 * level or arms a 1500 ms fade that onDraw advances frame by frame.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;

public class GrayScaleableFCCImageView extends FadingCenterCroppedImageView {
	private static final int GRAY_FADE_DURATION = 1500;
	private int fadeMode;
	/**
	 * Separate from the parent's private fadeStartTime; this one times only the gray fade.
	 */
	private long fadeStartTime;
	private float currentGray;
	private float fadeFrom;
	private float fadeTo;
	private final boolean unusedFlag;

	public GrayScaleableFCCImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fadeMode = FadingCenterCroppedImageView.FADE_STATE_IDLE;
		this.currentGray = 1;
		fadeFrom = 1;
		fadeTo = 1;
		fadeStartTime = 0;
		unusedFlag = false;
	}

	public GrayScaleableFCCImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.fadeMode = FadingCenterCroppedImageView.FADE_STATE_IDLE;
		this.currentGray = 1;
		fadeFrom = 1;
		fadeTo = 1;
		fadeStartTime = 0;
		unusedFlag = false;
	}

	public void setGray(float gray, boolean animated) {
		// Saturation 0 is written into the shared color matrix on every call, even when the level
		// is unchanged.
		getColorMatrix().setSaturation(0);
		// A value within 1e-6 of the current target is ignored, so no new fade starts.
		if (Math.abs(fadeTo - gray) < 1.0E-6)
			return;
		if (!animated) {
			this.fadeFrom = gray;
			fadeTo = gray;
			currentGray = gray;
			fadeMode = FADE_STATE_IDLE;
		} else {
			this.fadeFrom = currentGray;
			fadeTo = gray;
			fadeMode = FADE_STATE_WAITING;
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Exactly one draw pass per frame passes animatable true, so the parent's cross-fade
		// advances once per frame: the filtered pass whenever currentGray is below 1, the
		// unfiltered pass only when it is 1.
		boolean finished = true;
		switch (fadeMode) {
		case FADE_STATE_IDLE:
			break;
		case FADE_STATE_WAITING:
			// WAITING starts the clock on this frame and forces another frame.
			fadeStartTime = SystemClock.uptimeMillis();
			fadeMode = FADE_STATE_FADING;
			finished = false;
			break;
		case FADE_STATE_FADING:
			if (fadeStartTime > 0) {
				float t = (float) (SystemClock.uptimeMillis() - fadeStartTime)
						/ (float) GRAY_FADE_DURATION;
				finished = (t >= 1);
				t = Math.min(t, 1);

				// Linear over 1500 ms: fading from 0 to 1 with 600 ms elapsed gives t = 0.4 and
				// currentGray 0.4, drawn at 0.6 opacity filtered and 0.4 unfiltered.
				currentGray = fadeFrom + t * (fadeTo - fadeFrom);
				if (finished) {

					fadeMode = FADE_STATE_IDLE;
				}
			} else {
				finished = true;
			}
			break;
		}
		// Grayscale layer first, then the full-colour layer on top with the gray level as opacity.
		if (currentGray != 1) {
			int save = canvas.save();
			setOpacity(1.0f - currentGray);
			super.drawImages(canvas, true);
			canvas.restoreToCount(save);
		}
		if (currentGray != 0) {
			int save = canvas.save();
			setOpacity(currentGray);
			setColorFilterEnabled(false);
			super.drawImages(canvas, currentGray == 1);
			setColorFilterEnabled(true);
			canvas.restoreToCount(save);
		}
		if (!finished)
			invalidate();
	}
	public final float getCurrentGray() {
		return currentGray;	
	}
}
