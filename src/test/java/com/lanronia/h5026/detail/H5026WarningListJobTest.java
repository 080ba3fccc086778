/*
 * Gives the stub cloud server a bound H5026 with two alarm records, opens DetailsAc directly
 * through its start method, waits for the more_alarm link and taps it into WarningListAc. Rows are
 * read by scrolling the RecyclerView through each position and gathering every visible text seen,
 * until both alarm messages have turned up. Where ObjectBox's native library cannot load, the test
 * is skipped rather than failed.
 */
package com.lanronia.h5026.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h5026.H5026ApplicationImp;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * The motion sensor's full alarm list, opened from its details' "more" link: every alarm that the
 * server keeps is listed with its message (and kept on the phone, in ObjectBox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5026WarningListJobTest {
    private static final String ID = "AA:BB:CC:DD:EE:41";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Same walk as in the other details tests: visible TextViews depth-first, with a hidden view's
     * whole subtree skipped.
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

    /**
     * Catches Throwable so that an Error raised while loading the native library, and not just an
     * exception, reads as not loadable.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds a record whose time and alarmTime lie 10 - id minutes in the past. Id 2 gives eight
     * minutes ago and id 1 gives nine, so a higher id is a later alarm.
     */
    private static JsonObject alarm(long id, String message) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("messageId", id);
        alarm.addProperty("time", System.currentTimeMillis() - (10 - id) * 60_000);
        alarm.addProperty("alarmTime", System.currentTimeMillis() - (10 - id) * 60_000);
        alarm.addProperty("warnMessage", message);
        return alarm;
    }

    @Test
    public void moreLinkListsEveryAlarm() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("motion@example.com");
        CloudState.Device sensor = CloudServer.state().bind(account, "H5026", ID);
        sensor.deviceName = "Hallway";
        sensor.connectedAt = System.currentTimeMillis();
        JsonArray records = new JsonArray();
        // Records are stored newest first, id 2 before id 1.
        records.add(alarm(2, "Motion at night"));
        records.add(alarm(1, "Motion detected"));
        sensor.settings.add("alarmRecords", records);
        new H5026ApplicationImp().create();

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // DetailsAc.start records the intent on the list's shadow, and the next line takes that
        // intent and builds it into the activity.
        DetailsAc.start(list, "H5026", ID, "Hallway", "1.00.01", "1.00.00");
        DetailsAc details = Robolectric.buildActivity(DetailsAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View more = details.findViewById(com.lanronia.h5026.R.id.more_alarm);
        // Runs main-looper work in 10 ms steps until the more link shows. The loop ends either way
        // after 1500 passes, which is at least 15 seconds.
        for (int i = 0; i < 1500 && more.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(400);
        Tap.tap(more);
        // Idles the main looper once, so work posted by the tap runs before the started intent is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(WarningListAc.class.getName(), opened.getComponent().getClassName());
        WarningListAc warnings = Robolectric.buildActivity(WarningListAc.class, opened).setup().get();
        View root = warnings.getWindow().getDecorView();
        RecyclerView rows = warnings.findViewById(com.lanronia.h5026.R.id.warning_list);
        // the phone's list shows about one alarm at a time: a person scrolls down to read the next
        Set<String> read = new LinkedHashSet<>();
        // Stops once two distinct texts containing three spaces followed by Motion have been read.
        // The set keeps each text once, in first-seen order, so repeats over passes do not count
        // twice and the failure message lists texts in reading order.
        for (int i = 0; i < 1500 && read.stream().filter(t -> t.contains("   Motion")).count() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter may still be unset or empty, so scrolling waits for at least one row. i
            // % count then cycles through the positions: with 2 rows, the passes scroll to 0, 1,
            // 0, 1.
            int count = rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
            if (count > 0) rows.scrollToPosition(i % count);
            LightJobs.layout(root);
            read.addAll(texts(root));
            Thread.sleep(10);
        }
        // Both messages must end a text after three spaces, whichever pass found them.
        assertTrue(read.toString(), read.stream().anyMatch(t -> t.endsWith("   Motion at night")));
        assertTrue(read.toString(), read.stream().anyMatch(t -> t.endsWith("   Motion detected")));
    }
}
