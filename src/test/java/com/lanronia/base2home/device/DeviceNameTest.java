/*
 * Runs AbsDeviceNameActivity through a minimal subclass against the local CloudServer. Before each
 * test the server is reset, a fresh account gets device H6159 with its uuid, the bearer header is
 * saved and the screen is set up. After each test the looper is drained and the activity torn
 * down. The type helper fills the name box, waits out the click guard on both clocks and taps
 * done.
 */
package com.lanronia.base2home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanronia.base2home.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A device's name screen (as a device module extends it) saves the name on the server for the
 * account's device, and refuses a name longer than its limit without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class DeviceNameTest {

    /**
     * Model and uuid are fixed to match the device bound in setup. onNameSaved records the
     * reported name, so null means nothing was saved.
     */
    public static class NameScreen extends AbsDeviceNameActivity {
        String saved;

        @Override
        protected void handleIntent(Intent intent) {
        }

        @Override
        protected void onSkipClicked() {
        }

        @Override
        protected String getDeviceModel() {
            return "H6159";
        }

        @Override
        protected String getDeviceUuid() {
            return "A4:C1:38:00:AB:12";
        }

        @Override
        protected void onNameSaved(String deviceName) {
            saved = deviceName;
        }
    }

    private ActivityController<NameScreen> controller;
    private CloudState.Device device;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void loggedInWithTheDevice() {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account account = state.addAccount("user@example.com", "secret123");
        device = state.bind(account, "H6159", "A4:C1:38:00:AB:12");
        Header.read().saveHeader("Authorization", "Bearer " + state.newSession(account)[0]);
        // setup runs create, start and resume, so the views exist before type looks them up.
        controller = Robolectric.buildActivity(NameScreen.class).setup();
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets posted work run before the activity is destroyed.
        controller.pause().stop().destroy();
    }

    private void type(String name) throws InterruptedException {
        ((EditText) controller.get().findViewById(R.id.sensor_name_edit)).setText(name);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.tap(controller.get().findViewById(R.id.done));
    }

    @Test
    public void nameIsSavedForTheDevice() throws Exception {
        // The expected name has no outer spaces, so leading and trailing spaces are trimmed before
        // the name is saved.
        type("  Desk lamp ");
        // Polls in 10 ms steps of both looper and real time until the save callback fires, for up
        // to 1500 rounds.
        for (int i = 0; i < 1500 && controller.get().saved == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals("Desk lamp", controller.get().saved);
        assertEquals("Desk lamp", device.deviceName);
    }

    @Test
    public void tooLongNameIsRefused() throws Exception {
        // The name is 23 characters long; the screen rejects it itself with the invalid_input
        // toast.
        type("A name of twenty-three!");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        assertNull(controller.get().saved);
        // No settings call reaches the server at all.
        assertTrue(CloudServer.calls("device/rest/devices/v1/settings").isEmpty());
    }
}
