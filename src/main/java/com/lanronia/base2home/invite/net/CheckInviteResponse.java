/*
 * Response for the invite check. Each getter reads the nested data object and falls back to null,
 * 0 or false when the server sent none.
 */
package com.lanronia.base2home.invite.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class CheckInviteResponse extends BaseResponse {

    /**
     * Null when the body has no data, so every getter checks it first.
     */
    private Data data;

    public String getDatail() {
        return data == null ? null : data.details;
    }

    public int getId() {
        return data == null ? 0 : data.configId;
    }

    public int getType() {
        return data == null ? 0 : data.type;
    }

    public boolean needPopup() {
        return data != null && data.showPopup;
    }

    @KeepNoProguard
    private static class Data {
        int configId;
        int type;
        String details;
        boolean showPopup;
    }

}
