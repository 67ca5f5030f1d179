/*
 * Full-screen swipeable gallery over Constants.imageArrayListById, with prev/next arrows and a
 * share button. The static currentPage is the single record of the shown page. It starts from the
 * "selected_image" extra and is updated by the static PageListener, which then messages the static
 * navButtonHanlder to redo arrow visibility. The share action and both arrow handlers read
 * currentPage. onBackPressed sets the static IS_COMING_FROM_DETAIL_GALLERY flag for other screens
 * to read, and onDestroy clears the handler.
 */
package com.bralario.sharkdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralario.Instagram.Instagram;
import com.bralario.activities.R;
import com.bralario.global.Constants;

public class SharkDetailImageGallery extends Activity implements
		OnClickListener {
	ProgressBar progress;
	ViewPager mPager;
	int image_Index;
	/**
	 * Static, so the value outlives this activity instance and is shared with the static page
	 * listener.
	 */
	public static int currentPage = 0;
	public static boolean IS_COMING_FROM_DETAIL_GALLERY = false;
	private PageListener pageListener;
	/**
	 * Static so that the static PageListener can reach it; it is assigned in onCreate and cleared
	 * in onDestroy.
	 */
	static Handler navButtonHanlder;
	ImageButton prev, next, sharbutton;
	TextView title;
	String strTitle;

	SharkDetailImageGalleryAdapter galleryAdpater;
	RelativeLayout banner, mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shark_detail_image_gallery);

		banner = (RelativeLayout) findViewById(R.id.banner);

		progress = (ProgressBar) findViewById(R.id.progress);

		sharbutton = (ImageButton) findViewById(R.id.share);

		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(this);

		prev = (ImageButton) findViewById(R.id.prev);
		prev.setOnClickListener(this);
		sharbutton.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		/** Getting a reference to the ViewPager defined the layout file */
		mPager = (ViewPager) findViewById(R.id.pager);
		pageListener = new PageListener();
		mPager.setOnPageChangeListener(pageListener);

		navButtonHanlder = new Handler() {
			public void handleMessage(Message msg) {
				// Arrow rules: the first page hides prev, the last page hides next, and a single
				// image hides both. With 3 images, page 0 shows only next, page 1 shows both, and
				// page 2 shows only prev.
				if (currentPage <= 0 && galleryAdpater.getCount() > 0) {
					prev.setVisibility(View.INVISIBLE);
					next.setVisibility(View.VISIBLE);
				} else {
					prev.setVisibility(View.VISIBLE);
				}
				if (currentPage >= (galleryAdpater.getCount() - 1)) {
					next.setVisibility(View.INVISIBLE);
					prev.setVisibility(View.VISIBLE);
				} else if (currentPage > 0
						&& currentPage < (galleryAdpater.getCount() - 1)) {
					next.setVisibility(View.VISIBLE);
				}
				if (currentPage > 0)
					prev.setVisibility(View.VISIBLE);
				if (galleryAdpater.getCount() == 1) {
					prev.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
				}
			}
		};

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, because bundle is used without a null check; if
		// it has no "selected_image" key, the previous static currentPage is kept.
		currentPage = image_Index = bundle.getInt("selected_image",
				currentPage);

		if (bundle.containsKey("title")) {
			strTitle = bundle.getString("title");
			title.setText(strTitle);
		} else {
			strTitle = "Instagram";
			title.setText(strTitle);
		}

		// The adapter is given the shared list itself plus its size as the page limit, so the list
		// must be filled before this activity starts.
		galleryAdpater = new SharkDetailImageGalleryAdapter(
				SharkDetailImageGallery.this, Constants.imageArrayListById,
				Constants.imageArrayListById.size());
		mPager.setAdapter(galleryAdpater);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The banner is shown only in portrait; in landscape it is removed from layout so the
		// pager gets the full height.
		int orientattion = getResources().getConfiguration().orientation;
		if (orientattion == Configuration.ORIENTATION_PORTRAIT) {
			banner.setVisibility(View.VISIBLE);
		} else {
			banner.setVisibility(View.GONE);
		}
		// Restores the page remembered in the static field, then applies the same arrow rules
		// directly, since the pager may not report a page change when the item is unchanged.
		mPager.setCurrentItem(currentPage);

		galleryAdpater.notifyDataSetChanged();

		if (currentPage <= 0) {
			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);

		} else {
			prev.setVisibility(View.VISIBLE);
		}
		if (currentPage > 0) {
			if (currentPage < (galleryAdpater.getCount() - 1)) {
				next.setVisibility(View.VISIBLE);
			} else {
				next.setVisibility(View.INVISIBLE);
			}
		}
		if (galleryAdpater.getCount() == 1) {
			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			runOnUiThread(new Runnable() {
				public void run() {
					progress.setVisibility(View.VISIBLE);
					Instagram entry = new Instagram();
					entry.setText(strTitle);
					// Shares the URL of the image at currentPage as plain text, with a hashtag
					// suffix, through the system chooser for ACTION_SEND.
					entry.setLink(Constants.imageArrayListById.get(currentPage)
							.getFilename());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					if (entry.getLink() != null)
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										new StringBuilder().append(
												entry.getLink()).append(
												" #SHARKTRACK www.sharktrack.example ")
												.toString());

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
	 * Static, so it holds no reference to the activity; it talks to it only through the static
	 * currentPage and handler.
	 */
	private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
		// CHANGING PAGE
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			navButtonHanlder.obtainMessage();
			navButtonHanlder.sendEmptyMessage(0);
		}

	}

	public void handleRightButton() {

		// Moves forward only when a later page exists. The page listener updates currentPage and
		// posts a message that re-applies the full arrow rules afterwards.
		if ((galleryAdpater.getCount() - 1) > currentPage)
			mPager.setCurrentItem(currentPage + 1);

		if (currentPage >= galleryAdpater.getCount() - 1) {
			next.setVisibility(View.INVISIBLE);
			prev.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(View.VISIBLE);

		}
		if (currentPage > 0)
			prev.setVisibility(View.VISIBLE);

	}

	/**
	 * Mirror of handleRightButton: moves back only when an earlier page exists, then adjusts the
	 * arrows.
	 */
	void handleLeftButton() {
		if (currentPage > 0)
			mPager.setCurrentItem(currentPage - 1);
		if (currentPage <= 0) {
			prev.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);
		} else {
			prev.setVisibility(View.VISIBLE);
		}
		if (currentPage < galleryAdpater.getCount() - 1)
			next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		IS_COMING_FROM_DETAIL_GALLERY = true;
	}

	@Override
	protected void onDestroy() {
		// Drops pending visibility messages and the static reference, so no message touches this
		// activity's views after it is destroyed.
		navButtonHanlder.removeCallbacksAndMessages(null);
		navButtonHanlder = null;
		super.onDestroy();
	}
}
