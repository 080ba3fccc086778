package com.lanronia.scalev1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanronia.base2home.user.UserInfo;
import com.lanronia.scalev1.adjust.analysis.NormDetail;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The levels that the scale's screens show for a reading: BMI and body-fat bands (by sex), and
 * the analysis entries, whose bar gets the band bounds, one colour and one label per band, the
 * level and its label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScaleNormRulesTest {

    @Test
    public void bmiAndBodyFatBands() {
        assertEquals(0, IndicateUtils.getBmiLevel(18.4f));
        assertEquals(1, IndicateUtils.getBmiLevel(25f));
        assertEquals(3, IndicateUtils.getBmiLevel(25.1f));
        // men: standard up to 21, high up to 26; women: 31 and 36
        assertEquals(1, IndicateUtils.getBodyFatLevel(21f, true));
        assertEquals(3, IndicateUtils.getBodyFatLevel(21.5f, true));
        assertEquals(4, IndicateUtils.getBodyFatLevel(26.5f, true));
        assertEquals(1, IndicateUtils.getBodyFatLevel(21.5f, false));
        assertEquals(4, IndicateUtils.getBodyFatLevel(36.5f, false));
        // visceral fat has no low band
        assertEquals(1, IndicateUtils.getVisceralFatLevel(5f));
        assertEquals(4, IndicateUtils.getVisceralFatLevel(15f));
    }

    @Test
    public void analysisEntriesCarryBandsLevelsAndLabels() {
        Scale scale = new Scale();
        scale.weight = 80f;
        scale.bmi = 27f;
        scale.bodyFatRate = 23f;
        scale.bmr = 1700;
        scale.bodyAge = 35;
        scale.age = 30;
        UserInfo man = new UserInfo();
        man.gender = UserInfo.gender_man;
        man.height = 175f;
        man.weight = 80f;
        List<NormDetail> details = IndicateUtils.buildNormDetails(scale, man);
        assertEquals(12, details.size());
        NormDetail bmi = details.get(0);
        assertArrayEquals(new float[]{18.5f, 25f}, bmi.values, 0f);
        assertEquals(3, bmi.colorRes.length);
        assertEquals(R.string.scalev1_norm_high, bmi.labelRes[2]);
        assertEquals(3, bmi.minValue);
        NormDetail fat = details.get(1);
        assertEquals(3, fat.minValue);
        assertEquals(4, fat.labelRes.length);
        // body age above the real age is below standard, shown without decimals
        NormDetail age = details.get(11);
        assertEquals(6, age.minValue);
        assertEquals(0, age.decimals);
    }
}
