/*
 * Timer list for a single device. Each new timer's scheduleExt is set to a JSON object holding
 * sku, device and spec.
 */
package com.lanronia.base2home.custom.timer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTimerView extends BaseTimerViewV1 {
    public DeviceTimerView(AppCompatActivity activity, List<TimerModel> mTimers, String sku, String device, String spec) {
        super(activity, mTimers);
        JSONObject object = new JSONObject();
        try {
            object.put("sku",sku);
            object.put("device",device);
            object.put("spec",spec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setScheduleExt(object.toString());
    }
}
