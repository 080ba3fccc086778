/*
 * Parses version-2 JSON directly into IotMsgV2 and posts it, together with the original string, on
 * the EventBus through IotMsgEventV2.
 */
package com.lanronia.base2home.iot.protype.v2;

import android.text.TextUtils;

import com.lanronia.base2home.iot.protype.IEventHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class EventHandlerV2 implements IEventHandler {
    @Override
    public void process(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        // Surrounding whitespace is trimmed only for parsing; the untrimmed string is what gets
        // logged and posted.
        IotMsgV2 iot = JsonUtil.fromJson(jsonStr.trim(),IotMsgV2.class);
        if (iot==null){
            if (LogInfra.openLog()){
                LogInfra.Log.e("iot", "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr);
            }
            return;
        }
        IotMsgEventV2.send(jsonStr,iot);
    }
}
