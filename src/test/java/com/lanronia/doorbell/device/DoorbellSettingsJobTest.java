/*
 * Drives the doorbell settings screen under Robolectric against the cloud server run by
 * CloudServer. Each test goes through open, which resets the server state, signs in a new account
 * by storing its session token in both AccountConfig and the Authorization header, and can bind
 * the doorbell at the server. It then launches SettingsActivity with a DoorbellSettings extra. The
 * tests touch or tap views and poll with await until the server's record or the views match. The
 * server domain is set once per class, and each test rebuilds the server state.
 */
package com.lanronia.doorbell.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanronia.base2light.LightJobs;
import com.lanronia.doorbell.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The doorbell's settings: the screen shows the settings the server keeps, a new volume and a new
 * name reach the server (the name with the volume kept), and deleting the doorbell unbinds it there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class DoorbellSettingsJobTest {
    /**
     * The same id is bound at the server and put in the intent's settings, so the screen asks the
     * server about the device it holds.
     */
    private static final String ID = "AA:BB:CC:DD:EE:21";

    @BeforeClass
    public static void startServer() {
        // Points the app's requests at the started CloudServer for all tests in this class.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Each round idles the main looper 50 ms of virtual time, which runs only main-thread tasks
     * due by then. The 10 ms real sleep gives other threads time to finish. The loop runs at most
     * 1500 rounds, about 75 s virtual and at least 15 s real, before the assertion fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Clicks closer than the click guard are taken as one, so a person's pace is kept. */
    private static void pause() throws InterruptedException {
        // The real 400 ms sleep lets the click guard's clock move past a second tap. The 1 s idle
        // runs whatever that tap queued on the main looper.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A doorbell bound at the server (named Front door, volume 100), and its settings screen opened
     * with the settings given, as the messages screen hands on its copy.
     */
    private static SettingsActivity open(String name, int voiceGrads) {
        return open(name, voiceGrads, true);
    }

    private static SettingsActivity open(String name, int voiceGrads, boolean bound) {
        // Server state is static, so it is reset first and no account or binding carries over from
        // an earlier test.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("bell@example.com", "secret123");
        String[] session = state.newSession(a);
        // Both stores get session[0], so the app's requests carry "Bearer " plus that token.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        if (bound) {
            // The server's name and volume differ from what the first test hands the screen ("Old
            // name", 40). The shown values therefore prove the screen loaded them from the server.
            CloudState.Device bell = state.bind(a, "H7205", ID);
            bell.deviceName = "Front door";
            bell.settings.addProperty("voiceGrads", 100);
        }

        DoorbellSettings settings = new DoorbellSettings();
        settings.sku = "H7205";
        settings.device = ID;
        settings.deviceName = name;
        settings.voiceGrads = voiceGrads;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("intent_ac_device_settings", settings);
        // setup() runs create, start and resume, so the screen's load starts before open returns.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStoredSettingsAndTheVolumeReachesTheServer() throws Exception {
        SettingsActivity ac = open("Old name", 40);
        CloudState.Device bell = CloudServer.state().device("H7205", ID);
        EditText name = ac.findViewById(R.id.device_name_edit);
        LinearProgressSeekBarV1 volume = ac.findViewById(R.id.seek_bar);
        // The server's "Front door" and 100 replace the "Old name" and 40 handed in.
        await(() -> "Front door".equals(name.getText().toString()));
        assertEquals(100, volume.getProgress());

        // Lays out the window so the bar has a width and height for the touch point below.
        LightJobs.layout(ac.getWindow().getDecorView());
        Tap.reachable(volume); // a person finds the volume bar, then touches its middle
        int y = volume.getHeight() / 2;
        int x = volume.getWidth() / 2;
        // A down at time 0 and an up at 10 ms on the same point make one tap at the bar's centre.
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The centre touch shows 50 on the bar but reaches the server as voiceGrads 70.
        await(() -> bell.settings.get("voiceGrads").getAsInt() == 70);
        await(() -> volume.getProgress() == 50);
    }

    /** The server refuses the first load (the doorbell is not on this account): the retry shows. */
    @Test
    public void aFailedFirstLoadShowsTheRetry() throws Exception {
        // Without the binding, the server refuses the load. The retry view shows, and the loading
        // view ends up gone.
        SettingsActivity ac = open("Front door", 100, false);
        await(() -> ac.findViewById(R.id.fail_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ac.findViewById(R.id.net_loading).getVisibility());
    }

    @Test
    public void renameReachesTheServerAndDeleteUnbinds() throws Exception {
        SettingsActivity ac = open("Front door", 100);
        CloudState.Device bell = CloudServer.state().device("H7205", ID);
        EditText name = ac.findViewById(R.id.device_name_edit);
        await(() -> ac.findViewById(R.id.net_fail_fresh).getVisibility() == View.GONE);
        assertEquals("Front door", name.getText().toString());
        Tap.tap(name);
        name.setText("Back door");
        // Keeps the done tap from falling inside the click guard after the tap on the name field.
        pause();
        Tap.tap(ac.findViewById(R.id.device_name_done));
        await(() -> "Back door".equals(bell.deviceName));
        // Renaming leaves the server's volume at the bound 100.
        assertEquals(100, bell.settings.get("voiceGrads").getAsInt());

        pause();
        Tap.tap(ac.findViewById(R.id.delete_device));
        pause();
        // Delete asks first; its dialog's done button confirms, and an owner of null means
        // unbound.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        await(() -> bell.owner == null);
    }
}
