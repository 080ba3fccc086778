/*
 * Exposes the new group's gId through a nested data object, both classes marked Keep.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

@Keep
public class AddNewGroupResponse extends BaseResponse {
    public AddNewGroupResponseData data;

    @Keep
    public static class AddNewGroupResponseData{
        public int gId;
    }
}
