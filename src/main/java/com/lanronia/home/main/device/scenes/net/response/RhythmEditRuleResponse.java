/*
 * Rebuilds an IotRuleGroup after an edit, taking iotRuleId, hour, minute and rules from the
 * RhythmEditRuleRequest and only the new action IDs from the reply.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.home.main.device.scenes.net.request.RhythmEditRuleRequest;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class RhythmEditRuleResponse extends BaseResponse {
    private Data data;

    @Keep
    public static class Data{
        public List<Integer> iotRuleActionIds;
    }

    public IotRuleGroup getIotRuleGroup(){
        IotRuleGroup iotRuleGroup = new IotRuleGroup();
        RhythmEditRuleRequest request = (RhythmEditRuleRequest) this.request;
        iotRuleGroup.iotRuleId = request.iotRuleId;
        iotRuleGroup.minute = request.minute;
        iotRuleGroup.hour = request.hour;

        // index walks data.iotRuleActionIds in order, advancing only when a rule with
        // iotRuleActionId 0 takes one: rules with IDs [5, 0, 7, 0] and data [20, 21] become [5,
        // 20, 7, 21]. Rules already holding an ID keep it, and data must hold at least as many IDs
        // as there are zero-ID rules.
        int index = 0;
        List<IotRule> iotRules = request.iotRules;
        for(IotRule iotRule : iotRules){
            if(iotRule.iotRuleActionId == 0){
                iotRule.iotRuleActionId = data.iotRuleActionIds.get(index);
                index++;
            }
        }
        iotRuleGroup.iotRules = iotRules;
        return iotRuleGroup;
    }

}
