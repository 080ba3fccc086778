/*
 * Rule stores one rhythm command as a numeric type code plus a JSON payload whose shape depends on
 * that type, and it carries an IoT message string alongside. Each static factory fills one small
 * private holder object and serialises it into cmdVal. Each getter parses cmdVal back with its
 * matching holder class. A getter falls back to -1 or "" when the payload is empty or cannot be
 * parsed. The is*Rule checks need both the right type code and a non-empty payload. getRuleStr,
 * getRuleValueStr and isEdit are all built on those checks.
 */
package com.lanronia.base2light.rhythm;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.Serializable;

@Keep
public class Rule implements Serializable {
    /**
     * These are the type codes stored in cmdType; isNotSupport treats any value outside 0 to 4 as
     * unsupported.
     */
    public static final int op_type_switch = 0;
    public static final int op_type_brightness = 1;
    public static final int op_type_color = 2;
    public static final int op_type_scenes = 3;
    public static final int op_type_diy = 4;

    /**
     * cmdType decides which holder class cmdVal must be parsed as, and the getters parse without
     * checking it, so the getter used must match the type.
     */
    private int cmdType;
    private String cmdVal;     // 不同的指令要求不一样
    public String iotMsg;      // iot 指令


    /**
     * The brightness is stored as given, with no range check here; for example,
     * toBrightnessRule(msg, 80) leaves cmdVal as JSON holding brightness 80.
     */
    public static Rule toBrightnessRule(String iotMsg, int brightness) {
        Rule rule = new Rule();
        rule.iotMsg = iotMsg;
        rule.cmdType = op_type_brightness;
        BrightnessObj obj = new BrightnessObj();
        obj.brightness = brightness;
        rule.cmdVal = JsonUtil.toJson(obj);
        return rule;
    }

    public static Rule toColorRule(String iotMsg, int colorValue) {
        Rule rule = new Rule();
        rule.iotMsg = iotMsg;
        rule.cmdType = op_type_color;
        ColorObj obj = new ColorObj();
        obj.colorValue = colorValue;
        rule.cmdVal = JsonUtil.toJson(obj);
        return rule;
    }

    public static Rule toScenesRule(String iotMsg, String scenesStr, int scenesCode) {
        // Both scene ids default to 0.
        return toScenesRule(iotMsg, scenesStr, scenesCode, 0, 0);
    }

    public static Rule toScenesRule(String iotMsg, String scenesStr, int scenesCode, int scenceId, int scenceParamId) {
        Rule rule = new Rule();
        rule.iotMsg = iotMsg;
        rule.cmdType = op_type_scenes;
        SceneObj obj = new SceneObj();
        obj.scenesStr = scenesStr;
        obj.scenesCode = scenesCode;
        obj.scenceId = scenceId;
        obj.scenceParamId = scenceParamId;
        rule.cmdVal = JsonUtil.toJson(obj);
        return rule;
    }

    /**
     * The flag is stored as 1 or 0, so getSwitchValue returns 1 for on, 0 for off and -1 when the
     * payload is missing or unparsable.
     */
    public static Rule toSwitchRule(String iotMsg, boolean open) {
        Rule rule = new Rule();
        rule.iotMsg = iotMsg;
        rule.cmdType = op_type_switch;
        SwitchObj obj = new SwitchObj();
        obj.open = open ? 1 : 0;
        rule.cmdVal = JsonUtil.toJson(obj);
        return rule;
    }

    public static Rule toDiyRule(String iotMsg, String diyName, int effectId) {
        Rule rule = new Rule();
        rule.iotMsg = iotMsg;
        rule.cmdType = op_type_diy;
        DiyObj obj = new DiyObj();
        obj.diyName = diyName;
        obj.effectId = effectId;
        rule.cmdVal = JsonUtil.toJson(obj);
        return rule;
    }

    /**
     * This copies all three fields, so isEdit between a rule and its copy returns false.
     */
    public Rule copy() {
        Rule rule = new Rule();
        rule.iotMsg = this.iotMsg;
        rule.cmdVal = this.cmdVal;
        rule.cmdType = this.cmdType;
        return rule;
    }

    /**
     * This returns -1 both for an empty cmdVal and when JsonUtil.fromJson yields null.
     */
    public int getBrightnessValue() {
        if (TextUtils.isEmpty(cmdVal)) {
            return -1;
        }
        BrightnessObj obj = JsonUtil.fromJson(cmdVal, BrightnessObj.class);
        return obj != null ? obj.brightness : -1;
    }

    public int getColorValue() {
        if (TextUtils.isEmpty(cmdVal)) {
            return -1;
        }
        ColorObj obj = JsonUtil.fromJson(cmdVal, ColorObj.class);
        return obj != null ? obj.colorValue : -1;
    }

    /**
     * The DIY name is what getRuleValueStr shows for DIY rules; it is "" when the payload is empty
     * or unparsable.
     */
    public String getDiyRes() {
        if (TextUtils.isEmpty(cmdVal)) {
            return "";
        }
        DiyObj obj = JsonUtil.fromJson(cmdVal, DiyObj.class);
        return obj != null ? obj.diyName : "";
    }

