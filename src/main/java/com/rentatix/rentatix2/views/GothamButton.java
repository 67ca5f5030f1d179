/*
 * A button whose typeface and style come from its GothamButton attributes, through the same loader
 * and font cache as GothamTextView.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rentatix.rentatix.R;

/**
 * Button in a Gotham typeface, chosen as in GothamTextView.
 */
public class GothamButton extends Button {

    public GothamButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GothamTextView.applyFont(this, attrs, R.styleable.GothamButton,
                R.styleable.GothamButton_fontVariant, R.styleable.GothamButton_textStyle);
    }
}
