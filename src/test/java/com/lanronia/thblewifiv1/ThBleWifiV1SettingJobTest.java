package com.lanronia.thblewifiv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.ThFirmwareJobs;
import com.lanronia.thblewifiv1.adjust.setting.SettingAc;
import com.lanronia.thblewifiv1.update.UpdateAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * An H5179's settings screen (bound on the server) connects to the thermo-hygrometer and reads
 * it; a new name reaches the server and deleting it unbinds it there; choosing another upload interval writes the upload frequency command (0x33 0x05, hours and
 * minutes) and stores the rate on the server; with newer firmware on the server and its file on
 * the phone, the update screen sends the file over the update (SUOTA) service and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleWifiV1SettingJobTest {
    private static final String MAC = "A4:C1:38:00:51:80";
    private BleDevice th;
    private ActivityController<SettingAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("set5179@example.com");
        CloudServer.state().bind(account, "H5179", MAC);
        ThFirmwareJobs.newerFirmwareAtServer("H5179");
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new THBleWifiV1ApplicationImp().create();
        th = new BleDevice("H5179", MAC).name("Lanronia_H5179_5180");
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees (little-endian hundredths)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B)
                .state(0x05, (byte) 0, (byte) 10); // uploads every 10 minutes
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        SettingAc.launch(detail, 7, "H5179", MAC, MAC, "Garden");
        screen = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xaa && w.value[1] == 0x08); // read up to the battery
        });
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(400); // apart from the last click by more than the screens' guard
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadIntervalIsWrittenAndStored() throws Exception {
        // the settings read at the connection reach the server first
        await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
        click(R.id.choose_des_3); // the third interval: 60 minutes, one hour
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05);
        });
        // the payload of the command as written: [0x33][command][payload]
        byte[] command = th.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x05)
                .reduce((a, b) -> b).get().value;
        byte[] written = java.util.Arrays.copyOfRange(command, 2, command.length);
        assertEquals(1, written[0]);
        assertEquals(0, written[1]);
        CloudState.Device device = CloudServer.state().device("H5179", MAC);
        await(() -> device.settings.has("uploadRate") && device.settings.get("uploadRate").getAsInt() == 60);
    }

    @Test
    public void firmwareIsTransferredOverTheUpdateService() throws Exception {
        ActivityController<UpdateAc> update = ThFirmwareJobs.startUpdate(screen.get(), "H5179", UpdateAc.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.get().isFinishing();
        });
        assertArrayEquals(ThFirmwareJobs.imageWithChecksum(), th.protocol().firmware());
        update.pause().stop().destroy();
    }

    @Test
    public void newNameReachesTheServerAndDeletingUnbindsIt() throws Exception {
        click(R.id.device_name_edit);
        ((EditText) screen.get().findViewById(R.id.device_name_edit)).setText("Cellar");
        click(R.id.btn_device_name_done);
        await(() -> "Cellar".equals(CloudServer.state().device("H5179", MAC).deviceName));

        click(R.id.btn_delete);
        Thread.sleep(400);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        await(() -> CloudServer.state().device("H5179", MAC) == null);
    }
}
