package com.lanronia.thblewifiv1;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.objectBoxLoads;
import static com.lanronia.thblev1.ThBleV1HistorySyncJobTest.serverReadings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.thblewifiv1.adjust.AdjustAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * An H5179's detail screen loads the readings the server holds for it through a history task and
 * its downloaded file, and stores them as the cloud's (leaving out one from before the module's cutoff time), from which its chart is drawn (skipped
 * where ObjectBox's native library does not load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleWifiV1HistorySyncJobTest {
    private static final String MAC = "A4:C1:38:00:51:81";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void serverReadingsReachTheStore() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("historyH5179@example.com");
        CloudServer.state().bind(account, "H5179", MAC);
        long last = serverReadings("H5179", MAC, 3);
        // one from before the module's cutoff (2020-04-01): the file holds it, the import leaves it out
        JsonObject old = new JsonObject();
        old.addProperty("tem", 1500);
        old.addProperty("hum", 4000);
        old.addProperty("time", 1546300800000L); // 2019-01-01
        CloudServer.state().thDatas.get(CloudState.key("H5179", MAC)).add(old);
        new THBleWifiV1ApplicationImp().create();

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(tab.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        AdjustAc.jump(tab, 7, "H5179", MAC, "Garden", MAC, 0, 0);
        ActivityController<AdjustAc> detail = Robolectric.buildActivity(AdjustAc.class, shadowOf(tab).getNextStartedActivity()).setup();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return DbController.countData("H5179", MAC) == 3;
        });
        List<TemHum> stored = DbController.queryByTimeRange("H5179", MAC, 0, Long.MAX_VALUE);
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
        detail.pause().stop().destroy();
    }
}
