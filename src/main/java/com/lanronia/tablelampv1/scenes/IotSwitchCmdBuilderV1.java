/*
 * Builds the cloud on/off scene command on the V2 message protocol and matches replies to it. The
 * transaction id is fixed when the command object is created. The message sent by getIotCmd and
 * the reply checked in parseMsg therefore share it.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.tablelampv1.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {
    @Override
    public ICmd createCmd(SwitchModel cmdModel) {

        return new BaseCmd() {

            // The device id followed by the creation time in milliseconds; it stays the same for
            // every getIotCmd call on this command.
            private String transactionId = cmdModel.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(cmdModel.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                IotMsgV2 iotMsgV2 = JsonUtil.fromJson(msg, IotMsgV2.class);
                if (iotMsgV2 == null) {
                    return false;
                }
                // A reply carrying another transaction returns false, just like a reply that
                // cannot be parsed.
                if (!transactionId.equals(iotMsgV2.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // Success is reported only when the reply's cmd is "status". The method still
                    // returns true once the transaction matched, whether or not a callback was
                    // given.
                    callBack.onResult("status".equals(iotMsgV2.getCmd()));
                }
                return true;
            }
        };
    }
}
