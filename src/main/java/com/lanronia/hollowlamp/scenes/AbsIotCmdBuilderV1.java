package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.hollowlamp.pact.Support;

/**
 * Base for V1 IoT scene commands. Names come from Support.supportedKeys.
 */
public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {

    @Override
    public String[] getCmdNames() {
        return Support.supportedKeys;
    }
}
