/*
 * Temperature alert write command for Cmd.tmpAlert. The lower and upper bounds are stored under
 * the Gson keys minT and maxT, and the getters return them unchanged.
 */
package com.lanronia.h721214.communication;

import com.google.gson.annotations.SerializedName;
import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTemAlert extends AbsCmd {
    @SerializedName("minT")
    private int minTem;
    @SerializedName("maxT")
    private int maxTem;

    public CmdTemAlert(int minTem, int maxTem) {
        this.minTem = minTem;
        this.maxTem = maxTem;
    }

    public int getMaxTem() {
        return maxTem;
    }

    public int getMinTem() {
        return minTem;
    }

    @Override
    public String getCmd() {
        return Cmd.tmpAlert;
    }
}
