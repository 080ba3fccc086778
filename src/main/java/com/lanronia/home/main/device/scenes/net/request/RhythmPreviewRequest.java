/*
 * Turns an IotRuleGroup into a flat list of message and topic pairs, one IotSendMsg per IotRule,
 * built once in the constructor.
 */
package com.lanronia.home.main.device.scenes.net.request;

import androidx.annotation.Keep;

import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RhythmPreviewRequest extends BaseRequest {

    final List<IotSendMsg> iotSendMsgs = new ArrayList<>();
    public RhythmPreviewRequest(String requestID, IotRuleGroup iotRuleGroup) {
        super(requestID);
        // A null group or null rule list leaves iotSendMsgs empty; each rule present must have
        // non-null rule and deviceObj or the loop throws NullPointerException.
        if(iotRuleGroup != null && iotRuleGroup.iotRules != null){
            for(IotRule iotRule : iotRuleGroup.iotRules){
                iotSendMsgs.add(new IotSendMsg(iotRule.rule.iotMsg, iotRule.deviceObj.topic));
            }
        }
    }

    /**
     * Keep stops code shrinking from removing or renaming this nested class.
     */
    @Keep
    public static class IotSendMsg{

        String iotMsg;
        String topic;

        public IotSendMsg(String iotMsg, String topic) {
            this.iotMsg = iotMsg;
            this.topic = topic;
        }
    }
}