    public int getDiyValue() {
        if (TextUtils.isEmpty(cmdVal)) {
            return -1;
        }
        DiyObj obj = JsonUtil.fromJson(cmdVal, DiyObj.class);
        return obj != null ? obj.effectId : -1;
    }

    /**
     * The checks run in the order switch, scenes, brightness, color, DIY. Because every is*Rule
     * needs a non-empty cmdVal, a known type with an empty payload also falls through to the
     * default string.
     */
    public String getRuleStr() {
        if (isSwitchRule()) {
            return ResUtil.getString(R.string.app_rhythm_switch_hint);
        } else if (isScenesRule()) {
            return ResUtil.getString(R.string.app_rhythm_scenes_hint);
        } else if (isBrightnessRule()) {
            return ResUtil.getString(R.string.app_rhythm_brightness_hint);
        } else if (isColorRule()) {
            return ResUtil.getString(R.string.app_rhythm_color_hint);
        } else if (isDiyRule()) {
            return ResUtil.getString(R.string.app_rhythm_diy_hint);
        } else {
            return ResUtil.getString(R.string.daol_des);
        }
    }

    /**
     * A switch value of 1 gives the open text, and any other value, including -1, gives the close
     * text. Brightness 80 becomes "80" plus the percent unit. Color rules have no branch here and
     * return "", the same as unknown types.
     */
    public String getRuleValueStr() {
        if (isSwitchRule()) {
            return ResUtil.getString(getSwitchValue() == 1 ? R.string.timer_status_cmd_des_open : R.string.timer_status_cmd_des_close);
        } else if (isBrightnessRule()) {
            return getBrightnessValue() + ResUtil.getString(R.string.percent_unit);
        } else if (isScenesRule()) {
            return getScenesRes();
        } else if (isDiyRule()) {
            return getDiyRes();
        }else {
            return "";
        }
    }

    public String getScenesRes() {
        if (TextUtils.isEmpty(cmdVal)) {
            return "";
        }
        SceneObj obj = JsonUtil.fromJson(cmdVal, SceneObj.class);
        return obj != null ? obj.scenesStr : "";
    }

    public int getScenesValue() {
        if (TextUtils.isEmpty(cmdVal)) {
            return -1;
        }
        SceneObj obj = JsonUtil.fromJson(cmdVal, SceneObj.class);
        return obj != null ? obj.scenesCode : -1;
    }

    public int getSwitchValue() {
        if (TextUtils.isEmpty(cmdVal)) {
            return -1;
        }
        SwitchObj obj = JsonUtil.fromJson(cmdVal, SwitchObj.class);
        return obj != null ? obj.open : -1;
    }

    public boolean isBrightnessRule() {
        return cmdType == op_type_brightness && !TextUtils.isEmpty(cmdVal);
    }

    public boolean isColorRule() {
        return cmdType == op_type_color && !TextUtils.isEmpty(cmdVal);
    }

    public boolean isDiyRule() {
        return cmdType == op_type_diy && !TextUtils.isEmpty(cmdVal);
    }

    /**
     * The argument must be non-null because its cmdType is read at once. With equal types, only
     * switch, brightness, color and scene values are compared, and scenes compare scenesCode only.
     * Two DIY rules of the same type give false. The checks use this rule's own is*Rule, so an
     * empty payload here also gives false.
     */
    public boolean isEdit(Rule other) {
        if (this.cmdType != other.cmdType) {
            return true;
        }
        if (isSwitchRule() && getSwitchValue() != other.getSwitchValue()) {
            return true;
        }
        if (isBrightnessRule() && getBrightnessValue() != other.getBrightnessValue()) {
            return true;
        }
        if (isColorRule() && getColorValue() != other.getColorValue()) {
            return true;
        }

        return isScenesRule() && getScenesValue() != other.getScenesValue();
    }

    /**
     * This is true for any code other than the five constants, for example a stored rule with type
     * 5.
     */
    public boolean isNotSupport() {
        return cmdType != op_type_switch
                && cmdType != op_type_brightness
                && cmdType != op_type_color
                && cmdType != op_type_scenes
                && cmdType != op_type_diy;
    }

    public boolean isScenesRule() {
        return cmdType == op_type_scenes && !TextUtils.isEmpty(cmdVal);
    }

    public boolean isSwitchRule() {
        return cmdType == op_type_switch && !TextUtils.isEmpty(cmdVal);
    }

    @Keep
    private static class BrightnessObj implements Serializable {
        public int brightness;
    }

    @Keep
    private static class ColorObj implements Serializable {
        public int colorValue;
    }

    @Keep
    private static class DiyObj implements Serializable {
        public String diyName;
        public int effectId;
    }

    @Keep
    private static class SceneObj implements Serializable {
        public String scenesStr;
        public int scenesCode;
        /**
         * These two ids are written by the five-argument factory, but no getter here reads them.
         */
        public int scenceId;
        public int scenceParamId;
    }

    @Keep
    private static class SwitchObj implements Serializable {
        public int open;
    }
}
