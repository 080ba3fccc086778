/*
 * Checks Support.isProtocolSupported before and after Support.registerPacts, starting from an
 * emptied protocols list so that registrations made earlier cannot make the first check pass.
 */
package com.lanronia.carlightv1.pact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.pact.GoodsType;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The car light's protocol check: the light's advertised protocol (type 1, version 1 or 2) is
 * accepted only for pact code 6, once the protocols are registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SupportTest {

    @Test
    public void onlyRegisteredProtocolsOfPactSixAreSupported() {
        Support.protocols.clear();
        assertFalse(Support.isProtocolSupported(6, GoodsType.createProtocol(1, 1)));
        Support.registerPacts();
        assertTrue(Support.isProtocolSupported(6, GoodsType.createProtocol(1, 1)));
        assertTrue(Support.isProtocolSupported(6, GoodsType.createProtocol(1, 2)));
        // Version 3 of type 1 and pact code 7 stay unsupported after registration, and a null
        // protocol gives false.
        assertFalse(Support.isProtocolSupported(6, GoodsType.createProtocol(1, 3)));
        assertFalse(Support.isProtocolSupported(7, GoodsType.createProtocol(1, 1)));
        assertFalse(Support.isProtocolSupported(6, null));
    }
}
