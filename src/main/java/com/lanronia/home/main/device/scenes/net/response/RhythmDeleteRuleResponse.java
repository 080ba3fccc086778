/*
 * Returns the RhythmDeleteRuleRequest it answers, so callers can read the gId and iotRuleId it
 * concerned.
 */
package com.lanronia.home.main.device.scenes.net.response;

import com.lanronia.home.main.device.scenes.net.request.RhythmDeleteRuleRequest;
import com.solritor.base2app.network.BaseResponse;

public class RhythmDeleteRuleResponse extends BaseResponse {
    public RhythmDeleteRuleRequest getRequest(){
        return (RhythmDeleteRuleRequest)request;
    }
}
