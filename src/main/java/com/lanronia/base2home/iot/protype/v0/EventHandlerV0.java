/*
 * Unwraps a two-layer JSON message. The outer Msg carries the payload as a JSON string in its msg
 * field, so that string is parsed a second time into IotMsg. The result is then posted on the
 * default EventBus through IotMsgEvent.
 */
package com.lanronia.base2home.iot.protype.v0;

import com.lanronia.base2home.iot.protype.IEventHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class EventHandlerV0 implements IEventHandler {
    @Override
    public void process(String jsonStr) {
        // A null result from the outer parse stops processing; the log line is written only when
        // LogInfra.openLog() allows it.
        Msg msg = JsonUtil.fromJson(jsonStr,Msg.class);
        if (msg==null){
            if (LogInfra.openLog()){
                LogInfra.Log.e("iot", "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr);
            }
            return;
        }
        // A null here means the inner string did not parse; the full outer string is logged for
        // context.
        IotMsg iot = JsonUtil.fromJson(msg.msg,IotMsg.class);
        if(iot==null){
            if(LogInfra.openLog()){
                LogInfra.Log.e("iot", "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr);
            }
            return;
        }
        IotMsgEvent.sendAlexaIotMsgEvent(iot);
    }
}
