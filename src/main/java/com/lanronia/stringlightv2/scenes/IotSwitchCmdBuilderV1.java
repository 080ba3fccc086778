/*
 * Builds the IoT power message for a scene and recognizes its reply. The transaction id is fixed
 * when the command object is created, so the outgoing message and parseMsg share it. Replies are
 * parsed as V2 messages and matched on that id, and the callback is told whether the reply command
 * equals "status".
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.stringlightv2.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {

    @Override
    public ICmd createCmd(final SwitchModel switchModel) {
        return new BaseCmd() {
            private String transactionId;

            {
                // Device plus milliseconds: a device "AB" at time 1700 gives "AB1700", so two
                // commands for the same device made in the same millisecond would share an id.
                transactionId = switchModel.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn cmd = new CmdTurn(switchModel.on);
                // Reuses the id from construction, unlike the other IoT builders, so every call
                // for this command carries the same id.
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmd);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                IotMsgV2 iotMsg = JsonUtil.fromJson(msg, IotMsgV2.class);
                // Input that does not parse into IotMsgV2 returns false and the callback is not
                // called.
                if (iotMsg == null) return false;
                String transaction = iotMsg.transaction;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("IotSwitchCmdBuilderV1", "parseMsg() transaction = " + transaction);
                }
                // Replies to any other transaction return false and skip the callback.
                if (!transactionId.equals(transaction)) return false;
                if (callBack != null) {
                    String back = iotMsg.getCmd();
                    // A reply with any other command still returns true, but the callback receives
                    // false.
                    callBack.onResult("status".equals(back));
                }
                return true;
            }
        };
    }
}
