/*
 * Opens the doorbell's messages screen from its card on the device tab and checks the listed text;
 * a second test checks that a stale notification tap opens HomeActivity. The first test stores two
 * calls in the server settings: callStatus 6 with no duration, and callStatus 1 lasting 125
 * seconds. It then idles and lays out the screen until the no-answer text and 2mins5s both appear,
 * and is skipped when the ObjectBox native library cannot load.
 */
package com.lanronia.doorbell.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.home.HomeActivity;
import com.lanronia.push.event.NotificationClickEvent;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.temhum.main.ThCardReadingJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.internal.NativeLibraryLoader;

/**
 * From the program's start: the doorbell's card on the device tab opens its messages screen, which
 * loads the doorbell's calls from the server (for the sku and id that the server's settings name)
 * and lists them: an unanswered call as such and an answered one with its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DoorbellMessagesJobTest {
    private static final String ID = "AA:BB:CC:DD:72:05";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /**
     * Any Throwable from the native loader, a link error included, counts as not loadable, so
     * assumeTrue skips the test rather than failing it.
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
     * Collects depth first the text of each visible TextView; a view that is not VISIBLE hides its
     * whole subtree, so hidden rows add nothing.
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
     * Builds one message as the server's settings hold it, with time in epoch milliseconds and
     * type always 0 here.
     */
    private static JsonObject call(long id, long time, int duration, int callStatus) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("time", time);
        m.addProperty("type", 0);
        m.addProperty("duration", duration);
        m.addProperty("callStatus", callStatus);
        return m;
    }

    @Test
    public void messagesScreenListsTheDoorbellsCalls() throws Exception {
        assumeTrue("ObjectBox native library", objectBoxLoads());
        CloudState.Account account = LightJobs.signIn("bell@example.com");
        CloudState.Device bell = CloudServer.state().bind(account, "H7205", ID, d -> d.deviceName = "Front door");
        JsonArray messages = new JsonArray();
        long now = System.currentTimeMillis();
        messages.add(call(1, now - 60_000, 0, 6));
        // A duration of 125 seconds, 2 minutes and 5 seconds, is the one the list must show as
        // 2mins5s.
        messages.add(call(2, now - 30_000, 125, 1));
        bell.settings.add("messages", messages);

        MessagesActivity screen = ThCardReadingJobTest.openFromCard(ThCardReadingJobTest.deviceTab("Front door"), "Front door",
                MessagesActivity.class).get();
        View root = screen.getWindow().getDecorView();
        String noAnswer = screen.getString(com.lanronia.doorbell.R.string.doorbell_no_answer);
        // Up to 1500 rounds of idle, layout and a 10 ms sleep, at least 15 seconds, stopping once
        // both texts are on screen; the asserts then print the texts seen.
        for (int i = 0; i < 1500 && !(texts(root).contains(noAnswer) && texts(root).contains("2mins5s")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LightJobs.layout(root);
            Thread.sleep(10);
        }
        assertTrue(texts(root).toString(), texts(root).contains(noAnswer));
        assertTrue(texts(root).toString(), texts(root).contains("2mins5s"));
    }

    @Test
    public void aTapOnAMessageNotificationFromBeforeARestartOpensTheApp() {
        // the app was restarted since it showed the notification, so it holds no message under its id
        NotificationClickEvent.post(7205, DoorbellConstants.channelId);
        // Idling the main looper runs the posted click, after which the app must have started
        // HomeActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
