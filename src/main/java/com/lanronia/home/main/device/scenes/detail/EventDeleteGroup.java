/*
 * Event carrying the group whose delete request succeeded, posted before the detail screen
 * finishes.
 */
package com.lanronia.home.main.device.scenes.detail;

import com.lanronia.base2home.scenes.model.GroupModel;

public class EventDeleteGroup {
    public GroupModel group;

    public EventDeleteGroup(GroupModel group){
        this.group = group;
    }
}
