/*
 * Drives an H5052 settings screen against a stub BLE thermo-hygrometer and the stub cloud server,
 * which holds a firmware release newer than the device's software. openSettings binds the device,
 * recreates the BLE and app modules, and seeds both the stub's answers and the release. It then
 * starts the screen and waits first for the read at connection, then for the settings upload that
 * follows it. Tests tap through click and then poll either the stub's writes, through awaitWrite,
 * or the server's state. The update tests follow the version entry into UpdateAc, which they build
 * from the intent the settings screen started.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.update.UpdateAc;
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
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.time.Duration;

/**
 * An H5052's settings screen (bound on the server) connects to the thermo-hygrometer; there
 * lowering the humidity alarm's upper bound writes the humidity range command (0x33 0x03), raising
 * the humidity calibration writes the calibration command (0x33 0x06) and stores it on the server,
 * a new name reaches the server, deleting it unbinds it there, and with newer firmware on the
 * server its version entry opens the update screen, whose update sends the firmware file over the
 * update (SUOTA) service and closes once the device has it (a lost link closes it with the reason).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThSettingBleJobTest {
    private static final String MAC = "A4:C1:38:00:50:53";
    /**
     * The firmware image holds 500 bytes, each the low byte of i * 7; for example, index 37 gives
     * 259, which is stored as 3.
     */
    private static final byte[] FIRMWARE = new byte[500];
    static {
        for (int i = 0; i < FIRMWARE.length; i++) FIRMWARE[i] = (byte) (i * 7);
    }
    /**
     * Kept so that the delete test can check this account's bindings directly.
     */
    private CloudState.Account account;
    private BleDevice th;
    private ActivityController<H5052SettingAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void openSettings() throws Exception {
        account = LightJobs.signIn("th@example.com");
        CloudServer.state().bind(account, "H5052", MAC);
        // Closing Bluetooth and recreating both modules gives each test a new BLE stack.
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        th = new BleDevice("H5052", MAC).name("GVH5052_5053");
        // The humidity bounds are 30.00 and 70.00 % in hundredths; the stub answers the 0x03 read
        // with a 1 followed by these four bytes.
        byte[] min = BleUtil.shortToBytes(3000, false);
        byte[] max = BleUtil.shortToBytes(7000, false);
        th.protocol().state(0xFE, (byte) 1).state(0x03, (byte) 1, min[0], min[1], max[0], max[1])
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII)).state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII));
        // The release's hardware version equals the device's first version string, and its
        // software version 1.00.05 is newer than the device's 1.00.01.
        JsonObject release = new JsonObject();
        release.addProperty("versionHard", "1.00.00");
        release.addProperty("versionSoft", "1.00.05");
        // %032x keeps leading zeros, so substring(8, 24) is always the middle 16 of the 32 hex
        // digits of FIRMWARE's MD5.
        release.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(FIRMWARE))).substring(8, 24));
        CloudServer.state().firmware.put("H5052", release);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(detail.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // The screen is started from a plain activity, and the intent it records builds the
        // screen, so the extras come from start itself.
        H5052SettingAc.start(detail, "H5052", MAC, "Cellar", MAC, "");
        screen = Robolectric.buildActivity(H5052SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        // Each pass advances the looper by 600 ms; the byte casts matter because 0xaa as an int is
        // 170, which no signed byte equals.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return th.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xaa && w.value[1] == 0x0e); // connected and read
        });
        // the settings read at the connection reach the server before a test changes one (a later upload overwrote the change)
        await(() -> !CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
    }

    @After
    public void close() {
        // The screen is destroyed before the link is dropped; the idle then runs what both posted.
        screen.pause().stop().destroy();
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(400); // apart from the last click by more than the screens' guard
        // Idling before the tap runs work posted during the sleep; idling after it runs what the
        // tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.get().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the stub holds a write whose first two bytes are command and type; casting both
     * to byte lets values above 0x7f, such as 0xaa, match.
     */
    private void awaitWrite(int command, int type) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return th.writes().stream().anyMatch(w -> w.value[0] == (byte) command && w.value[1] == (byte) type);
        });
    }

    @Test
    public void humidityAlarmChangeIsWrittenToTheDevice() throws Exception {
        // Lowers the humidity alarm's upper bound one step below 7000.
        click(R.id.high_humidity_sub);
        awaitWrite(0x33, 0x03);
    }

    @Test
    public void newerFirmwareOpensTheUpdateScreen() throws Exception {
        // Waits for the checkVersion call, so the release is known before the version entry is
        // tapped.
        await(() -> !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty());
        Thread.sleep(200); // the server's answer
        click(R.id.version_container);
        Intent update = shadowOf(screen.get()).getNextStartedActivity();
        // The tap must have started UpdateAc.
        assertEquals(UpdateAc.class.getName(), update.getComponent().getClassName());

        // the link lost on the update screen closes it with the reason
        UpdateAc updating = Robolectric.buildActivity(UpdateAc.class, update).setup().get();
        // Dropping the link while the update screen is up must finish the screen and show the
        // reason as the latest toast.
        th.disconnect();
        await(updating::isFinishing);
        assertEquals("Update failed: Bluetooth disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firmwareIsTransferredOverTheUpdateService() throws Exception {
        // Gson's fromJson reads single quotes and unquoted names; matching the release's versions
        // makes getHardFile name the file for this release.
        CheckVersion version = new Gson().fromJson("{sku:'H5052',versionSoft:'1.00.05',versionHard:'1.00.00'}", CheckVersion.class);
        Files.write(version.getHardFile(screen.get()).toPath(), FIRMWARE); // downloaded before
        await(() -> !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty());
        Thread.sleep(200); // the server's answer
        click(R.id.version_container);
        ActivityController<UpdateAc> update = Robolectric.buildActivity(UpdateAc.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        // Waits past the update screen's click guard before tapping update.
        Thread.sleep(400);
        Tap.tap(update.get().findViewById(R.id.btn_update));
        // Each pass advances the looper by 100 ms so the transfer's posted steps run, until the
        // screen finishes.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.get().isFinishing();
        });
        // The expected image is FIRMWARE plus one trailing byte, which starts at 0 and is XORed
        // with every firmware byte.
        byte[] sent = Arrays.copyOf(FIRMWARE, FIRMWARE.length + 1);
        for (byte b : FIRMWARE) sent[FIRMWARE.length] ^= b; // the image's checksum byte
        // What the stub received over the update service must match that image byte for byte.
        assertArrayEquals(sent, th.protocol().firmware());
        update.pause().stop().destroy();
    }

    @Test
    public void humidityCalibrationIsWrittenAndStoredOnTheServer() throws Exception {
        // Raises the humidity calibration by one step.
        click(R.id.setting_calibration_humidity_add);
        awaitWrite(0x33, 0x06);
        // The device record is fetched once; the await reads its settings again on each pass.
        CloudState.Device device = CloudServer.state().device("H5052", MAC);
        // +0.1 % in hundredths
        await(() -> device.settings.has("humCali") && device.settings.get("humCali").getAsInt() == 10);
    }

    @Test
    public void newNameReachesTheServer() throws Exception {
        // The name field is tapped before its text is set, and the new name is confirmed with the
        // done button.
        click(R.id.device_name_edit);
        ((EditText) screen.get().findViewById(R.id.device_name_edit)).setText("Wine cellar");
        click(R.id.btn_device_name_done);
        await(() -> "Wine cellar".equals(CloudServer.state().device("H5052", MAC).deviceName));
    }

    @Test
    public void deletingUnbindsItOnTheServer() throws Exception {
        // Opens the confirmation dialog; its done button comes from base2home's resources.
        click(R.id.btn_delete);
        View done = ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done);
        // Because the binding exists before the delete, an empty map afterwards can only come from
        // the delete.
        assertTrue(account.devices.containsKey(CloudState.key("H5052", MAC)));
        // Waits past the dialog's click guard.
        Thread.sleep(400);
        Tap.tap(done);
        // This account has just the one device bound in openSettings, so an empty map means it was
        // unbound.
        await(() -> account.devices.isEmpty());
    }
}
