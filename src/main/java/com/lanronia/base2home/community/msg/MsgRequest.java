/*
 * Request with no body of its own; it only tags the settings fetch so its response and failure can
 * be recognised.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
class MsgRequest extends BaseRequest {
    MsgRequest(String transaction) {
        super(transaction);
    }
}
