/*
 * Builds a member and a weighing in memory and forces kilograms. HistoryDetailAc.start then makes
 * the launch intent from a plain activity, and the test starts the screen with it and reads the
 * shown name and weight.
 */
package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.scalev1.adjust.history.HistoryDetailAc;
import com.lanronia.scalev1.db.Scale;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A weighing opened from the history shows whose it is and its weight in the phone's unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScaleHistoryDetailJobTest {

    @Test
    public void showsTheMemberAndTheWeight() {
        // changeWeightUnit toggles the unit, so it runs only when the phone is not already in
        // kilograms; the expected 80.20 depends on this.
        if (!UserConfig.read().isWeightUnitKg()) {
            UserConfig.read().changeWeightUnit();
        }
        UserInfo bo = new UserInfo();
        bo.userId = 3;
        bo.nickName = "Bo";
        bo.gender = UserInfo.gender_man;
        bo.height = 180f;
        Scale scale = new Scale();
        scale.weight = 80.2f;
        scale.bmi = 24.8f;
        scale.bodyFatRate = 18f;
        scale.time = 1_700_000_000_000L;
        scale.age = 40;
        AppCompatActivity history = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start records the intent on history, and the test takes it back from the shadow to build
        // the real screen.
        HistoryDetailAc.start(history, bo, scale);
        Intent intent = shadowOf(history).getNextStartedActivity();
        HistoryDetailAc detail = Robolectric.buildActivity(HistoryDetailAc.class, intent).setup().get();

        assertEquals("Bo", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // 80.2f is shown with two decimals as 80.20, with no unit conversion.
        assertEquals("80.20", ((TextView) detail.findViewById(R.id.tv_weight)).getText().toString());
    }
}
