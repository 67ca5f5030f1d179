/*
 * Grid adapter for video entries. Each cell shows a thumbnail, title, duration, formatted upload
 * time, a "new" badge, a share button and a favourite star. Favourite state is true if either the
 * entry's flag or the database access layer says so. is_favourite marks the adapter as backing the
 * favourites list, where unstarring asks for confirmation and removes the row. Click handlers find
 * their row by parsing a position string stored in the view's tag, then open youTubeVideoActivity
 * or update the database.
 */
package com.example.youtubevideo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youtubevideo.YoutubeVideoList;
import com.example.youtubevideo.youTubeVideoActivity;
import com.bralario.activities.R;
import com.bralario.beans.Entry;
import com.bralario.database.video.VideoDatabaseAccessLayer;
import com.bralario.imageLoader.ImageLoader;
import com.bralario.imageLoader.ImageLoaderListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlaylistGridAdapter extends BaseAdapter {

	private YoutubeVideoList activity;
	ArrayList<Entry> items;
	ImageLoader imageLoader;
	VideoDatabaseAccessLayer accessLayer;
	/**
	 * True when this adapter shows the favourites list; it changes what a star tap does.
	 */
	boolean is_favourite;

	/**
	 * The caller's list is kept by reference, so the star handlers' removals and replacements
	 * change that same list.
	 */
	public PlaylistGridAdapter(YoutubeVideoList context, ArrayList<Entry> items,
			VideoDatabaseAccessLayer dbAccessLayer, boolean is_favourite) {

		activity = context;
		this.items = items;
		imageLoader = new ImageLoader(activity);
		this.accessLayer = dbAccessLayer;
		this.is_favourite = is_favourite;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;

		// New cells cache their child views in a Holder tag; recycled cells reuse it, so every
		// field below must be reset on each call.
		if (view == null) {
			holder = new Holder();
			view = inflator.inflate(R.layout.gridcell, null);

			holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			holder.duration = (TextView) view.findViewById(R.id.duration);
			holder.fav_star = (Button) view.findViewById(R.id.starButton);
			holder.share = (Button) view.findViewById(R.id.shareButton);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.uploadDate = (TextView) view
					.findViewById(R.id.uploadDateTime);

			holder.newTag = (ImageView) view.findViewById(R.id.newTag);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		final Entry entry = items.get(position);

		// The stored upload time uses a "T" between date and time; replacing it with a space lets
		// the first pattern parse it. The time is then shown as day, short month name, year and
		// 12-hour time with an AM/PM marker. Any text after the seconds is ignored by parse.
		SimpleDateFormat formater1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formater2 = new SimpleDateFormat(
				"d MMM yyyy  hh:mm aaa");

		// A null media group or an unparsable time is only printed, and the upload text is
		// cleared.
		try {
			Date date = formater1.parse(entry.getMediaGroup().mediaUploaded
					.replace("T", " "));
			String uploadedeDate = formater2.format(date);
			holder.uploadDate.setText(uploadedeDate);
		} catch (Exception e) {
			e.printStackTrace();
			holder.uploadDate.setText("");
		}

		// Shares the entry's video link as plain text.
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT,
								entry.getVideoLink());
						sendIntent.setType("text/plain");
						activity.startActivity(sendIntent);
					}
				});
			}
		});

		holder.title.setText(entry.getTitle());
		if (entry.getMediaGroup() != null)
			holder.duration.setText(entry.getMediaGroup().mediaDuration);
		else
			holder.duration.setText("");

		// The database decides whether the "new" badge shows, so it is checked again every time
		// the cell is drawn.
		if (accessLayer.isNewest(entry))
			holder.newTag.setVisibility(View.VISIBLE);
		else
			holder.newTag.setVisibility(View.GONE);

		// Without a thumbnail URL the image is cleared, so a recycled cell doesn't keep another
		// row's picture.
		if ((entry.getMediaGroup() != null)
				&& (entry.getMediaGroup().thumbnails != null)
				&& (entry.getMediaGroup().thumbnails.url != null)) {
			imageLoader.DisplayImage(entry.getMediaGroup().thumbnails.url,
					holder.thumbnail, new ImageLoaderListener() {

						@Override
						public void ImageLoaded(ImageView cover, Bitmap image) {
						}

					});
		} else {
			holder.thumbnail.setImageBitmap(null);
		}

		// The position is stored as a string so the listener reads the row this cell shows now
		// rather than one captured earlier.
		holder.thumbnail.setTag(position + "");

		holder.thumbnail.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String position = (String) ((ImageView) v).getTag();
				int intPosition = Integer.parseInt(position);

				Entry entry = items.get(intPosition);

				Intent videoIntent = new Intent();
				// video_id is added only when the entry has a media group; entry_id is always
				// sent.
				if (entry.getMediaGroup() != null) {

					String videoId = entry.getMediaGroup().mediaVideoId.trim();
					videoIntent.putExtra("video_id", videoId);
				}

				videoIntent.putExtra("entry_id", entry.getId());
				videoIntent.setClass(activity, youTubeVideoActivity.class);
				videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				activity.startActivity(videoIntent);
			}
		});

		holder.fav_star.setTag(position + "");
		// Filled star if either the in-memory flag or the database marks the entry as a favourite.
		if (entry.is_marked_favourite || (accessLayer.isFavourite(entry)))
			holder.fav_star.setBackgroundResource(R.drawable.star_2);
		else
			holder.fav_star.setBackgroundResource(R.drawable.star_1);

		holder.fav_star.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(final View paramView) {

				String position = (String) ((Button) paramView).getTag();
				int intPosition = Integer.parseInt(position);

				final Entry entry = items.get(intPosition);

				// Unstarring in the favourites list goes through the confirmation dialog;
				// elsewhere the database row is deleted and the star cleared at once.
				if (entry.is_marked_favourite
						|| (accessLayer.isFavourite(entry))) {

					if (is_favourite) {
						deleteFavourite(entry, paramView);
					} else {
						accessLayer.deleteFavourite(entry);
						entry.is_marked_favourite = false;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								((Button) paramView)
										.setBackgroundResource(R.drawable.star_1);
							}
						});
					}
				} else {
					// Outside the favourites list the entry is flagged and saved, then put back at
					// the same index so the list holds the flagged object.
					if (!is_favourite) {
						entry.is_marked_favourite = true;
						accessLayer.insertFavoriteData(entry);
						items.remove(intPosition);
						items.add(intPosition, entry);
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							((Button) paramView)
									.setBackgroundResource(R.drawable.star_2);
						}
					});
				}
				// Redrawing repaints every star from the flag and the database, which overrides
				// the background set above.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Entry getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Cached child views of one grid cell, kept as the cell view's tag.
	 */
	class Holder {
		ImageView thumbnail;
		TextView duration;
		Button fav_star;
		Button share;
		TextView title;
		TextView uploadDate;
		ImageView newTag;
	}

	/**
	 * Shows a confirmation dialog built on the activity's parent. Because it is not cancelable,
	 * back or outside taps don't close it and only Yes or No does. Yes deletes the database row,
	 * clears the flag, repaints the star and refreshes the grid.
	 */
	public void deleteFavourite(final Entry entry, final View paramView) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity.getParent());

		// set title
		alertDialogBuilder.setTitle("");

		// set dialog message
		alertDialogBuilder
				.setMessage(
						"Do you want to remove the video from My Favourites?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
						accessLayer.deleteFavourite(entry);
						// In the favourites list, the entry is also dropped from the backing list
						// (matched with equals), so its cell disappears.
						if (is_favourite)
							items.remove(entry);
						entry.is_marked_favourite = false;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								((Button) paramView)
										.setBackgroundResource(R.drawable.star_1);
							}
						});
						notifyDataSetChanged();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
}
