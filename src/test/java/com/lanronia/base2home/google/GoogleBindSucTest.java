package com.lanronia.base2home.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Linking with the Google Home app: tapping the login row opens the linking page, and when the
 * linking app returns its result the app-flip screen opens in place of this one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GoogleBindSucTest {

    @Test
    public void theLinkingResultOpensTheAppFlipScreen() {
        GoogleBindSuc ac = Robolectric.buildActivity(GoogleBindSuc.class).setup().get();
        Tap.tap(ac.findViewById(R.id.rl_login));
        Intent linking = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, linking.getAction());
        // The screen waits for the linking app's answer.
        assertFalse(ac.isFinishing());

        shadowOf(ac).receiveResult(linking, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleAppFlipActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ac.isFinishing());
    }
}
