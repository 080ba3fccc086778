/*
 * Exercises the data-export screen on its own against the stub cloud server. Each test starts from
 * a reset server and a fresh session, which is written into the app's token store and
 * Authorization header. The test types an e-mail, picks the start and end times through the date
 * dialogs, taps Export, then waits for one request on the export path and checks its fields.
 * pause() spaces every tap so that click guards and dialog timing see a person's pace.
 */
package com.lanronia.temhum.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Export data from the sensor's settings: the user types an e-mail, picks a start time a year back
 * and an end time now, and the export request for the device reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ThExportDataJobTest {
    /**
     * The path polled with CloudServer.calls; the wait and the assertions both read it.
     */
    private static final String PATH = "th/rest/devices/v1/data/export";

    @BeforeClass
    public static void startServer() {
        // Stores what CloudServer.start() returns under the domain-override property before any
        // test runs.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        // Each test begins from a reset server with its own new account and session.
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("sensor@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        // The account token and the Authorization header carry the same session token.
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1500 rounds of draining the looper and sleeping 10 ms, at least 15 s of sleep
        // in all, before the final check fails the test.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Clicks closer than 350 ms are taken as one (ClickUtil), so a person's pace is kept. */
    private static void pause() throws InterruptedException {
        Thread.sleep(400);
        // The sleep covers guards timed by the wall clock, and the idle covers timers on the
        // looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void exportRequestReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportDataAcV1.class)
                .putExtra("intent_ac_key_sku", "H5052")
                .putExtra("intent_ac_key_device", "A4:C1:38:00:11:22");
        ExportDataAcV1 ac = Robolectric.buildActivity(ExportDataAcV1.class, intent).setup().get();
        ((EditText) ac.findViewById(R.id.input_email_edit)).setText("me@example.com");

        pause();
        Tap.tap(ac.findViewById(R.id.start_label));
        Dialog start = ShadowDialog.getLatestDialog();
        WheelPicker years = start.findViewById(R.id.year);
        // Moves the year wheel one position back from where it stands.
        years.setSelectedItemPosition(years.getCurrentItemPosition() - 1);
        pause();
        Tap.tap(start.findViewById(R.id.btn_done));

        pause();
        Tap.tap(ac.findViewById(R.id.end_label));
        pause();
        // The end dialog is accepted as it opens.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));

        pause();
        Tap.tap(ac.findViewById(R.id.btn_export));
        await(() -> !CloudServer.calls(PATH).isEmpty());

        List<CloudServer.Exchange> calls = CloudServer.calls(PATH);
        // Exactly one request is expected, so the export must not be sent twice.
        assertEquals(1, calls.size());
        CloudServer.Exchange export = calls.get(0);
        assertEquals("me@example.com", export.str("email"));
        assertEquals("H5052", export.str("sku"));
        assertEquals("A4:C1:38:00:11:22", export.str("device"));
        // The test never sets interval, so 1 is the value the screen sends when no interval is
        // chosen.
        assertEquals(1, export.num("interval"));
        assertTrue(export.num("endTime") > export.num("startTime"));
    }
}
