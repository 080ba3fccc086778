/*
 * Carries a renamed group's new name over the default EventBus. The private constructor leaves
 * sendGroupNameChangeEvent as the only way to create and post one, and subscribers read the name
 * back with getNewGroupName.
 */
package com.solritor.lightbelt.alexa.group;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class GroupNameChangeEvent {
    private String newGroupName;

    private GroupNameChangeEvent(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public static void sendGroupNameChangeEvent(String groupName) {
        EventBus.getDefault().post(new GroupNameChangeEvent(groupName));
    }

    public String getNewGroupName() {
        return newGroupName;
    }

}
