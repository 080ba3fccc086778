/*
 * Holds one group's id and name for group editing. Id -1 marks the default group and id 0 marks a
 * group not yet created, and two entries match by id plus name.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.StrUtil;

@Keep
class Model4DiyGroupEdit {
    int groupId;
    String groupName;

    Model4DiyGroupEdit(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    boolean isDefGroup() {
        return groupId == -1;
    }
    boolean isNewGroup() {
        return groupId == 0;
    }

    boolean isSame(Model4DiyGroupEdit edit) {
        if (edit == null) {
            return false;
        }
        if (groupId != edit.groupId) {
            return false;
        }
        // Ids must already be equal, so the names decide. A null and an empty name both count as
        // empty under StrUtil.equalsOrBothEmpty.
        return StrUtil.equalsOrBothEmpty(groupName, edit.groupName);
    }
}
