/*
 * Pager adapter that builds one page per Images entry, inflating the gallery cell and loading the
 * entry's filename into its image view with the project's ImageLoader. Each cell's progress bar is
 * hidden when the loader's callback reports the image loaded. The adapter keeps the same list
 * object it is given, so the page count follows that list's current size.
 */
package com.bralario.sharkdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralario.activities.R;
import com.bralario.beans.Images;
import com.bralario.imageLoader.ImageLoader;
import com.bralario.imageLoader.ImageLoaderListener;

import java.util.ArrayList;
import java.util.Timer;

public class SharkDetailImageGalleryAdapter extends PagerAdapter {

	Context mContext;
	ArrayList<Images> imageUrl;
	ImageLoader imagLoader;
	ArrayList<String> imageDescription;

	int limit;

	public SharkDetailImageGalleryAdapter(Context c,
			ArrayList<Images> imageUrl2, int limit) {
		mContext = c;
		imageUrl = imageUrl2;
		this.limit = limit;
		imagLoader = new com.bralario.imageLoader.ImageLoader(c);

	}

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

		View view = inflater.inflate(R.layout.sharkgallerycell, null);
		holder.progress = (ProgressBar) view.findViewById(R.id.progress);
		holder.thumbnail = (ImageView) view.findViewById(R.id.sharkImage);
		holder.description = (TextView) view
				.findViewById(R.id.imageDescription);
		holder.descriptionLayout = (ScrollView) view
				.findViewById(R.id.descriptionLayout);
		view.setTag(holder);
		String imageUrls = imageUrl.get(position).getFilename();
		// The URL is stored as the image view's tag and read back for the load call, so the view
		// carries the URL it was asked to show.
		holder.thumbnail.setTag(imageUrls);

		imagLoader.DisplayImage((String) holder.thumbnail.getTag(),
				holder.thumbnail, new ImageLoaderListener() {

					@Override
					public void ImageLoaded(ImageView url, Bitmap image) {

						holder.progress.setVisibility(View.GONE);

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
		return arg0 == ((View) arg1);
	}

	class Holder {
		ImageView thumbnail;
		TextView description;
		ScrollView descriptionLayout;
		boolean isClicked;
		ProgressBar progress;
	}

}
