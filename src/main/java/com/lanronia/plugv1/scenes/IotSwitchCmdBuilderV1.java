/*
 * Builds scene commands that switch a device on or off over IoT in the V2 message format. Each
 * command fixes a transaction id when it is created and writes a CmdTurn message under the current
 * topic. It recognises its own reply by matching that transaction id.
 */
package com.lanronia.plugv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.plugv1.iot.CmdTurn;
import com.lanronia.plugv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends CmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Support.goodsTypeKeys;
    }

    @Override
    public ICmd createCmd(final SwitchModel model) {
        return new BaseCmd() {
            // Device id plus creation time in milliseconds; for example, device "D1" created at
            // 1000 gives "D11000". Every getIotCmd call reuses it, and parseMsg matches replies
            // against it.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn cmd = new CmdTurn(model.on);
                // The topic is read each time the message is built, not when the command is
                // created.
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmd);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String content, ICmdCallBack back) {
                IotMsgV2 iotMsg = JsonUtil.fromJson(content, IotMsgV2.class);
                if (iotMsg == null) return false;
                if (!transactionId.equals(iotMsg.transaction)) return false;
                if (back != null) back.onResult("status".equals(iotMsg.getCmd()));
                return true;
            }
        };
    }
}
