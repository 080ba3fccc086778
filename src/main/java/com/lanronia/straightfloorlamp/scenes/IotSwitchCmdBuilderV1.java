/*
 * Builds an IoT on/off command and matches the device's reply to it. The transaction id is fixed
 * when the command object is created, so getIotCmd and parseMsg agree on it, and replies are
 * handled as V2 protocol messages.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.straightfloorlamp.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Device id followed by the creation time in milliseconds; getIotCmd reuses it on
            // every call, so resent messages keep the same id.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn turn = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), turn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack back) {
                IotMsgV2 iotMsg = JsonUtil.fromJson(msg, IotMsgV2.class);
                if (iotMsg == null) return false;
                // Replies that fail to parse or carry another transaction return false without
                // calling back. A matched reply counts as success only when its cmd is "status",
                // and a null callback is tolerated.
                if (!transactionId.equals(iotMsg.transaction)) return false;
                if (back != null) {
                    back.onResult("status".equals(iotMsg.getCmd()));
                }
                return true;
            }
        };
    }
}
