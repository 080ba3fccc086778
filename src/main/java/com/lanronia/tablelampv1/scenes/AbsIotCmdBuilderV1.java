/*
 * Base for the lamp's cloud scene command builders; every command-name query is answered with
 * Support.extraSkus, and subclasses supply createCmd.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.tablelampv1.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {
    @Override
    public String[] getCmdNames() {
        return Support.extraSkus;
    }

}
