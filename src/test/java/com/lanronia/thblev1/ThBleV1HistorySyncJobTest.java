package com.lanronia.thblev1;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.awaitDrawn;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.openFromCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.thblev1.adjust.AdjustAc;
import com.lanronia.thblev1.adjust.ExportDataAcV1;
import com.lanronia.thblev1.pact.WarnConfig;

import io.objectbox.internal.NativeLibraryLoader;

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
 * From the program's start: an H5101's detail screen, opened from its card, loads the readings the
 * server holds for it (another phone uploaded them): it submits a history task for the time since
 * its last load, polls the task's links, downloads the "tem,hum,time" file and stores the readings
 * as the cloud's; its charts draw them (the newest one's time shows as the last sync, the charts
 * the hour up to it and the highest and lowest values); its unit button switches to Celsius and its
 * export button opens the export screen. ObjectBox's native library is served for x86-64 Linux
 * only, so elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThBleV1HistorySyncJobTest {
    private static final String MAC = "A4:C1:38:00:51:08";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** Readings of one device at the server: 21.00, 22.00 ... degrees and 50.00, 51.00 ... % a minute apart, ending 10 minutes ago. */
    public static long serverReadings(String sku, String mac, int count) {
        long minute = 60_000L;
        long last = System.currentTimeMillis() / minute * minute - 10 * minute;
        JsonArray datas = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("tem", 2100 + 100 * i);
            r.addProperty("hum", 5000 + 100 * i);
            r.addProperty("time", last - (count - 1 - i) * minute);
            datas.add(r);
        }
        CloudServer.state().thDatas.put(CloudState.key(sku, mac), datas);
        return last;
    }

    public static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void serverReadingsReachTheStore() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("history5101@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("H5101", 8)));
        CloudServer.state().bind(account, "H5101", MAC, d -> {
            d.deviceName = "Garage";
            d.goodsType = 8;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_H5101_5108\"}").getAsJsonObject();
        });
        long last = serverReadings("H5101", MAC, 3);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<AdjustAc> detail = openFromCard(deviceTab("Garage"), "Garage", AdjustAc.class);
        awaitDrawn(detail.get(), R.id.tem_tendency_chart); // the screen's first frame
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return DbController.countData("H5101", MAC) == 3;
        });
        List<TemHum> stored = DbController.queryByTimeRange("H5101", MAC, 0, Long.MAX_VALUE);
        assertEquals(2300, stored.get(2).getTem());
        assertEquals(last, stored.get(2).getTime());
        assertEquals(TemHum.FROM_TYPE_CLOUD, stored.get(2).getFrom());
        // the chart is drawn from the store: its newest reading's time shows as the last sync
        TextView syncTime = detail.get().findViewById(R.id.sync_time);
        String expected = "Last sync: " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(last);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return expected.contentEquals(syncTime.getText());
        });

        // the unit button switches a new install's Fahrenheit to Celsius; export opens the export screen
        Thread.sleep(400); // past the quick-click guard
        ImageView unit = detail.get().findViewById(R.id.tem_unit_type);
        Tap.tap(unit);
        assertEquals(R.mipmap.new_sensor_setting_switch_celsius, shadowOf(unit.getDrawable()).getCreatedFromResId());
        assertFalse(WarnConfig.read().fahOpen);
        awaitDrawn(detail.get(), R.id.tem_tendency_chart, "Max 23.0°C", "Min 21.0°C");
        awaitDrawn(detail.get(), R.id.hum_tendency_chart, "Max 52.0%", "Min 50.0%");
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last - 3_600_000L),
                ((TextView) detail.get().findViewById(R.id.tem_start_time)).getText().toString());
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last), ((TextView) detail.get().findViewById(R.id.tem_end_time)).getText().toString());
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(detail.get().findViewById(R.id.export_data));
        assertEquals(ExportDataAcV1.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
        detail.pause().stop().destroy();
    }
}
