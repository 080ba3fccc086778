/*
 * Runs one upload of a user's pending rope sessions against the local CloudServer, with ObjectBox
 * as the local store. The server address is set once per class through a system property, and each
 * test resets the server, creates an account and session, and stores the token in AccountConfig
 * and in the Authorization header so the upload is authorised. Two sessions are stored without
 * server ids, UploadDataM.uploadUserData is started, and the test waits until none are pending. It
 * then checks that there was one request, that the server holds both sessions, and that the ids
 * the server answered were stored.
 */
package com.lanronia.skipv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.skipv1.adjust.UploadDataM;
import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * A user's sessions that the server has no id for are uploaded; the ids that it answers are
 * stored, so they are not uploaded again. Needs ObjectBox's native library (x86-64 Linux only),
 * else skipped.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class SkipUploadJobTest {
    /**
     * The server route the upload posts to; CloudServer.calls counts the requests made on it.
     */
    private static final String PATH = "app/v1/skip-ropes/datas";

    @BeforeClass
    public static void startServer() {
        // Runs before any test, so every request the app builds goes to the local CloudServer
        // address that start() returns.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Loading the native library here lets the test be skipped by assumeTrue instead of failing
     * where ObjectBox cannot load.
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
     * Up to 1500 rounds of 10 ms main-looper time plus a 10 ms sleep, so about 15 s of wall clock.
     * The final assert fails with a message if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void pendingSessionsAreUploadedAndGetTheServersIds() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        // Starts from an empty server, so the first two ids it hands out are 1 and 2.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("rope@example.com", "secret123");
        String[] session = state.newSession(a);
        // The account's token is kept both in AccountConfig and as a Bearer header, since the
        // upload request needs authorisation.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);

        int userId = 7021;
        DbM.instance.openStore(userId);
        // Clears sessions left over from earlier runs for this user id, so only the two below are
        // pending.
        DbM.instance.clearSkips(userId);
        SkipData first = new SkipData();
        first.time = 5000L;
        first.skipNum = 40;
        SkipData second = new SkipData();
        second.time = 6000L;
        second.skipNum = 90;
        DbM.instance.saveSkips(userId, Arrays.asList(first, second));

        // Runs asynchronously; completion is only visible through the store.
        UploadDataM.instance.uploadUserData(userId);
        // listSkipData returns null once no session is left without a server id, which is what the
        // store test shows after updateSkipIds.
        await(() -> DbM.instance.listSkipData(userId) == null);
        // Both sessions go up in a single request.
        assertEquals(1, CloudServer.calls(PATH).size());
        JsonArray stored = state.skipDatas.get(userId);
        assertEquals(2, stored.size());
        int[] range = DbM.instance.getSkipIdRange(userId);
        // The id range runs from the lowest to the highest stored server id: 1 and 2 on the reset
        // server.
        assertEquals(1, range[0]);
        assertEquals(2, range[1]);
        assertNull(DbM.instance.listSkipData(userId));
    }
}
