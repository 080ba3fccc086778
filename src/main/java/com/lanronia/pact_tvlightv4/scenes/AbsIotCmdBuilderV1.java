/*
 * Base for IoT scene command builders. Its command names are the `Support.iotDeviceKeys` array,
 * which holds the single key "25".
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.pact_tvlightv4.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {

    @Override
    public String[] getCmdNames() {
        return Support.iotDeviceKeys;
    }

}
