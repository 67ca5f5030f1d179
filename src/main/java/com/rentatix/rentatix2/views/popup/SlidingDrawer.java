package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that slides its content up open and down shut; a tap on it toggles it. The slide goes
 * in steps, one every frame, sent to its handler as message 1000.
 */
public class SlidingDrawer extends FrameLayout implements View.OnClickListener {
    private static final long FRAME = 16;
    private static final float SPEED = 2f;
    private final DrawerHandler handler = new DrawerHandler(this, (byte) 0);
    private boolean open = true;
    private long lastStep;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        open = !open;
        lastStep = SystemClock.uptimeMillis();
        handler.removeMessages(1000);
        handler.sendEmptyMessage(1000);
    }

    /** One step of the slide toward open (no offset) or shut (the drawer's height down). */
    static void doAnimation(SlidingDrawer drawer) {
        long now = SystemClock.uptimeMillis();
        float step = (now - drawer.lastStep) * SPEED;
        drawer.lastStep = now;
        float target = drawer.open ? 0 : drawer.getHeight();
        float y = drawer.getTranslationY();
        y = y < target ? Math.min(target, y + step) : Math.max(target, y - step);
        drawer.setTranslationY(y);
        if (y != target) {
            drawer.handler.sendEmptyMessageDelayed(1000, FRAME);
        }
    }
}
