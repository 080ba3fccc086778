/*
 * IoT scene builder for power. It sends a `CmdTurn` over the V2 message protocol and recognises
 * its own reply by transaction id.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.pact_tvlightv4.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel>{

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            // Fixed once per command as the device plus creation time. `getIotCmd` sends it and
            // `parseMsg` matches replies against it.
            private String transactionId=model.device+System.currentTimeMillis();
            @Override
            public String getIotCmd() {
                CmdTurn cmdTurn = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(),
                        cmdTurn);
            }

            // Returns false for payloads that do not parse or that belong to another transaction,
            // leaving them for other handlers. For a match, the callback gets true only when the
            // reply command is "status".
            @Override
            public boolean parseMsg(String payload, ICmdCallBack cmdCallBack) {
                IotMsgV2 msg = JsonUtil.fromJson(payload, IotMsgV2.class);
                if(msg==null) return false;
                if(!transactionId.equals(msg.transaction)) return false;
                if(cmdCallBack!=null){
                    cmdCallBack.onResult("status".equals(msg.getCmd()));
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
