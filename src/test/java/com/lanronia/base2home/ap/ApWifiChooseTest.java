/*
 * Builds ApWifiChooseActivity with the extras that the pairing passes, after granting location
 * permission, turning Wi-Fi on and connecting the phone to Office, then answers the screen's scan
 * with two networks. The Before step waits until the send button shows, so each test starts on a
 * screen with its list filled. The first test follows the chosen network into the intent for
 * H6085PairActivity and then into the record that Wifi.finish sends to the CloudServer; the second
 * opens the list and picks its last entry. The server is started once for the class and reset only
 * in the test that reads its calls.
 */
package com.lanronia.base2home.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.ap.H6085PairActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi choice of the access-point pairing, opened as the pairing screen opens it: the phone's
 * scan is listed, the network the phone is on is chosen, and its name with the typed password goes
 * back to the pairing screen, and the pairing's end records that network at the server; the
 * "other network" entry without a name goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ApWifiChooseTest {

    private ActivityController<ApWifiChooseActivity> controller;
    private ApWifiChooseActivity ac;

    /**
     * The BSSID ends in 10 plus the SSID's length, so Home gets 14 and Office gets 16 and the two
     * differ; Home's level of -40 dBm is stronger than Office's -70.
     */
    private static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:" + (10 + ssid.length());
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    /**
     * Unlike the account tests' await, there is no final idle after the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @BeforeClass
    public static void startServer() {
        System.setProperty(com.solritor.base2app.config.Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void openFromThePairing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Location permission is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo on = ShadowWifiInfo.newInstance();
        // Office is the connected network, which the screen chooses even though Home has the
        // stronger signal.
        shadowOf(on).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(on);

        // What AbsLightApActivity.jumpToWifiChoose hands on.
        Intent intent = new Intent(app, ApWifiChooseActivity.class)
                .putExtra("intent_ac_key_ap_from_into_wifi_choose_ac", H6085PairActivity.class.getName())
                .putExtra("intent_ac_key_sku", "H6085");
        // The screen is built from the intent prepared above.
        controller = Robolectric.buildActivity(ApWifiChooseActivity.class, intent).setup();
        ac = controller.get();
        // The system's answer to the scan that the screen started (Robolectric's own broadcast
        // lacks the results-updated extra, so the results are set only now).
        Thread.sleep(200);
        // Home is listed before Office in the scan results.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home", -40), network("Office", -70)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        // The send button showing marks that the screen has taken the scan results.
        await(() -> ac.findViewById(R.id.send_wifi).getVisibility() == View.VISIBLE);
    }

    @After
    public void close() {
        // Runs what the last tap queued before the screen is taken down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void theNetworkThePhoneIsOnGoesToThePairingWithItsPassword() throws Exception {
        // Resetting here makes the wifi record read below the first one sent after this point.
        CloudServer.reset();
        assertEquals("Office", ((TextView) ac.findViewById(R.id.wifi_choose)).getText().toString());
        ((EditText) ac.findViewById(R.id.password)).setText("office-pass");
        Tap.tap(ac.findViewById(R.id.send_wifi));

        // Tapping send starts the screen named in the extra, carrying the chosen network and
        // password as an AbsApInfo.
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(H6085PairActivity.class.getName(), next.getComponent().getClassName());
        AbsApInfo info = (AbsApInfo) next.getSerializableExtra("intent_ac_key_ap_info");
        assertEquals("Office", info.getSsid());
        assertEquals("office-pass", info.getPassword());

        // The pairing reports how it ended; the network chosen here is recorded with that end.
        Wifi.finish(true);
        // finish(true) makes the record carry status "suc", and inScanList is true because Office
        // was among the scanned networks.
        await(() -> !CloudServer.calls("bi/rest/v1/analysis-data/wifi").isEmpty());
        CloudServer.Exchange record = CloudServer.calls("bi/rest/v1/analysis-data/wifi").get(0);
        assertEquals("Office", record.str("ssid"));
        assertEquals("H6085", record.str("sku"));
        assertEquals("suc", record.str("status"));
        assertTrue(record.body.get("inScanList").getAsBoolean());
    }

    @Test
    public void otherNetworkNeedsAName() throws Exception {
        // The arrow opens the list of scanned networks.
        Tap.tap(ac.findViewById(R.id.wifi_arrow));
        androidx.recyclerview.widget.RecyclerView list = ac.findViewById(R.id.wifi_list);
        await(() -> list.getVisibility() == View.VISIBLE);
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Home, Office and the "other network" entry last.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 is the third entry, the "other network" one.
        Tap.tap(list.findViewHolderForAdapterPosition(2).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ac.findViewById(R.id.other_wifi_name).getVisibility());

        // With no name typed, send shows the empty-name toast and starts nothing.
        Tap.tap(ac.findViewById(R.id.send_wifi));
        assertEquals(ac.getString(R.string.wifi_name_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ac).getNextStartedActivity());
    }
}
