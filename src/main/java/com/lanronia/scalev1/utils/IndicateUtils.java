/*
 * Turns body-composition readings into display models. Each metric is sorted into a level code by
 * comparing it with reference ranges from Norm, and the code is then mapped to label strings,
 * colors and flag styles. toScale copies an SDK reading into a Scale. buildNormDetails and
 * buildNormModels take that Scale, the user's sex and height, the record's age and the weight unit
 * read from UserConfig. Level methods and label methods must agree on codes, because each label
 * method branches on exactly the codes its level method returns.
 */
package com.lanronia.scalev1.utils;

import com.lanronia.base2home.user.ScaleRecords;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.adjust.Norm;
import com.lanronia.scalev1.adjust.NormModel;
import com.lanronia.scalev1.adjust.analysis.NormDetail;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.solritor.base2app.util.ResUtil;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Level codes: 0 low, 1 standard, 2 sufficient, 3 high, 4 severely high,
 * 5 up to standard, 6 below standard.
 */
public class IndicateUtils {
    /**
     * Takes the code from getMoistureLevel (0, 1 or 2). Any code other than 0 or 1, including 2,
     * gets the sufficient text, so no separate branch for 2 is needed.
     */
    private static int getWaterLabelRes(int indicatePosition) {
        if (indicatePosition == 0) {
            return R.string.scalev1_water_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_water_stand;
        } else {
            return R.string.scalev1_water_suff;
        }
    }

