/*
 * Base class for IoT scene command builders. It names its goods types through
 * Support.iotDeviceKeys, and subclasses build the message itself.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.bulblightv3.pact.Support;

public abstract class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {
    @Override
    public String[] getCmdNames() {
        return Support.iotDeviceKeys;
    }
}
