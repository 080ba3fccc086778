/*
 * Runs the whole clear-data path against the stub server and a simulated BLE device. The server is
 * seeded with three readings and the detail screen syncs them into the local store. The test then
 * opens the settings screen from the intent the detail screen started, confirms the delete dialog
 * and waits for the server to record a clear time. Finally the detail screen is brought back, and
 * the local store must drop to no valid readings. Robolectric records started activities without
 * launching them, so each next screen is built by hand from that intent.
 */
package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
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
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.Sku;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Clearing an H5071's data from the settings screen its detail screen opens: the device is reset,
 * the server's readings are cleared, and back on the detail screen its store holds no readings.
 * ObjectBox's native library is served for x86-64 Linux only, so elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThClearDataJobTest {
    /**
     * Used for the binding, the simulated device's address and both address extras, so that all of
     * them refer to one device.
     */
    private static final String MAC = "A4:C1:38:00:50:73";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Catches Throwable, since a native library that fails to load throws an Error.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void clearedDataLeavesTheDetailWithoutReadings() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("clear@example.com");
        CloudServer.state().bind(account, "H5071", MAC);
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        BleDevice th = new BleDevice("H5071", MAC).name("GVH5071_5073");
        th.protocol().state(0xFE, (byte) 1)
                .state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII)).state(0x0E, "1.00.01".getBytes(StandardCharsets.US_ASCII));
        long minute = 60_000L;
        // The current time floored to a whole minute, then ten minutes back: 12:34:56 becomes
        // 12:34:00, and last is 12:24:00.
        long last = System.currentTimeMillis() / minute * minute - 10 * minute;
        JsonArray datas = new JsonArray();
        // Counts down so the array runs oldest first: i = 2 gives tem 2400 at last - 20 min, i = 1
        // gives tem 2200 at last - 10 min, and i = 0 gives tem 2000 at last.
        for (int i = 2; i >= 0; i--) {
            JsonObject reading = new JsonObject();
            reading.addProperty("tem", 2000 + 200 * i);
            reading.addProperty("hum", 5000);
            reading.addProperty("time", last - i * 10 * minute);
            datas.add(reading);
        }
        CloudServer.state().thDatas.put(CloudState.key("H5071", MAC), datas);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTHDetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", MAC)
                .putExtra("intent_ac_key_device_bluetooth_address", MAC)
                .putExtra("intent_ac_key_device_name", "Greenhouse")
                .putExtra("intent_ac_key_sku", "H5071");
        ActivityController<DeviceTHDetailActivity> detail = Robolectric.buildActivity(DeviceTHDetailActivity.class, intent).setup();
        // Three valid readings in the store show that the detail screen has taken in the server's
        // readings.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return DbController.countValidHums(Sku.H5071, MAC) == 3;
        });

        // Real time passes before each tap so the app's quick-click guard does not swallow it.
        Thread.sleep(400);
        Tap.tap(detail.get().findViewById(R.id.btn_setting));
        // The intent the detail screen started; the settings screen is built from it below.
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(H5071SettingAc.class.getName(), opened.getComponent().getClassName());
        // The detail screen is paused and stopped, as when another screen covers it, so that it
        // can be restarted later.
        detail.pause().stop();
        ActivityController<H5071SettingAc> settings = Robolectric.buildActivity(H5071SettingAc.class, opened).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !CloudServer.calls("device/rest/devices/v1/checkVersion").isEmpty(); // connected and read
        });
        Thread.sleep(400);
        Tap.tap(settings.get().findViewById(R.id.delete_data_container));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the dialog's click guard reads the looper's clock
        // Confirming the latest dialog is the step the wait below depends on: it looks for the
        // server's clear time for this device.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return CloudServer.state().thClearTimes.containsKey(CloudState.key("H5071", MAC));
        });
        Thread.sleep(2500); // the screen's pause after the clear
        shadowOf(Looper.getMainLooper()).idle();
        // finish() is called before the lifecycle teardown, as when the screen closes itself.
        settings.get().finish();
        settings.pause().stop().destroy();
        // restart and resume bring the detail screen back, and it must then hold none of the
        // cleared readings.
        detail.restart().resume();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return DbController.countValidHums(Sku.H5071, MAC) == 0;
        });
        detail.pause().stop().destroy();
        // The simulated device is disconnected and the looper drained so pending callbacks run
        // before the test ends.
        th.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
