/*
 * Holds one rhythm: group id, name, enable flag, type, repeat weekdays and its timed IotRuleGroup
 * list. Groups are added, replaced or deleted by iotRuleId and returned sorted by time, and
 * isOutOfLimit reports when there are 24 or more. getRepeatStr turns the weekday numbers into
 * display text.
 */
package com.lanronia.base2light.rhythm;

import androidx.annotation.Keep;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class RhythmDetail implements Serializable {
    public int gId;
    public String name;
    public int enable;
    public int type;
    public int[] repeat;
    private List<IotRuleGroup> iotRuleGroups = new ArrayList<>();

    /**
     * @param isForce true: 直接新增； false：先移除同 id 的规则再添加
     */
    public void addRule(IotRuleGroup iotRuleG, boolean isForce) {
        // A null group is ignored.
        if (null == iotRuleG) {
            return;
        }
        if (null == iotRuleGroups) {
            iotRuleGroups = new ArrayList<>();
        }

        // 是否是添加模式
        if (!isForce) {
            for (int i = 0; i < iotRuleGroups.size(); i++) {
                IotRuleGroup iotRuleG1 = iotRuleGroups.get(i);
                // Only the first group with a matching id is removed, and the new group goes to
                // the end; getIotRuleGroups restores time order. With isForce true, a second group
                // with the same id can end up in the list.
                if (iotRuleG1.iotRuleId == iotRuleG.iotRuleId) {
                    iotRuleGroups.remove(i);
                    break;
                }
            }
        }
        iotRuleGroups.add(iotRuleG);
    }

    public void deleteRule(int iotRuleId) {
        if (null == iotRuleGroups) {
            iotRuleGroups = new ArrayList<>();
        }
        // Removes only the first group with that id; an unknown id leaves the list unchanged.
        for (int i = 0; i < iotRuleGroups.size(); i++) {
            IotRuleGroup iotRuleG1 = iotRuleGroups.get(i);
            if (iotRuleG1.iotRuleId == iotRuleId) {
                iotRuleGroups.remove(i);
                break;
            }
        }
    }

    public List<IotRuleGroup> getIotRuleGroups() {
        if (null == iotRuleGroups) {
            iotRuleGroups = new ArrayList<>();
        }
        // Sorts the stored list in place by hour, then minute, on every call, and returns the live
        // list, so changes by callers affect this object. Unset groups (-1, -1) sort first, and
        // groups with equal times keep their order because the sort is stable.
        Collections.sort(iotRuleGroups, (o1, o2) -> {
            if (o1.hour == o2.hour && o1.minute == o2.minute) {
                return 0;
            }
            if (o1.hour > o2.hour || (o1.hour == o2.hour && o1.minute > o2.minute)) {
                return 1;
            }
            return -1;
        });
        return iotRuleGroups;
    }


    public boolean isOpen() {
        return enable == 1;
    }

    public String getRepeatStr() {
        if (null == repeat || repeat.length == 0) {
            return ResUtil.getString(R.string.no_repeat);
        }
        // Sorts the repeat field itself in place. Days run 1 to 7, and exactly {1..7} gives the
        // every-day text. Example: {3,1,2} sorts to {1,2,3} and is rotated to {2,3,1}, which reads
        // names at indexes 1, 2 and 0 joined by three spaces.
        Arrays.sort(repeat);
        int[] repeatRes = new int[]{1, 2, 3, 4, 5, 6, 7};
        if (Arrays.equals(repeatRes, repeat)) {
            return ResUtil.getString(R.string.week_all);
        }
        // 排序后若以 1 开头，把 1 移到末尾显示
        if (repeat[0] == 1) {
            System.arraycopy(repeat, 1, repeat, 0, repeat.length - 1);
            repeat[repeat.length - 1] = 1;
        }

        StringBuilder sb = new StringBuilder();
        String[] strings = ResUtil.getStringArray(R.array.weeks_v1);
        boolean is = true;
        for (int week : repeat) {
            if (is) is = false;
            else sb.append("   ");
            sb.append(strings[week - 1]);
        }
        return sb.toString();
    }

    public boolean isOutOfLimit() {
        // True at 24 or more groups; also sorts the list as a side effect of getIotRuleGroups.
        return getIotRuleGroups().size() >= 24;
    }
}
