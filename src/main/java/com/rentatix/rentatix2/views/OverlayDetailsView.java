/*
 * Builds a vertical, centred stack of an overlay's image, name and a create-aura button, and
 * passes the overlay to the listener when that button is tapped. setOverlay must come before
 * populate, which reads the overlay; release empties the view and drops the tracker.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Tracker;

/**
 * An overlay's details: its picture and name, and the button that makes an aura with it.
 */
public class OverlayDetailsView extends LinearLayout implements View.OnClickListener {
    private Overlay overlay;
    private Tracker tracker;
    private OverlaySelectListener listener;

    public OverlayDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public final void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    /** The engine that shows the overlay while it is picked. */
    public final void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public final void setOverlaySelectListener(OverlaySelectListener listener) {
        this.listener = listener;
    }

    public final void populate() {
        // Clears earlier children so that populating again shows one set of views, not two.
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(overlay.getImage());
        addView(image);
        TextView name = new TextView(getContext());
        name.setText(overlay.getName());
        addView(name);
        Button select = new Button(getContext());
        select.setText(R.string.rentatix_createAura);
        select.setOnClickListener(this);
        addView(select);
    }

    public final void release() {
        removeAllViews();
        tracker = null;
    }

    @Override
    public final void onClick(View view) {
        // Hands over the overlay held at tap time, so a later setOverlay without populate changes
        // which overlay is reported.
        listener.onOverlaySelected(overlay);
    }
}
