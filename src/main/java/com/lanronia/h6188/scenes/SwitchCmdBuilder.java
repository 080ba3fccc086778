/*
 * Builds the IoT on/off command and also recognizes its reply. The message it sends and the reply
 * it accepts share one transaction id, and the protocol is declared as V1 to match the IotMsgV1
 * reply parsing.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6188.iot.CmdTurn;
import com.lanronia.h6188.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {

            // Set once when the command object is built, so every getIotCmd call reuses it and
            // parseMsg can match replies. For example, device "AA" at time 1234 gives "AA1234".
            private String transactionId = model.device+System.currentTimeMillis();
            @Override
            public String getIotCmd() {
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), new CmdTurn(model.on));
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V1;
            }

            @Override
            public boolean parseMsg(String iotMsg, ICmdCallBack callBack) {
                IotMsgV1 msg = JsonUtil.fromJson(iotMsg, IotMsgV1.class);
                if(msg==null)return false;
                if(!transactionId.equals(msg.transaction))return false;
                if(callBack!=null)callBack.onResult("status".equals(msg.getCmd()));
                return true;
            }
        };
    }
}
