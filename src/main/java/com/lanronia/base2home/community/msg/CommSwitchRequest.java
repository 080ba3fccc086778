/*
 * Request body carrying the wanted community notification switch value, tagged with a transaction
 * so its response can be matched.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseRequest;

class CommSwitchRequest extends BaseRequest {
    private boolean communitySwitch;

    CommSwitchRequest(String transaction, boolean communitySwitch) {
        super(transaction);
        this.communitySwitch = communitySwitch;
    }

    boolean isCommunitySwitch() {
        return communitySwitch;
    }
}
