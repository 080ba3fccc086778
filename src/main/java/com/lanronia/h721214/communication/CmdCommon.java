/*
 * A command that carries a command name and one integer value, optionally aimed at a sku and
 * device.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdCommon extends AbsCmd {
    String sku;
    String device;
    private String cmd;
    private int val;

    public CmdCommon(String sku, String device, String cmd, int val) {
        this.sku = sku;
        this.device = device;
        this.cmd = cmd;
        this.val = val;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    int getVal() {
        return val;
    }

    /**
     * Leaves sku and device null, for commands that need no target fields.
     */
    public CmdCommon(String cmd, int val) {
        this.cmd = cmd;
        this.val = val;
    }

}
