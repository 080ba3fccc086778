/*
 * Night light reply with the on/off value lig and the brightness bri.
 */
package com.lanronia.h721214.communication;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ResultNightLight extends AbsResult {

    @SerializedName("lig")
    private int lightOpen;
    @SerializedName("bri")
    private int brightness;

    public ResultNightLight(int lightOpen, int brightness) {
        this.lightOpen = lightOpen;
        this.brightness = brightness;
    }

    /**
     * Values outside 1 to 100 read as 1; for example 0 gives 1, and 60 stays 60.
     */
    public int getBrightness() {
        return brightness < 1 || brightness > 100 ? 1 : brightness;
    }

    public int getLightOpen() {
        return lightOpen;
    }

    /**
     * Only 1 counts as on, while getLightOpen returns the raw value.
     */
    public boolean isLightOpen() {
        return lightOpen == 1;
    }
}
