/*
 * Status command with no payload; only its name, status, is sent.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return "status";
    }
}
