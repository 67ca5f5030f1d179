package com.rentatix.rentatix2.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * What an AKGridView shows and whom it tells: its items by rows (pages) and columns, their views,
 * a tap on an item, and the need for more items when scrolled to its end.
 */
public interface GridScrollListener {

    int getAuraCount();

    int getPageCount();

    int getColumnCount();

    View getView(int position, View root, ViewGroup parent);

    void onAuraClicked(int position);

    void onLoadMore();
}
