/*
 * Humidity alert write command for Cmd.humAlert, with its lower and upper bounds named minH and
 * maxH by the Gson SerializedName keys.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdHumAlert extends AbsCmd {
    @SerializedName("minH")
    int minHum;

    @SerializedName("maxH")
    int maxHum;

    public CmdHumAlert(int minHum, int maxHum) {
        this.minHum = minHum;
        this.maxHum = maxHum;
    }

    @Override
    public String getCmd() {
        return Cmd.humAlert;
    }
}
