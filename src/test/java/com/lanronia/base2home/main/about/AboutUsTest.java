/*
 * Opens AboutUsAc, lays out its RecyclerView by hand, and checks the visible texts of its rows and
 * the intents their taps start. The stub server is started once for the class, and its address is
 * set as the app's domain before the screen opens. Rows are found by adapter position: 1 and 2 are
 * the two agreements and 3 is the version.
 */
package com.lanronia.base2home.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The about page: it lists rating, the two agreements, the app's version and the follow-us row,
 * and each agreement row opens that agreement's web page.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class AboutUsTest {

    @BeforeClass
    public static void startServer() {
        // Set before any screen builds a request.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /** The texts a row shows. */
    private static List<String> texts(View view) {
        // Walks the view tree depth first and keeps the text of visible TextViews only; a
        // ViewGroup's children are visited whatever the group's own visibility.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void agreementsOpenTheirPages() {
        AboutUsAc ac = Robolectric.buildActivity(AboutUsAc.class).setup().get();
        // Runs whatever the screen posted while loading before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ac.findViewById(R.id.aboutUsRv);
        // Measuring and laying out at a fixed 480 by 2000 pixels makes the RecyclerView create and
        // bind its rows; without it, getChildAt and findViewHolderForAdapterPosition would have no
        // rows to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);

        assertEquals(5, rows.getAdapter().getItemCount());
        // getChildAt indexes laid-out children, which match adapter positions here because the
        // list has not scrolled.
        assertTrue(texts(rows.getChildAt(1)).contains(ac.getString(R.string.user_agreement_title)));
        // The version row shows the version name with a "V" in front.
        assertTrue(texts(rows.getChildAt(3)).contains("V" + com.solritor.base2app.util.AppUtil.getVersionName(ac)));

        Tap.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent agreement = shadowOf(ac).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // Only the end of the page's path is checked, so the test does not depend on the url's
        // host.
        assertTrue(agreement.getStringExtra("url").endsWith("/userAgreement.html"));
        assertEquals(ac.getString(R.string.user_agreement_title), agreement.getStringExtra("title"));

        Tap.tap(rows.findViewHolderForAdapterPosition(2).itemView);
        Intent privacy = shadowOf(ac).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("url").endsWith("/privacyClause.html"));
    }
}
