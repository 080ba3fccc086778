package com.lanronia.h7024;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.h7024.adjust.AdjustAc;
import com.lanronia.h7024.adjust.H7024SettingAc;
import com.lanronia.h7024.sku.MainH7024;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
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
 * The H7024 bulb string's settings as the program joins them (H7024ApplicationImp.create), opened
 * from its control screen while the string is connected: renaming it at the server, setting the
 * number of bulb sets (the bulb-number write at the string) and deleting it at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H7024SettingJobTest {
    private static final String ADDRESS = "A4:C1:38:70:24:02";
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
    public void settingsRenameSetTheBulbNumberAndDelete() throws Exception {
        CloudState.Account account = LightJobs.signIn("h7024set@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H7024", "11:22:33:44:70:24");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new H7024ApplicationImp().create();
        BleDevice light = new BleDevice("H7024", ADDRESS).name("Lanronia_H7024_2402").show();
        // on, brightness 200, a scene, one set of bulbs
        light.protocol().state(0x06, "1.02.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x04, (byte) 0x01).state(0x0F, (byte) 1);

        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H7024_2402\"}");
        AbsDevice device = new AbsDevice("11:22:33:44:70:24", "H7024", "1.00.01", "1.02.00", "String", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((MainH7024) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, shadowOf(list).getNextStartedActivity()).setup();
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        pause();

        Tap.tap(screen.get().findViewById(R.id.btn_setting));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(H7024SettingAc.class.getName(), opened.getComponent().getClassName());
        H7024SettingAc settings = Robolectric.buildActivity(H7024SettingAc.class, opened).setup().get();

        EditText name = settings.findViewById(R.id.device_name_edit);
        pause();
        Tap.tap(name);
        name.setText("Porch string");
        pause();
        Tap.tap(settings.findViewById(R.id.device_name_done));
        await(() -> "Porch string".equals(bound.deviceName));

        // three sets of bulbs: the third row of the bulb-number dialog
        pause();
        Tap.tap(settings.findViewById(R.id.bulb_num_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_list);
        LightJobs.layout(rows);
        Tap.tap(rows.getChildAt(2));
        await(() -> light.protocol().state(0x0F)[0] == 3);

        pause();
        Tap.tap(settings.findViewById(R.id.btn_delete));
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> account.devices.isEmpty());
    }
}
