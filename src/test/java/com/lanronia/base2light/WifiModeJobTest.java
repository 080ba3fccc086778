/*
 * A Robolectric test that reaches the light's control screen the way the device list does, then
 * checks what one mode tap sends to a simulated Wi-Fi device. Before the screen is built, the test
 * turns on BLE, creates the BLE, IoT and dream-colour modules, and brings the Wi-Fi device online.
 * It then builds the list entry, taps it and opens AdjustAcV2 from the intent that the tap
 * started. The screen and Wi-Fi device are kept in fields so that close() can shut them down after
 * each test, even a failed one.
 */
package com.lanronia.base2light;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.util.Base64;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.dreamcolorlightv1.DreamColorV1ApplicationImp;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAcV2;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A BLE + Wi-Fi light out of Bluetooth reach (the dream-colour strip, goods type 19): a mode tapped
 * on its control screen goes through the cloud to the Wi-Fi device as a pass-through command
 * ("pt", op "mode") carrying the mode's BLE frame 33 05 ...
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class WifiModeJobTest {
    /**
     * Kept as a controller rather than the activity, so that close() can drive the screen through
     * pause, stop and destroy.
     */
    private ActivityController<AdjustAcV2> screen;
    private WifiDevice wifi;

    /**
     * Runs once for the class; the test signs in against this server.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Null checks cover a test that fails before the screen or device was made.
        if (screen != null) screen.pause().stop().destroy();
        if (wifi != null) wifi.offline();
        BleController.getInstance().closeBt();
    }

    @Test
    public void aModeTappedOutOfBluetoothReachGoesToTheStripOverWifi() throws Exception {
        LightJobs.signIn("wifimode@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        Iot.INSTANCE.register(); // as HomeApplicationImp.create does
        new DreamColorV1ApplicationImp().create();
        // Its MAC and topic are the same as wifiMac and topic in the settings below, which ties
        // the list entry to this device; pact 1/1 matches pactType and pactCode there.
        wifi = new WifiDevice("H6116", "1A:2B:3C:4D:5E:72", "t/h6116m", 2).pact(1, 1).softVersion("1.04.05")
                .state("onOff", 1).state("brightness", 80).online();
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        // No BLE device with this address is set up in this test, so the light has no Bluetooth
        // path.
        ext.setDeviceSettings("{\"pactType\":1,\"pactCode\":1,\"address\":\"A4:C1:38:11:22:72\",\"bleName\":\"Lanronia_H6116_2272\","
                + "\"wifiMac\":\"1A:2B:3C:4D:5E:72\",\"topic\":\"t/h6116m\"}");
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:72", "H6116", "1.00.02", "1.04.05", "Strip", 19, ext);
        // A bare host activity, so that the entry's tap is recorded by its shadow as a started
        // activity.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // Granted before the screen is built, so they are already in place during its setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAcV2.class, opened).setup();
        // The status query reaching the device shows that the screen talks to it over the cloud
        // before any mode is tapped.
        await(() -> wifi.received().stream().anyMatch(m -> "status".equals(m.optString("cmd"))));
        await(() -> screen.get().findViewById(com.lanronia.base2home.R.id.mode_3_icon).isShown());

        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(com.lanronia.base2home.R.id.mode_3_icon));
        await(() -> wifi.received().stream().anyMatch(m -> "pt".equals(m.optString("cmd"))));
        // findFirst takes the earliest pt message, so later pt messages do not change what is
        // checked.
        JSONObject pt = wifi.received().stream().filter(m -> "pt".equals(m.optString("cmd"))).findFirst().get();
        assertEquals(1, pt.getInt("type"));
        assertEquals("mode", pt.getJSONObject("data").getString("opcode"));
        // The first entry of the value array is the Base64 of the frame; only its first three
        // bytes are compared below.
        byte[] frame = Base64.decode(pt.getJSONObject("data").getJSONArray("value").getString(0), Base64.DEFAULT);
        // the scenes mode (sub mode 04) as the BLE write frame
        assertArrayEquals(new byte[]{0x33, 0x05, 0x04}, Arrays.copyOf(frame, 3));
    }
}
