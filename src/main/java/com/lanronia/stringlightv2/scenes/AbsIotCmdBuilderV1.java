/*
 * IoT counterpart of the BLE builder base. Device matching is the same, but the operation names
 * come from Support.altOpTypes and no UUIDs are supplied. Subclasses build the IoT message in
 * createCmd.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.stringlightv2.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {

    @Override
    public boolean matches(DeviceModel deviceModel) {
        String key = deviceModel.getKey();
        // A positive goods type matches by key name; otherwise (for example goodsType 0) the
        // legacy BK check on sku and the pact pair decides.
        if (deviceModel.getGoodsType() > 0) {
            return isSupportedName(key);
        }
        return OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
    }

    @Override
    public String[] getCmdNames() {
        return Support.altOpTypes;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
