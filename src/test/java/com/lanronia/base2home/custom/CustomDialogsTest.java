/*
 * Exercises three shared dialog helpers on a bare Activity, reading each shown dialog back with
 * ShadowDialog.getLatestDialog and advancing time on the paused main looper. AppOlderDialog and
 * PaletteDialogV1 keep state across show calls: a static hide, and the page last viewed. So each
 * test shows a dialog, acts on it, then hides or reopens it to check that state. Delays are
 * measured in looper time, and real sleeps appear only where a wall-clock click guard needs them.
 */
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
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
 * the choice, a loading dialog with a delay closes itself and tells its listener, and the palette
 * dialog reports a tapped colour of its colour sets and opens again on the page last viewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CustomDialogsTest {

    @Test
    public void appOlderDialogOffersTheStoreAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        // The listener appends each reported result, so the list's size counts how often it fired.
        AppOlderDialog.showDialog(activity, results::add);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        Tap.tap(shown.findViewById(R.id.done));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.isShowing());
        assertEquals(1, results.size());
        assertEquals(AppOlderDialog.RESULT_UPDATE, (int) results.get(0));
        // The store intent is an ACTION_VIEW whose data string ends with this app's package name.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(activity.getPackageName()));

        AppOlderDialog.showDialog(activity, results::add);
        Dialog second = ShadowDialog.getLatestDialog();
        // Closing through the static hideDialog reports no choice, so the count must stay at one.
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

        // 2900 ms of looper time is still short of the 3000 ms delay. The next 200 ms crosses it,
        // and the listener fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown.isShowing());
        assertEquals(1, closed[0]);
    }

    @Test
    public void loadingDialogShownWithADelayHidesItsSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showWithDelay(activity, 0, 3000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The spinner is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.dialog_loading_progress).getVisibility());
    }

    @Test
    public void paletteReportsATappedColourAndOpensAgainOnTheLastPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> colors = new ArrayList<>();
        PaletteDialogV1.create(activity, 0, colors::add).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ViewPager pages = shown.findViewById(R.id.color_list);
        assertEquals(0, pages.getCurrentItem());
        // To the colour sets: the third page, two arrows to the right (past the quick-click guard).
        Thread.sleep(400);
        Tap.tap(shown.findViewById(R.id.arrow_right));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        Tap.tap(shown.findViewById(R.id.arrow_right));
        shadowOf(Looper.getMainLooper()).idle();
        // and waits for the third page to slide into the dialog (each frame moves the pager on)
        for (int i = 0; i < 20 && pages.getScrollX() != 2 * pages.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The dialog is not drawn here, so computeScroll is called by hand to step the pager's
            // scroller for each 50 ms of looper time. If the page has not arrived after 20 rounds,
            // the item check below fails.
            pages.computeScroll();
        }
        assertEquals(2, pages.getCurrentItem());
        // On the last page the right arrow is GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.arrow_right).getVisibility());

        RecyclerView sets = shown.findViewById(R.id.piece_color_list);
        // The colour-set list is measured and laid out at 1080×1920 by hand so its rows get view
        // holders. findViewHolderForAdapterPosition returns null for positions that are not laid
        // out.
        sets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sets.layout(0, 0, 1080, 1920);
        Tap.tap(sets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_piece_3));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last report is compared, because earlier taps may also have added to the list.
        assertEquals("the third colour of the second set", -524297, (int) colors.get(colors.size() - 1));

        PaletteDialogV1.hideAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        PaletteDialogV1.create(activity, 0, colors::add).show();
        // A newly created dialog opens on page 2, so the remembered page is kept across dialog
        // instances, not per dialog.
        assertEquals(2, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.color_list)).getCurrentItem());
    }
}
