package com.lanronia.h5072;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.h5072.chart.DeviceTHDetailActivity;
import com.lanronia.h5072.chart.H5Config;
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

import java.time.Duration;

/**
 * The history chart of an H5072's detail screen is drawn from the readings the server holds for
 * it: the screen loads them into the device's store, and shows the time of the last one as its
 * last sync; its unit button switches the temperatures to Celsius. ObjectBox's native library is
 * served for x86-64 Linux only, so elsewhere the test
 * is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5072HistoryChartJobTest {
    private static final String MAC = "A4:C1:38:00:50:7B";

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
        CloudState.Account account = LightJobs.signIn("history5072@example.com");
        CloudServer.state().bind(account, "H5072", MAC);
        new H5072ApplicationImp().create();
        long minute = 60_000L;
        long last = System.currentTimeMillis() / minute * minute - 10 * minute;
        JsonArray datas = new JsonArray();
        for (int i = 2; i >= 0; i--) {
            JsonObject th = new JsonObject();
            th.addProperty("tem", 2000 + 200 * i);
            th.addProperty("hum", 5000);
            th.addProperty("time", last - i * 10 * minute);
            datas.add(th);
        }
        CloudServer.state().thDatas.put(CloudState.key("H5072", MAC), datas);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTHDetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", MAC)
                .putExtra("intent_ac_key_device_bluetooth_address", MAC)
                .putExtra("intent_ac_key_device_name", "Cellar")
                .putExtra("intent_ac_key_sku", "H5072");
        ActivityController<DeviceTHDetailActivity> screen = Robolectric.buildActivity(DeviceTHDetailActivity.class, intent).setup();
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
        unit.performClick();
        assertEquals(R.mipmap.new_sensor_setting_switch_celsius, shadowOf(unit.getDrawable()).getCreatedFromResId());
        assertFalse(H5Config.read().isFahOpen());
        screen.pause().stop().destroy();
    }
}
