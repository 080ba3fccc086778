/*
 * Base for commands sent over IoT: subclasses supply the command name, and the version defaults to
 * 0.
 */
package com.lanronia.base2home.iot;

import androidx.annotation.Keep;

@Keep
public abstract class AbsCmd {

    public abstract String getCmd();

    public int getCmdVersion() {
        return 0;
    }

    public boolean isHadData() {
        return false;
    }
}
