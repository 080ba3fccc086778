/*
 * Status reply model that IotManager fills from JSON for status reads and write replies. Its
 * getters read a nested state object and a config object, so they assume the JSON carried both; a
 * reply without state makes any state getter throw NullPointerException. The mode codes checked
 * here are 2 for color, 4 for scenes and 10 for the new DIY mode.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class CmdStatusV0 extends IotMsgV1 {
    private static final int cmd_turn_on = 1;
    private StateMsg state;
    private ConfigurationMsg config;


    public int getBrightness() {
        return state.brightness;
    }

    public int getCode() {
        return state.code;
    }

    public CmdColor getColor() {
        return state.color;
    }

    public int getMode() {
        return state.mode;
    }

    public JsonObject getModeValue(){
        return config.modeValue;
    }

    public SleepInfo getSleep() {
        return config.sleep;
    }

    /**
     * softVersion is inherited from IotMsgV1.
     */
    public String getSoftVersion(){
        return this.softVersion;
    }

    public List<TimerInfo> getTime() {
        return config.time;
    }

    public WakeUpInfo getWakeup() {
        return config.wakeup;
    }

    public boolean isColorMode() {
        return state.mode == 2;
    }
    public boolean isNewDiyMode() {
        return state.mode == 10;
    }
    public boolean isOn() {
        return state.onOff == cmd_turn_on;
    }
    public boolean isScenesMode() {
        return state.mode == 4;
    }
    /**
     * Result 1 marks a successful write; IotManager passes this flag to onWriteResult.
     */
    public boolean isSuc() {
        return state.result == 1;
    }

    /**
     * Any positive mode counts as valid; a missing or zero mode does not.
     */
    public boolean isVaild(){
        return this.getMode()>0;
    }

    @Keep
    private static class ConfigurationMsg{
        private JsonObject modeValue;
        private SleepInfo sleep;
        private List<TimerInfo> time;
        private WakeUpInfo wakeup;
    }

    @Keep
    private static class StateMsg {
        private int brightness;
        private int code;
        private CmdColor color;
        private int colorTemInKelvin;
        private int mode;
        private int onOff;
        private int result;
    }
}
