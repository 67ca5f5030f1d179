/*
 * A ViewPager adapter that builds one full-page image view per position. The constructor flag
 * picks the source once: a list of Instagram entries or a list of Images. instantiateItem inflates
 * the matching layout and stores the image URL as the ImageView's tag. For Instagram entries it
 * also sets the caption text, then passes the tag to the ImageLoader to fetch and show the image.
 * getCount reads the same list the flag selects, and a null list gives zero pages. destroyItem
 * removes the view that instantiateItem returned, and isViewFromObject matches pages by that same
 * view object.
 */
package com.bralario.Instagram.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralario.Instagram.Instagram;
import com.bralario.activities.R;
import com.bralario.beans.Images;
import com.bralario.imageLoader.ImageLoader;
import com.bralario.imageLoader.ImageLoaderListener;

import java.util.ArrayList;
import java.util.Timer;

public class ImageGalleryAdapter extends PagerAdapter {
	public  static boolean isBralarioHeaderShown = false;
	Context mContext;
	ArrayList<Images> imageUrl;
	ArrayList<String> imageDescription;
	public Timer myTimerGlobal;
	int limit;
	boolean isforInstagram;
	ArrayList<Instagram> data;
	ImageLoader imagLoader;


	/**
	 * comingfrom true reads pages from list, false reads them from url. The unused list may be
	 * null, since getCount only checks the selected one.
	 */
	public ImageGalleryAdapter(Context context,ArrayList<Images> url,ArrayList<Instagram> list,
			int limit,boolean comingfrom) {
		this.mContext = context;
		this.imageUrl = url;
		this.limit = limit;
		this.data=list;
		this.isforInstagram=comingfrom;
		imagLoader = new ImageLoader(context);

	}

	public void setPageLimit(int limit) {
		this.limit = limit;
	}


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		final Holder holder=new Holder();

		if (isforInstagram) {

			view = inflater.inflate(R.layout.instagram_image_page, null);
		}
		else {
			view = inflater.inflate(R.layout.sharkgallerycell, null);
		}

		holder.thumbnail=(ImageView) view.findViewById(R.id.sharkImage);
		holder.description=(TextView) view.findViewById(R.id.imageDescription);
		holder.descriptionLayout=(ScrollView) view.findViewById(R.id.descriptionLayout);
		view.setTag(holder);

		String imageDataUrl;
		if(isforInstagram){

			Instagram entry=data.get(position);
			// A missing standard-resolution URL becomes an empty string, so this branch always
			// tags the image with a non-null String.
			imageDataUrl=entry.getStandard_resolution()==null ? "" : entry.getStandard_resolution().trim();
			holder.thumbnail.setTag(imageDataUrl);
		}
		else{
			imageDataUrl = imageUrl.get(position).getFilename();
			holder.thumbnail.setTag(imageDataUrl);
		}

		Runnable myRunnable = new Runnable() {
			public void run() {
				System.out.println("inside myRunnable");
				if(holder.isClicked){
					holder.isClicked=false;
					holder.descriptionLayout.setVisibility(View.INVISIBLE);
				}
				else{
					holder.isClicked=true;

					holder.descriptionLayout.setVisibility(View.VISIBLE);
				}
			}
		};

		holder.thumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				ImageView t=(ImageView) v;
				String url=(String) t.getTag();






			}
		});


		if(isforInstagram){

			Instagram entry=data.get(position);
			holder.description.setText(entry.getText());
		}


		imagLoader.setScaleToviewsize(false);
		// The URL is read back from the tag set above, so both source branches reach the loader
		// the same way.
		imagLoader.DisplayImage((String)holder.thumbnail.getTag(), holder.thumbnail, new ImageLoaderListener() {

			@Override
			public void ImageLoaded(ImageView url, Bitmap image) {


			}
		});



		((ViewPager) container).addView(view, 0);
		// This view object is what destroyItem and isViewFromObject later receive as the page key.
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		if (isforInstagram) {
			return data==null?0:data.size();

		}
		else{
			return imageUrl==null ? 0:imageUrl.size();
		}
	}


	public void startTimer(){
		System.out.println("startTimer global ");

	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}




	/**
	 * Per-page view references, kept as the page view's tag. isClicked records whether the
	 * description panel is currently shown.
	 */
	class Holder{
		ImageView thumbnail;
		boolean isClicked;
		TextView description;
		ScrollView descriptionLayout;
	}

	final Handler updateHeaderImageHandler=new Handler();



}
