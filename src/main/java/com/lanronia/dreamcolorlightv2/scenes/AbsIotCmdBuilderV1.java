/*
 * Base for the IoT scene command builders. Unlike the BLE base, it names its commands by Support's
 * pact type codes and leaves createCmd to subclasses.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.dreamcolorlightv2.pact.Support;

public abstract  class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {

    @Override
    public String[] getCmdNames() {
        return Support.pactTypeCodes;
    }
}
