/*
 * Two probe-1 readings are seeded into TemDataCacheConfig at whole-minute times. A connected
 * detail screen is then opened through BbqMultiReadingsJobTest.connectedDetail, and its chart is
 * laid out and drawn into a bitmap. One touch-down and then a move at every pixel column sweep the
 * chart, and the timestamp it reports after each move is collected. The collected set must hold
 * both seeded times and at least one time at or after the current minute. Bluetooth is closed at
 * the end.
 */
package com.lanronia.bbqmulti;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.bbqmulti.config.TemDataCacheConfig;
import com.lanronia.bbqmulti.custom.view.ChartView;
import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.ui.BbqMultiDetailActivity;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * The H5184's history chart: probe 1's readings kept on the phone from earlier (one a minute) and
 * the thermometer's new reading are drawn on the connected detail screen's chart, and a drag
 * across the chart picks out each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiHistoryChartJobTest {
    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60_000L;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void chartShowsTheKeptReadingsAndTheNewOne() throws Exception {
        // The current time is floored to a whole minute, for example 125_000 becomes 120_000, so
        // the seeded times fall on minute boundaries.
        long now = System.currentTimeMillis() / MINUTE * MINUTE;
        TemDataCacheConfig kept = TemDataCacheConfig.read();
        // Readings of 25 and 26 degrees are appended two minutes and one minute before now, under
        // the probe's cache key.
        kept.insertDataEnd("H5184_H5184_00011", new TemModel(25f, now - 2 * MINUTE));
        kept.insertDataEnd("H5184_H5184_00011", new TemModel(26f, now - MINUTE));
        // The call returns only once probe 1's 27.00 C shows, so the new reading exists before the
        // chart is read.
        ActivityController<BbqMultiDetailActivity> detail = BbqMultiReadingsJobTest.connectedDetail(new com.lanronia.stub.device.ble.PacketProtocol(), new com.lanronia.stub.device.ble.PacketProtocol());
        // Layout gives the chart its size, and Bitmap.createBitmap throws on a width or height of
        // zero.
        LightJobs.layout(detail.get().getWindow().getDecorView());
        ChartView chart = detail.get().findViewById(R.id.hum_tendency_chart);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        Set<Long> picked = new HashSet<>();
        // The same timestamp serves for every event of the drag.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Moving one pixel at a time crosses every column, and the set keeps each picked timestamp
        // once.
        for (int x = 0; x < chart.getWidth(); x++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
            picked.add(chart.getPointTimeStamp());
        }
        assertTrue(picked + " has the kept readings", picked.contains(now - 2 * MINUTE) && picked.contains(now - MINUTE));
        // The new reading counts if its time is at or after the start of the current minute.
        assertTrue(picked + " has the new reading", picked.stream().anyMatch(time -> time >= now));
        BleController.getInstance().closeBt();
    }
}
