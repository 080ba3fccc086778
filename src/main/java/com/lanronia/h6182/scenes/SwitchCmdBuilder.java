/*
 * Builds the IoT scene command that switches the light and matches the device's replies to it. The
 * anonymous BaseCmd fixes one transaction id when it is created. getIotCmd sends CmdTurn with that
 * id in V0 message format, and parseMsg accepts only V0 replies that carry the same id. A matching
 * reply is reported to the callback as success or failure.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6182.iot.CmdTurn;
import com.lanronia.h6182.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // The id is held per command instance so that every getIotCmd call and every reply
            // check use the same value.
            private String transactionId;

            {
                // The id is the device string followed by the creation time in milliseconds. For
                // example, device "d1" created at millisecond 42 gives "d142".
                transactionId = model.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                // Declares the V0 protocol, which is the format parseMsg decodes into IotMsg.
                return IotMsgProType.V0;
            }

            @Override
            public boolean parseMsg(String data, ICmdCallBack callBack) {
                // Returns false when the JSON cannot be decoded into IotMsg, so the caller can try
                // other handlers.
                IotMsg iotMsg = JsonUtil.fromJson(data, IotMsg.class);
                if (iotMsg == null) {
                    return false;
                }
                // only handle responses to this command's own transaction
                if (!this.transactionId.equals(iotMsg.transaction)) {
                    return false;
                }
                if (callBack != null) {
                    // Success is reported only when the reply's cmd is "status" or "turn". Any
                    // other cmd on a matching transaction is passed to the callback as false.
                    callBack.onResult("status".equals(iotMsg.cmd) || "turn".equals(iotMsg.cmd));
                }
                // Returns true for any reply with this transaction id, even if the callback is
                // null or the result was false, so the message counts as consumed.
                return true;
            }
        };
    }
}
