/*
 * Online reply carrying humidity, temperature, their alert bounds and the cnt state under short
 * Gson keys. Only state is public.
 */
package com.lanronia.h721214.communication;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ResultOnline extends AbsResult {
    @SerializedName("hum")
    private int humidity;
    @SerializedName("cnt")
    public int state;
    @SerializedName("maxT")
    private int maxTem;
    @SerializedName("tmp")
    private int temperature;
    @SerializedName("minT")
    private int minTem;
    @SerializedName("minH")
    private int minHum;
    @SerializedName("maxH")
    private int maxHum;

}
