/*
 * Wraps a CheckVersion result and posts it on the default EventBus. Instances are made only
 * through post.
 */
package com.lanronia.base2home.update.event;

import com.lanronia.base2home.update.download.CheckVersion;

import org.greenrobot.eventbus.EventBus;

public class VersionUIEvent  {
    public CheckVersion version;

    private VersionUIEvent(CheckVersion version) {
        this.version = version;
    }

    public static void post(CheckVersion version){
        EventBus.getDefault().post(new VersionUIEvent(version));
    }
}
