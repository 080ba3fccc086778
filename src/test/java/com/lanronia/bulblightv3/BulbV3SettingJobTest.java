package com.lanronia.bulblightv3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.bulblightv3.pact.BleIotExt;
import com.lanronia.bulblightv3.adjust.AdjustAc;
import com.lanronia.bulblightv3.adjust.SettingAc;
import com.lanronia.bulblightv3.pact.BleIotMainItem;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The BLE + Wi-Fi bulb (goods type 31) as the program joins it (BulblightV3ApplicationImp.create):
 * its settings (AbsWifiBleSettingAcV3), opened from its control screen once it has read the bulb,
 * rename it, give it the home Wi-Fi from WifiChooseAc and, once confirmed, delete it at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbV3SettingJobTest {
    private static final String ADDRESS = "A4:C1:38:60:02:01";
    private static final String NAME = "Lanronia_H6002_0201";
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

    /** The bulb at the server and in reach, and its control screen opened from its device-list entry once it has read the bulb. */
    private BleDevice openScreen(CloudState.Account account) throws Exception {
        CloudServer.state().bind(account, "H6002", "11:22:33:44:60:02");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BulblightV3ApplicationImp().create();
        BleDevice light = new BleDevice("H6002", ADDRESS).name(NAME).advertisement(Advertisement.pact(1, 1).name(NAME)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 4, (byte) 0);

        // the light as the server lists it, with the settings its binding stored
        BleIotExt settings = new BleIotExt();
        settings.topic = "GD/bulb-6002";
        settings.address = ADDRESS;
        settings.bleName = NAME;
        DeviceExtMode ext = new DeviceExtMode("{}", JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice("11:22:33:44:60:02", "H6002", "1.00.02", "1.03.00", "Bulb", 31, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleIotMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads the bulb: versions, time, timers, wake-up, sleep, brightness, switch, last the mode
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        pause();
        return light;
    }

    /** Past the quick-click guard (wall clock), as a person's next tap is. */
    private static void pause() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(400);
    }

    @Test
    public void settingsRenameTheBulbGiveItTheWifiAndDeleteItAtTheServer() throws Exception {
        CloudState.Account account = LightJobs.signIn("bulb3@example.com");
        BleDevice light = openScreen(account);
        CloudState.Device bound = account.devices.values().iterator().next();
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAc.class.getName(), opened.getComponent().getClassName());
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, opened).setup().get();

        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        name.setText("Hall bulb");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Hall bulb".equals(bound.deviceName));

        // its Wi-Fi row opens WifiChooseAc, and the home Wi-Fi reaches the bulb
        com.lanronia.h6182.H61Jobs.giveWifi(settings, com.lanronia.bulblightv3.add.WifiChooseAc.class, light);
        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> account.devices.isEmpty());
    }
}
