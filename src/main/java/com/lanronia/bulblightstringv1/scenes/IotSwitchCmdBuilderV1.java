/*
 * Builds the cloud scene on/off command and checks the reply to it: a transaction id fixed in
 * createCmd is sent with CmdTurn as a V2 message, and parseMsg matches replies by that id.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.bulblightstringv1.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {


    @Override
    public ICmd createCmd(SwitchModel model) {
      return   new BaseCmd(){
          // This is the device id followed by the creation time in milliseconds; it is built once,
          // so repeated getIotCmd calls reuse it and parseMsg can match their replies.
          private String transactionId=model.device+System.currentTimeMillis();
            @Override
            public String getIotCmd() {
                CmdTurn turn = new CmdTurn(model.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), turn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            // Returns true only for a reply that parses and carries this transaction; in that case
            // the callback gets true only if the reply's cmd is status.
            @Override
            public boolean parseMsg(String msg, ICmdCallBack cmdCallBack) {
                boolean suc=false;
                IotMsgV2 iotMsgV2 = JsonUtil.fromJson(msg, IotMsgV2.class);
                if(iotMsgV2==null){
                    return false;
                }
                if (transactionId.equals(iotMsgV2.transaction)){
                    if("status".equals(iotMsgV2.getCmd())){
                        suc = true;
                    }
                    if(cmdCallBack!=null){
                        cmdCallBack.onResult(suc);
                    }
                    return true;
                }
                return false;
            }
        };
    }
}
