package com.lanronia.thmultiblev1;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.awaitDrawn;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.openFromCard;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.objectBoxLoads;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.serverReadings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.thmultiblev1.adjust.AdjustAc;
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
 * From the program's start: a B5175's detail screen, opened from its card, loads the readings the
 * server holds for it through a history task and its downloaded file, and stores them as the
 * cloud's; its charts draw them (the hour up to the newest, the highest and lowest values).
 * Skipped where ObjectBox's native library does not load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThMultiBleV1HistorySyncJobTest {
    private static final String MAC = "A4:C1:38:00:51:77";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void serverReadingsReachTheStore() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("historyB5175@example.com");
        Pact.instance.addGoodsTypes(new HashMap<>(Collections.singletonMap("B5175", 14)));
        CloudServer.state().bind(account, "B5175", MAC, d -> {
            d.deviceName = "Porch";
            d.goodsType = 14;
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"Lanronia_B5175_5177\",\"groupOrder\":0}").getAsJsonObject();
        });
        long last = serverReadings("B5175", MAC, 3);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<AdjustAc> detail = openFromCard(deviceTab("Porch"), "Porch", AdjustAc.class);
        awaitDrawn(detail.get(), R.id.tem_tendency_chart); // the screen's first frame
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return DbController.countData("B5175", MAC) == 3;
        });
        List<TemHum> stored = DbController.queryByTimeRange("B5175", MAC, 0, Long.MAX_VALUE);
        assertEquals(2300, stored.get(2).getTem());
        assertEquals(last, stored.get(2).getTime());
        assertEquals(TemHum.FROM_TYPE_CLOUD, stored.get(2).getFrom());
        // the charts are drawn from the store: the newest reading's time shows as the last sync, the
        // charts the hour up to it with the highest and lowest values (whole degrees Fahrenheit in a new install)
        TextView syncTime = detail.get().findViewById(R.id.sync_time);
        String expected = "Last sync: " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(last);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return expected.contentEquals(syncTime.getText());
        });
        awaitDrawn(detail.get(), R.id.tem_tendency_chart, "Max 73.0°F", "Min 70.0°F");
        awaitDrawn(detail.get(), R.id.hum_tendency_chart, "Max 52.0%", "Min 50.0%");
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last - 3_600_000L),
                ((TextView) detail.get().findViewById(R.id.tem_start_time)).getText().toString());
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last), ((TextView) detail.get().findViewById(R.id.tem_end_time)).getText().toString());
        detail.pause().stop().destroy();
    }
}
