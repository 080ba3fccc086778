/*
 * Adds a Wi-Fi bulb through its access-point pairing, against a stub AP device and the stub cloud
 * server. The phone is put on the "Home" network and the stub is set to report itself online at
 * the server once it has the Wi-Fi. The add list then opens PairAc, and each screen's next started
 * activity is opened in turn. The server binding is awaited before naming, and the flow has to end
 * on AdjustAcV1.
 */
package com.lanronia.bulblightv1;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.awaitBound;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.onWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.open;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.sendWifiAndJoinAp;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.tapAddEntry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanronia.base2home.HomeApplicationImp;
import com.lanronia.base2light.LightJobs;
import com.lanronia.bulblightstringv1.BulbStringAddJobTest;
import com.lanronia.bulblightv1.add.ApCommAc;
import com.lanronia.bulblightv1.add.DeviceNameAc;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.add.PrepareAc;
import com.lanronia.bulblightv1.add.WifiChooseAc;
import com.lanronia.bulblightv1.adjust.AdjustAcV1;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The Wi-Fi bulb (goods type 9) added from the add list as BLV1ApplicationImp joins it: its guide
 * (PairAc), the home Wi-Fi (WifiChooseAc), its access point joined (PrepareAc) and ApCommAc hand
 * the home Wi-Fi to the bulb; the server binds it, it is named on DeviceNameAc (the server holds
 * the name) and its control screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbApAddJobTest {
    private static final String ID = "AA:BB:CC:DD:60:03";
    /**
     * Step by which the await at the end of pairing advances the main looper between checks of the
     * condition.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void theBulbAddedThroughItsAccessPointGetsTheHomeWifiIsBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("bulb6003@example.com");
        // Try-with-resources closes the AP stub even when a step or assertion fails.
        try (ApDevice bulb = new ApDevice(7200, "H6003", ID, ID, "1.00.01", "1.00.00")) {
            new HomeApplicationImp().create();
            new BLV1ApplicationImp().create();
            onWifi("Home");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            // Points ap.device.ip at the stub's host for the pairing screens. The finally clears
            // it so no later test in the same JVM sees this stub's host.
            System.setProperty("ap.device.ip", bulb.host());
            bulb.info("spec", "1");
            reportsOnWifi(bulb, account, "H6003", ID);
            // Goods type 9 is the Wi-Fi bulb entry on the add list.
            Activity pair = open(tapAddEntry("H6003", "H6003", 9), PairAc.class).get();
            H61Jobs.pause();
            Tap.tap(pair.findViewById(R.id.guide_done));
            // The bulb's access point is joined under this name on PrepareAc, and the chain
            // returns the ApCommAc that hands over the Wi-Fi.
            Activity commScreen = sendWifiAndJoinAp(open(pair, WifiChooseAc.class).get(), com.lanronia.ap.R.id.send_wifi, PrepareAc.class,
                    "Example_bulb_H6003_01", ApCommAc.class);
            // The binding must exist before naming, because the name step looks the bound record
            // up in account.devices. Without it that lookup finds nothing.
            awaitBound(bulb, account, "H6003", ID);
            // peek leaves the intent in place, so getNextStartedActivity on the next line can
            // still take it.
            await(STEP, () -> shadowOf(commScreen).peekNextStartedActivity() != null);
            DeviceNameAc naming = H61Jobs.name(shadowOf(commScreen).getNextStartedActivity(), DeviceNameAc.class,
                    account.devices.get(CloudState.key("H6003", ID)), "Hall bulb");
            // The activity started after naming must be the bulb's control screen.
            assertEquals(AdjustAcV1.class.getName(), BulbStringAddJobTest.next(naming).getComponent().getClassName());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
