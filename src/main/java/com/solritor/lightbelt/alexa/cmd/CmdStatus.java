/*
 * Device status reply bundling on/off, brightness, timer, delay-close, colour, software version
 * and mode, read through getters after JSON parsing.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

@KeepNoProguard
public class CmdStatus extends AbsCmd {

    private int turn;
    private int brightness;
    private CmdTimer timer;
    private CmdDelayClose delayClose;
    private CmdColor color;
    private String softversion;
    /**
     * Defaults to -1. Any negative mode makes isOldWifiVersion true, and isColorMode false, since
     * an enum ordinal is never negative.
     */
    private int mode = -1;

    public boolean isTurnOn() {
        return turn == CmdTurn.cmd_turn_on;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Normalises the remainder on each call: an open delay with 0 minutes left comes back as 1.
     */
    public CmdDelayClose getDelayClose() {
        if (delayClose != null) {
            delayClose.checkLeftMinutes();
        }
        return delayClose;
    }

    public CmdColor getColor() {
        // Never returns null; a missing colour gives a CmdColor whose isValid is false.
        if (color == null) {
            //解决部分版本，没有color latest_color,返回invalid用来兼容处理
            return new CmdColor(false);
        }
        return color;
    }

    public CmdTimer getTimer() {
        return timer;
    }

    public String getVersionSoft() {
        return softversion;
    }

    @Override
    public Cmd getCmd() {
        return Cmd.status;
    }

    /**
     * A brightness of -1 marks the whole status as invalid.
     */
    public boolean isInvalid() {
        return brightness == -1;
    }

    public int getMode() {
        return mode;
    }

    public boolean isColorMode() {
        return SubModeType.color.ordinal() == mode;
    }

    public boolean isOldWifiVersion() {
        return mode < 0;
    }
}
