/*
 * Command "direction" carrying one int, change, which is fixed at construction and read through
 * getChange.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdDirection extends AbsCmd {
    private int change;

    public CmdDirection(int change) {
        this.change = change;
    }

    public int getChange() {
        return change;
    }

    @Override
    public String getCmd() {
        return "direction";
    }
}
