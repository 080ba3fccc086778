/*
 * Timer list for a group. New timers carry scheduleExt as a JSON object with the group id under
 * gId, for example {"gId":5}.
 */
package com.lanronia.base2home.custom.timer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupTimerView extends BaseTimerViewV1 {
    public GroupTimerView(AppCompatActivity activity, List<TimerModel> mTimers,int groupId) {
        super(activity, mTimers);
        JSONObject object = new JSONObject();
        try {
            object.put("gId",groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setScheduleExt(object.toString());
    }
}
