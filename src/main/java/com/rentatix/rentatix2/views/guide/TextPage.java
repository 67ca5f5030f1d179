package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Guide page with text
 * 
 * 
 */
public final class TextPage extends GuidePage {
    
    public static final int layout = R.layout.rentatix_ftg_page;
    
    /**
     * Creates new instance
     * 
     * @param backgroundRes
     *            Background resource
     * @param foregroundRes
     *            Foreground resource
     * @param iconRes
     *            Icon resource
     * @param titleRes
     *            Title resource
     * @param infoRes
     *            Info resource
     */
    public TextPage(int backgroundRes, int foregroundRes, int iconRes, int titleRes, int infoRes) {
        // All five resources go to GuidePage; bindView reads them back as backgroundRes,
        // foregroundRes, iconRes, titleRes and infoRes.
        super(6000, layout, backgroundRes, foregroundRes, iconRes, titleRes, infoRes);
    }
    
    /**
     * Fills every image and text of the page layout from the constructor resources, each time the
     * view is bound.
     */
    @Override
    protected final void bindView(View view) {
        ((ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage))
                .setImageResource(backgroundRes);
        ((ImageView) view.findViewById(R.id.rentatix_ftg_page_foregroundImage))
                .setImageResource(foregroundRes);
        ((TextView) view.findViewById(R.id.rentatix_ftg_titleText)).setText(titleRes);
        ((TextView) view.findViewById(R.id.rentatix_ftg_infoText)).setText(infoRes);
        ((ImageView) view.findViewById(R.id.rentatix_ftg_iconImage)).setImageResource(iconRes);
    }
}
