/*
 * Checks three rules of the dream-colour v1 module under Robolectric: which goods-type and
 * protocol pairs Support accepts once the module is created, when the limit setting applies by
 * goods type and by sku and version, and the first three bytes of LimitController's frame for on
 * and off.
 */
package com.lanronia.dreamcolorlightv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.dreamcolorlightv1.ble.LimitController;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the older strips' jobs rest on: which broadcast protocols are added, which strips
 * get the limit setting, and the limit frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DreamColorV1RulesTest {

    @Test
    public void bleTypesTakeTheirProtocolsAndWifiTypeItsOwn() {
        // The module is created first, so the protocols it adds are registered before any match
        // below is asked.
        new DreamColorV1ApplicationImp().create();
        assertTrue(Support.matchesProtocolV1(17, GoodsType.createProtocol(1, 2)));
        assertTrue(Support.matchesProtocolV1(18, GoodsType.createProtocol(10, 1)));
        // Type 19 fails the V1 check even with a pair type 17 accepts; the Iot check below takes
        // its 2/1 pair instead.
        assertFalse(Support.matchesProtocolV1(19, GoodsType.createProtocol(1, 1)));
        assertFalse(Support.matchesProtocolV1(17, GoodsType.createProtocol(2, 1)));
        assertTrue(Support.matchesProtocolIot(19, GoodsType.createProtocol(2, 1)));
        // A null protocol yields false rather than an exception.
        assertFalse(Support.matchesProtocolV1(17, null));
    }

    @Test
    public void limitSettingNeedsTypeEighteenAndH6102Hardware10002() {
        assertTrue(Support.isType18(18));
        assertFalse(Support.isType18(17));
        assertTrue(Support.supportsH6102Version("H6102", "1.00.02"));
        assertFalse(Support.supportsH6102Version("H6102", "1.00.01"));
        // Another sku passes even at 1.00.00, so in these cases the version floor bites only for
        // H6102.
        assertTrue(Support.supportsH6102Version("H6127", "1.00.00"));
    }

    @Test
    public void limitFrameCarriesTheState() {
        // Only the first three bytes are compared, so any further bytes of the frame go unchecked.
        byte[] on = new LimitController(true).getValue();
        assertArrayEquals(new byte[]{0x33, 0x0E, 0x01}, new byte[]{on[0], on[1], on[2]});
        byte[] off = new LimitController(false).getValue();
        assertArrayEquals(new byte[]{0x33, 0x0E, 0x00}, new byte[]{off[0], off[1], off[2]});
    }
}
