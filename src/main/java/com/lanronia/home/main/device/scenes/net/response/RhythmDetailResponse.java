/*
 * Pairs the returned RhythmDetail with the RhythmDetailRequest that asked for it, recovered by
 * casting the inherited request field.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.base2light.rhythm.RhythmDetail;
import com.lanronia.home.main.device.scenes.net.request.RhythmDetailRequest;
import com.solritor.base2app.network.BaseResponse;

public class RhythmDetailResponse extends BaseResponse {
    public RhythmDetail data;

    public RhythmDetailRequest getRequest(){
        return (RhythmDetailRequest)request;
    }

}
