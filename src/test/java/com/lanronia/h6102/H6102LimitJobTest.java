package com.lanronia.h6102;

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
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.h6102.adjust.AdjustAc;
import com.lanronia.h6102.adjust.LimitSettingAc;
import com.lanronia.h6102.sku.MainH6102;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/**
 * The H6102 strip's limit setting as the program joins it (IhApplication from the manifest): a strip of
 * firmware 1.01.20 on reads its hardware version, from hardware 1.00.02 on its control screen's
 * setting button opens the limit setting, and switching the limit
 * on writes the limit command (33 0E 01) to the strip; the same screen renames the strip at the
 * server and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class H6102LimitJobTest {
    private static final String ADDRESS = "A4:C1:38:61:02:01";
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
    public void theLimitSwitchedOnInItsSettingIsWrittenToTheStrip() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6102@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H6102", ADDRESS);
        BleDevice.enableBluetooth();
        BleDevice light = new BleDevice("H6102", ADDRESS).name("Lanronia_H6102_0201").show();
        // on, brightness 200, red colour mode, limit off, firmware 1.02.00 / 1.00.02
        light.protocol().state(0x06, "1.02.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x0E, (byte) 0).state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x02, (byte) 0xFF, (byte) 0, (byte) 0);

        // the light as the server lists it, with the BLE address and name its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H6102_0201\"}");
        AbsDevice device = new AbsDevice(ADDRESS, "H6102", "1.00.02", "1.02.00", "Strip", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((MainH6102) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads versions, limit, switch, brightness and last the mode (AA 05)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Thread.sleep(400); // past the quick-click guard
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent setting = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LimitSettingAc.class.getName(), setting.getComponent().getClassName());
        LimitSettingAc limit = Robolectric.buildActivity(LimitSettingAc.class, setting).setup().get();
        Thread.sleep(400);
        Tap.tap(limit.findViewById(R.id.limit_switch));
        await(() -> light.protocol().state(0x0E)[0] == 1);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0E && w.value[2] == 0x01));
        // the strip, still connected, answers the write: the switch shows on and stays usable
        android.widget.ImageView limitSwitch = limit.findViewById(R.id.limit_switch);
        await(() -> shadowOf(limitSwitch.getDrawable()).getCreatedFromResId() == R.mipmap.new_public_btn_switch_on);
        assertTrue(limitSwitch.isEnabled());
        // the same screen renames the strip at the server and deletes it
        H61Jobs.rename(limit, bound, "Desk strip");
        H61Jobs.delete(limit, account);
    }
}
