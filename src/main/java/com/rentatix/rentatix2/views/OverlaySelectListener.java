package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.addaura.Overlay;

/**
 * Told which overlay the user picked in an OverlayDetailsView.
 */
public interface OverlaySelectListener {

    void onOverlaySelected(Overlay overlay);
}
