/*
 * Base for scene command builders that apply to every goods type in Support.allGoodsTypes.
 * Subclasses only supply createCmd.
 */
package com.lanronia.bulblightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.bulblightv1.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {

    @Override
    public String[] getCmdNames() {
        return Support.allGoodsTypes;
    }
}
