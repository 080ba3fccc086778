package com.lanronia.base2home.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanronia.base2home.R;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared dialogs as the screens use them: the app-too-old notice offers the store and reports
 * the choice, and a loading dialog with a delay closes itself and tells its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CustomDialogsTest {

    @Test
    public void appOlderDialogOffersTheStoreAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        AppOlderDialog.showDialog(activity, results::add);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shown.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.isShowing());
        assertEquals(1, results.size());
        assertEquals(AppOlderDialog.RESULT_UPDATE, (int) results.get(0));
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(activity.getPackageName()));

        AppOlderDialog.showDialog(activity, results::add);
        Dialog second = ShadowDialog.getLatestDialog();
        AppOlderDialog.hideDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(1, results.size());
    }

    @Test
    public void loadingDialogWithADelayClosesItselfAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] closed = {0};
        LoadingDialog.createAutoCloseDialog(activity, 3000, () -> closed[0]++).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown.isShowing());
        assertEquals(1, closed[0]);
    }
}
