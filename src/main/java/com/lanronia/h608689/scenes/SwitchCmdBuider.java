/*
 * Turns an on/off scene action into a V1 IoT write for the H6086 and H6089 SKUs and recognizes the
 * device's reply to it. Each command gets one transaction id when it is created. getIotCmd sends
 * that id with a CmdTurn, and parseMsg accepts only replies that carry the same id, reporting the
 * result to the callback.
 */
package com.lanronia.h608689.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h608689.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuider extends CmdBuilder<SwitchModel> {

    private final String[] skus = new String[]{"H6086", "H6089"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(SwitchModel m) {
        return new BaseCmd() {
            private String transactionId;

            {
                // Built once per command from the device id and the creation time, so repeated
                // getIotCmd calls reuse it and parseMsg can match the reply.
                transactionId = m.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(m.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V1;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack back) {
                // Text that does not parse, or that belongs to another transaction, returns false,
                // so the message is not taken as this command's reply.
                IotMsgV1 iotMsg = JsonUtil.fromJson(msg, IotMsgV1.class);
                if (iotMsg == null) {
                    return false;
                }
                if (!transactionId.equals(iotMsg.transaction)) {
                    return false;
                }
                if (back != null) {
                    // A reply whose cmd is "status" is reported as true and anything else as
                    // false; the message counts as handled even when the callback is null.
                    boolean on = "status".equals(iotMsg.getCmd());
                    back.onResult(on);
                }
                return true;
            }
        };
    }
}
