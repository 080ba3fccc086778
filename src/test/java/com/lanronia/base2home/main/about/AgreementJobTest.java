/*
 * Walks the changed-agreement flow through NewConfigManager, AgreementM and AgreementConfig, with
 * an EventBus subscriber standing in for the device tab. The stub server's config updates map key
 * 2 to update time 500. requestConfig fetches those updates, which leads to an AgreeShowEvent, and
 * the subscriber answers it by asking AgreementM to show the dialog. AgreementConfig.hadShow
 * records that the user agreed, and AgreementM.reset stands for the start of a new session.
 */
package com.lanronia.base2home.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lanronia.base2home.R;
import com.lanronia.base2home.settings.NewConfigManager;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Changed agreements: when the server's agreements are newer than the ones agreed to, the device
 * tab is told to ask again, the agreement dialog is shown over the top screen, and agreeing is
 * kept, so the next session does not ask.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AgreementJobTest {

    /** What the device tab does with the event while it shows. */
    public static class DeviceTab {
        /**
         * Counts delivered events, so a test can tell how many times the tab was asked.
         */
        int asked;

        @Subscribe
        public void onEventAgreeShow(AgreeShowEvent event) {
            asked++;
            // Shows the dialog through the singleton, as the tab would, so it appears over
            // whatever screen is on top.
            AgreementM.getInstance().showFirstDialog();
        }
    }

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Test
    public void newerAgreementsAreAskedForOnceAgreed() throws Exception {
        CloudServer.reset();
        // The update time 500 is passed again to onUpdateTimeChanged later, to play the same
        // agreements arriving in the next session.
        CloudServer.state().configUpdates.put(2, 500L);
        // A screen must be up for the dialog to show over.
        Robolectric.buildActivity(Activity.class).setup();
        DeviceTab tab = new DeviceTab();
        // Registered before requestConfig, so the event has a subscriber when it is posted.
        EventBus.getDefault().register(tab);

        NewConfigManager.getInstance().requestConfig();
        // Polls up to 1500 steps of 10 ms, around 15 s, until the tab has been asked once.
        for (int i = 0; i < 1500 && tab.asked == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.agreement_title),
                ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(AgreementConfig.read().hadShow());

        Tap.tap(dialog.findViewById(R.id.yes));
        // Tapping yes records the agreement at once, without idling the looper.
        assertTrue(AgreementConfig.read().hadShow());

        AgreementM.getInstance().reset(); // the next session
        AgreementM.getInstance().onUpdateTimeChanged(500L);
        AgreementM.getInstance().showIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        // The same update time, already agreed to, does not post another event, so the count stays
        // at 1.
        assertEquals(1, tab.asked);
        // Unregistered, so events in later tests do not reach this tab.
        EventBus.getDefault().unregister(tab);
    }

    @Test
    public void agreementAskedWithNoScreenUpIsAskedAgainLater() {
        // Reset first, so state from an earlier test cannot keep showIfNeeded from asking.
        AgreementM.getInstance().reset();
        DeviceTab tab = new DeviceTab();
        EventBus.getDefault().register(tab);
        // Asked while no screen is up: there is nothing to show the dialog over.
        AgreementM.getInstance().showIfNeeded();
        // The event is still posted with no screen up, even though no dialog can be shown.
        assertEquals(1, tab.asked);

        Robolectric.buildActivity(Activity.class).setup();
        // Now that a screen is up, asking again posts a second event, and this time the dialog
        // shows.
        AgreementM.getInstance().showIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(tab);
        // Reset before the asserts, so this test leaves no pending ask behind even if an assertion
        // fails.
        AgreementM.getInstance().reset();
        assertEquals(2, tab.asked);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog was shown but not answered, so nothing is recorded.
        assertFalse(AgreementConfig.read().hadShow());
    }
}
