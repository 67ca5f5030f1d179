/*
 * Checks the 30-day age rule in Utility for the map's pins. A ping 29 days old is Orange and one
 * 31 days old is Blue, both as the colour name and as the drawable. Ship species, written with
 * spaces and a capital or in lower case, get ship drawables under the same age rule.
 */
package com.bralario.global;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bralario.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The age rule of the map's pins: orange for a ping of the last 30 days, blue after, ships apart. */
@RunWith(RobolectricTestRunner.class)
public class PingColourTest {

    /**
     * Seconds in a day, since ping times and now are whole seconds.
     */
    private static final long DAY = 86400;

    @Test
    public void pinsTurnBlueAfterThirtyDaysAndShipsKeepTheirOwnIcons() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("Orange", Utility.getPingColor(context(), now - 29 * DAY, "White Shark"));
        assertEquals("Blue", Utility.getPingColor(context(), now - 31 * DAY, "White Shark"));

        assertEquals(R.drawable.legend_orange, icon(now - 29 * DAY, "White Shark"));
        // A null species still gets the shark legend icon.
        assertEquals(R.drawable.legend_blue, icon(now - 31 * DAY, null));
        assertEquals(R.drawable.map_ship_orange_c, icon(now, " Research Ship "));
        assertEquals(R.drawable.map_ship_blue_c, icon(now - 31 * DAY, "ship"));
    }

    private static int icon(long pingTime, String species) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(Utility.checkPingColor(context(), pingTime, species)).getCreatedFromResId();
    }
}
