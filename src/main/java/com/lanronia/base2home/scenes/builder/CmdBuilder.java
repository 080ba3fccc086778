/*
 * Base for builders that turn a typed model into an ICmd for CmdSender; CmdBuilderManager keys
 * them by the model type T. A subclass is selected by a command name from getCmdNames, unless
 * matchByModel returns true, in which case matches decides.
 */
package com.lanronia.base2home.scenes.builder;

import android.text.TextUtils;

import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.model.DeviceModel;

import java.util.Arrays;
import java.util.List;

public abstract class CmdBuilder<T extends BaseCmdModel> {


    /**
     * A null or empty name, or a null or empty names array, gives false.
     */
    protected boolean isSupportedName(String cmdName) {
        if (TextUtils.isEmpty(cmdName)) {
            return false;
        }
        String[] names = getCmdNames();
        if (names == null || names.length == 0) {
            return false;
        }
        List<String> cmdNames = Arrays.asList(names);
        return cmdNames.contains(cmdName);
    }

    protected boolean containsName(String cmdName, String[] names) {
        if (TextUtils.isEmpty(cmdName)) {
            return false;
        }

        if (names == null || names.length == 0) {
            return false;
        }
        List<String> cmdNames = Arrays.asList(names);
        return cmdNames.contains(cmdName);
    }

    public abstract ICmd createCmd(T model);

    public abstract String[] getCmdNames();

    /**
     * With both defaults false, a subclass that overrides only matchByModel to return true is
     * never selected.
     */
    public boolean matchByModel() {
        return false;
    }

    public boolean matches(DeviceModel deviceModel) {
        return false;
    }

}
