/*
 * Builds an IoT on/off scene command that can also recognise its own reply. The command fixes one
 * transaction id when it is created and sends it with a CmdTurn message, and parseMsg claims only
 * V2 payloads whose transaction matches that id.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.hollowlamp.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Set once per command, so repeated getIotCmd calls reuse it and a reply to any of
            // them still matches; for example device "d1" at time 5000 gives "d15000".
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public boolean parseMsg(String payload, ICmdCallBack callBack) {
                IotMsgV2 iotMsgV2 = JsonUtil.fromJson(payload, IotMsgV2.class);
                // A null parse result is not claimed and is left for other handlers.
                if (iotMsgV2 == null) {
                    return false;
                }
                // A reply that belongs to another command is not claimed either.
                if (!transactionId.equals(iotMsgV2.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // Success is reported only when the reply's cmd is "status"; with a null
                    // callback the message still counts as handled.
                    callBack.onResult("status".equals(iotMsgV2.getCmd()));
                }
                return true;
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }
        };
    }
}
