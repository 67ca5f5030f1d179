package com.rentatix.rentatix.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence check: no key is shipped, and a resource that is there is still refused, so no
 * permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchOptionsTest {

    private static String refusal(int resourceId) {
        LaunchOptions options = new LaunchOptions();
        options.setUserAgentName("Shark Tracker");
        options.setVersion("1.0.0");
        try {
            options.loadLicenceKey(AppTestSupport.context(), resourceId);
        } catch (RentatixKeyException e) {
            return e.getMessage();
        }
        fail("the key was accepted");
        return null;
    }

    @Test
    public void theLicenceKeyIsRefusedWhetherItsResourceIsMissingOrPresent() {
        assertTrue(refusal(com.bralario.activities.R.raw.key1409142982188).startsWith("Licence key not found"));
        assertFalse(refusal(com.bralario.activities.R.drawable.bralario_icon).startsWith("Licence key not found"));
        assertNull(AppConfig.licenceKey);
        assertFalse(AppConfig.mainMenuPermitted || AppConfig.splashPermitted || AppConfig.customButtonImages);
    }
}
