/*
 * A grid cell that hosts the rentatix_gridImage child, keeps it square and feeds it images, status
 * badges and a gray level. showImage, setImageBytes and loadImages hand RecyclingBitmapDrawables
 * to the child with an acquire/release bracket around each use, and hasImage tracks whether there
 * is anything to recycle. setStatus registers the cell with the DataManager connectivity monitor
 * and picks the gray level from the connection bucket and the content status.
 * onConnectivityBucketChanged hands its update to the UI thread, and recycle clears the image and
 * unregisters.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;
import com.rentatix.rentatix2.utils.BitmapDrawableHolder;
import com.rentatix.rentatix2.utils.RecyclingBitmapDrawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FixedViewGridCell extends RelativeLayout implements ConnectivityObserver, ImageStatusListener {
	private boolean hasImage;

	private boolean squareMode = true;
	
	/**
	 * Badge value per content status, read-only after the static block; 10, the value for
	 * IRRELEVANT, is also what setStatus sends when status display is off.
	 */
	public static final Map<CONTENT_STATUS, Integer> STATUS_PRIORITIES;
	
	static {
		Map<CONTENT_STATUS, Integer> map = new HashMap<CONTENT_STATUS, Integer>();
		map.put(CONTENT_STATUS.CACHED, 1);
		map.put(CONTENT_STATUS.DOWNLOADING, 1);
		map.put(CONTENT_STATUS.DOWNLOADING_PROGRESS, 0);
		map.put(CONTENT_STATUS.SSM, 2);
		map.put(CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN, 3);
		map.put(CONTENT_STATUS.IRRELEVANT, 10);
		STATUS_PRIORITIES = Collections.unmodifiableMap(map);
	}
	
	CONTENT_STATUS status = CONTENT_STATUS.UNSUBSRIBED_OR_UNKNOWN;
	private ConnectivityBucket connectivityBucket = ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN;
	
	public FixedViewGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public FixedViewGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
     @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // In square mode the width spec is passed for both dimensions, so the height is measured
         // against the width.
         if (squareMode) {
             super.onMeasure(widthMeasureSpec, widthMeasureSpec);
         } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         }
     }
	
	
	public final void setStatus(CONTENT_STATUS status) {
		GridImageView view = (GridImageView) findViewById(R.id.rentatix_gridImage);
		
		
		// With status display off the badge is set to 10, and the cell neither registers for
		// connectivity nor changes its gray level.
		if (!AppConfig.showContentStatus) {
			view.setStatusBadge(10, false); return;
			}
		
		// Registers on every call; recycle removes the observer only while status display is
		// enabled, matching this branch.
		connectivityBucket = DataManager.getInstance().getConnectivityMonitor().getBucket();
		DataManager.getInstance().getConnectivityMonitor().addObserver(this);
		// A bucket exactly at MARGINAL counts as poor, so network-bound content there gets gray 0.
		this.status = status;
		// Content that still needs the network is greyed out on a poor connection.
		if (connectivityBucket.getLevel() > ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL.getLevel() || !(
				status == CONTENT_STATUS.DOWNLOADING 
				|| status == CONTENT_STATUS.DOWNLOADING_PROGRESS
				|| status == CONTENT_STATUS.SSM))
			view.setGray(1.0F, false);
		else view.setGray(0.0F, false);
		

		view.setStatusBadge(STATUS_PRIORITIES.get(status), status == CONTENT_STATUS.DOWNLOADING_PROGRESS);
		
	}

	public final boolean isImageLoaded() {
		return hasImage;
	}

	

	/**
	 * Marks the cell empty and removes the child's padding; the drawables themselves stay until
	 * recycle or recycleDrawables.
	 */
	public void resetImage() {
		hasImage = false;
		squareMode = true;
		ImageViewAuraBadge view = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (view != null)
			view.setPadding(0, 0, 0, 0);
	
	}

	/**
	 * The acquire before setImage and the release on each exit keep the drawable's count from
	 * dropping during the call; any reference the child takes is its own. Without layout params
	 * the image is still set, but the height is not.
	 */
	public final void showImage(final RecyclingBitmapDrawable inDrawable, final boolean fade) {
		ImageViewAuraBadge view = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (view != null && inDrawable != null) {
			inDrawable.acquire();
			view.setImage(inDrawable, fade);
			hasImage = true;
			squareMode = true;

			ViewGroup.LayoutParams frameParams = getLayoutParams();
			if (frameParams == null) {
				inDrawable.release();
				return;
			}
			if (inDrawable.getBitmap() != null) {
				frameParams.height = inDrawable.getBitmap().getHeight();
			}

			invalidate();
			inDrawable.release();
		}
	}

	public void setProgress(int cur, int max) {
		
	}

	/**
	 * A null array or undecodable bytes leave the cell unchanged; a decoded bitmap is wrapped and
	 * shown with a fade.
	 */
	public void setImageBytes(byte[] image) {
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		if (gridImage == null)
			return;
		if (image != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			if (bitmap == null)
				return;
			gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
			if (gridImage != null && bitmap != null) {
				RecyclingBitmapDrawable inDrawable = new RecyclingBitmapDrawable(bitmap);
				inDrawable.acquire();
				showImage(inDrawable, true);
				inDrawable.release();
			}
		}
	}

	public void setShowName(boolean showName) {
		
	}

	@Override
	public final void hasImage() {
		hasImage = true;
	}

	/**
	 * Shows the drawables that recycleDrawables handed to the holders. Returns -1 when there is
	 * nothing to show.
	 */
	@Override
	public final int loadImages(BitmapDrawableHolder icon, BitmapDrawableHolder splashIcon) {
		// The icon is passed first and the splash second, so the child receives them in that
		// order.
		if (icon.getDrawable() == null || findViewById(R.id.rentatix_gridImage) == null)
			return -1;
		showImage(icon.getDrawable(), false);
		if (splashIcon.getDrawable() != null)
			showImage(splashIcon.getDrawable(), false);
		return 0;
	}

	/**
	 * A channel cell shows its subscribed dot while active.
	 */
	public final void setActive(boolean active) {
		View dot = findViewById(R.id.rentatix_subscribeDot);
		if (dot != null)
			dot.setVisibility(active ? VISIBLE : GONE);
	}

	@Override
	public void recycle() {
		// Clears the child's drawables only when an image was shown, then drops the tag and, with
		// status display on, stops listening for connectivity.
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);

		if (hasImage && gridImage != null) {
			squareMode = true;
			gridImage.clearImages();
		}
		setTag(null);
		if (!AppConfig.showContentStatus)
			return;
		DataManager.getInstance().getConnectivityMonitor().removeObserver(this);
		
	}

	@Override
	public final void onImageReset() {
		
	}

	@Override
	public final int recycleDrawables(BitmapDrawableHolder primaryHolder, BitmapDrawableHolder secondaryHolder) {
	
		// Hands the drawables to the holders through the child and clears hasImage; -1 means there
		// was no image to hand over.
		ImageViewAuraBadge gridImage = (ImageViewAuraBadge) findViewById(R.id.rentatix_gridImage);
		int result = -1;
		if (hasImage && gridImage != null) {
			hasImage = false;
			result  = gridImage.recycleDrawables(primaryHolder, secondaryHolder);
		}
		return result;
		
	}

	@Override
	public final void onConnectionTypeChanged() {
		
	}

	@Override
	public final void onRateChanged() {
	}

	@Override
	public final void onConnectivityBucketChanged(final ConnectivityBucket bucket) {
		// runOnUiThread runs UiStatusUpdate at once when already on the UI thread and posts it
		// otherwise; the cast requires the context to be an Activity.
		connectivityBucket = bucket;
		final GridImageView view = (GridImageView) findViewById(R.id.rentatix_gridImage);
		((Activity) getContext()).runOnUiThread(new UiStatusUpdate(this, bucket, view));
		

		
	}

}
