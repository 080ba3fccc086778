/*
 * Base for this light string's cloud (IoT) scene command builders; it only supplies the command
 * name keys from Support.goodsTypeKeys5.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.bulblightstringv1.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {
    @Override
    public String[] getCmdNames() {
        return Support.goodsTypeKeys5;
    }
}
