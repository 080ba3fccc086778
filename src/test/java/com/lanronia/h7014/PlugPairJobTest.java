package com.lanronia.h7014;

import static com.lanronia.base2light.LightJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h7014.add.AddInfo;
import com.lanronia.h7014.add.ApCommAc;
import com.lanronia.h7014.add.DeviceNameAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.device.ap.ApDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Adding the H7014 plug through its access point: with the phone on the plug's access point, the
 * pairing reads the plug's information and the home Wi-Fi chosen on the Wi-Fi screen (name and
 * password) reaches the plug (the access-point stand-in at the port the pairing uses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlugPairJobTest {
    private static final String ID = "AA:BB:CC:DD:70:14";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void homeWifiReachesThePlug() throws Exception {
        new H7014ApplicationImp().create();
        signIn("plug@example.com");

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo onPlug = ShadowWifiInfo.newInstance();
        shadowOf(onPlug).setSSID("Lanronia_plug_7014");
        shadowOf(onPlug).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(onPlug);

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

            await(() -> "Home".equals(plug.wifiName()));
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
            // Given the Wi-Fi, the plug joins it and reports to the cloud (known there, not yet
            // bound), and the phone goes back to the home Wi-Fi.
            CloudState state = CloudServer.state();
            plug.whenWifiSet(() -> {
                synchronized (state) {
                    state.bind(account, "H7014", ID).connectedAt = System.currentTimeMillis();
                    account.devices.remove(CloudState.key("H7014", ID));
                }
            });
            // What the add list (SkuH7014) and the Wi-Fi screen hand on.
            AddInfo addInfo = AddInfo.createBleMode("H7014", 31, 31, "Lanronia_plug", "192.168.1.1", 7201);
            addInfo.deviceUuid = "Home";
            addInfo.deviceTopic = "home-pass";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ApCommAc.startWithInfo(host, false, addInfo);
            ApCommAc comm = Robolectric.buildActivity(ApCommAc.class, shadowOf(host).getNextStartedActivity()).setup().get();

            await(() -> account.devices.containsKey(CloudState.key("H7014", ID)));
            await(() -> shadowOf(comm).peekNextStartedActivity() != null);
            Intent naming = shadowOf(comm).getNextStartedActivity();
            assertEquals(DeviceNameAc.class.getName(), naming.getComponent().getClassName());
            DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, naming).setup().get();
            ((EditText) name.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText("Desk plug");
            name.findViewById(com.lanronia.base2home.R.id.done).performClick();
            await(() -> "Desk plug".equals(account.devices.get(CloudState.key("H7014", ID)).deviceName));
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    private static void onWifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(info);
    }
}
