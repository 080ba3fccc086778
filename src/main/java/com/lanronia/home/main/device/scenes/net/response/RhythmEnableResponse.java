/*
 * Hands back its RhythmEnableRequest so callers can read the gId and enable value that were sent.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.home.main.device.scenes.net.request.RhythmEnableRequest;
import com.solritor.base2app.network.BaseResponse;

public class RhythmEnableResponse extends BaseResponse {

    public RhythmEnableRequest getRequest(){
        return (RhythmEnableRequest)request;
    }
}
