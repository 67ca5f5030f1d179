package com.rentatix.rentatix2;

/**
 * Runs once the help tooltips have all closed: the help button is off and can be pressed again.
 */
final class ChannelCheckListener implements Runnable {
    final UseChannelCheckedListener listener;

    ChannelCheckListener(UseChannelCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.helpButton.setChecked(false);
        listener.activity.helpButton.setClickable(true);
    }
}
