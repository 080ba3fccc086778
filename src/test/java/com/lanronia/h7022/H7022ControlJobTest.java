package com.lanronia.h7022;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.h7022.adjust.AdjustAc;
import com.lanronia.h7022.sku.MainH7022;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The BLE + Wi-Fi light screen of the H7022 bulb string (base2light's AbsBleIotAdjustAcV1) as the
 * program joins it (H7022ApplicationImp.create): opened from its device-list entry, it connects over
 * BLE, reads the string and its switch reaches the light stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H7022ControlJobTest {
    private static final String ADDRESS = "A4:C1:38:70:22:01";
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
    }

    @Test
    public void switchOnTheScreenOpenedFromTheListReachesTheLight() throws Exception {
        LightJobs.signIn("h7022@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new H7022ApplicationImp().create();
        BleDevice light = new BleDevice("H7022", ADDRESS).name("Lanronia_H7022_2201").show();
        // on, brightness 200, a scene, firmware 1.00.05 / 1.00.01
        light.protocol().state(0x06, "1.00.05".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x04, (byte) 0x01);

        // the light as the server lists it, with the BLE address and name its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H7022_2201\",\"topic\":\"GD/h7022\",\"wifiMac\":\"11:22:33:44:70:22\"}");
        AbsDevice device = new AbsDevice("11:22:33:44:70:22", "H7022", "1.00.01", "1.00.05", "String", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((MainH7022) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads versions, time, wake-up, sleep, timers, bulb number, switch, brightness and last the mode (AA 05)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // it is on: the header's switch turns it off with 33 01 00
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }
}
