/*
 * Checks Support's two static naming helpers by passing fixed inputs and comparing the returned
 * strings, with no state shared between the calls.
 */
package com.lanronia.plugv1.pact;

import static org.junit.Assert.assertEquals;

import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The smart plug's names: the name a paired plug or switch gets, and the access point that the
 * pairing looks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SupportTest {

    @Test
    public void pairedDeviceIsNamedByTypeOrByTheEndOfItsAddress() {
        assertEquals("Smart Plug", Support.getDisplayName(4, "H5081", "11:22:33:44"));
        assertEquals("Smart Switch", Support.getDisplayName(26, "H5001", "11:22:33:44"));
        // The type number 12 gets neither fixed name, so the expected name is the SKU, an
        // underscore and the last two address groups without their colon: 11:22:33:44 gives 3344.
        assertEquals("H5080_3344", Support.getDisplayName(12, "H5080", "11:22:33:44"));
        // An address too short to have that ending, or a null address, must give an empty name
        // rather than throw.
        assertEquals("", Support.getDisplayName(12, "H5080", "1122"));
        assertEquals("", Support.getDisplayName(12, "H5080", null));
    }

    @Test
    public void accessPointNameFollowsTheSku() {
        // The case differs between the two names: lowercase plug for the plug SKU and capital
        // Switch for the switch SKU.
        assertEquals("Lanronia_plug_H5081", Support.getDeviceName("H5081"));
        assertEquals("Lanronia_Switch_H5001", Support.getDeviceName("H5001"));
    }
}
