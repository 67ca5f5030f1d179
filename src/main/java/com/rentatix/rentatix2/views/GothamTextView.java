/*
 * Sets a Gotham typeface from layout attributes; applyFont is shared with the button classes, each
 * passing its own styleable, and all of them draw from one font cache per process.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Text in the Gotham typeface that the attribute fontVariant picks (book or medium), styled by
 * the attribute textStyle (normal, bold, italic).
 */
public class GothamTextView extends TextView {
    private static final String[] FONTS = { "fonts/gotham_book.ttf", "fonts/gotham_medium.ttf" };
    private static final Typeface[] typefaces = new Typeface[FONTS.length];

    public GothamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, attrs, R.styleable.GothamTextView, R.styleable.GothamTextView_fontVariant,
                R.styleable.GothamTextView_textStyle);
    }

    static void applyFont(TextView view, AttributeSet attrs, int[] styleable, int variantIndex,
            int styleIndex) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, styleable);
        // A missing fontVariant gives 0, the book font; a missing textStyle gives normal.
        int variant = a.getInt(variantIndex, 0);
        int style = a.getInt(styleIndex, Typeface.NORMAL);
        // The typed array is given back as soon as both values are read.
        a.recycle();
        view.setTypeface(typeface(view.getContext(), variant), style);
    }

    /**
     * Loads each font file at most once and caches it; synchronized so that two callers cannot
     * both create it. Variant must be 0 or 1, the indexes of FONTS.
     */
    private static synchronized Typeface typeface(Context context, int variant) {
        if (typefaces[variant] == null) {
            typefaces[variant] = Typeface.createFromAsset(context.getAssets(), FONTS[variant]);
        }
        return typefaces[variant];
    }
}
