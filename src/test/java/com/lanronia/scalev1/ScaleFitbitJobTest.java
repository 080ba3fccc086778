/*
 * Signs in through LightJobs' server, opens SettingAc for a scale, taps through to FitbitAc, and
 * follows the Fitbit switch through three states held in FitBitConfig. The switch is off at the
 * start, on once the authorization answer arrives as a new intent, and off again after a second
 * tap. Every tap goes through a helper that waits and idles the main looper around it, so each
 * click and its results are handled before the next check.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.scalev1.adjust.SettingAc;
import com.lanronia.scalev1.adjust.fitbit.FitBitConfig;
import com.lanronia.scalev1.adjust.fitbit.FitbitAc;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Sending the scale's weights to Fitbit, as far as it runs here: the scale's settings open the
 * Fitbit screen, whose switch opens Fitbit's authorization page (Fitbit's own login is outside
 * this program); the token that the authorization's redirect brings back turns the sending on,
 * and the switch turns it off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScaleFitbitJobTest {
    private static final String MAC = "C4:7A:01:02:03:06";

    @BeforeClass
    public static void startServer() {
        // Starts the shared server that signIn below talks to.
        LightJobs.startServer();
    }

    /**
     * Waits 400 ms and idles the main looper before tapping, then idles again so the click's
     * posted work has run before the caller checks anything.
     */
    private static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authorizationTokenTurnsTheSendingOn() throws Exception {
        LightJobs.signIn("fit@example.com");
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingAc.launch(caller, "H5010", MAC, "H5010_0304", 22, MAC);
        // The launch helper only records the intent; the intent taken from the caller's shadow
        // builds the real settings screen.
        SettingAc settings = Robolectric.buildActivity(SettingAc.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.user_fitbit_controller));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // The settings row must open FitbitAc itself, not the authorization page directly.
        assertEquals(FitbitAc.class.getName(), opened.getComponent().getClassName());
        ActivityController<FitbitAc> fitbit = Robolectric.buildActivity(FitbitAc.class, opened).setup();
        // Sending starts out off for a freshly signed-in user.
        assertFalse(FitBitConfig.read().isApply());

        tap(fitbit.get().findViewById(R.id.iv_switch));
        Intent authorize = shadowOf(fitbit.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, authorize.getAction());
        // Only the start of the URL is checked, which is a token-type authorize request; the full
        // data string serves as the failure message.
        assertTrue(authorize.getDataString(), authorize.getDataString().startsWith("https://www.fitbit.com/oauth2/authorize?response_type=token"));

        // the redirect hands the screen the authorization's answer
        fitbit.newIntent(new Intent().putExtra("value", "access_token=abc&user_id=U1&token_type=Bearer&scope=weight"));
        // newIntent hands the answer to the running screen, which is expected to read the
        // key=value pairs and store them.
        assertTrue(FitBitConfig.read().isApply());
        // The stored token carries its type as a prefix: token_type=Bearer and access_token=abc
        // give Bearer abc.
        assertEquals("Bearer abc", FitBitConfig.read().getAccessToken());
        assertEquals("U1", FitBitConfig.read().getUserId());

        tap(fitbit.get().findViewById(R.id.iv_switch));
        assertFalse(FitBitConfig.read().isApply());
        // Turning sending off clears the token to an empty string, not to null.
        assertEquals("", FitBitConfig.read().getAccessToken());
    }
}
