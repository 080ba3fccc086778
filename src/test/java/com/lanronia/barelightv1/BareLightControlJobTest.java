package com.lanronia.barelightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.barelightv1.add.BindExt;
import com.lanronia.barelightv1.adjust.AdjustAc;
import com.lanronia.barelightv1.pact.BleMainItem;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.JsonUtil;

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
 * The BLE screen that the pact lights share (base2light's AbsPactAdjustAc4Ble: bare light, bulbs
 * v2, bulb strings, chassis and car lights, pick-up box), run through the bare light (goods type 13)
 * as the program joins it (BLightApplicationImp.create): opened from its device-list entry, it reads
 * the light and its switch reaches the light stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BareLightControlJobTest {
    private static final String ADDRESS = "A4:C1:38:55:77:89";
    private static final String NAME = "Lanronia_H6145_7789";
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
    public void brightnessTimerAndSwitchOnTheScreenOpenedFromTheListReachTheLight() throws Exception {
        LightJobs.signIn("bare2@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BLightApplicationImp().create();
        BleDevice light = new BleDevice("H6145", ADDRESS).name(NAME).advertisement(Advertisement.pact(1, 1).name(NAME)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).readAnswer(0x05, 1, (byte) 4, (byte) 0, (byte) 1);

        // the light as the server lists it, with the settings its binding stored
        BindExt settings = new BindExt(1, 1);
        settings.address = ADDRESS;
        settings.bleName = NAME;
        DeviceExtMode ext = new DeviceExtMode("{}", JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice("11:22:33:44:55:66", "H6145", "1.00.02", "1.03.00", "Bare", 13, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads the light: versions, time, timers, bulb number, brightness, switch, mode, last the gradual setting
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x14));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the brightness bar slid to its middle writes 33 04
        com.lanronia.h6182.H61Jobs.brightnessAndModes(screen.get(), light);
        // the timer row opens the timers (NewShowTimerAcV1); the first one switched on reaches the light as 33 23 00 (enable bit set)
        com.lanronia.h6182.H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.timer_new_container));
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent timers = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NewShowTimerAcV1.class.getName(), timers.getComponent().getClassName());
        android.app.Activity timerAc = Robolectric.buildActivity(NewShowTimerAcV1.class, timers).setup().get();
        com.lanronia.h6182.H61Jobs.pause();
        Tap.tap(timerAc.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x23 && w.value[2] == 0 && (w.value[3] & 0x80) != 0));

        // it is on: the switch turns it off with 33 01 00
        com.lanronia.h6182.H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }
}
