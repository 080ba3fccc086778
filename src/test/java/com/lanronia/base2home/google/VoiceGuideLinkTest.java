/*
 * Drives the voice assistants' guide screens against the stub cloud server. The class setup points
 * the app's domain at the server once, and each test resets the server and signs in a fresh
 * account whose bearer token is saved as the request header. A test launches a guide through its
 * static start call from a bare host activity, builds the activity from the intent that call
 * started, and then polls the main looper until the server's answer shows on screen. guide()
 * always sets status 2, so any linked state the screen shows comes from the account's skill links
 * on the server.
 */
package com.lanronia.base2home.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanronia.base2home.R;
import com.lanronia.base2home.alexa.AlexaGuideAc;
import com.lanronia.base2home.device.Guide;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The voice assistants' linking guides, opened as a device's guide row opens them: each shows
 * whether the server has the account linked with the assistant, and while it is not, its button
 * opens the assistant's account linking.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class VoiceGuideLinkTest {
    /**
     * The account signed in for the current test; a test adds to its skillLinks before launching
     * so that the server reports the link.
     */
    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        // The override has to be set before the app builds any request; it is set once because the
        // server is started once and reused by every test.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        CloudServer.reset();
        account = CloudServer.state().addAccount("voice@example.com", "secret123");
        // The first element of the array from newSession is used as the bearer token, so the app's
        // requests act for this account.
        Header.read().saveHeader("Authorization", "Bearer " + CloudServer.state().newSession(account)[0]);
    }

    /**
     * Polls up to 1500 times. Each pass advances the main looper by 10 ms and also sleeps 10 ms of
     * real time, about 15 s at most. The real sleep gives the server's answer time to arrive, and
     * idleFor runs what was posted to the main thread. The assertion then fails with a message if
     * the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A guide as the device's guide list carries it (status 2: not linked, as far as the list knows). */
    private static Guide guide(int type) {
        // guideOrder is the command text that the screen shows in tv_cmd, as the first test
        // checks.
        return new Gson().fromJson("{\"guideType\":" + type + ",\"guideGroup\":1,\"status\":2,"
                + "\"guideOrder\":\"Turn on the desk lamp\"}", Guide.class);
    }

    /** Opens the screen that the guide row's start call opens. */
    private static Activity open(Intent started) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // server request has begun.
        return Robolectric.buildActivity(classOf(started), started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The started intent names its target only by class name, so the class is loaded by
            // name for buildActivity; a missing class fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void googleGuideShowsTheLinkTheServerHolds() throws Exception {
        account.skillLinks.add(Guide.GUIDE_TYPE_GOOGLE);
        // A plain activity stands in for the screen that holds the guide row, so the intent that
        // start() fires can be read from its shadow.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleGuideAc.start(row, "H6160", guide(Guide.GUIDE_TYPE_GOOGLE));
        Activity ac = open(shadowOf(row).getNextStartedActivity());

        TextView title = ac.findViewById(R.id.tv_bind_title);
        String linked = ac.getString(R.string.google_assistant_bindsuc);
        // The title changes only once the server's answer is applied, so it is polled rather than
        // read once; contentEquals compares with whatever CharSequence the TextView holds.
        await(() -> linked.contentEquals(title.getText()));
        assertEquals(View.GONE, ac.findViewById(R.id.rl_bind).getVisibility());
        assertEquals("Turn on the desk lamp", ((TextView) ac.findViewById(R.id.tv_cmd)).getText().toString());
    }

    @Test
    public void unlinkedAlexaGuideOpensTheAccountLinking() throws Exception {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        AlexaGuideAc.start(row, "H6160", guide(Guide.GUIDE_TYPE_ALEXA));
        Activity ac = open(shadowOf(row).getNextStartedActivity());
        // Waits until the skill-state endpoint has been called at least once; the extra second of
        // looper time lets the answer reach the views before they are checked.
        await(() -> !CloudServer.calls("bi/rest/v1/smarthome-skill-state").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View link = ac.findViewById(R.id.rl_bind);
        // No skill link was added for this account, so the link row stays visible and tapping it
        // starts a view intent.
        assertEquals(View.VISIBLE, link.getVisibility());
        Tap.tap(link);
        Intent opened = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the host of the linking address is compared, not its path or query.
        assertEquals("alexa.amazon.com", opened.getData().getHost());
    }
}
