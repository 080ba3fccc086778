/*
 * Brings up a connected H5055 through the shared BleController singleton and puts a 40-byte
 * firmware file where the offered version points. It then walks from the settings screen to the
 * upgrade screen by hand: Robolectric only records each started activity, so the test builds the
 * next screen from the recorded intent. Only the first write on the OTA characteristic is checked.
 * Because the controller outlives each test, tearDown closes the link and drops its event-bus
 * registration.
 */
package com.lanronia.tool.barbecue;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.lanronia.tool.barbecue.ble.BarbecuerGattCallbackImp;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.ui.H5055FirmwareUpgradeActivity;
import com.lanronia.tool.barbecue.ui.SettingAc;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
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
 * The H5055's firmware update from its settings (connected, a newer version offered, its file
 * already on the phone): the version row opens the update screen, whose update starts the
 * transfer on the thermometer's OTA characteristic with the start command 01 FF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055FirmwareJobTest {
    /**
     * The same address the other H5055 job tests use, so a link left open here would still be
     * there in a later test.
     */
    private static final String MAC = "AA:BB:CC:DD:50:55";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void tearDown() {
        // Undoes the test's connect and registerEventBus in that order, so a later test in the
        // same process finds the controller with no link.
        BleController.getInstance().closeBt();
        BleController.getInstance().unregisterEventBus();
    }

    @Test
    public void updateStartsTheTransferToTheThermometer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDevice.enableBluetooth();
        new BarbecueApplicationImp().create();
        BleDevice thermometer = new BleDevice("H5055", MAC).show();
        BleController.getInstance().closeBt(); // no link left from an earlier run in this process
        BleController.getInstance().registerEventBus();
        BleController.getInstance().connect(thermometer.bluetoothDevice(), new BarbecuerGattCallbackImp(), true);
        // Waits until both sides report the link: the device says it is connected, and so does the
        // controller.
        await(() -> thermometer.isConnected() && BleController.getInstance().isConnected());

        byte[] firmware = new byte[40];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        // %032x left-pads the unsigned digest to 32 hex digits, so substring(8, 24) always takes
        // the same middle 16 digits, which are what the version's md5 field carries.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        CheckVersion version = new Gson().fromJson("{sku:'H5055',versionSoft:'1.02.00',versionHard:'1.00.01',des:'fixes',needUpdate:true,md5:'"
                + md5.substring(8, 24) + "'}", CheckVersion.class);
        // Writes the bytes at the path getHardFile gives for this version, before any screen
        // opens.
        Files.write(version.getHardFile(app).toPath(), firmware);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        SettingAc.start(detail, "H5055", "solritor_H5055_DD5055", "Grill", TemperatureUnitType.Celsius.ordinal(), "1.01.00", "1.00.01", version);
        // SettingAc.start only records the intent on detail, so the settings screen is built from
        // that recorded intent.
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.container_soft_version));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(H5055FirmwareUpgradeActivity.class.getName(), opened.getComponent().getClassName());
        H5055FirmwareUpgradeActivity screen = Robolectric.buildActivity(H5055FirmwareUpgradeActivity.class, opened).setup().get();
        // Waits out the same click guard again, this time for the upgrade screen's button.
        Thread.sleep(400);
        // Runs the main looper's queued tasks, so that work posted while the screen opened has run
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.findViewById(R.id.btn_update));

        // Polls until anything at all has been written to the OTA characteristic; only the first
        // write is then compared.
        await(() -> !thermometer.writesTo(BleDevice.OTA_CHARACTERISTIC).isEmpty());
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, thermometer.writesTo(BleDevice.OTA_CHARACTERISTIC).get(0));
    }
}
