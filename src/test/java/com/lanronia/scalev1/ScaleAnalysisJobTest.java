/*
 * Builds a weighing and a male member in memory, lets DataAnalysisAc.start make the launch intent
 * from a plain activity, and then starts the analysis screen with that intent. The pager is
 * measured and laid out by hand so that its pages exist as children. Each indicator's page is
 * found by its title text, and its shown value and level are then read.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.user.UserInfo;
import com.lanronia.scalev1.adjust.analysis.DataAnalysisAc;
import com.lanronia.scalev1.db.Scale;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The analysis screen of a weighing, opened as the scale's screen opens it for an indicator,
 * shows each indicator's value and its level: a BMI of 27 is high, a man's body fat of 16% is
 * standard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScaleAnalysisJobTest {

    @Test
    public void showsValuesAndLevelsOfTheWeighing() {
        Scale scale = new Scale();
        scale.weight = 82f;
        scale.bmi = 27f;
        scale.bodyFatRate = 16f;
        scale.age = 30;
        scale.bodyAge = 28;
        UserInfo man = new UserInfo();
        man.userId = 7;
        man.gender = UserInfo.gender_man;
        man.height = 175f;
        man.weight = 82f;
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start only records an intent on the calling activity; the test takes that intent from
        // the caller's shadow, so the screen gets exactly the extras start put in.
        DataAnalysisAc.start(adjust, 0, scale, man);
        Intent intent = shadowOf(adjust).getNextStartedActivity();
        DataAnalysisAc ac = Robolectric.buildActivity(DataAnalysisAc.class, intent).setup().get();

        ViewPager pager = ac.findViewById(R.id.pager);
        // the pager puts its pages in on its first layout
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed, exact size gives the pager room to create its pages; the size itself is not
        // checked.
        pager.layout(0, 0, 1080, 1920);
        // Titles come from the same string resources the screen uses, so the lookup follows any
        // change to the shown wording.
        View bmiPage = page(pager, ac.getString(R.string.scalev1_bmi));
        // Values are shown with one decimal, so 27f appears as 27.0.
        assertEquals("27.0", ((TextView) bmiPage.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("High", ((TextView) bmiPage.findViewById(R.id.norm)).getText().toString());
        View fatPage = page(pager, ac.getString(R.string.scalev1_body_fat_rate));
        assertEquals("16.0", ((TextView) fatPage.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Standard", ((TextView) fatPage.findViewById(R.id.norm)).getText().toString());
    }

    /** The pager's page of the indicator with this title. */
    private static View page(ViewPager pager, String title) {
        // Only pages already attached as children are searched, so a page the pager has not
        // created yet fails the lookup.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView type = page.findViewById(R.id.tv_type);
            // contentEquals compares characters, so a styled CharSequence matches as well as a
            // plain String; pages without a title view are skipped.
            if (type != null && title.contentEquals(type.getText())) {
                return page;
            }
        }
// Failing here names the missing title, instead of letting a null page raise a
// NullPointerException in the caller.
throw new AssertionError("no page " + title);
    }
}
