/*
 * Builds an on/off IoT message for a scene and recognises its reply. A transaction id fixed when
 * the command is created is sent in the message, and parseMsg later compares incoming V2 messages
 * against it.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.pact_tvlightv2.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {
    @Override
    public ICmd createCmd(final SwitchModel model) {
        return new BaseCmd() {
            // Set once per command, so device "AB" at 1000 ms gives "AB1000". Resends reuse the
            // same id, which lets the reply be matched.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn iotCmd = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), iotCmd);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String data, ICmdCallBack callBack) {
                IotMsgV2 msgCmd = JsonUtil.fromJson(data, IotMsgV2.class);
                if (msgCmd == null) return false;
                // Data that does not parse, or a message from another transaction, returns false
                // without calling back.
                if (!transactionId.equals(msgCmd.transaction)) return false;
                if (callBack != null) {
                    // Success means the reply's cmd is "status". A matched reply still returns
                    // true even when it reports failure or no callback is given.
                    callBack.onResult("status".equals(msgCmd.getCmd()));
                }
                return true;
            }
        };
    }
}
