/*
 * Builds the IoT switch command and also recognizes its reply. The anonymous BaseCmd fixes a
 * transaction id when it is created. getIotCmd sends a CmdTurn under that id using the V2 message
 * protocol, and parseMsg accepts only V2 replies that carry the same transaction.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.dreamcolorlightv1.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {

    @Override
    public ICmd createCmd(SwitchModel switchModel) {
        return new BaseCmd() {
            // Set once in the instance initializer, so every message from this command and every
            // reply check use the same value.
            private String transactionId;

            {
                // The id joins the device field with the creation time in milliseconds, so two
                // commands for one device made in the same millisecond would share it.
                transactionId = switchModel.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn absCmd=new CmdTurn(switchModel.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(),absCmd );
            }

            @Override
            public IotMsgProType getIotProType() {
                // Declares V2 so that incoming replies are handled as IotMsgV2 JSON by parseMsg.
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                // Returns false for text that does not parse, meaning the message is not claimed
                // by this command.
                IotMsgV2 iotMsgV2 = JsonUtil.fromJson(msg, IotMsgV2.class);
                if (iotMsgV2 == null) {
                    return false;
                }
                // A reply with another transaction id, or with no id at all, is not claimed.
                if (!transactionId.equals(iotMsgV2.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // The callback is told success only when the reply's cmd is exactly "status".
                    // The message still counts as handled if callBack is null.
                    callBack.onResult("status".equals(iotMsgV2.getCmd()));
                }
                return true;
            }
        };
    }
}
