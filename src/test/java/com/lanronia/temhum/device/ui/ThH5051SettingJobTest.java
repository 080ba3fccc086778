/*
 * Follows an H5051's Wi-Fi setup from its settings screen down to the bytes sent to a simulated
 * BLE device. A plain activity starts the settings screen through its launch method. The test
 * builds that screen, waits for the version check that follows connecting, taps the Wi-Fi entry
 * and builds the Wi-Fi choice from the started intent. After a network name and password are typed
 * and sent, the test scans only the device writes made after the send for both strings.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.temhum.pair.WifiChooseAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * An H5051's settings screen (opened as its detail screen opens it) connects to the
 * thermo-hygrometer; its Wi-Fi entry opens the Wi-Fi choice, which gives the device the new
 * network's name and password over the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThH5051SettingJobTest {
    /**
     * One address serves the binding, the simulated device and the launch arguments.
     */
    private static final String MAC = "A4:C1:38:00:50:59";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void wifiEntryGivesTheDeviceTheNewNetwork() throws Exception {
        CloudState.Account account = LightJobs.signIn("th5051s@example.com");
        CloudServer.state().bind(account, "H5051", MAC);
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        BleDevice th = new BleDevice("H5051", MAC).name("GVH5051_5059");
        th.protocol().state(0xFE, (byte) 1).state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                .state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII));
        // A plain activity launches the settings screen the way the detail screen would.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Permissions are granted before the screen that connects is built.
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        H5051SettingAc.launch(detail, "H5051", MAC, "Office", MAC, "");
        ActivityController<H5051SettingAc> screen = Robolectric.buildActivity(H5051SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        // Each poll moves the looper clock on by 600 ms so the connection's delayed steps can run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty(); // connected and read
        });

        Thread.sleep(400); // the taps' quick-click guard
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(R.id.wifi_container));
        Intent wifi = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(WifiChooseAc.class.getName(), wifi.getComponent().getClassName());
        WifiChooseAc choose = Robolectric.buildActivity(WifiChooseAc.class, wifi).setup().get();
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> choose.findViewById(R.id.send_wifi).isShown());
        ((EditText) choose.findViewById(R.id.other_wifi_name)).setText("Upstairs");
        ((EditText) choose.findViewById(R.id.password)).setText("pass5678");
        // Writes made before the send, such as those while connecting, are skipped below.
        int before = th.writes().size();
        Thread.sleep(400);
        Tap.tap(choose.findViewById(R.id.send_wifi));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StringBuilder sent = new StringBuilder();
            // ISO-8859-1 maps every byte to one char, so any write decodes, and the joined text
            // can hold a name or password spread over several writes.
            th.writes().stream().skip(before).forEach(w -> sent.append(new String(w.value, StandardCharsets.ISO_8859_1)));
            return sent.toString().contains("Upstairs") && sent.toString().contains("pass5678");
        });
        screen.pause().stop().destroy();
        // Disconnects and drains the looper so the link's callbacks finish inside this test.
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
