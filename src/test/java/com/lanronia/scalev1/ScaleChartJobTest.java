/*
 * Seeds a local cloud server with an account, a session and two weighings for user id 9, signs the
 * app in with that session, and opens HealthChartAc through its launch helper. The screen fills in
 * asynchronously, so the test polls the chart container's visibility while idling the main looper.
 * It then checks that the charts and the week tab show and that the empty view is hidden. The
 * server start and the domain override happen once for the class, before any request is made.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.chart.HealthChartAc;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.ScaleRoutes;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * The member's health charts, opened as the scale's screen opens them, fetch the weighings from
 * the server, keep them (ObjectBox; skipped where its native library does not load) and show the
 * charts with their period tabs instead of the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ScaleChartJobTest {

    @BeforeClass
    public static void startServer() {
        // Points the app's server domain at the local server's address through the override
        // property; this must be set before the screen builds its requests.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Any Throwable, including a failed native link, counts as the library not loading.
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
     * Builds one weighing in the server's record form; bmi and body fat are fixed, and only the
     * id, weight and time vary.
     */
    private static JsonObject record(int id, float weight, long time) {
        JsonObject r = new JsonObject();
        r.addProperty("recordId", id);
        r.addProperty("weight", weight);
        r.addProperty("bmi", 24f);
        r.addProperty("bodyFatRate", 20f);
        r.addProperty("time", time);
        return r;
    }

    @Test
    public void showsTheChartsOfTheServersWeighings() throws Exception {
        // Without the native library the test is skipped rather than failed.
        assumeTrue("ObjectBox native library", objectBoxLoads());
        // Clears server state left by earlier tests that share the same server.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("history@example.com", "secret123");
        String[] session = state.newSession(a);
        // The session token is stored in the account config and also as the Authorization header,
        // so the app's requests carry the session.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        List<JsonObject> records = new ArrayList<>();
        records.add(record(1, 70f, 1_700_000_000_000L));
        records.add(record(2, 71f, 1_700_100_000_000L));
        // Records are filed under user id 9, the same id passed to launch below, so the fetch
        // finds them.
        ScaleRoutes.of(state).records.put(9, records);
        // changeWeightUnit toggles the unit, so it is called only when the phone is not already in
        // kilograms.
        if (!UserConfig.read().isWeightUnitKg()) {
            UserConfig.read().changeWeightUnit();
        }

        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HealthChartAc.launch(adjust, 9);
        Intent intent = shadowOf(adjust).getNextStartedActivity();
        HealthChartAc charts = Robolectric.buildActivity(HealthChartAc.class, intent).setup().get();

        View chartsView = charts.findViewById(R.id.scroll_container);
        // Gives up after 1500 rounds of idling plus a 10 ms sleep, about 15 seconds, and stops as
        // soon as the charts are visible.
        for (int i = 0; i < 1500 && chartsView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, chartsView.getVisibility());
        // The week tab being visible shows that the period tabs were set up along with the charts.
        assertEquals(View.VISIBLE, charts.findViewById(R.id.week).getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.empty_container).getVisibility());
    }
}
