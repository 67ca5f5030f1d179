/*
 * A BaseAdapter that shows one grid cell per Instagram entry in items, with a caption, an upload
 * time, a thumbnail and a share button. getView reuses recycled cells through their Holder tag and
 * formats created_time in the local time zone. It also starts the thumbnail download behind a
 * spinner that the loader callback hides. Tapping a thumbnail opens ImageGallery inside the parent
 * TabGroupActivity at the tapped position. The share button opens a chooser that sends the entry's
 * link as text. setItems replaces the list without notifying the view, so the caller must call
 * notifyDataSetChanged afterwards, as EndlessGridView.addNewData does.
 */
package com.bralario.Instagram.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralario.Instagram.ImageGallery;
import com.bralario.Instagram.Instagram;
import com.bralario.Instagram.InstagramActivity;
import com.bralario.activities.R;
import com.bralario.activities.TabGroupActivity;
import com.bralario.imageLoader.ImageLoader;
import com.bralario.imageLoader.ImageLoaderListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PlaylistGridAdapter extends BaseAdapter {

	private InstagramActivity activity;
	ArrayList<Instagram> items;
	ImageLoader imageLoader;
	
	
	
	public void setItems(ArrayList<Instagram> items) {
		this.items = items;
	}

	public PlaylistGridAdapter(InstagramActivity context,ArrayList<Instagram> items){
		super();
		this.activity=context;
		this.items=items;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// items must be non-null, since its size is read directly.
		return items.size();
	}

	@Override
	public Instagram getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	class Holder{
		TextView title;
		ImageView thumbnail;
		TextView uploadedTime;
		ProgressBar progress;
		Button share;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity
	         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Holder holder ;
		View cell= convertView;
		
		// A fresh cell is inflated and its views are looked up once. A recycled cell keeps its
		// Holder in the tag, so the text, tags and listeners below are set again on every call
		// because the cell may have shown another entry.
		if(cell==null){
			holder = new Holder();
			
			cell = inflater.inflate(R.layout.instagramgridcell,null);
			holder.progress = (ProgressBar) cell.findViewById(R.id.loading);
			holder.thumbnail = (ImageView)cell.findViewById(R.id.thumbnail);
			holder.title = (TextView)cell.findViewById(R.id.title);
			holder. uploadedTime = (TextView)cell.findViewById(R.id.uploadDateTime);
			holder.share  = (Button)cell.findViewById(R.id.shareButton);
			cell.setTag(holder);
			}
		
		else{
			holder = (Holder) cell.getTag();
		}

		final Instagram entry = items.get(position);

		
		
		holder.title.setText(entry.getText());
		
		SimpleDateFormat formater1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formater2 = new SimpleDateFormat(
				"d MMM yyyy  hh:mm aaa");

		String uploadedeDate;
		// For example "1400000000" becomes 1400000000000 ms. A missing or non-numeric time is
		// caught here and the date text is cleared.
		try {
			// created time is in seconds since the epoch
			Date date = new Date(
					1000 * Long.parseLong(entry.getCreated_time().trim()));
			formater2.setTimeZone(TimeZone.getDefault());
			uploadedeDate = formater2.format(date);
			
			holder.uploadedTime.setText(uploadedeDate);
		} catch (Exception e) {
			holder.uploadedTime.setText("");
			e.printStackTrace();
		}
		
		
		if(entry.getStandard_resolution()!=null){
		
			// The spinner is shown before each load and is hidden only when the ImageLoaded
			// callback fires.
			holder.progress.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(entry.getStandard_resolution(), holder.thumbnail,
					new ImageLoaderListener() {

						@Override
						public void ImageLoaded(ImageView url, Bitmap image) {
							holder.progress.setVisibility(View.INVISIBLE);
						}

					});
		
	
		}
		
		// The position is stored as a string tag so the click listener can tell which entry was
		// tapped. For example, position 7 becomes "7" and is parsed back to 7 for the
		// selected_image extra.
		holder.thumbnail.setTag(position+"");
		
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ImageView t=(ImageView) v;
				String position=(String) t.getTag();
				int intPosition=Integer.parseInt(position);
				
				Intent instagramIntent = new Intent();
				instagramIntent.putExtra("selected_image", intPosition);
				instagramIntent.putExtra("COMING_FROM", "INSTAGRAM");
				// getParent is cast to TabGroupActivity, so this adapter's activity must run as a
				// child of one for the gallery to open inside the tab.
				TabGroupActivity parentActivityAbout = (TabGroupActivity)activity.getParent();

				instagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				instagramIntent.setClass(activity.getParent(), ImageGallery.class);
				parentActivityAbout.startChildActivity("ImageGallery",
						instagramIntent);
		
			}
		});
		
		holder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Runnable r=new Runnable() {
					
					@Override
					public void run() {
						Intent sharingIntent=new Intent(Intent.ACTION_SEND);
						
						sharingIntent.setType("text/plain");
						
						// With no link, the intent carries no text extra, and the chooser still
						// opens.
						if(entry.getLink()!=null)
							sharingIntent.putExtra(Intent.EXTRA_TEXT, entry.getLink()+" #SEATRACKER www.seatracker.example  ");
					
						activity.startActivity(Intent.createChooser(sharingIntent,"Share image using"));
						
					}
				};
				
				// Click handlers run on the UI thread, so runOnUiThread executes r right away.
				activity.runOnUiThread(r);
				
			}
		});
		
        return cell;         

			}
	

}
