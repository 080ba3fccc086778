package com.lanronia.bulblightstringv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.bulblightstringv1.adjust.AdjustAc;
import com.lanronia.bulblightstringv1.adjust.setting.SettingAc;
import com.lanronia.bulblightstringv1.pact.ble.BleMainItem;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.stub.device.ble.Advertisement;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The BLE bulb string (goods type 3) as the program joins it (BLSV1ApplicationImp.create): its
 * settings, opened from its control screen while it is connected, set the number of bulb strings
 * chosen in the bulb-number dialog as the bulb-number write (33 0F n) at the string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbStringSettingJobTest {
    private static final String ADDRESS = "A4:C1:38:70:02:01";
    private static final String NAME = "Lanronia_H7002_0201";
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

    /** Past the quick-click guard (wall clock), as a person's next tap is. */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    @Test
    public void settingsSetTheNumberOfBulbStrings() throws Exception {
        LightJobs.signIn("string2@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BLSV1ApplicationImp().create();
        BleDevice light = new BleDevice("H7002", ADDRESS).name(NAME).advertisement(Advertisement.pact(3, 1).name(NAME)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x09, (byte) 0).state(0x0F, (byte) 1);

        // the light as the server lists it, with the settings its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"" + NAME + "\",\"pactType\":3,\"pactCode\":1}");
        AbsDevice device = new AbsDevice("11:22:33:44:70:02", "H7002", "1.00.02", "1.03.00", "String", 3, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads the string: versions, time, timers, wake-up, sleep, bulb number, brightness, switch, last the mode
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        pause();
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent setting = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), setting.getComponent().getClassName());
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, setting).setup().get();

        // two strings: the second row of the bulb-number dialog
        pause();
        Tap.tap(settings.findViewById(R.id.bulb_num_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_list);
        LightJobs.layout(rows);
        Tap.tap(rows.getChildAt(1));
        await(() -> light.protocol().state(0x0F)[0] == 2);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0F && w.value[2] == 0x02));
    }
}
