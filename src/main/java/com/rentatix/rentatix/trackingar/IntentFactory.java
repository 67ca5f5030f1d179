package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for links that pages in the SDK's web views open.
 */
final class IntentFactory {

    private IntentFactory() {
    }

    /** An sms: or smsto: link opens a message to its number in the messaging app. */
    static Intent createSmsIntent(String url) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
    }
}
