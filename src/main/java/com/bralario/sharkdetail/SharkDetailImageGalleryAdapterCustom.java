/*
 * Pager adapter for the centered ViewPager component, in which each page shows one image through
 * Universal Image Loader, the shark title from Constants.sharkTitleForDetail and a share button.
 * The constructor sets display options once: a placeholder while loading, fixed drawables for an
 * empty URI or a failure, and memory plus disk caching. It also initialises the shared loader
 * singleton. Pages are built from this adapter's list, but sharing looks up the image in
 * Constants.imageArrayListById at the index currently shown by SharkDetailActivity's pager.
 * Correct sharing therefore relies on both lists being in the same order.
 */
package com.bralario.sharkdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.noundla.centerviewpagersample.comps.PagerAdapter;
import com.noundla.centerviewpagersample.comps.ViewPager;
import com.bralario.Instagram.Instagram;
import com.bralario.activities.R;
import com.bralario.activities.SharkDetailActivity;
import com.bralario.beans.Images;
import com.bralario.global.Constants;

import java.util.ArrayList;
import java.util.Timer;

public class SharkDetailImageGalleryAdapterCustom extends PagerAdapter {

	Context mContext;
	ArrayList<Images> imageUrl;

	ArrayList<String> imageDescription;

	int limit;
	DisplayImageOptions options;
	ImageLoadingListener animateFirstListener;

	public SharkDetailImageGalleryAdapterCustom(Context c,
			ArrayList<Images> imageUrl2, int limit) {
		mContext = c;
		imageUrl = imageUrl2;
		this.limit = limit;

		BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution; IN_SAMPLE_POWER_OF_2 lets the loader
		// shrink by powers of two, such as 2 or 4, to fit the target view.
		resizeOptions.inSampleSize = 1;
		animateFirstListener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shark_gallery_placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).decodingOptions(resizeOptions)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		// The loader is a process-wide singleton, initialised here with a default configuration
		// built from the context.
		nostraImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c).build();
		nostraImageLoader.init(config);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes 90% of the pager width, leaving part of the neighbouring page visible.
		return .90f;
	}

	ImageLoader nostraImageLoader;

	public void setPageLimit(int limit) {
		this.limit = limit;
	}

	final Handler updateHeaderImageHandler = new Handler();
	public Timer myTimerGlobal;

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Holder holder = new Holder();

		View view = inflater.inflate(R.layout.sharkgallerycellcustom, null);

		holder.thumbnail = (ImageView) view.findViewById(R.id.sharkImage);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.share = (ImageButton) view.findViewById(R.id.share);
		view.setTag(holder);
		holder.title.setText(Constants.sharkTitleForDetail);

		String imageUrls = imageUrl.get(position).getFilename();
		holder.thumbnail.setTag(imageUrls);
		nostraImageLoader.displayImage((String) holder.thumbnail.getTag(),
				holder.thumbnail, options, animateFirstListener);

		holder.share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Instagram entry = new Instagram();
				entry.setText(Constants.sharkTitleForDetail);

				// The index is read from the activity's pager when the button is clicked, not from
				// the captured position, so sharing follows the page that is shown at that moment.
				int currentPage = SharkDetailActivity.pull_to_dismiss_pager
						.getViewPager().getCurrentItem();

				entry.setLink(Constants.imageArrayListById.get(currentPage)
						.getFilename());
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				if (entry.getLink() != null)
					sharingIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									new StringBuilder().append(entry.getLink())
											.append(" #SHARKTRACK www.sharktrack.example ")
											.toString());

				// Shares the image URL as plain text with the hashtag suffix, started from the
				// adapter's context.
				mContext.startActivity(sharingIntent);

			}
		});
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages rather than an exception.
		return imageUrl != null ? imageUrl.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by their own view, so a view belongs to a page only when it is that
		// exact object.
		return arg0 == ((View) arg1);
	}

	class Holder {
		ImageView thumbnail;
		TextView title;
		ImageButton share;

	}

}
