package com.lanronia.doorbell.pair;

import static com.lanronia.gateway.pair.GatewayApPairJobTest.awaitBound;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.onWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.open;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.sendWifiAndJoinAp;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.tapAddEntry;
import static org.robolectric.Shadows.shadowOf;

import com.lanronia.base2light.LightJobs;
import com.lanronia.doorbell.DoorbellApplicationImp;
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

/**
 * Adding the H7205 doorbell as its add-device entry leads: the pairing guide, the home Wi-Fi
 * typed on the Wi-Fi screen, the phone switched to the doorbell's access point on the preparing
 * screen; the pairing then hands the Wi-Fi to the doorbell (the access-point stand-in) and binds
 * it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DoorbellAddJobTest {
    private static final String ID = "AA:BB:CC:DD:72:06";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void guideWifiAndAccessPointLeadToTheBoundDoorbell() throws Exception {
        CloudState.Account account = LightJobs.signIn("bell2@example.com");
        new DoorbellApplicationImp().create();
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION); // the phone's Wi-Fi name is read with them
        try (ApDevice doorbell = new ApDevice(7200, "H7205", ID, ID, "1.00.01", "1.00.00")) {
            System.setProperty("ap.device.ip", doorbell.host());
            reportsOnWifi(doorbell, account, "H7205", ID);
            PairAc pair = open(tapAddEntry("Video doorbell", "H7205", 0), PairAc.class).get();
            H61Jobs.pause();
            Tap.tap(pair.findViewById(com.lanronia.doorbell.R.id.pair_guide_sure));
            sendWifiAndJoinAp(open(pair, WifiChooseAc.class).get(), com.lanronia.doorbell.R.id.next, PrepareAc.class, "Lanronia_Doorbell_06", ApCommAc.class);
            awaitBound(doorbell, account, "H7205", ID);
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
