/*
 * Draws up to two drawables stacked in one view and cross-fades between them, scaling each one to
 * fill or fit the padded area. setImage alternates between a primary and a secondary slot,
 * rebuilds the per-drawable matrices through updateMatrices and arms the fade fields (from/to
 * alpha, duration, state). onDraw then calls drawImages, which starts the clock on the first frame
 * after a fade is armed, interpolates alpha and keeps invalidating until the fade ends. The shared
 * alpha is the secondary's weight, and the primary is drawn at its complement. Recycling drawables
 * are acquired when stored and released when they are replaced, recycled or cleared.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix2.utils.BitmapDrawableHolder;
import com.rentatix.rentatix2.utils.RecyclingBitmapDrawable;

public class FadingCenterCroppedImageView extends ImageView {
	/**
	 * WAITING means a fade is armed but its start time is taken on the next drawImages pass;
	 * FADING interpolates; IDLE, or any other value, draws without animating.
	 */
	static final int FADE_STATE_WAITING = 0;
	static final int FADE_STATE_FADING = 1;
	static final int FADE_STATE_IDLE = 2;

	private static final int DEFAULT_FADE_DURATION = 250;

	private boolean alphaEnabled = true;
	private boolean reversed;
	private int fadeState = FADE_STATE_IDLE;
	private int toAlpha;
	private int fadeDuration = DEFAULT_FADE_DURATION;
	/**
	 * Full length of the armed fade; currentDuration may be shorter when a running fade is turned
	 * around.
	 */
	private int lastDuration;
	private int currentDuration;
	/**
	 * 0 shows only the primary; the secondary is drawn only while this is above 0.
	 */
	private int alpha = 0;
	/**
	 * Counts setImage calls since the last reset; its parity picks the slot, and 0 marks the first
	 * image, which gets no fade in setImage.
	 */
	private int drawCount = 0;
	private long fadeStartTime;
	private ColorMatrix colorMatrix;
	Drawable primaryDrawable;
	Drawable secondaryDrawable;
	private Matrix primaryMatrix;
	private Matrix secondaryMatrix;

	private int fromAlpha;
	
    boolean colorFilterEnabled = true;
    
	ColorMatrixColorFilter colorMatrixFilter;

	/**
	 * Multiplies both drawables' alpha; GrayScaleableFCCImageView sets it before each of its draw
	 * passes.
	 */
	private float opacity = 1.0f;

	public FadingCenterCroppedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMatrices(false);
	}

	public FadingCenterCroppedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMatrices(false);
	}

	/**
	 * doingNull true keeps the existing color matrix and filter, so clearImages resets only the
	 * matrices and the base ImageView drawable.
	 */
	private void initMatrices(boolean doingNull) {
		primaryMatrix = new Matrix();
		secondaryMatrix = new Matrix();
		setImageDrawable(null);
		if (!doingNull) {
			colorMatrix = new ColorMatrixHolder(this);

			colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
		}
	}

	protected final ColorMatrix getColorMatrix()
	{
		return colorMatrix;
	}

	/**
	 * Touches both held drawables only when the flag actually changes; setImage applies the filter
	 * to each incoming drawable while it is enabled.
	 */
	protected final void setColorFilterEnabled(boolean colorFilterEnabled) {
		if (colorFilterEnabled != this.colorFilterEnabled) {
			ColorMatrixColorFilter colorFilter = colorFilterEnabled ? colorMatrixFilter : null;
			if (primaryDrawable != null)
				primaryDrawable.setColorFilter(colorFilter);
			if (secondaryDrawable != null)
				secondaryDrawable.setColorFilter(colorFilter);
			this.colorFilterEnabled = colorFilterEnabled;
		}
	}

	public final void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	// Builds a scale matrix per drawable so it fills (or fits into) the view,
	// centered horizontally and with half the vertical offset.
	void updateMatrices() {
		// Nothing to scale while neither drawable reports a size.
		if (getLargestWidth() == 0 || getLargestHeight() == 0)
			return;

		int desiredWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int desiredHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		// A drawable needs no matrix when each dimension is either unknown (negative intrinsic
		// size) or already equal to the padded area.
		boolean primaryMatches = (0 > getPrimaryWidth() || desiredWidth == getPrimaryWidth())
				&& (0 > getPrimaryHeight() || desiredHeight == getPrimaryHeight());
		boolean recreatePrimary;
		boolean recreateSecondary = true;
		boolean secondaryMatches = (0 > getSecondaryWidth() || desiredWidth == getSecondaryWidth())
				&& (0 > getSecondaryHeight() || desiredHeight == getSecondaryHeight());
		// With a positive intrinsic size the drawable keeps its own bounds and gets a matrix;
		// otherwise its bounds stretch it over the padded area and it is drawn without a matrix.
		if (getPrimaryWidth() > 0 && getPrimaryHeight() > 0) {
			primaryDrawable.setBounds(0, 0, getPrimaryWidth(), getPrimaryHeight());
			recreatePrimary = true;
		} else {
			primaryDrawable.setBounds(0, 0, desiredWidth, desiredHeight);
			primaryMatrix = null;
			recreatePrimary = false;
		}

		if (secondaryDrawable != null) {
			if (getSecondaryWidth() > 0 && getSecondaryHeight() > 0)
				secondaryDrawable.setBounds(0, 0, getSecondaryWidth(), getSecondaryHeight());
			else {
				secondaryDrawable.setBounds(0, 0, desiredWidth, desiredHeight);
				recreateSecondary = false;
				secondaryMatrix = null;
			}
		} else
			recreateSecondary = false;

		if (primaryMatches) {
			primaryMatrix = null;
			recreatePrimary = false;
		}
		if (secondaryDrawable != null && secondaryMatches) {
			secondaryMatrix = null;
			recreateSecondary = false;
		}

		if (recreatePrimary) {
			primaryMatrix = new Matrix();
			float scale;
			// CENTER_INSIDE takes the smaller ratio so the whole image fits; any other scale type
			// takes the larger ratio, so the area is covered and the excess is cropped.
			if (getScaleType() == ScaleType.CENTER_INSIDE) {
				float rx = (float) desiredWidth / (float) getPrimaryWidth();
				float ry = (float) desiredHeight / (float) getPrimaryHeight();

				scale = Math.min(rx, ry);
			} else {

				float rx = (float) desiredWidth / (float) getPrimaryWidth();
				float ry = (float) desiredHeight / (float) getPrimaryHeight();

				scale = Math.max(rx, ry);
			}

			float dx = 0.5f * (desiredWidth - getPrimaryWidth() * scale);
			float dy = 0.5f * (desiredHeight - getPrimaryHeight() * scale);

			// Halving dy again shifts the image up: a 100x100 drawable in a 400x300 area scales by
			// 4 to 400x400, and dy = 0.5 * (300 - 400) = -50 becomes -25, so 25 px are cut at the
			// top and 75 px at the bottom.
			dy = 0.5f * dy;

			primaryMatrix.setScale(scale, scale);
			primaryMatrix.postTranslate(dx, dy);
		}

		// Same computation as above, for the secondary drawable.
		if (recreateSecondary) {
			secondaryMatrix = new Matrix();
			float scale;
			if (getScaleType() == ScaleType.CENTER_INSIDE) {
				float rx = (float) desiredWidth / (float) getSecondaryWidth();
				float ry = (float) desiredHeight / (float) getSecondaryHeight();

				scale = Math.min(rx, ry);
			} else {

				float rx = (float) desiredWidth / (float) getSecondaryWidth();
				float ry = (float) desiredHeight / (float) getSecondaryHeight();

				scale = Math.max(rx, ry);
			}

			float dx = 0.5f * (desiredWidth - getSecondaryWidth() * scale);
			float dy = 0.5f * (desiredHeight - getSecondaryHeight() * scale);

			dy = 0.5f * dy;

			secondaryMatrix.setScale(scale, scale);
			secondaryMatrix.postTranslate(dx, dy);

		}
	}

	private int getPrimaryWidth() {
		return primaryDrawable != null ? primaryDrawable.getIntrinsicWidth() : 0;
	}

	private int getSecondaryWidth() {
		return secondaryDrawable != null ? secondaryDrawable.getIntrinsicWidth() : 0;
	}

	private int getPrimaryHeight() {
		return primaryDrawable != null ? primaryDrawable.getIntrinsicHeight() : 0;
	}

	private int getSecondaryHeight() {
		return secondaryDrawable != null ? secondaryDrawable.getIntrinsicHeight() : 0;
	}

	/**
	 * A missing drawable counts as size 0 here.
	 */
	private int getLargestWidth() {
		return Math.max(getPrimaryWidth(), getSecondaryWidth());
	}

	private int getLargestHeight() {
		return Math.max(getPrimaryHeight(), getSecondaryHeight());
	}

	
	/**
	 * Stores the drawable in the slot picked by drawCount parity and arms a fade; animate false
	 * arms a zero-length fade. The view holds one acquire on each stored RecyclingBitmapDrawable
	 * and releases the previous occupant of that slot.
	 */
	public final void setImage(Drawable drawable, boolean animate) {
		if (drawable instanceof RecyclingBitmapDrawable)
			((RecyclingBitmapDrawable) drawable).acquire();
		if (colorFilterEnabled)
			drawable.setColorFilter(colorMatrixFilter);
		// Even calls fill the primary slot, odd calls the secondary one.
		if (drawCount % 2 == 0) {
			if (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable)
				((RecyclingBitmapDrawable) primaryDrawable).release();
			primaryDrawable = drawable;
		} else {
			if (secondaryDrawable != null && secondaryDrawable instanceof RecyclingBitmapDrawable)
				((RecyclingBitmapDrawable) secondaryDrawable).release();
			secondaryDrawable = drawable;
		}

		 // The first image after a reset gets no matrix update or fade here; that work is posted
		 // to the message queue as PostImageInit.
		 if (drawCount > 0) {
			updateMatrices();
			if (drawCount % 2 == 0) {

				// Primary slot replaced. If the previous fade has run out, a new one starts from
				// whichever end alpha is at; otherwise the running fade is turned around from its
				// current alpha.
				int newLastDuration = animate ? fadeDuration : 0;
				long now = SystemClock.uptimeMillis();
				if (now - fadeStartTime > currentDuration) {
					if (alpha == 0) {
						fromAlpha = 0;
						toAlpha = 255;
						alpha = 0;
						reversed = false;
					} else {
						fromAlpha = 255;
						toAlpha = 0;
						alpha = 255;
						reversed = true;
					}
					lastDuration = newLastDuration;
					currentDuration = newLastDuration;
					fadeState = FADE_STATE_WAITING;
					invalidate();
				} else {
					reversed = !reversed;
					fromAlpha = alpha;
					toAlpha = reversed ? 0 : 255;
					// The turned fade lasts as long as the ground already covered: with
					// lastDuration 250 and 100 ms elapsed, turning toward 0 takes 100 ms and
					// turning back toward 255 takes 150 ms.
					currentDuration = (int) (reversed ? now - fadeStartTime
							: lastDuration - (now - fadeStartTime));
					fadeState = FADE_STATE_WAITING;
				}
			} else {
				// Secondary slot filled: it always fades in from alpha 0 over the primary.
				int duration = animate ? fadeDuration : 0;
				
					fromAlpha = 0;
					toAlpha = 255;
					alpha = 0;
					lastDuration = duration;
					currentDuration = duration;
					reversed = false;
					fadeState = FADE_STATE_WAITING;
					invalidate();
				}
				
			 } else
				 post(new PostImageInit(this));
			drawCount++;
		
}
	
	/**
	 * Hands any RecyclingBitmapDrawable in either slot to the holders, then drops the view's own
	 * references, empties the slots and resets the fade, so the next setImage counts as the first.
	 * The holders receive the drawables before the release.
	 */
	public final int recycleDrawables(BitmapDrawableHolder value1, BitmapDrawableHolder value2) {

		RecyclingBitmapDrawable prim = null;
		RecyclingBitmapDrawable sec = null;
		
		if (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable)
			prim = ((RecyclingBitmapDrawable) primaryDrawable);
		if (secondaryDrawable != null && secondaryDrawable instanceof RecyclingBitmapDrawable)
			sec = ((RecyclingBitmapDrawable) secondaryDrawable);
		
		drawCount = 0;

		if (prim !=null )
			value1.setDrawable(prim);
		if (sec != null)
			value2.setDrawable(sec);
		
		if (primaryDrawable != null && primaryDrawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) primaryDrawable).release();
			primaryDrawable = null;
		}
		
		// The secondary slot is emptied whatever its type, the primary only when it is a
		// RecyclingBitmapDrawable.
		if (secondaryDrawable != null) {
			if (secondaryDrawable instanceof RecyclingBitmapDrawable)
				((RecyclingBitmapDrawable) secondaryDrawable).release();
			secondaryDrawable = null;
		} 
		 alpha = 0;
		 fadeState = FADE_STATE_IDLE;
		invalidate();
		
		return alpha > 127 ? 1 : 0;
	}

	/**
	 * Both slots are emptied before the release, so no field still refers to a released drawable;
	 * the matrices are then reset.
	 */
	public final void clearImages() {
		drawCount = 0;
		Drawable prim = primaryDrawable;
		Drawable sec = secondaryDrawable;
		primaryDrawable = null;
		secondaryDrawable = null;
		if (prim != null && prim instanceof RecyclingBitmapDrawable)
			((RecyclingBitmapDrawable) prim).release();
		if (sec != null && sec instanceof RecyclingBitmapDrawable)
			((RecyclingBitmapDrawable) sec).release();
		initMatrices(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawImages(canvas, true);
	}

	/**
	 * animatable false draws at the current alpha without advancing the fade or scheduling another
	 * frame.
	 */
	protected final void drawImages(Canvas canvas, boolean animatable) {
		if (primaryDrawable == null && secondaryDrawable == null || getLargestWidth() == 0
				|| getLargestHeight() == 0)
			return;
		
		boolean done = false;
		if (animatable) {
			switch (fadeState) {
			default:
				done = true;
				break;
			case FADE_STATE_WAITING:
				// The clock starts on the first frame drawn rather than when setImage ran, so any
				// delay before drawing does not eat into the fade.
				fadeStartTime = SystemClock.uptimeMillis();
				fadeState = FADE_STATE_FADING;
				break;
			case FADE_STATE_FADING:
				if (fadeStartTime >= 0) {
					// t is elapsed time over currentDuration, clamped to 1: fading from 0 to 255
					// with 100 ms of a 250 ms fade elapsed gives t = 0.4 and alpha 102.
					float t = (float) (SystemClock.uptimeMillis() - fadeStartTime)
							/ (float) (currentDuration);
					if (t >= 1)
						done = true;
					t = Math.min(t, 1);

					alpha = (int) (fromAlpha + t * (toAlpha - fromAlpha));

				} else
					done = true;

				break;
			}
		} else
			done = true;
		
		boolean alphaEnabled = this.alphaEnabled;
		Drawable p = primaryDrawable;
		// The primary's alpha is set only for this draw and put back to 255 afterwards, so the
		// drawable is left fully opaque.
		if (alphaEnabled)
			p.setAlpha((int) ((255 - alpha) * opacity));
		
		// Save and restore confine each matrix to its own drawable.
		int saveCount = canvas.getSaveCount();
		canvas.save();
		if (primaryMatrix != null)
			canvas.concat(primaryMatrix);
		p.draw(canvas);
		
		canvas.restoreToCount(saveCount);
		
		if (alphaEnabled)
			p.setAlpha(255);
		// The secondary is skipped until a second image has arrived, and while its weight is 0.
		if (alpha > 0 && drawCount > 1) {
			Drawable s = secondaryDrawable;
			s.setAlpha((int) (alpha * opacity));
			saveCount = canvas.getSaveCount();
			canvas.save();

			if (secondaryMatrix != null)
				canvas.concat(secondaryMatrix);
			
			s.draw(canvas);
			canvas.restoreToCount(saveCount);
			s.setAlpha(255);
		}

		// Frames keep coming until t reaches 1 or the state leaves FADING.
		if (!done && animatable)
			invalidate();
	}

}