    /**
     * Returns twelve NormDetail entries, one per block, in block order. scale and userInfo are
     * dereferenced without a check, so neither may be null here. In each entry, values holds the
     * range thresholds, colorRes and labelRes hold one entry per band, minValue holds the level
     * code and maxValue holds the string resource of the detail text, not numeric bounds.
     */
    public static List<NormDetail> buildNormDetails(Scale scale, UserInfo userInfo) {
        UserConfig userConfig = UserConfig.read();
        // The unit setting only chooses the suffix text; no stored value is converted in this
        // method.
        boolean isKg = userConfig.isWeightUnitKg();
        // Age comes from the measurement record, not from userInfo. It feeds the BMR range and is
        // the reference value for body age.
        int age = scale.age;
        List<NormDetail> normModels = new ArrayList<>();
        float bmiData = scale.bmi;
        // bmi
        if (true) {
            // BMI has three bands but getBmiLevel returns 0, 1 or 3, so minValue is a level code,
            // not an index into labelRes or colorRes.
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_bmi, ResUtil.getString(R.string.scalev1_bmi)
                    , R.string.scalev1_bmi_label, R.string.scalev1_bmi_des, bmiData);
            normBean.values = Norm.bmiRange;
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3)};
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_norm_high};
            normBean.minValue = getBmiLevel(bmiData);
            // Only the standard level picks a sex-specific text; low and high are shared.
            normBean.maxValue = getBmiLabelRes(normBean.minValue, userInfo.isMan());
            normModels.add(normBean);
        }
        // 体脂率
        if (true) {
            // Body fat uses four bands, matching the four codes 0, 1, 3 and 4 that getBodyFatLevel
            // can return.
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_body_fat
                    , ResUtil.getString(R.string.scalev1_body_fat_rate), R.string.scalev1_body_fat_rate, R.string.scalev1_bodyfat, scale.bodyFatRate);
            normBean.values = userInfo.isMan() ? Norm.manBodyFatRange : Norm.womanBodyFatRange;
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3), ResUtil.getColor(R.color.ui_seekbar_style_8_4)};
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_norm_high, R.string.scalev1_severe_norm_high};
            normBean.minValue = getBodyFatLevel(scale.bodyFatRate, userInfo.isMan());
            normBean.maxValue = getBodyFatLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(R.string.percent_unit);
            normModels.add(normBean);
        }
        // 肌肉量
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_muscle_mass
                    , ResUtil.getString(R.string.scalev1_muscle_mass), R.string.scalev1_muscle_mass, R.string.scalev1_mumass, scale.muscleMass);
            // The muscle range depends on height and sex. It is computed again with the same
            // arguments for the level so that the bar and the level agree.
            normBean.values = Norm.getMuscleMassRange(userInfo.height, userInfo.isMan());
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_severe_norm_sufficient};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_5)};
            // Here the raw stored muscle mass is classified, whatever unit the suffix shows.
            normBean.minValue = getMuscleMassLevel(scale.muscleMass, Norm.getMuscleMassRange(userInfo.height, userInfo.isMan()));
            normBean.maxValue = getMuscleMassLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb);
            normModels.add(normBean);
        }
        // 皮下脂肪
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_subcutaneous_fat
                    , ResUtil.getString(R.string.scalev1_subcutaneous_fat), R.string.scalev1_subcutaneous_fat, R.string.scalev1_subfat, scale.subcutaneousFat);
            normBean.values = userInfo.isMan() ? Norm.manSubcutaneousFatRange : Norm.womanSubcutaneousFatRange;
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_norm_high};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3)};
            normBean.minValue = getSubcutaneousFatLevel(scale.subcutaneousFat, userInfo.isMan());
            normBean.maxValue = getSubcutaneousFatLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(R.string.percent_unit);
            normModels.add(normBean);
        }
        // 内脏脂肪
        if (true) {
            // Visceral fat has no low band: getVisceralFatLevel returns 1 for the smallest values,
            // so its bands start at standard.
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_visceral_fat
                    , ResUtil.getString(R.string.scalev1_visceral_fat), R.string.scalev1_visceral_fat, R.string.scalev1_visfat, scale.visceralFat);
            normBean.values = Norm.visceralFatRange;
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3), ResUtil.getColor(R.color.ui_seekbar_style_8_4)};
            normBean.labelRes = new int[]{R.string.scalev1_norm_standard, R.string.scalev1_norm_high, R.string.scalev1_severe_norm_high};
            normBean.minValue = getVisceralFatLevel(scale.visceralFat);
            normBean.maxValue = getVisceralFatLabelRes(normBean.minValue);
            normModels.add(normBean);
        }
        // 含水量
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_moisture_rate
                    , ResUtil.getString(R.string.scalev1_moisture_rate), R.string.scalev1_moisture_rate, R.string.scalev1_water, scale.moistureRate);
            normBean.values = userInfo.isMan() ? Norm.manMoistureRange : Norm.womanMoistureRange;
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_severe_norm_sufficient};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_5)};
            // Moisture codes are 0, 1 or 2, and getWaterLabelRes treats 2 as sufficient.
            normBean.minValue = getMoistureLevel(scale.moistureRate, userInfo.isMan());
            normBean.maxValue = getWaterLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(R.string.percent_unit);
            normModels.add(normBean);
        }
        // 骨骼肌率
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_skeletal_muscle_rate
                    , ResUtil.getString(R.string.scalev1_skeletal_muscle_rate), R.string.scalev1_skeletal_muscle_rate, R.string.scalev1_skmass_ms, scale.skeletalMuscleRate);
            normBean.values = userInfo.isMan() ? Norm.manSkeletalMuscleRange : Norm.womanSkeletalMuscleRange;
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_norm_high};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3)};
            normBean.minValue = getSkeletalMuscleLevel(scale.skeletalMuscleRate, userInfo.isMan());
            normBean.maxValue = getSkeletalMuscleLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(R.string.percent_unit);
            normModels.add(normBean);
        }
        // 去脂体重
        if (true) {
            // Lean body mass gets no range, colors, labels or level, only its value and a unit
            // suffix.
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_lean_body_mass
                    , ResUtil.getString(R.string.scalev1_lean_body_mass), R.string.scalev1_lean_body_mass, R.string.scalev1_lbm_ms, scale.leanBodyMass);
            normModels.add(normBean);
            // The suffix still reaches the listed entry even though it is set after add, because
            // the list holds the same object reference.
            normBean.suffix = ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb);
        }
        // 骨量
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_lean_bone_mass
                    , ResUtil.getString(R.string.scalev1_bone_mass), R.string.scalev1_bone_mass, R.string.scalev1_bonemass_ms, scale.boneMass);
            // The bone mass range scales with body weight and sex, so the same bone mass can fall
            // in different bands for different weights.
            normBean.values = Norm.getBoneMassRange(scale.weight, userInfo.isMan());

            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_norm_high};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_3)};
            normBean.minValue = getBoneMassLevel(scale.boneMass, Norm.getBoneMassRange(scale.weight, userInfo.isMan()));
            normBean.maxValue = getBoneMassLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb);
            normModels.add(normBean);
        }
        // 蛋白质
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_protein
                    , ResUtil.getString(R.string.scalev1_protein), R.string.scalev1_protein, R.string.scalev1_protein_miaoshu, scale.protein);
            normBean.values = userInfo.isMan() ? Norm.manProteinRange : Norm.womanProteinRange;
            normBean.labelRes = new int[]{R.string.scalev1_norm_low, R.string.scalev1_norm_standard, R.string.scalev1_severe_norm_sufficient};
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_style_8_5)};
            // Protein codes are 0, 1 or 2, matching the three labels low, standard and sufficient.
            normBean.minValue = getProteinLevel(scale.protein, userInfo.isMan());
            normBean.maxValue = getProteinLabelRes(normBean.minValue);
            normBean.suffix = ResUtil.getString(R.string.percent_unit);
            normModels.add(normBean);
        }
        // 基础代谢
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_bmr
                    , ResUtil.getString(R.string.scalev1_bmr), R.string.scalev1_bmr, R.string.scalev1_bmr_mshu, scale.bmr);
            // The range depends on age, weight and sex, but getBmrLevel reads only its first
            // element as a lower bound.
            normBean.values = Norm.getBmrRange(age, scale.weight, userInfo.isMan());
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_btn_style_8), ResUtil.getColor(R.color.ui_seekbar_style_8_2)};
            normBean.labelRes = new int[]{R.string.scalev1_norm_low_standard, R.string.scalev1_norm_up_standard};
            normBean.minValue = getBmrLevel(scale.bmr, Norm.getBmrRange(age, scale.weight, userInfo.isMan()));
            normBean.maxValue = getBmrLabelRes(normBean.minValue);
            // Only BMR and body age are shown without decimals, and both use the two-band up/below standard
            // labels.
            normBean.decimals = 0;
            normModels.add(normBean);
        }
        // 身体年龄
        if (true) {
            NormDetail normBean = new NormDetail(R.mipmap.new_icon_detail_5010_body_age
                    , ResUtil.getString(R.string.scalev1_body_age), R.string.scalev1_body_age, R.string.scalev1_bage, scale.bodyAge);
            // Body age is compared with a single reference value, the record's age. For example,
            // age 30 with body age 32 gives level 6, and body age 30 gives level 5.
            normBean.values = new float[]{age};
            // The color and label order is up-to-standard first, the reverse of BMR's two-band
            // order.
            normBean.colorRes = new int[]{ResUtil.getColor(R.color.ui_seekbar_style_8_2), ResUtil.getColor(R.color.ui_seekbar_btn_style_8)};
            normBean.labelRes = new int[]{R.string.scalev1_norm_up_standard, R.string.scalev1_norm_low_standard};
            normBean.minValue = getBodyAgeLevel(scale.bodyAge, age);
            // The body age text is the same whatever the level.
            normBean.maxValue = getBodyAgeLabelRes();
            normBean.decimals = 0;
            normModels.add(normBean);
        }
        return normModels;
    }


    /**
     * Returns exactly two colors, BMI first and body fat second. It uses fixed thresholds rather
     * than Norm ranges. For example, BMI 25.0 gives the second color and 25.1 the third. For men
     * any body fat above 21 gets the third color, and for women any value above 31.
     */
    public static List<Integer> getIndicatorColors(UserInfo userInfo, ScaleRecords scale) {
        List<Integer> colors = new ArrayList<>();
        // The list was just created, so it is already empty here.
        colors.clear();
        float data = scale.bmi;
        if (data < 18.5) {
            colors.add(ResUtil.getColor(R.color.font_style_133_2_1_textColor));
        } else if (data >= 18.5 && data <= 25) {
            colors.add(ResUtil.getColor(R.color.font_style_133_2_2_textColor));
        } else {
            colors.add(ResUtil.getColor(R.color.font_style_133_2_3_textColor));
        }
        data = scale.bodyFatRate;
        if (userInfo.isMan()) {
            if (data < 11) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_1_textColor));
            } else if (data <= 21) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_2_textColor));
            } else if (data <= 26) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_3_textColor));
            } else {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_3_textColor));
            }
        } else {
            if (data < 21) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_1_textColor));
            } else if (data <= 31) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_2_textColor));
            } else if (data <= 36) {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_3_textColor));
            } else {
                colors.add(ResUtil.getColor(R.color.font_style_133_2_3_textColor));
            }
        }
        return colors;
    }

    // item types as reported by the scale SDK
    public static Scale toScale(QNScaleData qnScaleData) {
        // Each field is read by SDK item number, so changing a number moves a different reading
        // into that field. Only weight-like and rate values stay floats; BMR and body age are
        // truncated to ints.
        Scale scale = new Scale();
        scale.weight = toFloat(qnScaleData.getItemValue(1));
        scale.bmi = toFloat(qnScaleData.getItemValue(2));
        scale.bmr = toBmr(qnScaleData.getItemValue(9));
        scale.bodyAge = toBodyAge(qnScaleData.getItemValue(14));
        scale.bodyFatRate = toFloat(qnScaleData.getItemValue(3));
        scale.boneMass = toFloat(qnScaleData.getItemValue(8));
        scale.leanBodyMass = toFloat(qnScaleData.getItemValue(12));
        scale.muscleMass = toFloat(qnScaleData.getItemValue(13));
        scale.subcutaneousFat = toFloat(qnScaleData.getItemValue(4));
        scale.protein = toFloat(qnScaleData.getItemValue(11));
        scale.time = qnScaleData.getMeasureTime().getTime();
        scale.moistureRate = toFloat(qnScaleData.getItemValue(6));
        scale.skeletalMuscleRate = toFloat(qnScaleData.getItemValue(7));
        scale.visceralFat = toFloat(qnScaleData.getItemValue(5));
        return scale;
    }

    /**
     * Only a lower bound is checked, so any value at or above the first threshold counts as up to
     * standard. For a threshold of 1500, 1499 gives 6 and 1500 gives 5.
     */
    private static int getBmrLevel(float bmr, float[] norm) {
        if (bmr < norm[0]) {
            return 6;
        } else {
            return 5;
        }
    }

    /**
     * Expects a code from getBmiLevel. Any code other than 0 or 1, including 3, gets the high
     * text.
     */
    private static int getBmiLabelRes(int indicatePosition, boolean isMan) {
        if (indicatePosition == 0) {
            return R.string.scalev1_bmi_low;
        } else if (indicatePosition == 1) {
            if (isMan)
                return R.string.scalev1_bmi_stand_man;
            else
                return R.string.scalev1_bmi_stand_woman;
        } else {
            return R.string.scalev1_bmi_high;
        }
    }

    /**
     * Returns 0 below the first threshold, 1 up to and including the second, and 3 above it; it
     * never returns 2. Norm.bmiRange needs at least two elements.
     */
    public static int getBmiLevel(float bmi) {
        float[] norm = Norm.bmiRange;
        if (bmi < norm[0]) {
            return 0;
        } else if (bmi <= norm[1]) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Needs three thresholds. The upper bounds are inclusive, so a value equal to the second
     * threshold is standard (1) and one equal to the third is high (3). Code 2 is never returned.
     */
    public static int getBodyFatLevel(float bodyFat, boolean isMan) {
        float[] norm = null;
        if (isMan) {
            norm = Norm.manBodyFatRange;
        } else {
            norm = Norm.womanBodyFatRange;
        }
        if (bodyFat < norm[0]) {
            return 0;
        } else if (bodyFat <= norm[1]) {
            return 1;
        } else if (bodyFat <= norm[2]) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * The caller supplies the range, normally from Norm.getBoneMassRange. Returns 0, 1 or 3 with
     * an inclusive upper bound, as for BMI.
     */
    public static int getBoneMassLevel(float bone, float[] norm) {
        if (bone < norm[0]) {
            return 0;
        } else if (bone <= norm[1]) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Unlike the other level methods, the upper check is strict. With thresholds 40 and 50, a
     * value of exactly 50 is level 2 (sufficient), not standard.
     */
    public static int getMuscleMassLevel(float muscle, float[] norm) {
        if (muscle < norm[0]) {
            return 0;
        } else if (muscle < norm[1]) {
            return 1;
        } else {
            return 2;
        }
    }

    // returns {flag drawable, label string, text color} for a level
    public static int[] getFlagStyle(int level) {
        // A new array is built on each call. Codes outside 0 to 6, such as the -1 used for lean
        // body mass in buildNormModels, get the none label and their own text color.
        int[] mode = new int[3];
        if (level == 3) {
            mode[0] = R.drawable.compoent_flag_style_5;
            mode[1] = R.string.scalev1_norm_high;
            mode[2] = R.color.font_style_136_4_textColor;
        } else if (level == 0) {
            mode[0] = R.drawable.compoent_flag_style_6;
            mode[1] = R.string.scalev1_norm_low;
            mode[2] = R.color.font_style_136_6_textColor;
        } else if (level == 2) {
            mode[0] = R.drawable.compoent_flag_style_7;
            mode[1] = R.string.scalev1_severe_norm_sufficient;
            mode[2] = R.color.font_style_136_5_textColor;
        } else if (level == 4) {
            mode[0] = R.drawable.compoent_flag_style_5;
            mode[1] = R.string.scalev1_severe_norm_high;
            mode[2] = R.color.font_style_136_4_textColor;
        } else if (level == 1) {
            mode[0] = R.drawable.compoent_flag_style_7;
            mode[1] = R.string.scalev1_norm_standard;
            mode[2] = R.color.font_style_136_5_textColor;
        } else if (level == 6) {
            mode[0] = R.drawable.compoent_flag_style_6;
            mode[1] = R.string.scalev1_norm_low_standard;
            mode[2] = R.color.font_style_136_6_textColor;
        } else if (level == 5) {
            mode[0] = R.drawable.compoent_flag_style_7;
            mode[1] = R.string.scalev1_norm_up_standard;
            mode[2] = R.color.font_style_136_5_textColor;
        } else {
            mode[0] = R.drawable.compoent_flag_style_7;
            mode[1] = R.string.scalev1_norm_none;
            mode[2] = R.color.font_style_136_7_textColor;
        }
        return mode;
    }

    /**
     * Returns four NormModel rows of three Norm items each, in a fixed metric order shared by both
     * paths. When either input is null, the rows keep that layout with -1.0F in the value
     * position, so a screen can show empty placeholders.
     */
    public static List<NormModel> buildNormModels(Scale scale, UserInfo userInfo) {
        List<NormModel> list = new ArrayList<>();
        UserConfig userConfig = UserConfig.read();
        boolean isKg = userConfig.isWeightUnitKg();
        // Both checks guard the dereferences below; userInfo is needed for sex and height, and
        // scale for every value.
        if (scale == null || userInfo == null) {
            Norm[] bmi = new Norm[3];
            bmi[0] = new Norm(R.string.scalev1_bmi, R.mipmap.new_icon_detail_5010_bmi, -1.0F, 1);
            bmi[1] = new Norm(R.string.scalev1_body_fat_rate, R.mipmap.new_icon_detail_5010_body_fat, -1.0F, ResUtil.getString(R.string.percent_unit), 1);
            bmi[2] = new Norm(R.string.scalev1_muscle_mass, R.mipmap.new_icon_detail_5010_muscle_mass, -1.0F, 1);
            list.add(new NormModel(bmi));
            Norm[] fat = new Norm[3];
            fat[0] = new Norm(R.string.scalev1_subcutaneous_fat, R.mipmap.new_icon_detail_5010_subcutaneous_fat, -1.0F, ResUtil.getString(R.string.percent_unit), 1);
            fat[1] = new Norm(R.string.scalev1_visceral_fat, R.mipmap.new_icon_detail_5010_visceral_fat, -1.0F, 1);
            fat[2] = new Norm(R.string.scalev1_moisture_rate, R.mipmap.new_icon_detail_5010_moisture_rate, -1.0F, ResUtil.getString(R.string.percent_unit), 1);
            list.add(new NormModel(fat));
            Norm[] muscle = new Norm[3];
            muscle[0] = new Norm(R.string.scalev1_skeletal_muscle_rate, R.mipmap.new_icon_detail_5010_skeletal_muscle_rate, -1.0F, 1);
            muscle[1] = new Norm(R.string.scalev1_lean_body_mass, R.mipmap.new_icon_detail_5010_lean_body_mass, -1.0F, ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb), 1);
            muscle[2] = new Norm(R.string.scalev1_bone_mass, R.mipmap.new_icon_detail_5010_lean_bone_mass, -1.0F, ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb), 1);
            list.add(new NormModel(muscle));
            Norm[] body = new Norm[3];
            body[0] = new Norm(R.string.scalev1_protein, R.mipmap.new_icon_detail_5010_protein, -1.0F, ResUtil.getString(R.string.percent_unit), 1);
            body[1] = new Norm(R.string.scalev1_bmr, R.mipmap.new_icon_detail_5010_bmr, -1.0F, 5);
            body[2] = new Norm(R.string.scalev1_body_age, R.mipmap.new_icon_detail_5010_body_age, -1.0F, 5);
            list.add(new NormModel(body));
            return list;
        }
        // formatted values end with a two-character unit suffix
        String womanValue = ScaleApi.INSTANCE.formatWeight(scale.muscleMass);
        String manBoneValue = ScaleApi.INSTANCE.formatWeight(scale.boneMass);
        int age = scale.age;
        // 成年人
        boolean isAdult = age >= 18;
        // bmi
        Norm[] bmi = new Norm[3];
        bmi[0] = new Norm(R.string.scalev1_bmi, R.mipmap.new_icon_detail_5010_bmi, scale.bmi, getBmiLevel(scale.bmi));
        bmi[1] = new Norm(R.string.scalev1_body_fat_rate, R.mipmap.new_icon_detail_5010_body_fat, scale.bodyFatRate, ResUtil.getString(R.string.percent_unit), getBodyFatLevel(scale.bodyFatRate, userInfo.isMan()));
        // The level is computed from the formatted, unit-converted muscle mass, while the raw
        // scale.muscleMass is passed as the shown value.
        bmi[2] = new Norm(R.string.scalev1_muscle_mass, R.mipmap.new_icon_detail_5010_muscle_mass, scale.muscleMass, getMuscleMassLevel(Float.parseFloat(womanValue.substring(0, womanValue.length() - 2)), Norm.getMuscleMassRange(userInfo.height, userInfo.isMan())));
        list.add(new NormModel(bmi));
        // 皮下脂肪
        Norm[] fat = new Norm[3];
        fat[0] = new Norm(R.string.scalev1_subcutaneous_fat, R.mipmap.new_icon_detail_5010_subcutaneous_fat, scale.subcutaneousFat, ResUtil.getString(R.string.percent_unit),
                getSubcutaneousFatLevel(scale.subcutaneousFat, userInfo.isMan()));
        fat[1] = new Norm(R.string.scalev1_visceral_fat, R.mipmap.new_icon_detail_5010_visceral_fat, scale.visceralFat, getVisceralFatLevel(scale.visceralFat));
        fat[2] = new Norm(R.string.scalev1_moisture_rate, R.mipmap.new_icon_detail_5010_moisture_rate, scale.moistureRate, ResUtil.getString(R.string.percent_unit), getMoistureLevel(scale.moistureRate, userInfo.isMan()));
        list.add(new NormModel(fat));
        // 骨骼肌率
        Norm[] muscle = new Norm[3];
        muscle[0] = new Norm(R.string.scalev1_skeletal_muscle_rate, R.mipmap.new_icon_detail_5010_skeletal_muscle_rate, scale.skeletalMuscleRate, getSkeletalMuscleLevel(scale.skeletalMuscleRate, userInfo.isMan()));
        // Lean body mass gets level -1, which getFlagStyle maps to its fallback style.
        muscle[1] = new Norm(R.string.scalev1_lean_body_mass, R.mipmap.new_icon_detail_5010_lean_body_mass, scale.leanBodyMass, ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb), -1);
        // Bone mass is classified from its formatted, suffix-stripped value in the same way as
        // muscle mass above.
        muscle[2] = new Norm(R.string.scalev1_bone_mass, R.mipmap.new_icon_detail_5010_lean_bone_mass, scale.boneMass, ResUtil.getString(isKg ? R.string.weight_unit_kg : R.string.weight_unit_lb),
                getBoneMassLevel(Float.parseFloat(manBoneValue.substring(0, manBoneValue.length() - 2)), Norm.getBoneMassRange(scale.weight, userInfo.isMan())));
        list.add(new NormModel(muscle));
        // 蛋白质
        Norm[] body = new Norm[3];
        body[0] = new Norm(R.string.scalev1_protein, R.mipmap.new_icon_detail_5010_protein, scale.protein, ResUtil.getString(R.string.percent_unit), getProteinLevel(scale.protein, userInfo.isMan()));
        // BMR gets an empty suffix and is the only item built with the extra isAdult argument.
        body[1] = new Norm(R.string.scalev1_bmr, R.mipmap.new_icon_detail_5010_bmr, scale.bmr, "",
                getBmrLevel(scale.bmr, Norm.getBmrRange(age, scale.weight, userInfo.isMan())), isAdult);
        // scale.age is the same value as the local age, so this matches the body age level in
        // buildNormDetails.
        body[2] = new Norm(R.string.scalev1_body_age, R.mipmap.new_icon_detail_5010_body_age, scale.bodyAge, getBodyAgeLevel(scale.bodyAge, scale.age));
        list.add(new NormModel(body));
        return list;
    }

    /**
     * Returns 0 below the first threshold, 1 up to and including the second, and 2 (sufficient)
     * above it.
     */
    public static int getProteinLevel(float protein, boolean isMan) {
        float[] norm = null;
        if (isMan) {
            norm = Norm.manProteinRange;
        } else {
            norm = Norm.womanProteinRange;
        }
        if (protein < norm[0]) {
            return 0;
        } else if (protein <= norm[1]) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns 0, 1 or 3; a value above the second threshold counts as high rather than sufficient.
     */
    public static int getSkeletalMuscleLevel(float skeletalMuscle, boolean isMan) {
        float[] norm = null;
        if (isMan) {
            norm = Norm.manSkeletalMuscleRange;
        } else {
            norm = Norm.womanSkeletalMuscleRange;
        }
        if (skeletalMuscle < norm[0]) {
            return 0;
        } else if (skeletalMuscle <= norm[1]) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Returns 0, 1 or 3 with an inclusive upper bound; the thresholds are chosen by sex.
     */
    public static int getSubcutaneousFatLevel(float subcutaneousFat, boolean isMan) {
        float[] norm = null;
        if (isMan) {
            norm = Norm.manSubcutaneousFatRange;
        } else {
            norm = Norm.womanSubcutaneousFatRange;
        }
        if (subcutaneousFat < norm[0]) {
            return 0;
        } else if (subcutaneousFat <= norm[1]) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * The bands are shifted compared with the other metrics. Values below the first threshold are
     * standard (1), values up to the second are high (3), and anything above is severely high (4).
     * For thresholds 9 and 14, the value 9 gives 3 and 15 gives 4. Code 0 is never returned.
     */
    public static int getVisceralFatLevel(float visceralFat) {
        float[] norm = Norm.visceralFatRange;
        if (visceralFat < norm[0]) {
            return 1;
        } else if (visceralFat <= norm[1]) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Returns 0, 1 or 2; getWaterLabelRes and the sufficient band in buildNormDetails rely on 2
     * for values above the second threshold.
     */
    public static int getMoistureLevel(float moisture, boolean isMan) {
        float[] norm = null;
        if (isMan) {
            norm = Norm.manMoistureRange;
        } else {
            norm = Norm.womanMoistureRange;
        }
        if (moisture < norm[0]) {
            return 0;
        } else if (moisture <= norm[1]) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Narrowing to float can lose precision for SDK values with many significant digits.
     */
    private static float toFloat(double d) {
        return (float) d;
    }

    /**
     * The cast truncates toward zero, so 1534.9 becomes 1534.
     */
    private static int toBmr(double d) {
        return (int) d;
    }

    private static int toBodyAge(double d) {
        return (int) d;
    }

    //基础代谢等级
    private static int getBmrLabelRes(int indicatePosition) {
        // Only code 6 picks scalev1_bmr_nodabiao. Every other code, including 5, picks
        // scalev1_bmr_dabiao.
        if (indicatePosition == 6)
            return R.string.scalev1_bmr_nodabiao;
        return R.string.scalev1_bmr_dabiao;
    }

    //身体年龄等级
    private static int getBodyAgeLabelRes() {
        return R.string.scalev1_bage_ll;
    }

    /**
     * The int age is promoted to float for the comparison. Equality counts as up to standard, so
     * body age 30.0 with age 30 gives 5; only a strictly greater body age gives 6.
     */
    public static int getBodyAgeLevel(float bodyage, int age) {
        if (bodyage > age)
            return 6;

        return 5;
    }

    //体脂率等级lable
    private static int getBodyFatLabelRes(int indicatePosition) {
        // Branches on codes from getBodyFatLevel. Code 4, and any code not listed, falls through
        // to the very-high text.
        if (indicatePosition == 0) {
            return R.string.scalev1_bodyfat_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_bodyfat_stand;
        } else if (indicatePosition == 3) {
            return R.string.scalev1__bodyfat_high;
        } else {
            return R.string.scalev1_bodyfat_vhigh;
        }
    }

    //骨量等级lable
    private static int getBoneMassLabelRes(int indicatePosition) {
        // Code 3 from getBoneMassLevel reaches the high text through the final branch.
        if (indicatePosition == 0) {
            return R.string.scalev1_bonemass_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_bonemass_stand;
        } else {
            return R.string.scalev1_bonemass_high;
        }
    }

    //肌肉量等级
    private static int getMuscleMassLabelRes(int indicatePosition) {
        // Code 2 from getMuscleMassLevel, for values at or above the second threshold, reaches the
        // sufficient text.
        if (indicatePosition == 0) {
            return R.string.scalev1_mumass_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_mumass_stand;
        } else {
            return R.string.scalev1_mumass_suff;
        }
    }

    //蛋白质等级lable
    private static int getProteinLabelRes(int indicatePosition) {
        // Code 2 from getProteinLevel reaches the sufficient text; the standard case uses the
        // generic scalev1_standard string.
        if (indicatePosition == 0) {
            return R.string.scalev1_protein_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_standard;
        } else {
            return R.string.scalev1_protein_suff;
        }
    }

    //骨骼肌含量
    private static int getSkeletalMuscleLabelRes(int indicatePosition) {
        // Code 3 from getSkeletalMuscleLevel reaches the high text through the final branch.
        if (indicatePosition == 0) {
            return R.string.scalev1_skmass_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_skmass_stand;
        } else {
            return R.string.scalev1_skmass_high;
        }
    }

    //皮下脂肪等级
    private static int getSubcutaneousFatLabelRes(int indicatePosition) {
        // Code 3 from getSubcutaneousFatLevel falls to the generic scalev1_high string.
        if (indicatePosition == 0) {
            return R.string.scalev1_subfat_low;
        } else if (indicatePosition == 1) {
            return R.string.scalev1_subfat_stand;
        } else {
            return R.string.scalev1_high;
        }
    }

    // 内脏脂肪等级
    private static int getVisceralFatLabelRes(int indicatePosition) {
        // The codes here are 1, 3 and 4 from getVisceralFatLevel, not 0 to 2. Code 4 and any
        // unlisted code get the very-high text.
        if (indicatePosition == 1) {
            return R.string.scalev1_visfat_stand;
        } else if (indicatePosition == 3) {
            return R.string.scalev1_visfat_high;
        } else {
            return R.string.scalev1_visfat_vhigh;
        }
    }

}
