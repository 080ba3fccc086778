/*
 * Builds scene commands that switch the device on or off for each SKU in Sku.skuList. Every
 * created command sends a CmdTurn on the current IoT topic under its own transaction id. Only
 * replies carrying that id are accepted.
 */
package com.lanronia.h6085.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.h6085.iot.CmdTurn;
import com.lanronia.h6085.sku.Sku;
import com.solritor.base2app.util.JsonUtil;

/**
 * H6085 开关场景指令构建器。
 *
 * @see ICmd    命令接口
 * @see BaseCmd 命令基类
 */
public class SwitchCmdBuilder extends CmdBuilder<SwitchModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.skuList;
    }

    @Override
    public ICmd createCmd(SwitchModel model) {
        return new BaseCmd() {
            private String transactionId;

            {
                // The id is device id plus creation time in ms, fixed once per command object,
                // e.g. device "abc" at time 5000 gives "abc5000", so every getIotCmd call reuses
                // it.
                this.transactionId = model.device + System.currentTimeMillis();
            }

            @Override
            public String getIotCmd() {
                CmdTurn cmd = new CmdTurn(model.on);
                return Write.getWriteMsg(this.transactionId, Iot.INSTANCE.getCurrentTopic(), cmd);
            }

            @Override
            public boolean parseMsg(String s, ICmdCallBack iCmdCallBack) {
                IotMsg iotMsg = JsonUtil.fromJson(s, IotMsg.class);
                if (iotMsg == null) return false;
                // Unparsable messages and other transactions return false without a callback; a
                // matching reply counts as success only when its cmd is "status".
                if (!this.transactionId.equals(iotMsg.transaction)) return false;
                if (iCmdCallBack != null) {
                    iCmdCallBack.onResult("status".equals(iotMsg.cmd));
                }
                return true;
            }
        };
    }
}
