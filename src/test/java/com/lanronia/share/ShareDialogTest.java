/*
 * Shows ShareDialog over a bare activity, measures and lays out its share list by hand, finds the
 * row titled Email and taps it. It then reads the started intent from the application's shadow and
 * checks that it is a mailto SENDTO whose subject is the content's first field and whose text is
 * its link.
 */
package com.lanronia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanronia.share.api.ShareContent;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The share sheet lists its channels, and tapping one builds that channel's share intent from
 * the content.
 */
@RunWith(RobolectricTestRunner.class)
// the app as the program starts it (BaseApplication reads the screen size the dialog sizes itself by)
@Config(application = TestBaseApplication.class)
public class ShareDialogTest {

    @Test
    public void tappingEmailBuildsTheMailIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built from this activity, so it inflates under this Material theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        ShareContent content = new ShareContent("Sunset scene", "My DIY sunset", "https://example.com/s/1",
                "https://example.com/s/1.jpg");

        // Idling after show runs the work the show posted before the list is measured.
        ShareDialog dialog = ShareDialog.newInstance(activity, content);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Measured at exactly 1080 wide and at most 1920 high, then laid out, so the RecyclerView
        // creates child rows; without layout getChildCount would be zero.
        dialog.rvShare.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.rvShare.layout(0, 0, 1080, 1920);

        View email = null;
        for (int i = 0; i < dialog.rvShare.getChildCount(); i++) {
            View item = dialog.rvShare.getChildAt(i);
            TextView title = item.findViewById(R.id.share_title);
            // Rows are found by their visible title rather than by position, so channel order does
            // not matter.
            if ("Email".contentEquals(title.getText())) {
                email = item;
            }
        }
        assertNotNull(email);
        Tap.tap(email);

        // The intent is looked up on the application's shadow.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The data is a bare mailto: with no recipient.
        assertEquals(Uri.parse("mailto:"), intent.getData());
        assertEquals("Sunset scene", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // EXTRA_TEXT carries only the content's link, not its description.
        assertEquals("https://example.com/s/1", intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
