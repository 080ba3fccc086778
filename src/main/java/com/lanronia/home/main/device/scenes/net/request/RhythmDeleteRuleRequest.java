/*
 * Names one rule by its iotRuleId and group gId; RhythmDeleteRuleResponse hands this object back
 * for matching.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class RhythmDeleteRuleRequest extends BaseRequest {
    public int iotRuleId;
    public int gId;

    public RhythmDeleteRuleRequest(String requestID, int iotRuleId, int gid) {
        super(requestID);
        this.iotRuleId = iotRuleId;
        this.gId = gid;
    }

    /**
     * True only when both IDs match; the argument order here is gid then iotRuleId, the reverse of
     * the constructor.
     */
    public boolean isSameRule(int gid, int iotRuleId) {
        return this.gId == gid && this.iotRuleId == iotRuleId;
    }
}
