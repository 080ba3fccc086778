/*
 * Carries the group type chosen in the add group dialog to event bus subscribers.
 */
package com.lanronia.home.main.device.scenes.dialog.add;

import com.lanronia.base2home.scenes.model.GroupType;

public class AddGroupEvent {
    public GroupType groupType;

    public AddGroupEvent(GroupType groupType) {
        this.groupType = groupType;
    }
}
