/*
 * Drives gateway pairing through the gateway's access point against an in-process cloud server and
 * a device object listening on port 8200. The first test creates an account and session on the
 * server, stores the same token on the app side, and makes the phone appear connected to the
 * gateway's SSID. It then moves from PairGatewayActivity to WifiSetUpActivity, passes the
 * chooser's result back by hand, and polls until three things hold: the device has the
 * credentials, the server has recorded a bind call, and the success layout is visible. The second
 * test checks that the pairing screen's bottom padding matches a simulated navigation bar.
 */
package com.lanronia.gateway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanronia.gateway.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.device.ap.ApDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Adding the gateway over its own access point: with the phone on the gateway's network, the
 * chosen home Wi-Fi reaches the gateway (the access-point stand-in at port 8200), and once the
 * gateway is online the app binds it on the server and shows success.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class GatewayPairJobTest {
    /**
     * The gateway's MAC-style identifier, used both as the device ID on the server and as the
     * value the bind call must carry.
     */
    private static final String ID = "AA:BB:CC:DD:EE:10";

    @BeforeClass
    public static void startServer() {
        // The address returned by CloudServer.start() becomes the app's domain override, so it
        // must be set before any activity sends a request.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Polls at most 1500 times, which is about 150 s of looper time. Each pass moves the main
     * looper's clock forward 100 ms and sleeps 10 ms of real time so work off the main thread can
     * progress. If the condition is still false at the end, the assert fails the test instead of
     * letting it hang.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void homeWifiReachesTheGatewayWhichIsThenBound() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("gw@example.com", "secret123");
        // The first element of the returned session is the token used both in AccountConfig and in
        // the bearer header. The app is authorized only if the two agree.
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // An SSID naming the gateway's own network makes the app treat the phone as already joined
        // to the access point, which the light-connect path needs.
        android.net.wifi.WifiInfo onGateway = ShadowWifiInfo.newInstance();
        shadowOf(onGateway).setSSID("Lanronia_gateway_10");
        shadowOf(wifi).setConnectionInfo(onGateway);

        try (ApDevice gateway = new ApDevice(8200, "H5040", ID, ID, "1.00.01", "1.00.00")) {
            // The app finds the device at this host through the system property. The finally block
            // clears it so later tests don't inherit it.
            System.setProperty("ap.device.ip", gateway.host());
            // Given the Wi-Fi, the gateway joins it and reports to the cloud (known there, not yet bound).
            gateway.whenWifiSet(() -> {
                // The callback changes the server state the test thread later reads, so the
                // changes are made under the state's lock.
                synchronized (state) {
                    // Binding and then removing the device from the account leaves it known and
                    // online on the server but not owned. Only the app's own bind call can then
                    // make the later containsKey check true.
                    state.bind(a, "H5040", ID).connectedAt = System.currentTimeMillis();
                    a.devices.remove(CloudState.key("H5040", ID));
                }
            });
            ActivityController<PairGatewayActivity> controller = Robolectric.buildActivity(PairGatewayActivity.class).setup();
            PairGatewayActivity ac = controller.get();
            // Tapping the access-point connect button only queues an intent.
            // getNextStartedActivity takes it so the chooser can be built from it.
            Tap.tap(ac.findViewById(R.id.ap_connect_light_btn));
            Intent chooser = shadowOf(ac).getNextStartedActivity();
            assertEquals(WifiSetUpActivity.class.getName(), chooser.getComponent().getClassName());
            // the person types the home Wi-Fi on the chooser, which hands it back
            WifiSetUpActivity setUp = Robolectric.buildActivity(WifiSetUpActivity.class, chooser).setup().get();
            // while it searches, the person opens the network list and closes it again
            Tap.tap(setUp.findViewById(R.id.wifi_choose));
            Tap.tap(setUp.findViewById(R.id.wifi_choose));
            // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
            await(() -> setUp.findViewById(R.id.send_wifi).isShown());
            ((android.widget.EditText) setUp.findViewById(R.id.other_wifi_name)).setText("Home");
            ((android.widget.EditText) setUp.findViewById(R.id.password)).setText("home-pass");
            // Real time passes between the list taps and Send, then queued main-thread work such
            // as the text changes is run before the tap.
            Thread.sleep(400);
            shadowOf(Looper.getMainLooper()).idle();
            Tap.tap(setUp.findViewById(R.id.send_wifi));
            // Send must finish the chooser. Robolectric does not pass results between separately
            // built activities, so the chooser's result code and intent go back to the pairing
            // screen by hand.
            assertTrue(setUp.isFinishing());
            shadowOf(ac).receiveResult(chooser, shadowOf(setUp).getResultCode(), shadowOf(setUp).getResultIntent());
            // Pausing and resuming the pairing screen goes through the same lifecycle steps as
            // coming back from the chooser.
            controller.pause().resume();

            // The SSID reaches the device first. The password is checked right after, because both
            // arrive in the same Wi-Fi set-up.
            await(() -> "Home".equals(gateway.wifiName()));
            assertEquals("home-pass", gateway.wifiPassword());
            await(() -> !CloudServer.calls("device/rest/devices/v1/bind").isEmpty());
            // The first recorded bind call must name this gateway and its SKU H5040.
            CloudServer.Exchange bind = CloudServer.calls("device/rest/devices/v1/bind").get(0);
            assertEquals(ID, bind.str("device"));
            assertEquals("H5040", bind.str("sku"));
            await(() -> ac.findViewById(R.id.layout_pair_gateway_succ).getVisibility() == View.VISIBLE);
            // The account regains the device only through the app's bind, because the Wi-Fi
            // callback removed it.
            assertTrue(a.devices.containsKey(CloudState.key("H5040", ID)));
        } finally {
            System.clearProperty("ap.device.ip");
        }
    }

    @Test
    public void pairScreenKeepsItsContentAboveTheNavigationBar() {
        Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // a navigation bar of 96 px below the app's area
        shadowOf(display).setRealHeight(display.getHeight() + 96);
        PairGatewayActivity ac = Robolectric.buildActivity(PairGatewayActivity.class).setup().get();
        View root = ((ViewGroup) ac.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content view must take exactly that difference as bottom padding.
        assertEquals(96, root.getPaddingBottom());
    }
}
