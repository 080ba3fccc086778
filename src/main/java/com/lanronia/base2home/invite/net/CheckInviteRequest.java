/*
 * Request for the invite check that carries only a transaction id, passed up to BaseRequest.
 */
package com.lanronia.base2home.invite.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class CheckInviteRequest extends BaseRequest {
    public CheckInviteRequest(String transaction) {
        super(transaction);
    }
}
