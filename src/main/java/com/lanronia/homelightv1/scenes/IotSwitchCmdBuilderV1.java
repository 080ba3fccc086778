/*
 * Builds an IoT power command that can also recognise its own reply. The command carries a
 * transaction fixed when the command object is created, and parseMsg accepts only a V2 message
 * that echoes that transaction.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.homelightv1.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {
    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            private String transaction;
            {
                // The transaction is fixed once per command as the device id followed by the
                // creation time in milliseconds, so device "d1" at 12345 gives "d112345". Every
                // getIotCmd call reuses it, so a resent message still matches its reply.
                transaction=model.device+System.currentTimeMillis();
            }
            @Override
            public String getIotCmd() {
                CmdTurn cmd= new CmdTurn(model.on);
                return Write.getWriteMsg(transaction,Iot.INSTANCE.getCurrentTopic(),cmd);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack callBack) {
                // An unparseable message, or one with another transaction, returns false, meaning
                // it is not this command's reply.
                IotMsgV2 iotMsg = JsonUtil.fromJson(msg, IotMsgV2.class);
                if(iotMsg==null){
                    return false;
                }
                if(!transaction.equals(iotMsg.transaction)){
                    return false;
                }
                if(callBack!=null){
                    // A matching reply counts as success only if its cmd is "status"; the method
                    // returns true even when callBack is null.
                    callBack.onResult("status".equals(iotMsg.getCmd()));
                }
                return true;
            }
        };
    }

}
