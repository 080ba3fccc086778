/*
 * Command named "string" carrying one int, which is set in the constructor and read back through
 * getStringNum.
 */
package com.lanronia.bulblightstringv1.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdString extends AbsCmd {

    public CmdString(int val) {
        this.val = val;
    }

    private int val;


    public int getStringNum() {
        return val;
    }


    @Override
    public String getCmd() {
        return "string";
    }
}
