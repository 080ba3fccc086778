/*
 * Holds a group gId and a repeat int array, stored by reference, which SetRepeatResponse hands
 * back.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class SetRepeatRequest extends BaseRequest {
    public int gId;

    public SetRepeatRequest(String requestID,int gid,int[] repeat) {
        super(requestID);
        this.gId = gid;
        this.repeat = repeat;
    }

    public int[] repeat;
}
