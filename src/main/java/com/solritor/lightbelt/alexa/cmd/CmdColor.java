/*
 * RGB colour command with a validity flag. A status reply without a colour yields an instance
 * whose isValid is false, so callers can tell a missing colour from a real one.
 */
package com.solritor.lightbelt.alexa.cmd;

import android.graphics.Color;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdColor extends AbsCmd {

    private boolean valid = true;

    /**
     * Package-private; CmdStatus passes false here to mark a missing colour.
     */
    CmdColor(boolean valid) {
        this.valid = valid;
    }

    public CmdColor() {
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Alpha is always 255. Any colour temperature (Constant.colorList) collapses to pure white, so
     * near-white variants compare equal.
     */
    public int toColorInt() {
        int color = Color.argb(255,red, green, blue);
        if (Constant.colorList.contains(color)) {
            return Color.argb(255, 255, 255, 255);
        }
        return color;
    }

    public int red;
    public int green;
    public int blue;

    @Override
    public Cmd getCmd() {
        return Cmd.color;
    }
}
