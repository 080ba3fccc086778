/*
 * Builds the IoT on/off command and also recognises its reply. The command sends a CmdTurn in the
 * V2 message format under its own transaction id. parseMsg accepts only a V2 reply carrying that
 * same id and reports the outcome to the callback.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.dreamcolorlightv2.iot.CmdTurn;
import com.solritor.base2app.util.JsonUtil;

public class IotSwitchCmdBuilderV1 extends AbsIotCmdBuilderV1<SwitchModel> {
    @Override
    public ICmd createCmd(SwitchModel switchModel) {
        return new BaseCmd() {
            // The id is fixed once per command from the device and its creation time, so every
            // getIotCmd call and the reply check share one id.
            private String tran = switchModel.device + System.currentTimeMillis();

            @Override
            public String getIotCmd() {
                CmdTurn turn = new CmdTurn(switchModel.on);
                return Write.getWriteMsg(tran, Iot.INSTANCE.getCurrentTopic(), turn);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V2;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack cmdCallBack) {
                IotMsgV2 iot = JsonUtil.fromJson(msg, IotMsgV2.class);
                // Text that does not parse as a V2 message is not treated as this command's reply.
                if (null == iot) {
                    return false;
                }
                if (!tran.equals(iot.transaction)) {
                    return false;
                }
                if (null != cmdCallBack) {
                    // Only a matching reply whose cmd is "status" counts as success, and any other
                    // matching reply reports false. The reply is still consumed, returning true,
                    // when no callback is given.
                    cmdCallBack.onResult("status".equals(iot.getCmd()));
                }
                return true;
            }
        };
    }

}
