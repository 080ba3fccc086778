/*
 * Connects a simulated light through BleController, writes a 40-byte firmware file where the
 * version record points, then launches the update screen and taps update. The test waits until the
 * end command reaches the light's OTA characteristic. It checks that the start command came first
 * with packets after it, then runs the main looper ahead and waits for the screen to finish.
 */
package com.lanronia.base2light.ac.update;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.R;
import com.lanronia.ble.BleController;
import com.lanronia.h6160.ble.GattCallbackImp;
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

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

/**
 * A light's firmware update (OtaUpdateAcV1, as the light's adjust screen launches it) with the
 * firmware already on the phone: the update sends the start command, the firmware in packets and
 * the end command over the connected light's OTA characteristic, and the screen closes on success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OtaUpdateJobTest {
    private static final String MAC = "AA:BB:CC:DD:61:60";

    /**
     * Closing the link and dropping the bus registration matters because BleController is one
     * shared instance for every test run in the same process.
     */
    @After
    public void tearDown() {
        BleController.getInstance().closeBt();
        BleController.getInstance().unregisterEventBus();
    }

    @Test
    public void firmwareIsSentToTheLightInPackets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDevice.enableBluetooth();
        BleDevice light = new BleDevice("H6160", MAC).show();
        BleController.getInstance().closeBt(); // no link left from an earlier run in this process
        BleController.getInstance().registerEventBus();
        BleController.getInstance().connect(light.bluetoothDevice(), new GattCallbackImp(), true);
        // The screen is only launched once both the simulated light and the controller report the
        // link as up.
        await(() -> light.isConnected() && BleController.getInstance().isConnected());

        byte[] firmware = new byte[40];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        // %032x pads with leading zeros, which BigInteger drops; without it a digest starting with
        // a zero byte would give fewer than 32 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        // The version record is given only hex digits 8 through 23 of that digest, 16 of the 32.
        CheckVersion version = new Gson().fromJson("{sku:'H6160',versionSoft:'1.02.00',versionHard:'1.00.01',des:'fixes',md5:'"
                + md5.substring(8, 24) + "'}", CheckVersion.class);
        // The firmware goes to the path the version object gives for its file, so the update reads
        // these 40 bytes.
        File file = version.getHardFile(app);
        Files.write(file.toPath(), firmware);

        OtaUpdateAcV1.launch(app, "H6160", "My strip", "1.01.00", 0, version);
        OtaUpdateAcV1 screen = Robolectric.buildActivity(OtaUpdateAcV1.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(screen.findViewById(R.id.btn_update));

        // A write starting 02 FF is the end command; the length check keeps the second-byte read
        // in range for one-byte writes.
        await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w.length > 1 && w[0] == 0x02 && w[1] == (byte) 0xFF));
        List<byte[]> writes = light.writesTo(BleDevice.OTA_CHARACTERISTIC);
        assertArrayEquals(new byte[]{0x01, (byte) 0xFF}, writes.get(0));
        assertTrue("firmware packets between start and end", writes.size() > 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the light reboots
        await(screen::isFinishing);
    }
}
