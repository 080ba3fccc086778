/*
 * A brightness command whose only payload is the integer val passed to the constructor, sent under
 * the name brightness.
 */
package com.lanronia.bulblightv3.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {

    int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }

}
