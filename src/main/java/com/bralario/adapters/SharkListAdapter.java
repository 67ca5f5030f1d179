/*
 * Binds a list of SharkInfoObject to rows that show the name, a color-coded thumbnail, a "new"
 * marker and last-ping text. For each row, getView asks the database layer for the shark's last
 * ping time, and Utility turns that time and the species into a color name. The thumbnail is taken
 * from the species image for that color, or else from the shark's red or blue image, or else from
 * a drawable from Utility.checkSharkColor. Remote images load through the Universal Image Loader
 * singleton, which the constructor initializes together with the display options.
 */
package com.bralario.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bralario.activities.R;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.sharkdetail.AnimateFirstDisplayListener;

import java.util.ArrayList;

public class SharkListAdapter extends BaseAdapter
{

	/**
	 * Holds the caller's list reference, so changes the caller makes to that list show up here.
	 */
	private ArrayList<SharkInfoObject> mSharkInfoList;
	private Activity activity;
	/**
	 * Supplied by the caller and queried on every row bind.
	 */
	SharkDataBaseAccessLayer dbAccessLayer;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ImageLoadingListener animateFirstListener;

	public SharkListAdapter(ArrayList<SharkInfoObject> list, Activity activity,
			SharkDataBaseAccessLayer dbAccessLayer_)
	{
		mSharkInfoList = list;
		this.activity = activity;
		this.dbAccessLayer = dbAccessLayer_;
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	                activity)
	                .build();
		imageLoader.init(config);
		// Shows ic_stub while loading, ic_empty for an empty address and ic_error on failure, with
		// memory and disk caching.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true).build();

	}

	public SharkInfoObject getItem(int arg0)
	{
		return mSharkInfoList.get(arg0);
	}

	public long getItemId(int arg0)
	{

		// The row position doubles as its id.
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View view, ViewGroup group)
	{
	SharkListViewHolderPattern holder;
	SharkInfoObject shark = getItem(position);

	if (view == null)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		view = inflater.inflate(R.layout.shark_list_item, group, false);
		holder = new SharkListViewHolderPattern();
		holder.sharkName = (TextView) view.findViewById(R.id.shark_name);
		holder.sharkImage = (ImageView) view
				.findViewById(R.id.shark_image);
		holder.lastPing = (TextView) view
				.findViewById(R.id.last_ping_time);
		holder.newTag = (ImageView) view.findViewById(R.id.newTag);
		holder.zPingText = (TextView) view.findViewById(R.id.z_ping_text);
		holder.last_ping_label=(TextView)view.findViewById(R.id.last_ping);

		view.setTag(holder);
	}
	else
	{
		holder = (SharkListViewHolderPattern) view.getTag();
	}

	holder.sharkName.setText(shark.getName());
	String sharkId = shark.getId();
	// The ping time is fetched on each bind as a string and parsed as a long. The shark id must be
	// numeric, or parseInt throws NumberFormatException.
	String strPing = dbAccessLayer.getSharkPings(
			Integer.parseInt(sharkId), activity);
	long pingdate = Long.parseLong(strPing);
	String whichColor = "";
	String species = shark.getSpecies();
	whichColor = Utility.getPingColor(activity, pingdate, species);

	// A species image for the computed color is tried first.
	String sharkCustomColorThumb = SharkDataBaseAccessLayer.getSpecieImage(species,
			whichColor);
	if (sharkCustomColorThumb==null)
	{
		// Only "Orange" (which maps to the red image) and "Blue" have a fallback here. Any other
		// color name keeps the value null, so the drawable branch below is used.
		if (whichColor.equals("Orange"))
			sharkCustomColorThumb = shark.getRedImage();
		else if (whichColor.equals("Blue"))
			sharkCustomColorThumb = shark.getBlueImage();
	}
	if (sharkCustomColorThumb != null)
		imageLoader.displayImage(sharkCustomColorThumb,
				holder.sharkImage, options, animateFirstListener);
	else
	{

		Drawable whichColorPin = Utility.checkSharkColor(activity, pingdate,
				species, shark.hasZping);
		// Cancelling the pending load stops an earlier load for this recycled view from
		// overwriting the pin. Clearing the image leaves only the background drawable visible.
		imageLoader.cancelDisplayTask(holder.sharkImage);
		holder.sharkImage.setImageDrawable(null);
		holder.sharkImage.setBackgroundDrawable(whichColorPin);
	}
	// Set both ways because a recycled row keeps the last visibility it was given.
	if (dbAccessLayer.isNewest(shark
			.getTagIdNumber()))
	{
		holder.newTag.setVisibility(View.VISIBLE);
	}
	else
	{
		holder.newTag.setVisibility(View.GONE);
	}
	// A non-empty zping together with hasZping marks the row with an asterisk label and shows
	// zPingText.
	if (shark.getZping()!=null && !shark.getZping().equalsIgnoreCase("") && shark.hasZping)
	{
		holder.zPingText.setVisibility(View.VISIBLE);
	holder.last_ping_label.setText("*Last ping: ");
	}
	else
	{
	holder.zPingText.setVisibility(View.GONE);
	holder.last_ping_label.setText("Last ping: ");
	}
	// The duration text is set the same way whether or not a zping is shown.
	holder.lastPing.setText(shark.getZpingDuration());
	return view;
	}

	@Override
	public int getCount()
	{
		return mSharkInfoList.size();
	}

	/**
	 * Caches the row's views in the row's tag so they are found once per inflated row.
	 */
	class SharkListViewHolderPattern
	{
		TextView sharkName;
		ImageView newTag;
		TextView lastPing;
		ImageView sharkImage;
		TextView zPingText;
		TextView last_ping_label;
	}

}
