/*
 * Creates scene commands that switch a device on or off over IoT for every SKU in Sku.skus. Each
 * command fixes a transaction id when it is built, sends a turn command tagged with that id, and
 * accepts only replies that carry the same id.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6159.iot.CmdTurn;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(SwitchModel cmdModel) {
        return new BaseCmd() {


            private String transactionId;

            {
                // Device id followed by the creation time in milliseconds, e.g. device "AB" at
                // time 1700 gives "AB1700"; parseMsg compares each reply against it.
                transactionId = cmdModel.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn mCmdTurn = new CmdTurn(cmdModel.on);
                return Write.getWriteMsg(transactionId, Iot.INSTANCE.getCurrentTopic(), mCmdTurn);
            }

            @Override
            public IotMsgProType getIotProType() {
                // Devices that pass the bk check get the V2 message protocol, all others V0.
                boolean isV2 = OldRgbBkUtil.isBkSupported(cmdModel.sku, cmdModel.pactType, cmdModel.pactCode);
                return isV2 ? IotMsgProType.V2 : IotMsgProType.V0;
            }

            @Override
            public boolean parseMsg(String msg, ICmdCallBack cmdCallBack) {
                IotMsg mIotMsg = JsonUtil.fromJson(msg, IotMsg.class);
                if (mIotMsg == null) {
                    return false;
                }
                // A message that fails to parse or belongs to another transaction returns false
                // and never reaches the callback.
                if (!transactionId.equals(mIotMsg.transaction)) {
                    return false;
                }
                if (cmdCallBack != null) {
                    // A matching reply counts as success only when its cmd is "status" or "turn";
                    // true is returned either way to mark the message as handled.
                    cmdCallBack.onResult("status".equals(mIotMsg.cmd) || "turn".equals(mIotMsg.cmd));
                }
                return true;
            }
        };
    }
}
