/*
 * Runs the doorbell's access-point pairing under Robolectric with ApDevice on port 7200 and the
 * CloudServer. The test registers the doorbell module, signs in an account and makes the phone
 * appear joined to the doorbell's access point. It then builds the AddInfo the Wi-Fi screen would
 * hand on and launches ApCommAc through its start helper. Polling confirms that the Wi-Fi name,
 * password and language reach the device, and that the app's bind call carries the device's id,
 * versions, battery and language.
 */
package com.lanronia.doorbell.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.doorbell.DoorbellApplicationImp;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Adding the doorbell: it is offered under H7205; with the phone on the doorbell's access point,
 * the home Wi-Fi and the prompt language chosen on the Wi-Fi screen reach the doorbell (the
 * access-point stand-in at port 7200), and the doorbell is bound on the server with its battery,
 * language and versions.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class DoorbellPairJobTest {
    /**
     * The id is given to ApDevice, bound in the whenWifiSet callback and checked in the bind call.
     */
    private static final String ID = "AA:BB:CC:DD:EE:20";

    @BeforeClass
    public static void startServer() {
        // Sends the app's requests to the started CloudServer.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Same polling as in the settings test, but each round idles 100 ms of virtual time, up to
     * 1500 rounds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void wifiAndLanguageReachTheDoorbellWhichIsThenBound() throws Exception {
        new DoorbellApplicationImp().create();
        // Creating the module must register the H7205 sku before pairing can start.
        assertTrue(ModelMaker.getInstance().hasSkuItem("H7205"));
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("bell@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo onDoorbell = ShadowWifiInfo.newInstance();
        shadowOf(onDoorbell).setSSID("Lanronia_Doorbell_20");
        shadowOf(onDoorbell).setInetAddress(java.net.InetAddress.getByName("192.168.1.100"));
        shadowOf(wifi).setConnectionInfo(onDoorbell);

        try (ApDevice doorbell = new ApDevice(7200, "H7205", ID, ID, "1.00.02", "1.00.00")) {
            // Battery 80 is what the device reports; the bind's deviceExt must carry it back.
            doorbell.info("battery", 80);
            // The app reaches the device at this host. The finally block clears the property so
            // later tests do not inherit it.
            System.setProperty("ap.device.ip", doorbell.host());
            doorbell.whenWifiSet(() -> {
                synchronized (state) {
                    // Once the Wi-Fi arrives, the device is marked connected at the server but
                    // removed from the account, so the binding is left to the app's own bind call.
                    state.bind(a, "H7205", ID).connectedAt = System.currentTimeMillis();
                    a.devices.remove(CloudState.key("H7205", ID));
                }
            });
            // What the Wi-Fi screen hands on: the home Wi-Fi and the chosen prompt language.
            AddInfo addInfo = AddInfo.createQuick("H7205", DoorbellConstants.bufferSizeSmall,
                    DoorbellConstants.bufferSizeLarge, "Lanronia_Doorbell", "192.168.1.1", 7200);
            addInfo.wifiName = "Home";
            addInfo.wifiPassword = "home-pass";
            addInfo.language = 2;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // A plain host activity runs ApCommAc.start. Robolectric does not launch the started
            // intent itself, so the test captures it and builds ApCommAc from it.
            ApCommAc.start(host, false, addInfo);
            Intent opened = shadowOf(host).getNextStartedActivity();
            Robolectric.buildActivity(ApCommAc.class, opened).setup();

            await(() -> "Home".equals(doorbell.wifiName()));
            assertEquals("home-pass", doorbell.wifiPassword());
            // Keeps the last request whose data has an ssid. If none has one, sent stays null and
            // getInt throws, failing the test.
            JSONObject sent = null;
            for (JSONObject r : doorbell.requests()) {
                JSONObject data = r.optJSONObject("data");
                if (data != null && data.has("ssid")) sent = data;
            }
            assertEquals(2, sent.getInt("language"));

            // The bind call runs after the Wi-Fi exchange, so it gets its own wait.
            await(() -> !CloudServer.calls("device/rest/devices/v1/bind").isEmpty());
            CloudServer.Exchange bind = CloudServer.calls("device/rest/devices/v1/bind").get(0);
            assertEquals(ID, bind.str("device"));
            assertEquals("H7205", bind.str("sku"));
            assertEquals("1.00.02", bind.str("versionSoft"));
            // deviceExt arrives as a JSON string and is parsed before its fields are checked.
            JsonObject ext = JsonParser.parseString(bind.str("deviceExt")).getAsJsonObject();
            assertEquals(80, ext.get("battery").getAsInt());
            assertEquals(2, ext.get("promptLanguage").getAsInt());
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }
}
