/*
 * Drives InviteManager, a singleton, against the stub cloud server. requestInvite fetches the
 * notice from the configs endpoint and runs its callback once a popup is ready. showInvite then
 * shows the popup over the given activity and runs its callback when it is dismissed. Tests put
 * the invite JSON in the server state, with its details field itself a JSON string, and poll the
 * main looper until the ready counter moves. The singleton keeps per-session state, so the second
 * test calls onDestroy before and after its run to keep the first test's session from carrying
 * into it.
 */
package com.lanronia.base2home.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The invite popup, as the device tab asks for it: the server's notice is fetched, shown with its
 * title and text, closed with "got it", and not asked for again in the same session.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class InviteJobTest {

    @BeforeClass
    public static void startServer() {
        // Set before any request is built; the server is started once for the class.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Test
    public void theServersNoticeIsShownOnceASession() throws Exception {
        // The reset comes before the invite is set, so the notice this test puts in is the one the
        // server serves.
        CloudServer.reset();
        JsonObject notice = new JsonObject();
        notice.addProperty("configId", 12);
        notice.addProperty("type", 5);
        notice.addProperty("showPopup", true);
        // details is a string that holds JSON, so it is added as a string property; its title and
        // content are expected in the dialog's title and des views.
        notice.addProperty("details", "{\"title\":\"New scenes\",\"content\":\"Try the new sunrise scene.\"}");
        CloudServer.state().invite = notice;
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();

        // The counters record how many times each callback ran; they are later compared with exact
        // counts to prove that the second request and show do nothing.
        AtomicInteger ready = new AtomicInteger();
        AtomicInteger dismissed = new AtomicInteger();
        InviteManager invites = InviteManager.getInstance();
        invites.requestInvite(ready::incrementAndGet);
        // Polls for up to 1500 steps of 10 ms, around 15 s, advancing the looper and sleeping in
        // real time, so that the server's answer arrives and the ready callback runs.
        for (int i = 0; i < 1500 && ready.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // showInvite is called only after ready has fired, the order the device tab uses.
        invites.showInvite(tab, dismissed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New scenes", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Try the new sunrise scene.", ((TextView) dialog.findViewById(R.id.des)).getText().toString());
        Tap.tap(dialog.findViewById(R.id.done));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping done closes the popup and runs the dismissal callback exactly once.
        assertEquals(1, dismissed.get());

        // Once shown, the same session neither asks the server again nor shows it again.
        invites.requestInvite(ready::incrementAndGet);
        invites.showInvite(tab, dismissed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One configs call in total shows the second request never reached the server, and ready
        // at 1 shows its callback did not run; the latest dialog still being the old, closed one
        // shows that nothing new was shown.
        assertEquals(1, CloudServer.calls("bi/rest/v1/configs").size());
        assertEquals(1, ready.get());
        assertTrue(!dialog.isShowing() && ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void aPhotoOfALayoutTheAppDoesNotKnowIsNotShown() throws Exception {
        CloudServer.reset();
        InviteManager invites = InviteManager.getInstance();
        invites.onDestroy();
        JsonObject photo = new JsonObject();
        photo.addProperty("configId", 13);
        photo.addProperty("type", 1);
        photo.addProperty("showPopup", true);
        photo.addProperty("details", "{\"imgUrl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==\","
                + "\"url\":\"https://example.com/sale\",\"skipWay\":\"webview\",\"type\":4}");
        CloudServer.state().invite = photo;
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();

        // Photo layouts are types 1 to 3; the device tab goes on without a popup for type 4.
        AtomicInteger ready = new AtomicInteger();
        invites.requestInvite(ready::incrementAndGet);
        // The wait here is shorter, 300 steps or about 3 s, because ready is expected never to
        // fire, so the loop runs to its end.
        for (int i = 0; i < 300 && ready.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        invites.showInvite(tab, () -> { });
        shadowOf(Looper.getMainLooper()).idle();

        // The server was still asked once, but no popup was readied for the unknown layout.
        assertEquals(1, CloudServer.calls("bi/rest/v1/configs").size());
        assertEquals(0, ready.get());
        // Called again so this test's state is not left in the singleton.
        invites.onDestroy();
    }
}
