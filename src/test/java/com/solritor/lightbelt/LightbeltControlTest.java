package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.solritor.lightbelt.add.name.DeviceNameActivity;
import com.solritor.lightbelt.add.wifi.SkipWifiSettingActivity;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.adjust.AdjustLightActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A light-belt light as the program joins it (LightbeltApplicationImp.create): adding one found in
 * the scan, and its control screen opened from its device-list entry, against the BLE light and
 * server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltControlTest {
    private static final String ADDRESS = "A4:C1:38:00:60:01";
    private ActivityController<AdjustLightActivity> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        BleController.getInstance().closeBt();
    }

    /** Runs the main looper, its clock going on with the time (the reads are paced by delays), until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void switchOnTheControlScreenOpenedFromTheListReachesTheLight() throws Exception {
        LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        BleDevice light = new BleDevice("H6001", ADDRESS).show();
        light.protocol().state(0x01, new byte[]{1});
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H6001_6001\"}");
        AbsDevice device = new AbsDevice(ADDRESS, "H6001", "1.00.00", "1.00.00", "Bulb", ext);

        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ItemView<?> item = Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device));
        item.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustLightActivity.class.getName(), opened.getComponent().getClassName());
        grantBle();
        screen = Robolectric.buildActivity(AdjustLightActivity.class, opened).setup();
        await(light::isConnected);
        // the screen reads the light (versions, timers, switch: AA 01, brightness, mode), then its heartbeat reads the switch again
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x01).count() >= 2);

        // the light is on: its switch sends the off frame 33 01 00
        screen.get().findViewById(R.id.aal_light_switch).performClick();
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
        await(() -> light.protocol().state(0x01)[0] == 0);
    }

    /** The phone has given the app its Bluetooth and location permissions. */
    private static void grantBle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Adds the found light of this sku as the add-device list does; returns the screen that opens next. */
    private static Intent add(BleDevice light, CloudState.Account account) throws Exception {
        light.protocol().state(0x01, new byte[]{1}).state(0x06, "1.02.03".getBytes())
                .readAnswer(0x07, 3, "\u00031.00.04".getBytes())
                .readAnswer(0x07, 2, new byte[]{2, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88});
        grantBle();
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseBleDeviceModel found = new BaseBleDeviceModel(light.bluetoothDevice(), light.sku(), light.bluetoothDevice().getName(), light.sku(), -50);
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        return shadowOf(addList).getNextStartedActivity();
    }

    @Test
    public void aFoundLightIsReadBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        BleDevice light = new BleDevice("H6107", ADDRESS).show();
        Intent next = add(light, account);

        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H6107", bound.sku);
        assertEquals("1.02.03", bound.versionSoft);
        assertEquals(DeviceNameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWifiLightIsGivenTheWifiAfterItsNaming() throws Exception {
        CloudState.Account account = LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        BleDevice light = new BleDevice("H6163", ADDRESS).show();
        Intent naming = add(light, account);
        DeviceNameActivity name = Robolectric.buildActivity(DeviceNameActivity.class, naming).setup().get();
        name.findViewById(R.id.skip).performClick();
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(SkipWifiSettingActivity.class.getName(), wifi.getComponent().getClassName());

        SkipWifiSettingActivity setting = Robolectric.buildActivity(SkipWifiSettingActivity.class, wifi).setup().get();
        ((android.widget.EditText) setting.findViewById(R.id.other_wifi_name)).setText("HomeNet");
        ((android.widget.EditText) setting.findViewById(R.id.password_edit)).setText("pass1234");
        setting.findViewById(R.id.send_wifi).performClick();
        // the Wi-Fi goes as the multi-packet command 0x11: name length, name, password length, password
        await(() -> light.protocol().multiState(0x11) != null);
        String sent = new String(light.protocol().multiState(0x11), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.startsWith((char) 7 + "HomeNet" + (char) 8 + "pass1234"));
    }
}
