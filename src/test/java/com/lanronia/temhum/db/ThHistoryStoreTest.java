package com.lanronia.temhum.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * The history that the chart draws is kept per device in ObjectBox: readings come back oldest
 * first, a minute marked invalid drops out, and a clear time removes what came before it. ObjectBox's
 * native library is served for x86-64 Linux only, so elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThHistoryStoreTest {

    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void readingsAreKeptInTimeOrderAndClearedByTime() {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        Sku sku = Sku.H5052;
        String device = "history-device";
        DbController.getInstance().openDb(sku, device);
        long minute = 60_000L;
        long t0 = 100 * minute;
        List<TemHum> readings = Arrays.asList(
                new TemHum(2300, 5000, t0 + 2 * minute, TemHum.FROM_TYPE_DEVICE),
                new TemHum(2100, 4000, t0, TemHum.FROM_TYPE_CLOUD),
                new TemHum(2200, 10500, t0 + minute, TemHum.FROM_TYPE_DEVICE));
        DbController.putHums(sku, device, readings);

        List<TemHum> stored = DbController.getValidHums(sku, device);
        assertEquals(3, stored.size());
        assertEquals(t0, stored.get(0).getTime());
        assertEquals(t0 + 2 * minute, stored.get(2).getTime());
        // Humidity above 100 % is stored as 99.9 %.
        assertEquals(9990, stored.get(1).getHum());
        assertEquals(2, DbController.getDeviceHums(sku, device).size());

        DbController.markInvalidTimes(sku, device, Collections.singletonList(101));
        assertEquals(2, DbController.countValidHums(sku, device));

        DbController.removeHumsBefore(sku, device, t0 + 2 * minute);
        List<TemHum> left = DbController.getValidHums(sku, device);
        assertEquals(1, left.size());
        assertEquals(2300, left.get(0).getTem());
    }
}
