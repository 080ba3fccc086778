package com.lanronia.thblewifiv1;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.awaitDrawn;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.openFromCard;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.objectBoxLoads;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.serverReadings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.thblewifiv1.adjust.AdjustAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * From the program's start: an H5179's detail screen, opened from its card, loads the readings the
 * server holds for it through a history task and its downloaded file and stores them as the
 * cloud's (leaving out one from before the module's cutoff time), then reads the minutes since the
 * newest of them from the history the device keeps and stores those as the device's; its charts
 * draw them all (skipped where ObjectBox's native library does not load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThBleWifiV1HistorySyncJobTest {
    private static final String MAC = "A4:C1:38:00:51:81";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void serverAndDeviceReadingsReachTheStoreAndTheChart() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("historyH5179@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5179", 7)));
        CloudServer.state().bind(account, "H5179", MAC, d -> {
            d.deviceName = "Garden";
            d.goodsType = 7;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_H5179_5181\"}").getAsJsonObject();
        });
        long last = serverReadings("H5179", MAC, 3);
        // one from before the module's cutoff (2020-04-01): the file holds it, the import leaves it out
        JsonObject old = new JsonObject();
        old.addProperty("tem", 1500);
        old.addProperty("hum", 4000);
        old.addProperty("time", 1546300800000L); // 2019-01-01
        CloudServer.state().thDatas.get(CloudState.key("H5179", MAC)).add(old);
        // the device keeps two readings from after the server's newest
        int newest = (int) (last / 60_000L) + 6;
        BleDevice th = new BleDevice("H5179", MAC);
        th.protocol().history(newest - 1, 1951, 4402).history(newest, 2460, 4650);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<AdjustAc> detail = openFromCard(deviceTab("Garden"), "Garden", AdjustAc.class);
        awaitDrawn(detail.get(), R.id.tem_tendency_chart); // the screen's first frame
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return DbController.countData("H5179", MAC) == 5;
        });
        List<TemHum> stored = DbController.queryByTimeRange("H5179", MAC, 0, Long.MAX_VALUE);
        assertEquals(2300, stored.get(2).getTem());
        assertEquals(last, stored.get(2).getTime());
        assertEquals(TemHum.FROM_TYPE_CLOUD, stored.get(2).getFrom());
        // the device's readings, low byte first
        assertEquals(1951, stored.get(3).getTem());
        assertEquals(4402, stored.get(3).getHum());
        assertEquals((newest - 1) * 60_000L, stored.get(3).getTime());
        // read from the device; once the app has sent it to the server it is marked uploaded
        assertTrue(stored.get(3).getFrom() == TemHum.FROM_TYPE_DEVICE || stored.get(3).getFrom() == TemHum.FROM_TYPE_UPLOAD);
        assertEquals(2460, stored.get(4).getTem());
        assertEquals(4650, stored.get(4).getHum());

        // the charts draw them: the newest reading's time shows as the last sync, the charts the
        // hour up to it with the highest and lowest values (a new install shows whole degrees Fahrenheit)
        TextView syncTime = detail.get().findViewById(R.id.sync_time);
        String expected = "Last sync: " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(newest * 60_000L);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return expected.contentEquals(syncTime.getText());
        });
        awaitDrawn(detail.get(), R.id.tem_tendency_chart, "Max 76.0°F", "Min 67.0°F");
        awaitDrawn(detail.get(), R.id.hum_tendency_chart, "Max 52.0%", "Min 44.0%");
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(newest * 60_000L),
                ((TextView) detail.get().findViewById(R.id.tem_end_time)).getText().toString());
        detail.pause().stop().destroy();
    }
}
