package com.lanronia.h5074;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.h5074.chart.THSettingAc;
import com.lanronia.h5074.update.UpdateAc;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.ThFirmwareJobs;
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
 * An H5074's settings screen (bound on the server) connects to the thermo-hygrometer and reads
 * it; a new name reaches the server and deleting it unbinds it there; lowering the temperature alarm's upper bound writes the temperature range command
 * (0x33 0x04) and stores the range on the server, and with newer firmware on the server its
 * version entry opens the update screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5074SettingJobTest {
    private static final String MAC = "A4:C1:38:00:50:76";
    private BleDevice th;
    private ActivityController<THSettingAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        CloudState.Account account = LightJobs.signIn("set5074@example.com");
        CloudServer.state().bind(account, "H5074", MAC);
        ThFirmwareJobs.newerFirmwareAtServer("H5074");
        // Bluetooth is closed and both application parts are created again before each test, the
        // BLE part first.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new H5074ApplicationImp().create();
        th = new BleDevice("H5074", MAC).name("GVH5074_5076");
        th.protocol().state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII))
                // alarm on from 10.00 to 30.00 degrees (little-endian hundredths)
                .state(0x04, (byte) 1, (byte) 0xE8, (byte) 0x03, (byte) 0xB8, (byte) 0x0B);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        THSettingAc.launch(detail, "H5074", MAC, "Fridge", MAC, "GVH5074_5076");
        screen = Robolectric.buildActivity(THSettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty(); // read, then the update check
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
    public void temperatureAlarmChangeIsWrittenAndStored() throws Exception {
        // the settings read at the connection reach the server first
        await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
        click(R.id.high_tempture_sub);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return th.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04);
        });
        // a new install shows Fahrenheit: 86 °F lowered to 85 °F, 29.44 degrees, minimum kept
        // the payload of the command as written: [0x33][command][payload]
        byte[] command = th.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x04)
                .reduce((a, b) -> b).get().value;
        byte[] written = java.util.Arrays.copyOfRange(command, 2, command.length);
        assertEquals(1, written[0]);
        // Values are read back little-endian: E8 03 gives 1000, and 2944 arrives as 80 0B.
        assertEquals(1000, (written[1] & 0xFF) | (written[2] << 8));
        assertEquals(2944, (written[3] & 0xFF) | (written[4] << 8));
        CloudState.Device device = CloudServer.state().device("H5074", MAC);
        await(() -> device.settings.has("temMax") && device.settings.get("temMax").getAsInt() == 2944);
        assertEquals(1000, device.settings.get("temMin").getAsInt());
    }

    @Test
    public void newerFirmwareOpensTheUpdateScreen() throws Exception {
        // Before tapping the version row, the test waits for version_flag to become visible, which
        // follows from the newer firmware registered in openSettings.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return screen.get().findViewById(R.id.version_flag).getVisibility() == android.view.View.VISIBLE;
        });
        click(R.id.version_container);
        Intent update = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(UpdateAc.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void firmwareIsTransferredOverTheUpdateService() throws Exception {
        // startUpdate opens UpdateAc over the settings screen, and the update screen finishing
        // marks the end of the transfer.
        ActivityController<UpdateAc> update = ThFirmwareJobs.startUpdate(screen.get(), "H5074", UpdateAc.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.get().isFinishing();
        });
        org.junit.Assert.assertArrayEquals(ThFirmwareJobs.imageWithChecksum(), th.protocol().firmware());
        update.pause().stop().destroy();
    }

    @Test
    public void newNameReachesTheServerAndDeletingUnbindsIt() throws Exception {
        // The name field is tapped first, as a person would, before its text is set.
        click(R.id.device_name_edit);
        ((EditText) screen.get().findViewById(R.id.device_name_edit)).setText("Cellar");
        click(R.id.btn_device_name_done);
        await(() -> "Cellar".equals(CloudServer.state().device("H5074", MAC).deviceName));

        click(R.id.btn_delete);
        // The same 400 ms gap as in click keeps the dialog's confirm tap apart from the delete
        // tap.
        Thread.sleep(400);
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        // Confirming the dialog unbinds the device, which the server then no longer lists.
        await(() -> CloudServer.state().device("H5074", MAC) == null);
    }
}
