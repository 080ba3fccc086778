/*
 * Bundles a list of IotRule entries, an hour and minute, and a gId with the calendar date read
 * when the object is built. RhythmAddRuleResponse later casts its request back to this type and
 * writes returned action IDs into these same IotRule objects.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.lanronia.base2light.rhythm.IotRule;
import com.solritor.base2app.network.BaseRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RhythmAddRuleRequest extends BaseRequest {
    public List<IotRule> iotRules;
    public int hour;
    public int minute;
    public int year;
    public int month;
    public int day;
    public int gId;

    public RhythmAddRuleRequest(String requestID, List<IotRule> iotRules, int hour, int minute, int gId) {
        super(requestID);
        this.iotRules = iotRules;
        this.hour = hour;
        this.minute = minute;
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one makes March come out as 3 rather than 2.
        month = instance.get(Calendar.MONTH) + 1;
        day = instance.get(Calendar.DAY_OF_MONTH);
        this.gId = gId;
    }
}
