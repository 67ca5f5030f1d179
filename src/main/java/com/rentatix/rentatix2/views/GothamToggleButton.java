/*
 * A toggle button whose typeface and style come from its GothamToggleButton attributes, loaded and
 * cached through GothamTextView's shared font code.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

/**
 * Toggle button in a Gotham typeface, chosen as in GothamTextView.
 */
public class GothamToggleButton extends ToggleButton {

    public GothamToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GothamTextView.applyFont(this, attrs, R.styleable.GothamToggleButton,
                R.styleable.GothamToggleButton_fontVariant,
                R.styleable.GothamToggleButton_textStyle);
    }
}
