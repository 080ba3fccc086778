package com.lanronia.bulblightstringv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.bulblightstringv1.adjust.AdjustAcV2;
import com.lanronia.bulblightstringv1.adjust.setting.SettingAcV2;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import android.widget.EditText;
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
 * The Wi-Fi bulb string (goods type 5, BLSV1ApplicationImp.create): its control screen AdjustAcV2,
 * opened from its device-list entry, connects over BLE and its switch turns it off (33 01 00);
 * its settings SettingAcV2 rename it at the server, give it the home Wi-Fi from WifiChooseAc and
 * set the number of bulb strings (33 0F n).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbStringV2JobTest {
    private static final String ADDRESS = "A4:C1:38:70:05:01";
    private static final String NAME = "Lanronia_H7005_0501";
    private ActivityController<AdjustAcV2> screen;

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
    public void switchRenameAndBulbNumberOnTheV2Screens() throws Exception {
        CloudState.Account account = LightJobs.signIn("stringv2@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H7005", "11:22:33:44:70:05");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BLSV1ApplicationImp().create();
        BleDevice light = new BleDevice("H7005", ADDRESS).name(NAME).advertisement(Advertisement.pact(5, 1).name(NAME)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x09, (byte) 0).state(0x0F, (byte) 1);

        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"" + NAME
                + "\",\"topic\":\"GD/string-7005\",\"pactType\":5,\"pactCode\":1}");
        AbsDevice device = new AbsDevice("11:22:33:44:70:05", "H7005", "1.00.02", "1.03.00", "String", 5, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAcV2.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAcV2.class, opened).setup();
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);

        pause();
        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent setting = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SettingAcV2.class.getName(), setting.getComponent().getClassName());
        SettingAcV2 settings = Robolectric.buildActivity(SettingAcV2.class, setting).setup().get();
        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        name.setText("Balcony string");
        pause();
        Tap.tap(settings.findViewById(R.id.btn_device_name_done));
        await(() -> "Balcony string".equals(bound.deviceName));
        com.lanronia.h6182.H61Jobs.giveWifi(settings, com.lanronia.bulblightstringv1.add.v2.WifiChooseAc.class, light);

        pause();
        Tap.tap(settings.findViewById(R.id.bulb_num_container));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        LightJobs.layout(rows);
        Tap.tap(rows.getChildAt(1));
        await(() -> light.protocol().state(0x0F)[0] == 2);
    }
}
