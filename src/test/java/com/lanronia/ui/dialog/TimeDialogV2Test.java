/*
 * Signs an account into the local stub server and lets TimeFormatM fetch that account's clock
 * setting. It then opens TimeDialogV2 at 9:30 and drags its AM/PM wheel up by one row. The server
 * address must be set before any request, and the token and Authorization header must be saved
 * before refreshHourClock asks for the setting. The dialog's callback writes the hour and minute
 * into an array, which the test compares.
 */
package com.lanronia.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The time dialog on the 12-hour clock that the account has chosen: the hour is shown with its
 * AM/PM, and turning the wheel to PM reports the afternoon hour to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class TimeDialogV2Test {

    @BeforeClass
    public static void startServer() {
        // Points the app's requests at the stub server before any test runs.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Polls up to 1500 times with 10 ms sleeps, about 15 s in all. It idles the main looper on
     * each pass so that callbacks posted to it can run. It fails the test if the condition is
     * still false at the end.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check covers the case where the loop ended on its count rather than on
        // the condition.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void dragUpOneRow(View wheel) {
        // A row is twice the wheel's text height (16 sp).
        float row = 32 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100 - row, 0));
    }

    @Test
    public void turningTheWheelToPmReportsTheAfternoonHour() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("clock@example.com", "secret123");
        a.hourClock = 0;
        String[] session = state.newSession(a);
        // Saves the session token and header so that the client's requests are signed in as this
        // account.
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // As the app does at the start: the account's clock format.
        TimeFormatM.getInstance().refreshHourClock(true);
        // Waits until refreshHourClock(false) returns false, which the test takes to mean the
        // account's setting has arrived.
        await(() -> !TimeFormatM.getInstance().refreshHourClock(false));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = {-1, -1};
        TimeDialogV2.show(screen, 9, 30, "Start", (hour, minute) -> {
            chosen[0] = hour;
            chosen[1] = minute;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dragUpOneRow(dialog.findViewById(R.id.am_picker));
        Thread.sleep(400);
        Tap.tap(dialog.findViewById(R.id.btn_done));
        // The wheel moved from AM to PM, so hour 9 comes back as 21 and the minute stays at 30.
        assertArrayEquals(new int[]{21, 30}, chosen);
    }
}
