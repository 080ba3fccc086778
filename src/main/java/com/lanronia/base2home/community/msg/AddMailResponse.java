/*
 * Response to adding an email; getEmailId gives the id from the data payload, or -1 when that
 * payload is absent.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

class AddMailResponse extends BaseResponse {
    private Data data;

    int getEmailId() {
        return null == data ? -1 : data.emailId;
    }

    @KeepNoProguard
    private static class Data {
        private int emailId;
    }
}
