/*
 * Runs one end-to-end firmware-update job under Robolectric. It shows the thermometer over the
 * test Bluetooth layer and connects the controller to it. It writes a 40-byte firmware file where
 * the offered version expects it. Then it walks from the settings screen to the version row, the
 * update screen and the update button. The checks first wait for a write on the OTA
 * characteristic, and only then look at what the heart characteristic received.
 */
package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.ble.ThGattCallbackImp;
import com.lanronia.pact_bbqv1.setting.SettingAc;
import com.lanronia.pact_bbqv1.update.UpdateAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The H5181's firmware update from its settings (connected, a newer version offered, its file on
 * the phone): the version row opens the thermometer's own update screen, whose update stops the
 * thermometer's sending (command 0x33 0x04 on the heart characteristic) and then starts the
 * transfer on the OTA characteristic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1UpdateJobTest {
    /**
     * Address under which the thermometer is shown and then connected through the controller.
     */
    private static final String MAC = "AA:BB:CC:DD:51:82";

    @After
    public void tearDown() {
        // Closing Bluetooth and dropping the event-bus registration after the job keeps this
        // connection and its listeners from reaching a later job.
        BleController.getInstance().closeBt();
        BleController.getInstance().unregisterEventBus();
    }

    @Test
    public void updateStopsTheThermometerThenSendsTheFirmware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDevice.enableBluetooth();
        new BarbecueV1ApplicationImp().create();
        BleDevice thermometer = new BleDevice("H5181", MAC).show();
        // The controller is closed before it registers for events and connects, so the connection
        // below starts from a closed controller.
        BleController.getInstance().closeBt();
        BleController.getInstance().registerEventBus();
        BleController.getInstance().connect(thermometer.bluetoothDevice(), new ThGattCallbackImp(), true);
        // Both ends must report the link: the thermometer must see itself connected, and the
        // controller must report its own connected state.
        await(() -> thermometer.isConnected() && BleController.getInstance().isConnected());

        byte[] firmware = new byte[40];
        // Byte i holds i, so the file reads 0, 1, …, 39.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        // The MD5 of those bytes as lowercase hex, zero-padded to 32 digits by %032x; the version
        // below carries only characters 8 to 23, the middle 16 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        CheckVersion version = new Gson().fromJson("{sku:'H5181',versionSoft:'1.02.00',versionHard:'1.00.01',des:'fixes',needUpdate:true,md5:'"
                + md5.substring(8, 24) + "'}", CheckVersion.class);
        // The firmware goes into the file the offered version names for this application, so the
        // file is already on the phone when the update starts.
        Files.write(version.getHardFile(app).toPath(), firmware);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5181", "H5181_0001", "Grill", 0, true, "1.01.00", "1.00.01", version, 0f, 27f);
        // The settings screen is built from the intent the detail activity started, so it receives
        // exactly the extras SettingAc.start put there.
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.container_soft_version));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateAc.class.getName(), opened.getComponent().getClassName());
        UpdateAc screen = Robolectric.buildActivity(UpdateAc.class, opened).setup().get();
        Thread.sleep(400);
        Tap.tap(screen.findViewById(com.lanronia.base2light.R.id.btn_update));

        // The job waits for the transfer to begin, so the heart-characteristic log read next
        // already holds everything written before it.
        await(() -> !thermometer.writesTo(BleDevice.OTA_CHARACTERISTIC).isEmpty());
        assertTrue("stop sending before the update", thermometer.writesTo(BleDevice.SENSOR_HEART).stream()
                .anyMatch(w -> w[0] == 0x33 && w[1] == 0x04));
        // The first write on the OTA characteristic must begin with byte 0x01.
        assertEquals(0x01, thermometer.writesTo(BleDevice.OTA_CHARACTERISTIC).get(0)[0]);
    }
}
