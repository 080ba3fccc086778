/*
 * Parses version-1 JSON in one step into IotMsgV1 and posts it on the EventBus together with the
 * untouched original string.
 */
package com.lanronia.base2home.iot.protype.v1;

import android.text.TextUtils;

import com.lanronia.base2home.iot.protype.IEventHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class EventHandlerV1 implements IEventHandler {
    @Override
    public void process(String jsonStr) {
        // Null or empty input returns without logging, unlike a parse failure.
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        IotMsgV1 iot = JsonUtil.fromJson(jsonStr,IotMsgV1.class);
        if (iot==null){
            if (LogInfra.openLog()){
                LogInfra.Log.e("iot", "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr);
            }
            return;
        }
        IotMsgEventV1.send(jsonStr,iot);
    }
}
