/*
 * Same timer payload as CmdTimer, but getCmdVersion() reports version 1 for this command.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.adjust.TimerInfo;

@Keep
public class CmdTimerV1 extends CmdTimer {
    @Override
    public int getCmdVersion() {
        return 1;
    }

    public CmdTimerV1(TimerInfo info) {
        super(info);
    }
}
