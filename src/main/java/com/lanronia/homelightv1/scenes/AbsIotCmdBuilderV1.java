/*
 * Base for the IoT scene command builders, supplying Support.iotCmdNames as their command names.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.homelightv1.pact.Support;

abstract public class AbsIotCmdBuilderV1<T extends BaseCmdModel> extends CmdBuilder<T> {
    @Override
    public String[] getCmdNames() {
        return Support.iotCmdNames;
    }
}
