package com.lanronia.widget;

import static com.lanronia.temhum.main.ThCardReadingJobTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.main.ThCardReadingJobTest;
import com.lanronia.widget.view.temHumDevice.provider.WidgetTemHumProvider_1;
import com.lanronia.widget.view.temHumDevice.set.TemHumWidgetSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the program's start: an H5075 of the account, set on the thermo-hygrometer widget placed on
 * the home screen, shows the last reading that the server holds for it (its uploaded readings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TemHumWidgetJobTest {
    private static final String MAC = "A4:C1:38:00:50:79";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void aThermoHygrometerSetOnTheWidgetShowsItsLastReading() throws Exception {
        CloudState.Account account = LightJobs.signIn("widget5075@example.com");
        CloudServer.state().bind(account, "H5075", MAC, d -> d.deviceName = "Porch");
        // the readings that the H5075's detail screen uploaded, the last one 23.45 degrees, 56.78 %
        JsonArray datas = new JsonArray();
        long minute = 60_000L;
        long now = System.currentTimeMillis() / minute * minute;
        for (int i = 2; i >= 0; i--) {
            JsonObject reading = new JsonObject();
            reading.addProperty("tem", 2345 - 100 * i);
            reading.addProperty("hum", 5678 - 100 * i);
            reading.addProperty("time", now - (5 + i) * minute);
            datas.add(reading);
        }
        CloudServer.state().thDatas.put(CloudState.key("H5075", MAC), datas);
        // the device tab loads the account's devices, which the widget's settings offer
        ThCardReadingJobTest.deviceTab("Porch");
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(manager).createWidget(WidgetTemHumProvider_1.class, R.layout.widget_tem_hum_provider);

        TemHumWidgetSetActivity set = Robolectric.buildActivity(TemHumWidgetSetActivity.class).setup().get();
        // the list offers the H5075 once the server's device list is in (until then its one row is
        // the "No device to add" placeholder, whose add saved an empty widget)
        RecyclerView available = set.findViewById(R.id.rcDeviceScenes);
        LightJobs.await(() -> {
            LightJobs.layout(available);
            return available.getChildCount() == 1 && texts(available.getChildAt(0)).contains("Porch");
        });
        Tap.tap(available.getChildAt(0).findViewById(R.id.ivAdd));
        RecyclerView added = set.findViewById(R.id.rcAddedDevicesScenes);
        LightJobs.await(() -> {
            LightJobs.layout(added);
            return added.getChildCount() > 0 && texts(added.getChildAt(0)).contains("Porch");
        });
        Tap.tap(set.findViewById(R.id.btn_ok));

        LightJobs.await(() -> {
            View shown = shadowOf(manager).getViewFor(widget);
            return texts(shown).contains("Porch") && texts(shown).contains("56.8 %");
        });
        assertTrue(texts(shadowOf(manager).getViewFor(widget)).toString(), !texts(shadowOf(manager).getViewFor(widget)).contains("— —"));

        // the widget's refresh button, as its pending intent sends it: the spinner shows and goes
        // (10 s at most), and the widget, drawn again (the phone turned), still lists the H5075
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), WidgetTemHumProvider_1.class)
                .setAction("widget_refresh_tem_hum").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(widget);
        assertTrue(texts(shadowOf(manager).getViewFor(widget)).toString(), texts(shadowOf(manager).getViewFor(widget)).contains("Porch"));
    }
}
