/*
 * Keeps a live count of the characters left under a 117-character limit for the share description.
 * It turns the counter red and disables the share button when the text runs over, and restores the
 * normal color and enables the button otherwise.
 */
package com.rentatix.rentatix2.commonactivities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class CharCountWatcher implements TextWatcher
{
    final SocialShareActivity activity;
    final TextView view;

    CharCountWatcher(final SocialShareActivity context, final TextView v)
    {
        this.activity = context;
        this.view = v;
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after)
    {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count)
    {
        TextView counterElt = view;
        // The count comes from the activity's description field, not from the callback's s
        // argument. With 120 characters, left is -3, so the counter turns red, reports 3 too many,
        // and sharing is disabled.
        int left = 117 - activity.descriptionField.getText().toString().length();
        String text = null;
        if (left < 0)
        {
            // Opaque red in ARGB form.
            counterElt.setTextColor(0xffff0000);
            text = activity.getString(R.string.rentatix_twitter_too_many_characters,
                    new Object[]{-left});
            activity.shareButton.setEnabled(false);
        }
        else
        {
            counterElt.setTextColor(activity.getResources().getColor(R.color.rentatix_dark_purple));
            text = activity.getString(R.string.rentatix_twitter_characters_left, new Object[]{left});
            activity.shareButton.setEnabled(true);
        }
        counterElt.setText(text);
    }
}
