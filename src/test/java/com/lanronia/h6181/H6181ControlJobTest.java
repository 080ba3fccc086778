package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6181.adjust.AdjustAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.ui.ac.NormalBleSettingAc;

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
 * The BLE light screen that the small and mid lights share (base2light's AbsBleAdjustAcV1), run
 * through the H6181 as the program joins it (IhApplication from the manifest): opened from the light's
 * device-list entry, it connects, reads the light and its brightness bar and switch reach the light
 * stand-in; its settings button opens the common BLE settings (NormalBleSettingAc), which rename the
 * light at the server and delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class H6181ControlJobTest {
    private static final String ADDRESS = "A4:C1:38:61:81:01";
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void brightnessAndSwitchOnTheScreenOpenedFromTheListReachTheLight() throws Exception {
        LightJobs.signIn("h6181@example.com");
        BleDevice.enableBluetooth();
        BleDevice light = new BleDevice("H6181", ADDRESS).name("Lanronia_H6181_8101").show();
        // on, brightness 200, red colour mode, firmware 1.00.05 / 1.00.01
        light.protocol().state(0x06, "1.00.05".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x02, (byte) 0xFF, (byte) 0, (byte) 0);

        // the light as the server lists it, with the BLE address and name its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_H6181_8101\"}");
        AbsDevice device = new AbsDevice(ADDRESS, "H6181", "1.00.01", "1.00.05", "Strip", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((com.lanronia.h6181.sku.MainH6181) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads versions, switch, brightness and last the mode (AA 05)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the brightness bar slid to its middle (20..254): 33 04 137
        H61Jobs.slideToMiddle(screen.get().findViewById(R.id.brightness_progress));
        await(() -> light.protocol().state(0x04)[0] == (byte) 137);

        // it is on: the header's switch turns it off with 33 01 00
        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    @Test
    public void settingsFromTheControlScreenRenameAndDeleteTheLight() throws Exception {
        CloudState.Account account = LightJobs.signIn("s6181@example.com");
        CloudState.Device bound = CloudServer.state().bind(account, "H6181", ADDRESS);
        BleModeJobs.open("H6181", AdjustAc.class, 0x05, new byte[]{0x02, (byte) 0xFF, 0, 0});
        try {
            Activity settings = H61Jobs.settings((Activity) BleModeJobs.screen.get(), NormalBleSettingAc.class);
            H61Jobs.rename(settings, bound, "Shelf");
            H61Jobs.delete(settings, account);
        } finally {
            BleModeJobs.close();
        }
    }
}
