package com.lanronia.temhum.device.ui;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.temhum.main.ThCardReadingJobTest.deviceTab;
import static com.lanronia.temhum.main.ThCardReadingJobTest.awaitDrawn;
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
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.device.H5Config;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the program's start: the detail screen of an H5052, opened from its card, loads the
 * readings the server holds for it into the device's store and shows the time of the last one as
 * its last sync; its unit button switches the temperatures to Celsius, and its charts draw the
 * readings' range and their highest and lowest values. ObjectBox's native library is served for
 * x86-64 Linux only, so elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ThHistoryChartJobTest {
    private static final String MAC = "A4:C1:38:00:50:57";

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
    public void storedReadingsReachTheChart() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("history@example.com");
        CloudServer.state().bind(account, "H5052", MAC, d -> {
            d.deviceName = "Cellar";
            d.settings = JsonParser.parseString("{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5052_5057\"}").getAsJsonObject();
        });
        long minute = 60_000L;
        long last = System.currentTimeMillis() / minute * minute - 10 * minute;
        JsonArray datas = new JsonArray();
        for (int i = 2; i >= 0; i--) {
            JsonObject th = new JsonObject();
            th.addProperty("tem", 2000 + 200 * i);
            th.addProperty("hum", 5000 + 100 * i);
            th.addProperty("time", last - i * 10 * minute);
            datas.add(th);
        }
        CloudServer.state().thDatas.put(CloudState.key("H5052", MAC), datas);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<DeviceTHDetailActivity> screen = openFromCard(deviceTab("Cellar"), "Cellar", DeviceTHDetailActivity.class);
        awaitDrawn(screen.get(), R.id.tem_tendency_chart); // the screen's first frame
        TextView syncTime = screen.get().findViewById(R.id.sync_time);
        String expected = "Last sync: " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(last);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return expected.contentEquals(syncTime.getText());
        });
        assertEquals(expected, syncTime.getText().toString());

        // the unit button switches a new install's Fahrenheit to Celsius, for every screen
        Thread.sleep(400);
        ImageView unit = screen.get().findViewById(R.id.tem_unit_type);
        Tap.tap(unit);
        assertEquals(R.mipmap.new_sensor_setting_switch_celsius, shadowOf(unit.getDrawable()).getCreatedFromResId());
        assertFalse(H5Config.read().isFahOpen());

        // the charts draw the readings' highest and lowest values over the hour up to the newest one
        awaitDrawn(screen.get(), R.id.tem_tendency_chart, "Max 24.0°C", "Min 20.0°C");
        awaitDrawn(screen.get(), R.id.hum_tendency_chart, "Max 52.0%", "Min 50.0%");
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last - 60 * minute),
                ((TextView) screen.get().findViewById(R.id.tem_start_time)).getText().toString());
        assertEquals(TimeFormatM.getInstance().formatMonthDayTime(last), ((TextView) screen.get().findViewById(R.id.tem_end_time)).getText().toString());
        screen.pause().stop().destroy();
    }
}
