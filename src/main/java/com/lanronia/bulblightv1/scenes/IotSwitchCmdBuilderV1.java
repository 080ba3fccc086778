/*
 * Creates scene on/off commands that can recognise their own reply. Each command fixes its
 * transaction string once, as the device id followed by the creation time in milliseconds. That
 * string goes into the write message, and parseMsg accepts only V2 replies carrying the same
 * transaction.
 */
package com.lanronia.bulblightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.bulblightv1.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {

    @Override
    public ICmd createCmd(final SwitchModel model) {
        return new BaseCmd() {
            // Fixed per command, unlike the other builders, so repeated getIotCmd calls reuse it
            // and replies still match.
            private String transaction = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn turn = new CmdTurn(model.on);
                return Write.getWriteMsg(transaction, Iot.INSTANCE.getCurrentTopic(), turn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msgJson, ICmdCallBack back) {
                IotMsgV2 protocol = JsonUtil.fromJson(msgJson, IotMsgV2.class);
                if (protocol == null) {
                    return false;
                }
                if (!transaction.equals(protocol.transaction)) {
                    return false;
                }
                if (back != null) {
                    back.onResult("status".equals(protocol.getCmd()));
                }
                return true;
            }
        };
    }
}
