/*
 * Queries a start time under command type 0x34. It sends an empty payload, reports replies through
 * EventStartTime and posts a query event on failure.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.solritor.base2app.infra.LogInfra;

public class StartTimeController extends AbsSingleController {
    public StartTimeController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x34;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected boolean postEvent(boolean success) {
        // Posts nothing here and returns false, unlike the other controllers in this package,
        // which return true.
        return false;
    }

    @Override
    protected void onResultFailed() {
        EventStartTime.postQuery(isWrite(),getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Reads the first reply byte as unsigned, so 0xC8 yields 200 minutes.
        int startTimeInMin= BleUtil.unsignedByte(bytes[0]);
        if(LogInfra.openLog()){
            LogInfra.Log.w(tag,"startTime:"+startTimeInMin);
        }
        //动态范围是0到255
        startTimeInMin=Math.min(255,startTimeInMin);
        EventStartTime.postResult(isWrite(),getCommandType(),getProType(),startTimeInMin);
        return true;
    }
}
