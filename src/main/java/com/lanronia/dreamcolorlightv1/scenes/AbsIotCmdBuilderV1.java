/*
 * Base for the IoT scene command builders of this light. Its device matching is the same as in the
 * BLE base, but it reports Support.iotOnlyTypeStrings as its command names and leaves createCmd to
 * the subclasses.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.dreamcolorlightv1.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {
    @Override
    public boolean matches(DeviceModel model) {
        String sku = model.getKey();
        // A goods type above zero selects the name check on the model key; otherwise the SKU and
        // its versions decide.
        if (model.getGoodsType() >0){
            return isSupportedName(sku);
        }
        return OldDreamColorUtil.isVersionSupported(model.getSku(), model.versionSoft, model.versionHard);
    }

    @Override
    public String[] getCmdNames() {
        return Support.iotOnlyTypeStrings;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
