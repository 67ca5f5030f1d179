package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Grid of square items whose contents come from a GridScrollListener; scrolled to its end, it asks
 * the listener for more, and its own listener hears it scroll.
 */
public class AKGridView extends GridView implements AbsListView.OnScrollListener {

    /** Hears the grid scroll. */
    public interface GridListener {
        void onGridScrolled(AKGridView grid);
    }

    private GridScrollListener source;
    private GridListener gridListener;
    private int spacing;
    private final BaseAdapter adapter = new SourceAdapter();

    public AKGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public final void setAdapter(GridScrollListener listener) {
        source = listener;
        setAdapter(adapter);
    }

    public final void setGridListener(GridListener listener) {
        gridListener = listener;
    }

    public final void setSpacing(float pixels) {
        spacing = (int) pixels;
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    /** Back to the top, columns as the source has them now. */
    public final void reset() {
        refresh();
        setSelection(0);
    }

    public final void refresh() {
        setNumColumns(source.getColumnCount());
        adapter.notifyDataSetChanged();
    }

    /** Width and height of an item: the grid's width shared by the columns, square. */
    public final Pair<Integer, Integer> getItemSize() {
        int columns = source.getColumnCount();
        int size = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1)) / columns;
        return new Pair<Integer, Integer>(size, size);
    }

    /** How far the grid is scrolled, as the (negative) offset of its content's top. */
    public final int getScrollOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        int row = getFirstVisiblePosition() / source.getColumnCount();
        return getChildAt(0).getTop() - row * (getChildAt(0).getHeight() + spacing);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (source != null && totalCount > 0 && firstVisible + visibleCount >= totalCount) {
            source.onLoadMore();
        }
        if (gridListener != null) {
            gridListener.onGridScrolled(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private final class SourceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return source == null || source.getPageCount() == 0 ? 0 : source.getAuraCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View root, ViewGroup parent) {
            return source.getView(position, root, parent);
        }
    }
}
