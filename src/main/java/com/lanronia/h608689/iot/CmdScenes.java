/*
 * Scene command that sends the given scene code with mode 4 under the mode key, the value
 * CmdStatusV0.isScenesMode checks.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdScenes extends AbsCmd {


    int code;
    int mode;
    public CmdScenes(int code) {
        this.code = code;
        this.mode = 4;//情景模式
    }

    @Override
    public String getCmd() {
        return Cmd.mode;
    }
}
