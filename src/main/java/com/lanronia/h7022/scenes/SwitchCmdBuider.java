/*
 * Builds cloud scene commands that turn the device on or off using the V0 IoT message format, and
 * recognises their replies. The transaction id is fixed when the command is created. getIotCmd
 * sends it with a CmdTurn, and parseMsg accepts only a reply that carries the same id, passing
 * success or failure to the callback.
 */
package com.lanronia.h7022.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h7022.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuider extends CmdBuilder<SwitchModel> {
    private final String[] skus = new String[]{"H7022"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Fixed once per created command as the device id followed by the creation millis; for
            // example, device "abc" at millis 1000 gives "abc1000". getIotCmd reuses this id,
            // which lets parseMsg match replies to this command.
            private String transactionId = model.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn();
                if (model.on) {
                    cmdTurn.on();
                } else {
                    cmdTurn.off();
                }
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V0;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                // Returns false when the text does not parse to an IotMsg or belongs to another
                // transaction, so only a reply to this command returns true.
                IotMsg iotMsg = JsonUtil.fromJson(msg, IotMsg.class);
                if (iotMsg == null) {
                    return false;
                }
                if (!transactionId.equals(iotMsg.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // Success is reported only when the matching reply's cmd is "status". Any
                    // other cmd still consumes the reply (true is returned) but reports failure,
                    // and a null callback just skips the report.
                    callBack.onResult("status".equals(iotMsg.cmd));
                }
                return true;
            }

        };
    }
}
