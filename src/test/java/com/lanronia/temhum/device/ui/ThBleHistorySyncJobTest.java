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
 * (the transfer of firmware newer than 2.01.13) and uploads the device's readings to the server.
 * Needs ObjectBox's native library (x86-64 Linux only; skipped elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleHistorySyncJobTest {
    private static final String MAC = "A4:C1:38:00:50:58";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void deviceHistoryIsReadAndUploaded() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("sync@example.com");
        CloudServer.state().bind(account, "H5052", MAC);
        BleController.getInstance().closeBt();
        new BleApplicationImp().create();
        new TemHumApplicationImp().create();
        int now = (int) (System.currentTimeMillis() / 60_000L);
        BleDevice th = new BleDevice("H5052", MAC).name("GVH5052_5058");
        th.protocol().state(0x0D, "1.00.00".getBytes(StandardCharsets.US_ASCII)).state(0x0E, "2.02.00".getBytes(StandardCharsets.US_ASCII))
                .history(now - 30, 2345, 5100).history(now - 29, -150, 6000);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTHDetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", MAC)
                .putExtra("intent_ac_key_device_bluetooth_address", MAC)
                .putExtra("intent_ac_key_device_name", "Cellar")
                .putExtra("intent_ac_key_sku", "H5052");
        ActivityController<DeviceTHDetailActivity> screen = Robolectric.buildActivity(DeviceTHDetailActivity.class, intent).setup();
        JsonArray atServer = CloudServer.state().thDatas.computeIfAbsent(CloudState.key("H5052", MAC), k -> new JsonArray());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return atServer.size() == 2;
        });
        JsonObject first = atServer.get(0).getAsJsonObject();
        assertEquals((now - 30) * 60_000L, first.get("time").getAsLong());
        assertEquals(2345, first.get("tem").getAsInt());
        assertEquals(5100, first.get("hum").getAsInt());
        assertEquals(-150, atServer.get(1).getAsJsonObject().get("tem").getAsInt());
        screen.pause().stop().destroy();
    }
}
