package com.rentatix.rentatix2.utils;

import android.widget.BaseAdapter;

/**
 * Subclasses reload their item data when refresh() is called.
 */
public abstract class RefreshableAdapter extends BaseAdapter
{
    /**
     * Notify the underlying elements in the adapter to refresh and update any underlying
     * metadata that might have changed since the last time.
     */
    public abstract void refresh();
}
