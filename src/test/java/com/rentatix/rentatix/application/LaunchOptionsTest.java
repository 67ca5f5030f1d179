/*
 * Checks that the licence check refuses a key, both when options load it directly and through the
 * launch-intent factory, and that the refusal leaves the static configuration unpermitted. The
 * factory test also pins the order of checks: the device first, then the name and version, then
 * the key.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence check: no key is shipped, and a resource that is there is still refused, so no
 * permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchOptionsTest {

    /**
     * Loads the key from the given resource after setting a valid name and version, and returns
     * the message of the refusal. fail throws, so the trailing return only satisfies Java's rule
     * that the method return a value.
     */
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
        // The drawable exists, so its refusal carries a different message, yet it is still
        // refused.
        assertFalse(refusal(com.bralario.activities.R.drawable.bralario_icon).startsWith("Licence key not found"));
        // The refusals leave the key unset and every permission flag off.
        assertNull(AppConfig.licenceKey);
        assertFalse(AppConfig.mainMenuPermitted || AppConfig.splashPermitted || AppConfig.customButtonImages);
    }

    private static RentatixLaunchException launchRefusal(String userAgentName, String version) {
        try {
            RentatixCustomIntentFactory.getRentatixLaunchIntent(AppTestSupport.context(), userAgentName, version,
                    com.bralario.activities.R.raw.key1409142982188, new CustomOptions());
        } catch (RentatixLaunchException e) {
            return e;
        }
        fail("the launch was allowed");
        return null;
    }

    @Test
    public void theLaunchIntentChecksTheDeviceTheUserAgentAndVersionThenTheLicenceKey() {
        // Before the device is made AR capable, the device check fails first, even with a valid
        // name and version.
        assertTrue(launchRefusal("Shark Tracker", "1.0.0") instanceof RentatixDeviceException);
        SdkTestSupport.arCapableDevice(AppTestSupport.context());
        // Version 1.2, an empty name and a 129-character name each fail the parameter check before
        // the key is ever looked at.
        assertEquals("Invalid Parameters", launchRefusal("Shark Tracker", "1.2").getMessage());
        assertEquals("Invalid Parameters", launchRefusal("", "1.0.0").getMessage());
        assertEquals("Invalid Parameters", launchRefusal("x".repeat(129), "1.0.0").getMessage());
        // With the device and the parameters valid, only the key check is left to refuse the
        // launch.
        RentatixLaunchException refused = launchRefusal("Shark Tracker", "1.0.0");
        assertTrue(refused instanceof RentatixKeyException);
        assertTrue(refused.getMessage().startsWith("Licence key not found"));
    }
}
