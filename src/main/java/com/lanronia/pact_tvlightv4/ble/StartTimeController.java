/*
 * Read-only query of a start time: no payload is sent, postEvent posts nothing, and the first
 * reply byte is converted, logged and posted through EventStartTime; a failure posts a query event
 * instead.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class StartTimeController extends AbsSingleController {
    @Override
    protected void onResultFailed() {
        EventStartTime.postQuery(isWrite(), getCommandType(), getProType());
    }

    public StartTimeController() {
        super(false);
    }
    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_START_TIME;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected boolean postEvent(boolean isSuc) {
        return false;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        int time = BleUtil.unsignedByte(validBytes[0]);
        // Logs at warn level only when LogInfra.openLog() allows it; tag comes from the base
        // class.
        if(LogInfra.openLog()){
            LogInfra.Log.w(tag,"startTime:"+time);
        }
        // Caps the value so nothing above 255 reaches the event.
        time = Math.min(255,time);
        EventStartTime.postResult(isWrite(), getCommandType(), getProType(),time);
        return true;
    }
}
