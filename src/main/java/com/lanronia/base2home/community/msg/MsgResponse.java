/*
 * Response to the settings fetch; its data holds switch states and the email list, and may be
 * absent.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
class MsgResponse extends BaseResponse {
    private NotificationResult data;

    NotificationResult getData() {
        return data;
    }
}
