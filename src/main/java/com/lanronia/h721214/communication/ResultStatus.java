/*
 * Models a device status report that Gson fills, including nested setting and lullaby objects.
 * Getters turn the integer flags into booleans by comparing with 1, and return 1 for any
 * percentage-like value outside 1..100.
 */
package com.lanronia.h721214.communication;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResultStatus extends AbsResult {

    /**
     * on/off status
     */
    @SerializedName("sta")
    private int status;

    /**
     * temperature
     */
    @SerializedName("tmp")
    private int temperature;

    /**
     * humidity
     */
    @SerializedName("hum")
    private int humidity;

    /**
     * Sensor Status: 1 Sensor connected
     */
    @SerializedName("cnt")
    private int sensorConnect;

    /**
     * Battery, Range 1-100
     */
    @SerializedName("bat")
    private int battery;

    /**
     * nightlight status : 1 on
     */
    @SerializedName("lig")
    public int lightOpen;

    /**
     * night light brightness range 1-100
     */
    @SerializedName("bri")
    public int brightness;

    /**
     * speaker volume range 1 - 100
     */
    @SerializedName("spvol")
    public int speakVolume;

    /**
     * Nested settings object under key "set"; Gson leaves it null when the payload omits the key,
     * and setSetting replaces it.
     */
    @SerializedName("set")
    public ResultSetting setting;

    /**
     * Lullaby mode settings
     */
    @SerializedName("lul")
    private ResultLullaby lullaby;
    @SerializedName("lulVer")
    private String lulSongVersion;

    public String ip;
    public int port;

    /**
     * Falls back to 1 rather than to the nearest bound, so both 0 and 150 read as 1; the stored
     * field is left unchanged.
     */
    public int getBattery() {
        if (battery < 1 || battery > 100) {
            return 1;
        }
        return battery;
    }

    public int getBrightness() {
        if (brightness < 1 || brightness > 100) {
            return 1;
        }
        return brightness;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getLulSongVersion() {
        return lulSongVersion;
    }

    public ResultLullaby getLullaby() {
        return lullaby;
    }

    public ResultSetting getSetting() {
        return setting;
    }

    /**
     * Same fallback as getBattery: anything outside 1..100 returns 1.
     */
    public int getSpeakVolume() {
        if (speakVolume < 1 || speakVolume > 100) {
            return 1;
        }
        return speakVolume;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Only the exact value 1 counts as on; 0, 2 or any other number reads as off.
     */
    public boolean isLightOpen() {
        return lightOpen == 1;
    }

    public boolean isOpen() {
        return status == 1;
    }

    public boolean isSensorConnect() {
        return sensorConnect == 1;
    }

    public void setLullaby(ResultLullaby lullaby) {
        this.lullaby = lullaby;
    }

    public void setSetting(ResultSetting setting) {
        this.setting = setting;
    }
}
