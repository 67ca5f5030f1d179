/*
 * A GridView that listens to its own scrolling and asks an EndlessListener for more data once the
 * last item comes into view. The isLoading flag blocks further requests until the caller answers,
 * either through addNewData or through loadFailed. addNewData swaps the list in the adapter,
 * refreshes the grid and restores the scroll position. It works on the adapter stored by
 * setAdapter, so a PlaylistGridAdapter must be set before addNewData is called.
 */
package com.bralario.Instagram.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.bralario.Instagram.Instagram;

import java.util.ArrayList;

public class EndlessGridView extends GridView implements AbsListView.OnScrollListener {
	private boolean isLoading;
	public interface EndlessListener {
		public void loadData();
	}
	
	private View footer;
	private EndlessListener listener;
	private PlaylistGridAdapter adapter;
	private int firstVisibleItem;

	public EndlessGridView(final Context context, final AttributeSet attrs, 
			final int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public EndlessGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessGridView(final Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public void setListener(EndlessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (getAdapter() == null) {
			return;
		}
		if (getAdapter().getCount() == 0) {
			return;
		}
		// With items 12 to 17 visible out of 18, 12 + 6 = 18 reaches the total, so one load
		// starts. Scroll events after that are ignored while isLoading stays true.
		int l = visibleItemCount + firstVisibleItem;
		if (!isLoading && l >= totalItemCount) {
			isLoading = true;
			listener.loadData();

		}
		// Kept so that addNewData can scroll back here after the data set changes.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public void setLoadingView(int resId) {
		footer = ((LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
	}

	public void setAdapter(PlaylistGridAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	public void addNewData(ArrayList<Instagram> data){
		adapter.setItems(data);
		adapter.notifyDataSetChanged();
		setSelection(firstVisibleItem);
		isLoading = false;
	}

	/**
	 * Allows the next load after one that failed, leaving the list as it is.
	 */
	public void loadFailed() {
		isLoading = false;
	}

	public EndlessListener setListener() {
		return listener;
	}
}
