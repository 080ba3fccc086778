package com.lanronia.h6085;

import static com.lanronia.base2light.LightJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lanronia.base2light.LightJobs;
import com.lanronia.h6085.add.AddInfo;
import com.lanronia.h6085.add.ApCommAc;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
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
 * Adding the H6085 light through its access point: with the phone on the light's access point,
 * the pairing reads the light's information, the home Wi-Fi chosen on the Wi-Fi screen (name and
 * password) reaches the light (the access-point stand-in at the port the pairing uses), and the
 * light is bound on the server with its versions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6085PairJobTest {
    private static final String ID = "AA:BB:CC:DD:60:85";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Polls up to 1500 times, each time advancing the main looper's clock by 100 ms and sleeping
     * 10 ms, so a condition gets up to 150 s of looper time. If the condition still fails, the
     * test fails with "condition not reached".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void homeWifiReachesTheLightWhichIsThenBound() throws Exception {
        // The H6085 part is created before sign-in and before the pairing screen starts.
        new H6085ApplicationImp().create();
        signIn("h6085@example.com");

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo onPlug = ShadowWifiInfo.newInstance();
        shadowOf(onPlug).setSSID("Example_bulb_6085");
        shadowOf(onPlug).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(onPlug);

        try (ApDevice light = new ApDevice(7200, "H6085", ID, ID, "1.00.02", "1.00.00")) {
            System.setProperty("ap.device.ip", light.host());
            // What the pairing guide (SkuH6085) and the Wi-Fi screen hand on.
            AddInfo addInfo = AddInfo.createDefault("H6085", 31, 31, "Example_bulb", "192.168.1.1", 7200);
            addInfo.wifiName = "Home";
            // The value set in wifiMac is the one later expected as the light's Wi-Fi password.
            addInfo.wifiMac = "home-pass";
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ApCommAc.launch(host, false, addInfo);
            Intent opened = shadowOf(host).getNextStartedActivity();
            Robolectric.buildActivity(ApCommAc.class, opened).setup();

            await(() -> "Home".equals(light.wifiName()));
            assertEquals("home-pass", light.wifiPassword());

            await(() -> !CloudServer.calls("device/rest/devices/v1/bind").isEmpty());
            // Only the first recorded bind call is checked.
            CloudServer.Exchange bind = CloudServer.calls("device/rest/devices/v1/bind").get(0);
            assertEquals(ID, bind.str("device"));
            assertEquals("H6085", bind.str("sku"));
            assertEquals("1.00.02", bind.str("versionSoft"));

        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
