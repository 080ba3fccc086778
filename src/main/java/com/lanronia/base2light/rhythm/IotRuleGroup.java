/*
 * Holds one timed step of a rhythm: an hour and minute, where -1 in both means unset, plus the
 * IotRule list for that time. It copies itself with per-rule copies and picks an icon and color
 * from the single kind of rule that every entry shares. It also compares itself against another
 * group to detect edits, and tells whether the group is new (id ≤ 0) or ready to save.
 */
package com.lanronia.base2light.rhythm;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class IotRuleGroup implements Serializable {
    /**
     * Values of 0 or below make isAdd return true.
     */
    public int iotRuleId;
    /**
     * -1 in both hour and minute means no time is set; getTimeStr, isTimeNotSet and isCanSave all
     * test both values.
     */
    public int hour = -1;
    public int minute = -1;
    public List<IotRule> iotRules = new ArrayList<>();

    /**
     * Builds a new list of copied IotRules, so list changes on the copy leave this group
     * untouched; device models stay shared.
     */
    public IotRuleGroup copy() {
        IotRuleGroup iotRuleG = new IotRuleGroup();
        iotRuleG.iotRuleId = this.iotRuleId;
        iotRuleG.hour = this.hour;
        iotRuleG.minute = this.minute;
        List<IotRule> lists = new ArrayList<>();
        for (IotRule iotRule : iotRules) {
            lists.add(iotRule.copy());
        }
        iotRuleG.iotRules = lists;
        return iotRuleG;
    }

    public List<IotRule> getIotRules() {
        if (null == iotRules) {
            iotRules = new ArrayList<>();
        }
        return iotRules;
    }

    public String getTimeStr() {
        // Returns an empty string only when both values are -1; if just one is set, both values
        // still go to the formatter.
        if (hour == -1 && minute == -1) return "";
        return TimeFormatM.getInstance().formatHourMinuteOfDay(hour, minute);
    }


    /**
     * Returns {icon resource id, resolved color int}. Each flag starts true and is ANDed with each
     * rule's kind, so a flag stays true only if every rule is of that kind; every rule's rule must
     * be non-null. Priority: on, off, color, brightness, mode, diy, else universal. Example: one
     * color rule plus one brightness rule leaves every flag false, giving universal. An empty list
     * leaves all flags true, giving the switch-on icon.
     */
    public int[] getTypeRes() {
        int[] res = new int[2];
        boolean isLight = true;
        boolean isColor = true;
        boolean isOpen = true;
        boolean isClose = true;
        boolean isMode = true;
        boolean isDiy = true;
        for (IotRule iotRule : iotRules) {
            isLight = iotRule.rule.isBrightnessRule() && isLight;
            isColor = iotRule.rule.isColorRule() && isColor;
            isMode = iotRule.rule.isScenesRule() && isMode;
            isDiy = iotRule.rule.isDiyRule() && isDiy;
            isOpen = iotRule.rule.isSwitchRule() && iotRule.rule.getSwitchValue() == 1 && isOpen;
            isClose = iotRule.rule.isSwitchRule() && iotRule.rule.getSwitchValue() == 0 && isClose;
            // Keep scanning while at least one kind still matches every rule seen; once none does,
            // later rules cannot change the universal result.
            if (isLight || isColor || isOpen || isClose || isMode || isDiy) {
                continue;
            }
            break;
        }
        if (isOpen) {
            res[0] = R.mipmap.new_rhythm_icon_switch_on;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_open);
        } else if (isClose) {
            res[0] = R.mipmap.new_rhythm_icon_switch_off;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_close);
        } else if (isColor) {
            res[0] = R.mipmap.new_rhythm_icon_color;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_color);
        } else if (isLight) {
            res[0] = R.mipmap.new_rhythm_icon_light;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_brightness);
        } else if (isMode) {
            res[0] = R.mipmap.new_rhythm_icon_mode;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_mode);
        } else if (isDiy) {
            res[0] = R.mipmap.new_rhythm_icon_diy;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_diy);
        } else {
            res[0] = R.mipmap.new_rhythm_icon_universal;
            res[1] = ResUtil.getColor(R.color.ui_round_style_arc_color_4_universal);
        }
        return res;
    }


    public boolean isAdd() {
        return iotRuleId <= 0;
    }

    /**
     * Different ids return false without further checks. For the same id, a change in time or list
     * size, a different device at any position, or Rule.isEdit at any position counts as an edit.
     * Rules are compared pairwise by index, so order matters.
     */
    public boolean isEdit(IotRuleGroup iotRuleGroup) {
        if (iotRuleId != iotRuleGroup.iotRuleId) {
            return false;
        }
        if (hour != iotRuleGroup.hour || minute != iotRuleGroup.minute) {
            return true;
        }
        if (getIotRules().size() != iotRuleGroup.getIotRules().size()) {
            return true;
        }
        for (int i = 0; i < getIotRules().size(); i++) {
            IotRule iotRule1 = getIotRules().get(i);
            IotRule iotRule2 = iotRuleGroup.getIotRules().get(i);
            if (!iotRule1.deviceObj.equals(iotRule2.deviceObj)) {
                return true;
            }
            if (iotRule1.rule.isEdit(iotRule2.rule)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTimeNotSet() {
        return hour == -1 && minute == -1;
    }

    /**
     * Saving needs a set time and at least one rule.
     */
    public boolean isCanSave() {
        boolean isTimeSet = !isTimeNotSet();
        return isTimeSet && !getIotRules().isEmpty();
    }
}
