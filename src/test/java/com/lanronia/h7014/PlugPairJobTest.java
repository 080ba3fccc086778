package com.lanronia.h7014;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.signIn;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.listed;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.onWifi;
import static com.lanronia.gateway.pair.GatewayApPairJobTest.reportsOnWifi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.h7014.add.AddInfo;
import com.lanronia.h7014.add.ApCommAc;
import com.lanronia.h7014.add.DeviceNameAc;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.device.ap.ApDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Adding the H7014 plug through its access point: with the phone on the plug's access point, the
 * pairing reads the plug's information and the home Wi-Fi chosen on the Wi-Fi screen (name and
 * password) reaches the plug (the access-point stand-in at the port the pairing uses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugPairJobTest {
    private static final String ID = "AA:BB:CC:DD:70:14";
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** The screens that the jobs opened, scan and BLE link are closed before the next job starts, also when it failed. */
    @After
    public void close() {
        H61Jobs.close(null);
    }

    @Test
    public void homeWifiReachesThePlug() throws Exception {
        new H7014ApplicationImp().create();
        signIn("plug@example.com");
        onWifi("Lanronia_plug_7014");
        try (ApDevice plug = new ApDevice(7200, "H7014", ID, ID, "1.00.02", "1.00.00")) {
            System.setProperty("ap.device.ip", plug.host());
            // What the pairing guide and the Wi-Fi screen hand on (the settings screen's values).
            AddInfo addInfo = AddInfo.createApMode("H7014", 31, 31, "Lanronia_plug", "192.168.1.1", 600 * 12, null);
            addInfo.deviceUuid = "Home";
            addInfo.deviceTopic = "home-pass";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ApCommAc.startWithInfo(host, false, addInfo);
            Intent opened = shadowOf(host).getNextStartedActivity();
            Robolectric.buildActivity(ApCommAc.class, opened).setup();

            await(STEP, () -> "Home".equals(plug.wifiName()));
            assertEquals("home-pass", plug.wifiPassword());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    @Test
    public void addedPlugIsBoundAndNamed() throws Exception {
        new H7014ApplicationImp().create();
        CloudState.Account account = signIn("plug2@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        onWifi("Lanronia_plug_7014");
        try (ApDevice plug = new ApDevice(7201, "H7014", ID, ID, "1.00.02", "1.00.00")) {
            System.setProperty("ap.device.ip", plug.host());
            reportsOnWifi(plug, account, "H7014", ID);
            // What the add list (SkuH7014) and the Wi-Fi screen hand on.
            AddInfo addInfo = AddInfo.createBleMode("H7014", 31, 31, "Lanronia_plug", "192.168.1.1", 7201);
            addInfo.deviceUuid = "Home";
            addInfo.deviceTopic = "home-pass";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ApCommAc.startWithInfo(host, false, addInfo);
            ApCommAc comm = Robolectric.buildActivity(ApCommAc.class, shadowOf(host).getNextStartedActivity()).setup().get();

            await(STEP, () -> listed(account, "H7014", ID));
            await(STEP, () -> shadowOf(comm).peekNextStartedActivity() != null);
            H61Jobs.name(shadowOf(comm).getNextStartedActivity(), DeviceNameAc.class, account.devices.get(CloudState.key("H7014", ID)), "Desk plug");
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
