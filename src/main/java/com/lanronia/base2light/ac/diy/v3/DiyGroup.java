/*
 * Groups DIY entries under an id and a name, keeping the entries in order. Lookups by effect id or
 * by local key return the first matching entry, or null. getInModeShowingDiys builds a new group
 * holding only the entries that pass the support checks for a mode. isSameDiyGroup compares id,
 * name and the entries position by position. Every method treats a null diys list like an empty
 * one through hadDiy.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.ShareValue;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DiyGroup {
    /**
     * A groupId of -1 marks the default group, as isDefGroup checks.
     */
    public int groupId = 0;
    public String groupName;
    public List<DiyValue> diys = new ArrayList<>();

    /**
     * Returns the first entry with this effectId, or null when none matches or the list is null or
     * empty.
     */
    public DiyValue getDiyValue(int effectId) {
        if (hadDiy()) {
            for (DiyValue diy : diys) {
                if (diy.effectId == effectId) {
                    return diy;
                }
            }
        }
        return null;
    }

    public DiyValue getDiyValue4Local(String diyKey) {
        // A null or empty key returns null without searching, so keyless entries are never
        // matched.
        if (TextUtils.isEmpty(diyKey)) {
            return null;
        }
        if (hadDiy()) {
            for (DiyValue diy : diys) {
                if (diyKey.equals(diy.getDiyValueKey())) {
                    return diy;
                }
            }
        }
        return null;
    }

    /**
     * Keeps an entry only if its effectId is in effectIds, its effect code is supported, and the
     * old-params check passes for this mode. Each kept entry is replaced by what changeParamsCheck
     * returns. Example: entries with ids 3, 5 and 7, with effectIds [5, 7] and 7's code
     * unsupported, give a group holding only the checked form of entry 5. When nothing survives,
     * the result is null rather than an empty group.
     */
    public DiyGroup getInModeShowingDiys(int mode, @NonNull DiySupportV1 diySupport, List<Integer> effectIds) {
        if (!hadDiy()) {
            return null;
        }
        if (effectIds == null || effectIds.isEmpty()) {
            return null;
        }
        List<DiyValue> newValues = new ArrayList<>();
        EffectCodes effectCodes = diySupport.effectCodes;
        for (DiyValue diy : diys) {
            if (!effectIds.contains(diy.effectId)) {
                continue;
            }
            boolean supportDiyEffect = effectCodes.supportDiyEffect(diy.effectCode);
            if (!supportDiyEffect) {
                continue;
            }
            if (!diySupport.oldDiyParamsCheck(diy, mode)) {
                continue;
            }
            DiyValue checkValue = diySupport.changeParamsCheck(diy, mode);
            newValues.add(checkValue);
        }
        if (newValues.isEmpty()) {
            return null;
        }
        // The copy shares this group's id and name but owns a new list, so this group's list is
        // left unchanged.
        DiyGroup diyGroup = new DiyGroup();
        diyGroup.groupId = this.groupId;
        diyGroup.groupName = this.groupName;
        diyGroup.diys = newValues;
        return diyGroup;
    }

    public boolean hadDiy() {
        return diys != null && !diys.isEmpty();
    }

    /**
     * Only share entries are checked. True when any of them has share info whose videoId matches.
     */
    public boolean isCollectedShareDiy(int videoId) {
        if (hadDiy()) {
            for (DiyValue diy : diys) {
                boolean shareDiy = diy.isShareDiy();
                if (!shareDiy) {
                    continue;
                }
                ShareValue shareInfo = diy.shareInfo;
                if (shareInfo != null && shareInfo.videoId == videoId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDefGroup() {
        return groupId == -1;
    }

    public boolean isSameDiyGroup(DiyGroup other) {
        if (other == null) {
            return false;
        }
        if (this.groupId != other.groupId) {
            return false;
        }
        if (!StrUtil.equalsOrBothEmpty(this.groupName, other.groupName)) {
            return false;
        }
        boolean thisHadDiy = this.hadDiy();
        boolean otherHadDiy = other.hadDiy();
        // After this check, both groups have entries or neither does. Example: one group with a
        // null list and one with an empty list both fail hadDiy and are judged the same.
        if (thisHadDiy != otherHadDiy) {
            return false;
        }
        if (thisHadDiy || otherHadDiy) {
            int thisSize = this.diys.size();
            List<DiyValue> otherDiys = other.diys;
            int thatSize = otherDiys.size();
            if (thisSize != thatSize) {
                return false;
            }
            // Entries are compared in list order, so the same entries in a different order are not
            // the same group.
            for (int i = 0; i < thisSize; i++) {
                DiyValue thisDiyValue = this.diys.get(i);
                DiyValue thatDiyValue = otherDiys.get(i);
                if (!thisDiyValue.isSameDiyValue(thatDiyValue)) {
                    return false;
                }
            }
        }
        return true;
    }

}
