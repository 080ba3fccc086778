/*
 * Rebuilds a local IotRuleGroup after a rule is added, combining the reply's iotRuleId with the
 * hour, minute and rules from the originating RhythmAddRuleRequest.
 */
package com.lanronia.home.main.device.scenes.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.home.main.device.scenes.net.request.RhythmAddRuleRequest;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class RhythmAddRuleResponse extends BaseResponse {

    public Data data;

    @Keep
    public static class Data {
        public int iotRuleId;
        public List<Integer> iotRuleActionIds;
    }

    /**
     * Needs request to be a RhythmAddRuleRequest and data non-null. Action IDs are matched by
     * position and written into the request's own IotRule objects: IDs [11, 12] give the first
     * rule 11 and the second 12. More IDs than rules throws IndexOutOfBoundsException.
     */
    public IotRuleGroup getIotRuleGroup(){
        RhythmAddRuleRequest request = (RhythmAddRuleRequest) this.request;
        IotRuleGroup iotRuleGroup = new IotRuleGroup();
        iotRuleGroup.iotRuleId = data.iotRuleId;
        iotRuleGroup.minute = request.minute;
        iotRuleGroup.hour = request.hour;

        List<IotRule> iotRules = request.iotRules;
        for(int i = 0; i < data.iotRuleActionIds.size(); i++){
            iotRules.get(i).iotRuleActionId = data.iotRuleActionIds.get(i);
        }
        iotRuleGroup.iotRules = iotRules;
        return iotRuleGroup;
    }
}
