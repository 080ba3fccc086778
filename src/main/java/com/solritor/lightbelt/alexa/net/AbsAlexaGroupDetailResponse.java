/*
 * Shared shape of a group detail response: the group's device list, whose extension data is typed
 * by T, plus the group settings, both read through getters.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseResponse;
import com.solritor.lightbelt.main.group.GroupSettings;
import com.solritor.lightbelt.main.group.WifiDevice;

import java.util.List;

abstract class AbsAlexaGroupDetailResponse<T> extends BaseResponse {

    private List<WifiDevice<T>> devices;
    private GroupSettings settings;

    public List<WifiDevice<T>> getDevices() {
        return devices;
    }

    public GroupSettings getSettings() {
        return settings;
    }
}
