/*
 * Handles notifications of type 0x41 by logging when logging is enabled and posting
 * ResetDeviceEvent. The notification data is ignored.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.comm.AbsNotifyParse;
import com.solritor.base2app.infra.LogInfra;

public class ResetDeviceNotifyParse  extends AbsNotifyParse {
    private static final String TAG = ResetDeviceNotifyParse.class.getSimpleName();
    @Override
    protected byte getType() {
        return 0x41;
    }

    @Override
    protected void onData(byte[] data) {
        if(LogInfra.openLog()){
            LogInfra.Log.e(TAG,"收到设备恢复出厂设置");
        }
        EventH1161.ResetDeviceEvent.post();
    }
}
