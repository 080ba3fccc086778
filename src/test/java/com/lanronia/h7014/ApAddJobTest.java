/*
 * Adds two access-point devices, the H7014 plug and the H6085 light, through one shared helper,
 * and each test passes its own module's screen classes. The helper signs in, puts the phone on
 * Wi-Fi, grants location permissions and starts a stub access-point device, whose host goes into
 * the ap.device.ip system property. The guide, Wi-Fi choice and access-point steps then run. The
 * server must report the device bound before the naming screen is looked for. close clears the
 * property and calls H61Jobs.close with no control screen.
 */
package com.lanronia.h7014;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.awaitBound;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.onWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.open;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.sendWifiAndJoinAp;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.tapAddEntry;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6085.H6085ApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The H7014 plug and the H6085 light added from the add list through their access points: the
 * guide (PairAc), the home Wi-Fi (WifiChooseAc), the access-point step (PrepareAc) and ApCommAc hand
 * the home Wi-Fi to the device; the server binds it and it is named on DeviceNameAc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ApAddJobTest {
    /**
     * Both tests use this ID, but the server keys devices by CloudState.key(sku, ID) and the
     * accounts differ by SKU, so the two bindings stay apart.
     */
    private static final String ID = "AA:BB:CC:DD:70:15";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Cleared after each test so the next one never sees the host of a stub device that is
        // already closed.
        System.clearProperty("ap.device.ip");
        H61Jobs.close(null);
    }

    @Test
    public void thePlugAddedThroughItsAccessPointIsBoundAndNamed() throws Exception {
        // The module is created before add opens the add list.
        new H7014ApplicationImp().create();
        add("H7014", "Lanronia_plug_7015", com.lanronia.h7014.add.PairAc.class, com.lanronia.h7014.add.WifiChooseAc.class,
                com.lanronia.h7014.add.PrepareAc.class, com.lanronia.h7014.add.ApCommAc.class, com.lanronia.h7014.add.DeviceNameAc.class);
    }

    @Test
    public void theLightAddedThroughItsAccessPointIsBoundAndNamed() throws Exception {
        new H6085ApplicationImp().create();
        add("H6085", "Example_bulb_7015", com.lanronia.h6085.add.PairAc.class, com.lanronia.h6085.add.WifiChooseAc.class,
                com.lanronia.h6085.add.PrepareAc.class, com.lanronia.h6085.add.ApCommAc.class, com.lanronia.h6085.add.DeviceNameAc.class);
    }

    /** Adds the device from the add list as a person does, then names it; the server holds it bound under that name. */
    private static void add(String sku, String apSsid, Class<? extends Activity> pairAc, Class<? extends Activity> wifiAc,
                            Class<? extends Activity> prepareAc, Class<? extends Activity> commAc, Class<? extends Activity> nameAc) throws Exception {
        CloudState.Account account = LightJobs.signIn(sku + "add@example.com");
        // The phone is on the network named Home before the Wi-Fi step runs.
        onWifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Try-with-resources closes the stub device even when a step fails.
        try (ApDevice ap = new ApDevice(7200, sku, ID, ID, "1.00.02", "1.00.00")) {
            // Set before any add screen opens, so the code under test has the stub's host from the
            // start.
            System.setProperty("ap.device.ip", ap.host());
            reportsOnWifi(ap, account, sku, ID);
            Activity pair = open(tapAddEntry(sku, sku, 0), pairAc).get();
            H61Jobs.pause();
            Tap.tap(pair.findViewById(R.id.guide_done));
            // sendWifiAndJoinAp returns the ApCommAc screen that takes over once the phone has
            // joined the device's access point named apSsid.
            Activity comm = sendWifiAndJoinAp(open(pair, wifiAc).get(), com.lanronia.ap.R.id.send_wifi, prepareAc, apSsid, commAc);
            // The binding must exist on the server before the naming screen is awaited.
            awaitBound(ap, account, sku, ID);
            await(Duration.ofMillis(100), () -> shadowOf(comm).peekNextStartedActivity() != null);
            // The device record comes from the account by its server key, so the name "Porch" is
            // given to the device the server bound.
            H61Jobs.name(shadowOf(comm).getNextStartedActivity(), nameAc, account.devices.get(CloudState.key(sku, ID)), "Porch");
        }
    }
}
