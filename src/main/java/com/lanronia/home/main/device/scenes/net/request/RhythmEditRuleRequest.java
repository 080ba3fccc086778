/*
 * Describes an edit to an existing rule: its iotRuleId and gId, the new hour and minute, the full
 * IotRule list and action IDs to remove, plus the date read at construction.
 * RhythmEditRuleResponse casts its request back to this type and fills IDs into rules whose
 * iotRuleActionId is still 0.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.lanronia.base2light.rhythm.IotRule;
import com.solritor.base2app.network.BaseRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RhythmEditRuleRequest extends BaseRequest {
    public int iotRuleId;
    public int gId;
    public int hour;
    public int minute;
    public int year;
    public int month;
    public int day;
    public List<IotRule> iotRules;
    /**
     * Stored as the caller's list reference, so later changes to that list show up here.
     */
    public List<Integer> deleteIotRuleActionIds;

    public RhythmEditRuleRequest(String requestID, List<IotRule> iotRules, int hour, int minute, int gId, int iotRuleId, List<Integer> deleteIotRuleActionIds) {
        super(requestID);
        this.iotRules = iotRules;
        this.hour = hour;
        this.minute = minute;
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        year = instance.get(Calendar.YEAR);
        // Adds one because Calendar months start at zero; December yields 12.
        month = instance.get(Calendar.MONTH) + 1;
        day = instance.get(Calendar.DAY_OF_MONTH);
        this.gId = gId;
        this.iotRuleId = iotRuleId;
        this.deleteIotRuleActionIds = deleteIotRuleActionIds;
    }
}
