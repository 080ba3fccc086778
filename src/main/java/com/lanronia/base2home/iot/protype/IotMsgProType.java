/*
 * Binds each protocol version constant to one handler instance, created once when the enum loads
 * and shared by every caller. Callers pick a constant and pass the raw JSON to
 * getEventHandler().process.
 */
package com.lanronia.base2home.iot.protype;

import com.lanronia.base2home.iot.protype.v0.EventHandlerV0;
import com.lanronia.base2home.iot.protype.v1.EventHandlerV1;
import com.lanronia.base2home.iot.protype.v2.EventHandlerV2;

public enum IotMsgProType {
    V0(new EventHandlerV0()),
    V1(new EventHandlerV1()),
    V2(new EventHandlerV2());
    private IEventHandler eventHandler;
    IotMsgProType(IEventHandler eventHandler){
        this.eventHandler = eventHandler;
    }

    public IEventHandler getEventHandler() {
        return eventHandler;
    }
}
