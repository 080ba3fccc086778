/*
 * Recovers the SetRepeatRequest it answers, exposing its gId and repeat array by casting request.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.home.main.device.scenes.net.request.SetRepeatRequest;
import com.solritor.base2app.network.BaseResponse;

public class SetRepeatResponse extends BaseResponse {
    public SetRepeatRequest getRequest(){
        return (SetRepeatRequest)request;
    }
}
