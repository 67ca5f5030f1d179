/*
 * Full-screen, swipeable image gallery whose source is chosen by the COMING_FROM extra: the shared
 * Instagram list or Constants.imageArrayListById. The static currentPage is the shown index; the
 * static PageListener writes it on each swipe and messages the static navButtonHanlder, which this
 * activity points at its own handler so the prev/next arrows refresh. The arrow buttons move the
 * pager, and share sends the current item's link as text. The activity registers itself with the
 * application to hear about newly loaded Instagram items.
 */
package com.bralario.Instagram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralario.Instagram.adapter.ImageGalleryAdapter;
import com.bralario.activities.R;
import com.bralario.activities.bralarioApplication;
import com.bralario.global.Constants;

import java.util.ArrayList;

public class ImageGallery extends Activity implements View.OnClickListener, bralarioApplication.InstagramListListener {

	ViewPager mPager;
	private PageListener pageListener;
	/**
	 * Static so the static PageListener can write it; onResume, the arrows and share all read it
	 * as the current index.
	 */
	public static int currentPage = 0;
	TextView title;

	ImageButton sharbutton, next, prev;
	RelativeLayout mLayout;
	ProgressBar progress;
	int image_Index;
	ImageGalleryAdapter galleryAdpater;
	String strTitle;
	public bralarioApplication.InstagramListListener listener;
	String previousActivity;
	String instagram = "INSTAGRAM";

	String sharkProfile = "SHARK_PROFILE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.instagram_image);

