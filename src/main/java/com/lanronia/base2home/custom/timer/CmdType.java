/*
 * Timer commands: ordinal 0 is close and 1 is open, as stored in TimerModel.cmd.
 */
package com.lanronia.base2home.custom.timer;

public enum CmdType {
    close,open
}
