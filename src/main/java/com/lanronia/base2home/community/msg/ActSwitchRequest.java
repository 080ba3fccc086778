/*
 * Request body carrying the wanted activity notification switch value, tagged with a transaction
 * so its response can be matched.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class ActSwitchRequest extends BaseRequest {
    private boolean activitySwitch;

    ActSwitchRequest(String transaction, boolean activitySwitch) {
        super(transaction);
        this.activitySwitch = activitySwitch;
    }

    boolean isActivitySwitch() {
        return activitySwitch;
    }
}