		progress = (ProgressBar) findViewById(R.id.progress);
		sharbutton = (ImageButton) findViewById(R.id.share);
		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(this);
		prev = (ImageButton) findViewById(R.id.prev);
		prev.setOnClickListener(this);
		sharbutton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);

		mPager = (ViewPager) findViewById(R.id.pager);

		pageListener = new PageListener();
		mPager.setOnPageChangeListener(pageListener);

		// Appends a newly loaded page to the shared Instagram list on the UI thread, then
		// refreshes the adapter so the pager gets the extra pages.
		listener = new bralarioApplication.InstagramListListener() {

			@Override
			public void callback(final ArrayList<Instagram> list) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Constant.instagramList.addAll(list);
						galleryAdpater.notifyDataSetChanged();
					}
				});
			}
		};

		bralarioApplication application = (bralarioApplication) getApplication();
		application.setImageGallery(this);

		// Both fields get the same handler. The static one lets PageListener reach this activity's
		// views; the private one lets onDestroy tell whether the static reference is still this
		// instance's.
		navButtonHanlder = ownNavHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// The first page hides prev and the last page hides next. With 5 items on page 4,
				// next is hidden and prev is shown; on page 0, prev is hidden.
				if (currentPage <= 0 && galleryAdpater.getCount() > 0) {

					prev.setVisibility(View.INVISIBLE);
					next.setVisibility(View.VISIBLE);
				}
				else
					prev.setVisibility(View.VISIBLE);

				if (currentPage >= galleryAdpater.getCount() - 1) {

					next.setVisibility(View.INVISIBLE);
					prev.setVisibility(View.VISIBLE);
				}
				else if (currentPage > 0 && currentPage < galleryAdpater.getCount() - 1) {

					next.setVisibility(View.VISIBLE);
				}

				if (currentPage > 0)
					prev.setVisibility(View.VISIBLE);
			}
		};

		Bundle b = getIntent().getExtras();
		previousActivity = b.getString("COMING_FROM");

		if (previousActivity != null) {

			// Falls back to the current page when no index was passed, then makes that index the
			// current page.
			image_Index = b.getInt(Constant.SELECTED_IMAGE_INDEX, currentPage);
			currentPage = image_Index;
		}

		if (b.containsKey(Constant.TITLE)) {
			strTitle = b.getString(Constant.TITLE);
			title.setText(strTitle);
		}
		else {

			strTitle = "Instagram";
			title.setText(strTitle);
		}

		// Instagram mode gives the adapter the shared Instagram list; profile mode gives it the
		// image list by id. The boolean tells the adapter which of the two to use.
		if (previousActivity.equalsIgnoreCase(instagram)) {
			galleryAdpater = new ImageGalleryAdapter(this, null, Constant.instagramList, Constant.instagramList.size(),
					true);

		}
		else if (previousActivity.equalsIgnoreCase(sharkProfile)) {

			galleryAdpater = new ImageGalleryAdapter(this, Constants.imageArrayListById, null,
					Constants.imageArrayListById.size(), false);
		}

		mPager.setAdapter(galleryAdpater);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the pager to currentPage and recomputes the arrows, because the list may have
		// grown while the screen was away.
		mPager.setCurrentItem(currentPage);
		galleryAdpater.notifyDataSetChanged();

		if (currentPage <= 0) {

			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);
		}
		else
			prev.setVisibility(View.VISIBLE);

		if (currentPage < galleryAdpater.getCount() - 1) {

			next.setVisibility(View.VISIBLE);
		}
		else
			next.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending arrow messages and clears the static handler only if it still belongs to
		// this instance, so a newer gallery's handler is left in place.
		ownNavHandler.removeCallbacksAndMessages(null);
		if (navButtonHanlder == ownNavHandler)
			navButtonHanlder = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.share:
			// In Instagram mode the entry comes from the shared list at currentPage; in profile
			// mode a temporary entry is built from the title and the image's filename. The link
			// and a fixed hashtag suffix form the shared text; without a link the chooser opens
			// with no text.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					progress.setVisibility(View.VISIBLE);
					Instagram entry = null;

					if (previousActivity.equalsIgnoreCase(instagram))
						entry = Constant.instagramList.get(currentPage);
					else if (previousActivity.equalsIgnoreCase(sharkProfile)) {
						entry = new Instagram();
						entry.setText(strTitle);
						entry.setLink(Constants.imageArrayListById.get(currentPage).getFilename());
					}

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");

					if (entry.getLink() != null)
						sharingIntent.putExtra(Intent.EXTRA_TEXT, entry.getLink() + " #OCEANGROUP www.oceangroup.example ");

					startActivity(sharingIntent);

					progress.setVisibility(View.INVISIBLE);
				}
			});
			break;

		case R.id.next:
			handleRightButton();
			break;

		case R.id.prev:
			handleLeftButton();
			break;

		default:
			break;
		}
	}

	/**
	 * Advances one page unless already on the last; the visibility checks below read currentPage,
	 * which PageListener updates when the pager reports the new page.
	 */
	public void handleRightButton() {

		if (galleryAdpater.getCount() - 1 > currentPage)
			mPager.setCurrentItem(currentPage + 1);

		if (currentPage >= galleryAdpater.getCount() - 1) {

			next.setVisibility(View.INVISIBLE);
			prev.setVisibility(View.VISIBLE);
		}
		else
			next.setVisibility(View.VISIBLE);

		if (currentPage > 0)
			prev.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of handleRightButton: steps back unless on page 0, then sets the arrows for the
	 * resulting position.
	 */
	void handleLeftButton() {

		if (currentPage > 0)
			mPager.setCurrentItem(currentPage - 1);

		if (currentPage <= 0) {

			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);
		}
		else
			prev.setVisibility(View.VISIBLE);

		if (currentPage < galleryAdpater.getCount() - 1)
			next.setVisibility(View.VISIBLE);
	}

	/**
	 * Static, so it holds no reference to an activity; it reaches the views only through the
	 * static handler.
	 */
	private static class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			currentPage = position;
			navButtonHanlder.obtainMessage();
			navButtonHanlder.sendEmptyMessage(0);
		}
	}

	static Handler navButtonHanlder;
	private Handler ownNavHandler;

	/**
	 * Application callback; unlike the listener field, it only refreshes the adapter and adds
	 * nothing to the list.
	 */
	@Override
	public void callback(ArrayList<Instagram> list) {

		galleryAdpater.notifyDataSetChanged();
	}
}
