/*
 * A fixed-size grid cell built in code: a cropped image fills the cell, a one-line title sits at
 * the bottom and a delete button at the top right. Adapters reuse one view for many items, so each
 * icon load is keyed by uuid in loadKey, and the key is checked again on the UI thread before the
 * result is shown. recycle cancels the pending load and clears the image.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.BitmapConsumer;
import com.rentatix.rentatix2.utils.BitmapSource;
import com.rentatix.rentatix2.utils.GridLoader;

/**
 * An aura in a channel's grid: its icon, loaded through the GridLoader, its name, and in edit
 * mode a delete button.
 */
public class AuraGridItemView extends FrameLayout {

    private final ImageView image;
    private final TextView title;
    private final Button deleteButton;
    private boolean editing;
    private Aura aura;
    private int position;
    private Pair<Integer, Integer> itemSize;
    private String loadKey;

    public AuraGridItemView(Context context, boolean editing, Pair<Integer, Integer> itemSize) {
        super(context);
        this.editing = editing;
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.color.rentatix_dark_purple);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(0x99000000);
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        deleteButton = new Button(context);
        deleteButton.setText(R.string.rentatix_delete);
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setItemSize(itemSize);
        updateViews();
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setItemSize(Pair<Integer, Integer> itemSize) {
        this.itemSize = itemSize;
        // AbsListView.LayoutParams because the cell lives in a grid; a null pair fails here with a
        // NullPointerException.
        setLayoutParams(new AbsListView.LayoutParams(itemSize.first, itemSize.second));
    }

    public final void setAura(Aura aura, int position) {
        this.aura = aura;
        this.position = position;
    }

    public final void setTitle(String name) {
        title.setText(name);
    }

    /**
     * In edit mode the delete button shows and takes the delete listener; a tap on the item goes
     * to the open listener.
     */
    public final void bindActions(boolean editing, OnClickListener deleteListener, OnClickListener openListener) {
        // Only stores the flag; call updateViews afterwards to show or hide the delete button.
        this.editing = editing;
        deleteButton.setOnClickListener(deleteListener);
        setOnClickListener(openListener);
    }

    public final void updateViews() {
        deleteButton.setVisibility(editing ? VISIBLE : GONE);
    }

    /** Loads the icon of the item's aura off the UI thread, unless it is the one already shown or loading. */
    public final void loadThumbnail(final String uuid) {
        // A repeat request for the key already shown or loading is ignored, so rebinding the same
        // aura does not restart its load. uuid must be non-null.
        if (uuid.equals(loadKey)) {
            return;
        }
        recycle();
        loadKey = uuid;
        // Captured now, so the background load uses this aura and this size even if the view is
        // rebound meanwhile.
        final Aura shown = aura;
        final int width = itemSize.first;
        final int height = itemSize.second;
        GridLoader.getInstance().enqueue(uuid, new BitmapSource() {
            @Override
            public Bitmap getBitmap() {
                return shown.getScaledIcon(width, height);
            }
        }, new BitmapConsumer() {
            @Override
            public void onBitmapLoaded(final Bitmap icon) {
                // Posted, so the ImageView is touched only on the view's thread, whichever thread
                // makes the callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped if the view was rebound or recycled meanwhile. For example, a
                        // load for A that finishes after the cell switched to B doesn't put A's
                        // icon on B. A null bitmap leaves the image empty.
                        if (uuid.equals(loadKey) && icon != null) {
                            image.setImageBitmap(icon);
                        }
                    }
                });
            }
        });
    }

    public final void recycle() {
        if (loadKey != null) {
            GridLoader.getInstance().cancelLoad(loadKey);
            loadKey = null;
        }
        // Cleared even when nothing was loading, so a reused cell shows its purple background
        // until its new icon arrives.
        image.setImageDrawable(null);
    }
}
