/*
 * Drives an H5052's detail screen against the stub cloud server and a simulated BLE
 * thermo-hygrometer, then checks what reached the server. syncedReadings does the setup and the
 * run: it signs in, binds the device, sets a server clear time, gives the device a firmware string
 * and two history minutes, opens the screen and waits until the server holds two readings. Each
 * test only picks the firmware string, then asserts on the uploaded JSON and on the bytes written
 * to the device. Those bytes are read through the th field that the helper sets.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.temhum.TemHumApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The history sync of an H5052's detail screen over BLE: after the server's readings, the screen
 * connects to the thermo-hygrometer, reads the minutes it has not stored from the device's history
 * (the transfer of firmware newer than 2.01.13, else three minutes a packet) and uploads the
 * device's readings to the server.
 * Needs ObjectBox's native library (x86-64 Linux only; skipped elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleHistorySyncJobTest {
    /**
     * The same address binds the device at the server, addresses the simulated device and fills
     * both of the screen's address extras.
     */
    private static final String MAC = "A4:C1:38:00:50:58";
    private BleDevice th;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Catches Throwable because a native library that cannot load fails with an Error such as
     * UnsatisfiedLinkError, not with an Exception.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The detail screen of an H5052 with this firmware and history; the readings the server then holds. */
    private JsonArray syncedReadings(String softVersion, int now) throws Exception {
        // Checked first, so without the library the test is skipped before any server or BLE setup
        // runs.
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("sync@example.com");
        CloudServer.state().bind(account, "H5052", MAC);
        // With now = 1000 the clear time is 960 × 60 000 = 57 600 000 ms, and the history minutes
        // 970 and 971 lie after it. The long literal keeps the product from overflowing int.
        CloudServer.state().thClearTimes.put(CloudState.key("H5052", MAC), (now - 40) * 60_000L); // data cleared 40 minutes ago
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        th = new BleDevice("H5052", MAC).name("GVH5052_5058");
        // Each history entry is a minute, a temperature and a humidity, and the tests expect the
        // same numbers back at the server.
        th.protocol().state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII)).state(0x0E, softVersion.getBytes(StandardCharsets.US_ASCII))
                .history(now - 30, 2345, 5100).history(now - 29, -150, 6000);

        // Granted before the screen is built, because the screen starts its Bluetooth work during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTHDetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", MAC)
                .putExtra("intent_ac_key_device_bluetooth_address", MAC)
                .putExtra("intent_ac_key_device_name", "Cellar")
                .putExtra("intent_ac_key_sku", "H5052");
        ActivityController<DeviceTHDetailActivity> screen = Robolectric.buildActivity(DeviceTHDetailActivity.class, intent).setup();
        // The wait below polls the size of this same array object, which is created here if the
        // key has none yet.
        JsonArray atServer = CloudServer.state().thDatas.computeIfAbsent(CloudState.key("H5052", MAC), k -> new JsonArray());
        // Each poll moves the main looper's clock on by 300 ms so the screen's delayed work can
        // run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return atServer.size() == 2;
        });
        screen.pause().stop().destroy();
        return atServer;
    }

    @Test
    public void deviceHistoryIsReadAndUploaded() throws Exception {
        // Minutes since the epoch: for example 1 700 000 000 000 ms / 60 000 = 28 333 333, which
        // fits in an int.
        int now = (int) (System.currentTimeMillis() / 60_000L);
        JsonArray atServer = syncedReadings("2.02.00", now);
        JsonObject first = atServer.get(0).getAsJsonObject();
        assertEquals((now - 30) * 60_000L, first.get("time").getAsLong());
        assertEquals(2345, first.get("tem").getAsInt());
        assertEquals(5100, first.get("hum").getAsInt());
        assertEquals(-150, atServer.get(1).getAsJsonObject().get("tem").getAsInt());
        assertTrue(th.writesTo(BleDevice.SENSOR_HEART).stream().anyMatch(w -> w.length == 10)); // the transfer's read
    }

    /** Firmware up to 2.01.13 has no history transfer: the history is read three minutes a packet. */
    @Test
    public void olderFirmwaresHistoryIsReadInPackets() throws Exception {
        int now = (int) (System.currentTimeMillis() / 60_000L);
        JsonArray atServer = syncedReadings("2.01.13", now);
        assertEquals((now - 29) * 60_000L, atServer.get(1).getAsJsonObject().get("time").getAsLong());
        assertEquals(6000, atServer.get(1).getAsJsonObject().get("hum").getAsInt());
        // The older path shows up as a command write starting with 0xA2, 3, and the 10-byte
        // transfer read must be absent.
        assertTrue(th.writesTo(BleDevice.SENSOR_COMMAND).stream().anyMatch(w -> w[0] == (byte) 0xA2 && w[1] == 3));
        assertTrue(th.writesTo(BleDevice.SENSOR_HEART).stream().noneMatch(w -> w.length == 10));
    }
}
