/*
 * Handles IoT messages for one device. A status reply clears cached state; for command version 0
 * it is then parsed into CmdStatusV0, where a null result marks the Wi-Fi link offline and any
 * other result goes to the IOnline callback. Any other command has its reply object chosen by
 * Cmd.jsonKeyFor and passed to handleReadResult. Analytics counts are recorded only for messages
 * whose transaction this manager started.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.NetUtil;

public class IotManager extends AbsIotManagerV1 {
    private IOnline onlineCallback;

    public IotManager(String device, String sku, String name, IWifi wifi, IOnline online) {
        super(device, sku, name, wifi);
        onlineCallback = online;
    }

    @Override
    protected void onReadMessage(IotMsgV1 msg, String content) {
        String cmd = msg.getCmd();
        // A status with any version other than 0 only clears the cached state.
        if ("status".equals(cmd)) {
            //清除缓存的状态
            resetState();
            if (msg.getCmdVersion() == 0) {
                CmdStatusV0 status = CmdStatusV0.parseJson(msg.softVersion, content);
                // Null here means empty content; it counts as a failed operation, and also as an
                // IoT failure when the network or the IoT connection is down.
                if (status == null) {
                    if (transactions.isMyTransaction(msg.transaction)) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                        }
                    }
                    wifi.offline();
                } else {
                    if (transactions.isMyTransaction(msg.transaction)) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    }
                    // onlineCallback is not null-checked, so the constructor's online argument
                    // must be non-null.
                    onlineCallback.onlineV0(status);
                }
            }
        } else {
            if (transactions.isMyTransaction(msg.transaction)) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
            }
            // For example, a timer reply is read from its config object and a pt reply from op.
            String key = Cmd.jsonKeyFor(cmd);
            String val = extractJsonObject(content, key);
            handleReadResult(cmd, val);
        }
    }
}
