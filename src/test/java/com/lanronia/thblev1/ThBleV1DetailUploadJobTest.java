/*
 * Seeds the H5101's local store with three device readings and opens its detail screen through
 * AdjustAc.launch. It then polls the stub server until all three readings are uploaded and the
 * device's last data names the newest. The test is skipped at once when ObjectBox cannot load,
 * because the store depends on it. Readings sit on whole minutes, oldest first, ending 10 minutes
 * before now. Each poll advances the main looper by 300 ms so the screen's timed upload steps run.
 */
package com.lanronia.thblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.thblev1.adjust.AdjustAc;
import com.solritor.base2app.TestBaseApplication;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An H5101's detail screen uploads the readings its store holds from the device to the server and
 * reports the newest one as the device's last reading. ObjectBox's native library is served for
 * x86-64 Linux only, so elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleV1DetailUploadJobTest {
    private static final String MAC = "A4:C1:38:00:51:07";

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
    public void storedReadingsReachTheServer() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("detail5101@example.com");
        CloudServer.state().bind(account, "H5101", MAC);
        new THBleV1ApplicationImp().create();
        long minute = 60_000L;
        // Rounds now down to a whole minute and steps back 10 minutes. For example, at 12:34:56
        // the value of last is 12:24:00.
        long last = System.currentTimeMillis() / minute * minute - 10 * minute;
        List<TemHum> readings = new ArrayList<>();
        // i runs 2, 1, 0, so the list is in time order: 2200 at last−2 min, 2100 at last−1 min,
        // and 2000 at last, the newest.
        for (int i = 2; i >= 0; i--) {
            readings.add(new TemHum(2000 + 100 * i, 5000, last - i * minute, TemHum.FROM_TYPE_DEVICE));
        }
        // Opens the store for this SKU and address, then puts the readings into it.
        DbController.instance.openStore("H5101", MAC);
        DbController.putTemHumList("H5101", MAC, readings);

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(tab.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        AdjustAc.launch(tab, 8, "H5101", MAC, "Garage", MAC, "Lanronia_H5101_5107", 0, 0);
        // AdjustAc.launch only started an intent on the plain activity. This line builds the
        // detail screen from that intent and takes it through setup.
        ActivityController<AdjustAc> detail = Robolectric.buildActivity(AdjustAc.class, shadowOf(tab).getNextStartedActivity()).setup();
        // The key under which the stub server files uploaded readings for this SKU and address.
        String key = CloudState.key("H5101", MAC);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            synchronized (CloudServer.state()) {
                JsonArray stored = CloudServer.state().thDatas.get(key);
                return stored != null && stored.size() == 3;
            }
        });
        // Index 2 is the last uploaded entry. It equals the newest reading (2000 at last) only if
        // the upload kept the list's time order.
        JsonObject newest = CloudServer.state().thDatas.get(key).get(2).getAsJsonObject();
        assertEquals(2000, newest.get("tem").getAsInt());
        assertEquals(last, newest.get("time").getAsLong());
        CloudState.Device device = CloudServer.state().device("H5101", MAC);
        // lastDeviceData is polled separately from the readings. Its JSON must then carry lastTime
        // equal to last.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return device.lastDeviceData.contains("lastTime");
        });
        assertEquals(last, JsonParser.parseString(device.lastDeviceData).getAsJsonObject().get("lastTime").getAsLong());
        // Ends the screen's lifecycle before the test returns.
        detail.pause().stop().destroy();
    }
}
