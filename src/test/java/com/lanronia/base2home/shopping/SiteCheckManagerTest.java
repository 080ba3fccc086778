/*
 * Checks that PairGatewayActivity, started with a sku extra, asks the CloudServer for that sku's
 * listings and shows the shop popup. Tapping the popup's icon then starts a browser intent for the
 * listing. With only one listing set up, that single tap leads straight to the store page.
 */
package com.lanronia.base2home.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.gateway.ui.PairGatewayActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The shop's offer on a pairing screen: the gateway's pairing screen asks the server stand-in
 * where its sku is sold, offers the cart, and the cart opens the sku's store listing.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class SiteCheckManagerTest {

    @BeforeClass
    public static void startServer() {
        // Set before any test, so the activity's listings request goes to this server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Polls up to 1500 times, idling the main looper and sleeping 10 ms. A final idle runs any
     * late posted work before the assertion.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void aPairingScreenOffersTheCartOfItsSku() throws Exception {
        CloudServer.reset();
        JsonObject listing = new JsonObject();
        listing.addProperty("marketName", "US");
        listing.addProperty("listingUrl", "https://shop.example.com/us/H5054");
        JsonArray listings = new JsonArray();
        listings.add(listing);
        JsonObject guide = new JsonObject();
        guide.add("listings", listings);
        // Only the US listing exists for H5054.
        CloudServer.state().guides.put("H5054", guide);

        // The extra key is used exactly as the activity reads it; a different key would leave the
        // activity without a sku.
        Intent intent = new Intent().putExtra("intent_ac_key_device_piair_sku", "H5054");
        PairGatewayActivity ac = Robolectric.buildActivity(PairGatewayActivity.class, intent).setup().get();
        // Waits for a dialog that is actually showing, not only one that has been created.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("H5054", CloudServer.calls("bi/rest/v1/listings").get(0).query("sku"));

        // With one listing, the tap starts the browser intent with no site list in between.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.icon));
        Intent browser = shadowOf(ac.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example.com/us/H5054", browser.getDataString());
    }
}
