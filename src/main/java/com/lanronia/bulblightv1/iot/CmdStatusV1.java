/*
 * Turns a device status message into app-side objects. The state section gives on/off, brightness
 * and possibly a colour mode. The config section gives up to four timers, sleep, wake-up and
 * possibly a scene or DIY mode, which replaces the colour mode. parseStateMode and parseConfigMode
 * apply the same mode rules to one section each and return null when no mode applies. The nested
 * State, Config and ModeValue classes are the shapes JsonUtil fills from each section.
 */
package com.lanronia.bulblightv1.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.adjust.Mode;
import com.lanronia.bulblightv1.adjust.ui.v1.SubModeColor;
import com.lanronia.bulblightv1.adjust.ui.v1.SubModeDiy;
import com.lanronia.bulblightv1.adjust.ui.v1.SubModeScenesV1;
import com.lanronia.bulblightv1.adjust.ui.v2.SubModeScenesV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV1 {

    private static final String TAG = CmdStatusV1.class.getSimpleName();
    /**
     * Stays null when neither section yields a colour, scene or DIY mode.
     */
    public Mode mode;
    public int brightness;
    public boolean on;
    /**
     * These defaults remain for any slot that the config's time list does not reach.
     */
    public NewTimerV1 timer1 = new NewTimerV1();
    public NewTimerV1 timer2 = new NewTimerV1();
    public NewTimerV1 timer3 = new NewTimerV1();
    public NewTimerV1 timer4 = new NewTimerV1();
    /**
     * Both defaults are replaced by config.wakeup and config.sleep whenever a config section
     * parses, even when those values are null.
     */
    public WakeUpInfo wakeUp = new WakeUpInfo();
    public SleepInfo sleep = new SleepInfo();

    @Keep
    static class State {
        int brightness;
        public int mode;
        public CmdColor color;
        int onOff;
        int colorTemInKelvin;
    }

    @Keep
    static class Config {
        List<NewTimerV1> time;
        ModeValue modeValue;
        SleepInfo sleep;
        WakeUpInfo wakeup;
    }

    @Keep
    static class ModeValue {
        int mode;
        int code;
    }

    /**
     * Returns null only for an empty message; otherwise it always returns a status object, filled
     * as far as each section parses.
     */
    public static CmdStatusV1 parseStatus(String msg, int sku) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        CmdStatusV1 cmdStatusV1 = new CmdStatusV1();

        String stateJsonStr = AbsIotManagerV1.extractJsonObject(msg, "state");
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            // Any onOff value other than 1 counts as off.
            cmdStatusV1.on = state.onOff == 1 ? true : false;
            cmdStatusV1.brightness = state.brightness;
            // A colour mode is built when a colour object is present, or when Kelvin is above 0
            // for a sku that ConsV1.isSpecialType accepts. Example: color null and Kelvin 2700 on
            // a special sku gives a CT mode with white RGB; the same values on another sku give no
            // mode.
            boolean isSupportColor = state.color != null;
            if (state.colorTemInKelvin > 0 && ConsV1.isSpecialType(sku)) {
                isSupportColor = true;
            }
            if (isSupportColor) {
                SubModeColor subModeColor = new SubModeColor();
                // In CT mode the RGB is forced to white and the Kelvin goes into ctRgb. Otherwise
                // ctRgb is 0 and the colour's RGB is used; color cannot be null here, because
                // isSupportColor then came only from it.
                boolean isCt = state.colorTemInKelvin > 0;
                subModeColor.setCtOpen(isCt);
                subModeColor.setRgb(isCt ? 0xFFFFFFFF : state.color.getRgb());
                subModeColor.setCtRgb(isCt ? state.colorTemInKelvin : 0);
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                cmdStatusV1.mode = mode;
            }
        }

        String configJsonStr = AbsIotManagerV1.extractJsonObject(msg, "config");
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "configJsonStr = " + configJsonStr);
        Config config = JsonUtil.fromJson(configJsonStr, Config.class);
        if (config != null) {
            // Entries map by index to timer1 through timer4; a fifth or later entry is ignored,
            // and an empty or missing list keeps the defaults.
            if (config.time != null && config.time.size() != 0){
                for (int i = 0; i < config.time.size(); i++) {
                    if (i == 0) {
                        cmdStatusV1.timer1 = config.time.get(i);
                    } else if (i == 1) {
                        cmdStatusV1.timer2 = config.time.get(i);
                    } else if (i == 2) {
                        cmdStatusV1.timer3 = config.time.get(i);
                    } else if (i == 3) {
                        cmdStatusV1.timer4 = config.time.get(i);
                    }
                }
            }
            cmdStatusV1.sleep = config.sleep;
            cmdStatusV1.wakeUp = config.wakeup;
            // A scene needs mode 1 on any sku. DIY needs mode 3 and a special-type sku, so mode 3
            // on another sku leaves the state's colour mode in place.
            boolean isScene = config.modeValue != null && config.modeValue.mode == 1;

            boolean isDiy = false;
            if (config.modeValue != null && config.modeValue.mode == 3) {
                isDiy = ConsV1.isSpecialType(sku);
            }

            // A scene or DIY mode overwrites any colour mode from the state section. Sku 9 gets
            // the V1 scene class; every other sku gets the V2 one.
            if (isScene) {
                if (9 == sku) {
                    SubModeScenesV1 sceneV1 = new SubModeScenesV1();
                    sceneV1.setSceneId(config.modeValue.code);
                    Mode sceneModeV1 = new Mode();
                    sceneModeV1.subMode = sceneV1;
                    cmdStatusV1.mode = sceneModeV1;
                } else {
                    SubModeScenesV2 sceneV2 = new SubModeScenesV2();
                    sceneV2.setSceneId(config.modeValue.code);
                    Mode sceneModeV2 = new Mode();
                    sceneModeV2.subMode = sceneV2;
                    cmdStatusV1.mode = sceneModeV2;
                }
            } else if (isDiy) {
                SubModeDiy subModeDiy = new SubModeDiy();
                subModeDiy.setDiyCode(config.modeValue.code);
                Mode diyMode = new Mode();
                diyMode.subMode = subModeDiy;
                cmdStatusV1.mode = diyMode;
            }
        }

        return cmdStatusV1;
    }

    /**
     * Parses a bare state object with the same colour rules as parseStatus. Returns null for empty
     * input or when no colour mode applies.
     */
    public static Mode parseStateMode(String primaryStr, int sku) {
        if (TextUtils.isEmpty(primaryStr)) {
            return null;
        }
        Mode mode = new Mode();
        State state = JsonUtil.fromJson(primaryStr, State.class);
        if (state != null) {
            boolean isSupportColor = state.color != null;
            if (state.colorTemInKelvin > 0 && ConsV1.isSpecialType(sku)) {
                isSupportColor = true;
            }
            if (isSupportColor) {
                SubModeColor subModeColor = new SubModeColor();
                boolean isCt = state.colorTemInKelvin > 0;
                subModeColor.setCtOpen(isCt);
                subModeColor.setRgb(isCt ? 0xFFFFFFFF : state.color.getRgb());
                subModeColor.setCtRgb(isCt ? state.colorTemInKelvin : 0);
                mode.subMode = subModeColor;
                return mode;
            }
        }

        return null;
    }


    /**
     * Config counterpart of parseStateMode. Returns a scene or DIY mode, or null when the input is
     * empty, modeValue is missing or neither rule matches.
     */
    public static Mode parseConfigMode(String configJsonStr, int sku) {
        if (TextUtils.isEmpty(configJsonStr)) {
            return null;
        }
        Mode mode = new Mode();
        Config config = JsonUtil.fromJson(configJsonStr, Config.class);
        if (config != null && config.modeValue != null) {
            boolean isScene = config.modeValue.mode == 1;
            boolean isDiy = false;
            if (config.modeValue.mode == 3) {
                isDiy = ConsV1.isSpecialType(sku);
            }
            if (isScene) {
                if (9 == sku) {
                    SubModeScenesV1 sceneV1 = new SubModeScenesV1();
                    sceneV1.setSceneId(config.modeValue.code);
                    mode.subMode = sceneV1;
                    return mode;
                } else {
                    SubModeScenesV2 sceneV2 = new SubModeScenesV2();
                    sceneV2.setSceneId(config.modeValue.code);
                    mode.subMode = sceneV2;
                    return mode;
                }
            } else if (isDiy) {
                int diyCode = config.modeValue.code;
                SubModeDiy subModeDiy = new SubModeDiy();
                subModeDiy.setDiyCode(diyCode);
                mode.subMode = subModeDiy;
                // Side effect: each DIY mode parsed here posts a successful apply result with its
                // code, which parseStatus does not do.
                EventDiyApplyResult.postResult(true, diyCode);
                return mode;
            }
        }
        return null;
    }
}
