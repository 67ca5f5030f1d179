/*
 * Shows a preference screen whose entries come from the fragmented_preferences XML resource,
 * loaded when the fragment is created.
 */
package com.rentatix.rentatix2.addaura;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.rentatix.rentatix.R;

/**
 * Preference fragment that simply inflates {@code fragmented_preferences.xml}.
 * 
 *
 */
public final class OverlayPreferencesFragment extends PreferenceFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which sets up the preference manager this inflation relies
        // on.
        addPreferencesFromResource(R.xml.fragmented_preferences);
    }
}
