/*
 * Builds the IoT on/off scene command and recognises its reply. The transaction id is fixed once
 * per command object, so the message sent by getIotCmd and the check in parseMsg use the same id.
 * Replies are read as V2 protocol messages.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.bulblightv3.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {
    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Set when the command object is created. A reply counts only if it carries exactly
            // this id.
            private String transaction = System.currentTimeMillis() + "";

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(model.on);
                return Write.getWriteMsg(transaction, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                IotMsgV2 iotMsg = JsonUtil.fromJson(msg, IotMsgV2.class);
                if (iotMsg == null) return false;
                if (!transaction.equals(iotMsg.transaction)) return false;
                if (callBack != null) {
                    boolean isOk = "status".equals(iotMsg.getCmd());
                    callBack.onResult(isOk);
                }
                return true;
            }
        };
    }
}
