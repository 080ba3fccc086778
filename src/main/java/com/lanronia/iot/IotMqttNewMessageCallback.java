/*
 * Turns each raw MQTT message into an EventIot. The bytes are decoded with the platform default
 * charset and parsed as JSON for the integer proType, and the result is posted with the topic and
 * the full JSON text, so {"proType":3,...} arrives as proType 3.
 */
package com.lanronia.iot;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.lanronia.iot.event.EventIot;
import com.solritor.base2app.infra.LogInfra;

import org.json.JSONObject;

public class IotMqttNewMessageCallback implements AWSIotMqttNewMessageCallback {
    private static final String logTag = "IotMqttNewMessageCallback";


    @Override
    public void onMessageArrived(String topic, byte[] data) {
        if (LogInfra.openLog())
            LogInfra.Log.w(logTag, "onMessageArrived() topic = " + topic);

        try {
            String jsonStr = new String(data);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(logTag, "jsonStr = " + jsonStr + " ; data.size = " + data.length
                        + " bytes");
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            int proType = jsonObject.getInt("proType");
            EventIot.notifyIot(topic, jsonStr, proType);
        } catch (Exception e) {
            // A payload that is not JSON or lacks an integer proType is dropped after its stack
            // trace is printed, and no event is posted.
            e.printStackTrace();
        }
    }
}
