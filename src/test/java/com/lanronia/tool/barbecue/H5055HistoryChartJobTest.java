/*
 * Seeds the phone's reading cache with two probe-1 readings, one and two whole minutes before now.
 * It then opens the connected detail screen through H5055ReadingsJobTest.connectedDetail, lays out
 * and draws the chart once, and sweeps a touch across every pixel column. One test collects each
 * timestamp the chart picks; the other checks that each newly picked reading lies near the finger.
 * Neither test has an @After, so each test closes the Bluetooth link itself at its end.
 */
package com.lanronia.tool.barbecue;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.config.TemDataCacheConfig;
import com.lanronia.tool.barbecue.custom.view.ChartView;
import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.ResUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * The H5055's history chart: probe 1's readings kept on the phone from earlier (one a minute) are
 * drawn on the connected detail screen's chart, and a drag across the chart picks out each of
 * them (the newest slot, the thermometer's reading now, lies past the chart's right edge for a
 * drag: 61 slots are mapped on 59 spacings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055HistoryChartJobTest {
    /**
     * One minute in milliseconds, the spacing between the seeded readings.
     */
    private static final long MINUTE = 60_000L;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void chartShowsTheKeptReadings() throws Exception {
        // Floors the clock to a whole minute so the seeded times sit on minute boundaries; for
        // example, 125,000 ms becomes 120,000.
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        TemDataCacheConfig kept = TemDataCacheConfig.read();
        // Both readings use the same key, so they land in one series.
        kept.insertData("H5055_solritor_H5055_DD5055_One", new TemModel(60, now - 2 * MINUTE));
        kept.insertData("H5055_solritor_H5055_DD5055_One", new TemModel(62, now - MINUTE));
        ActivityController<H5055DetailActivity> detail = H5055ReadingsJobTest.connectedDetail(new com.lanronia.stub.device.ble.PacketProtocol());
        // Layout gives the chart a nonzero size; Bitmap.createBitmap throws if the width or height
        // is zero.
        LightJobs.layout(detail.get().getWindow().getDecorView());
        ChartView chart = detail.get().findViewById(R.id.hum_tendency_chart);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        // A set, because neighbouring columns often pick the same reading and only distinct picks
        // matter.
        Set<Long> picked = new HashSet<>();
        long t = SystemClock.uptimeMillis();
        // The gesture starts with a DOWN at x 0, y 10; every MOVE after it keeps the same time and
        // height and changes only x.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        for (int x = 0; x < chart.getWidth(); x++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
            picked.add(chart.getPointTimeStamp());
        }
        // On failure the message prints everything that was picked, which shows which reading was
        // missed.
        assertTrue(picked + " has the kept readings", picked.contains(now - 2 * MINUTE) && picked.contains(now - MINUTE));
        // Closes the link so the next test connects afresh.
        BleController.getInstance().closeBt();
    }

    @Test
    public void dragPicksTheReadingUnderTheFinger() throws Exception {
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        TemDataCacheConfig kept = TemDataCacheConfig.read();
        kept.insertData("H5055_solritor_H5055_DD5055_One", new TemModel(60, now - 2 * MINUTE));
        kept.insertData("H5055_solritor_H5055_DD5055_One", new TemModel(62, now - MINUTE));
        ActivityController<H5055DetailActivity> detail = H5055ReadingsJobTest.connectedDetail(new com.lanronia.stub.device.ble.PacketProtocol());
        LightJobs.layout(detail.get().getWindow().getDecorView());
        ChartView chart = detail.get().findViewById(R.id.hum_tendency_chart);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // one minute's spacing: the chart is inset 16 dp on each side and spans 59 spacings
        double slot = (chart.getWidth() - 2 * ResUtil.getDimensionDp2Px(16)) / 59.0;

        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // The reading picked by the DOWN at x 0 is the starting point; only changes from it are
        // checked.
        long shown = chart.getPointTimeStamp();
        for (int x = 0; x < chart.getWidth(); x++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
            // The check runs only when the pick changes, and the tolerance is one spacing. For
            // example, a 1000 px chart with 16 dp as 16 px gives slot = (1000 − 32) / 59 ≈ 16.4
            // px.
            if (chart.getPointTimeStamp() != shown) {
                shown = chart.getPointTimeStamp();
                // a newly picked reading lies within a minute's spacing of the finger
                assertTrue("finger " + x + ", reading at " + chart.getPointInTimeX(), Math.abs(chart.getPointInTimeX() - x) <= slot);
            }
        }
        // Closes the link so the next test connects afresh.
        BleController.getInstance().closeBt();
    }
}
