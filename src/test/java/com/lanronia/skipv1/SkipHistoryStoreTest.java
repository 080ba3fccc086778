package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.skipv1.db.Skip;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * A user's sessions are kept in ObjectBox: a session already stored (same time) is not stored
 * again, its runs come back with it, and the server's ids given after an upload replace -1 so the
 * session is not uploaded again. ObjectBox's native library is served for x86-64 Linux only, so
 * elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SkipHistoryStoreTest {

    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static SkipData session(long time, int num, int... runs) {
        SkipData data = new SkipData();
        data.time = time;
        data.skipNum = num;
        if (runs.length > 0) {
            data.ripRopes = new ArrayList<>();
            for (int i = 0; i < runs.length; i += 2) {
                SkipData.SkipRipRope run = new SkipData.SkipRipRope();
                run.num = runs[i];
                run.spendTime = runs[i + 1];
                data.ripRopes.add(run);
            }
        }
        return data;
    }

    @Test
    public void sessionsAreKeptOnceWithTheirRunsUntilUploaded() {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        int userId = 7020;
        DbM.instance.openStore(userId);
        DbM.instance.clearSkips(userId);
        DbM.instance.saveSkips(userId, Arrays.asList(session(1000L, 30), session(2000L, 80, 50, 30, 30, 20)));
        DbM.instance.saveSkips(userId, Arrays.asList(session(2000L, 80)));

        List<Skip> stored = DbM.instance.listSkips(userId);
        assertEquals(2, stored.size());
        assertEquals(2000L, stored.get(0).time);
        assertEquals(2, stored.get(0).ripRopes.size());
        assertEquals(2, DbM.instance.listSkipData(userId).size());

        HashMap<Long, Integer> ids = new HashMap<>();
        ids.put(1000L, 11);
        ids.put(2000L, 12);
        DbM.instance.updateSkipIds(userId, ids);
        assertNull(DbM.instance.listSkipData(userId));
        assertEquals(11, DbM.instance.getSkipIdRange(userId)[0]);
        assertEquals(12, DbM.instance.getSkipIdRange(userId)[1]);
    }
}
