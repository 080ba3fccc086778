/*
 * Seeds the fake cloud with two alarm records for a bound H7212, registers the monitor module, and
 * opens MessageAc through its start helper as the detail screen does. The test then idles the main
 * looper and lays out the window until two visible texts start with "Crying detected", so it
 * checks rows built from the server's answer. texts() reads only what is visible on screen.
 */
package com.lanronia.h721214.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h721214.H721214ApplicationImp;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The baby monitor's messages list the monitor's alarms that the server keeps, each telling that
 * crying was detected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H721214MessagesJobTest {
    private static final String ID = "AA:BB:CC:DD:72:12";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Depth-first gather of TextView texts; a view that is not VISIBLE returns an empty list
     * before its children are visited, so rows inside a hidden container are never counted.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void messagesListTheMonitorsAlarms() throws Exception {
        CloudState.Account account = LightJobs.signIn("baby@example.com");
        CloudState.Device monitor = CloudServer.state().bind(account, "H7212", ID);
        JsonArray records = new JsonArray();
        // Builds alarmId 2 then 1, timed i hours back (i * 3_600_000 ms), so the first record is 2
        // hours old and the second 1 hour old; both use alarmType 0, which the test expects to
        // read as crying.
        for (int i = 2; i >= 1; i--) {
            JsonObject r = new JsonObject();
            r.addProperty("alarmId", i);
            r.addProperty("time", System.currentTimeMillis() - i * 3_600_000L);
            r.addProperty("alarmType", 0);
            records.add(r);
        }
        // Stored on the server's device before the module and screen exist, so the screen's first
        // fetch already finds them.
        monitor.settings.add("alarmRecords", records);
        new H721214ApplicationImp().create();

        // as the detail screen's latest-records card opens them
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAc.start(detail, "H7212", ID, "Nursery");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        MessageAc messages = Robolectric.buildActivity(MessageAc.class, opened).setup().get();
        View root = messages.getWindow().getDecorView();
        // Up to 1500 rounds of idling, layout and a 10 ms sleep, ending as soon as two crying rows
        // are visible; the server reply arrives asynchronously.
        for (int i = 0; i < 1500 && texts(root).stream().filter(t -> t.startsWith("Crying detected")).count() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LightJobs.layout(root);
            Thread.sleep(10);
        }
        // On failure the message lists every visible text, so a missing or wrongly worded row
        // shows up.
        assertEquals(texts(root).toString(), 2, texts(root).stream().filter(t -> t.startsWith("Crying detected")).count());
    }
}
