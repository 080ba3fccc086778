/*
 * Shared base for this lamp's IoT scene command builders; subclasses only implement createCmd, and
 * the command names come from Support.pactTypes.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.straightfloorlamp.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T>  {

    @Override
    public String[] getCmdNames() {
        return Support.pactTypes;
    }
}
