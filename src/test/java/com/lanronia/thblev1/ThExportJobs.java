package com.lanronia.thblev1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The export screen's steps, shared by the thermo-hygrometers' export tests. */
public final class ThExportJobs {
    private ThExportJobs() {
    }

    /**
     * Opens the export screen that the launcher started, types an e-mail, picks the longest interval,
     * a start a year back and the end now, and taps export; returns the request that reached the
     * server, once the screen has taken the server's answer.
     */
    public static CloudServer.Exchange export(Activity launcher, Class<? extends Activity> screen) throws Exception {
        Activity ac = Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) ac.findViewById(R.id.input_email_edit)).setText("me@example.com");
        tap(ac, R.id.choose_des_5);
        tap(ac, R.id.start_label);
        Dialog start = ShadowDialog.getLatestDialog();
        WheelPicker years = start.findViewById(R.id.year);
        years.setSelectedItemPosition(years.getCurrentItemPosition() - 1);
        tap(start.findViewById(R.id.btn_done));
        tap(ac, R.id.end_label);
        Dialog end = ShadowDialog.getLatestDialog();
        tap(end.findViewById(R.id.btn_done));
        tap(ac, R.id.btn_export);
        // the export dialog shows while the request is out and is hidden at the server's answer
        await(() -> !CloudServer.calls("th/rest/devices/v1/data/export").isEmpty()
                && ShadowDialog.getLatestDialog() != end
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, CloudServer.calls("th/rest/devices/v1/data/export").size());
        return CloudServer.calls("th/rest/devices/v1/data/export").get(0);
    }

    private static void tap(Activity ac, int id) throws InterruptedException {
        tap(ac.findViewById(id));
    }

    /** A tap past the screens' quick-click guard (350 ms). */
    private static void tap(android.view.View v) throws InterruptedException {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Tap.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
