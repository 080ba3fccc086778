/*
 * Reply envelope decoded from an incoming message's JSON. Its state object is kept raw until
 * getResult re-serializes it, and parseResult then chooses the AbsResult subclass from the command
 * name, so each reply kind exposes its own fields. The result is null when the command or the
 * state JSON is empty, or when decoding throws.
 */
package com.lanronia.h721214.communication;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class CmdResult {
    /**
     * Public because IotManager matches replies by the transaction on the message itself, not by
     * this field.
     */
    public String transaction;
    private String cmd;
    private String device;
    private String sku;
    /**
     * Raw device state, left as a JsonObject so the target class can be chosen after the command
     * is known.
     */
    private JsonObject state;

    private AbsResult parseResult(String cmd, String json) {
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(json)) {
            return null;
        }
        AbsResult result = null;
        try {
            // Several commands share one class, e.g. "humAlert" and "moveStv" both decode into
            // ResultSetting. An unrecognized command falls back to plain AbsResult, which keeps
            // only code and result.
            switch (cmd) {
                // loop replies carry playback state, so they decode like the lullaby group below.
                case Cmd.loop:
                    result = JsonUtil.fromJson(json, ResultLullaby.class);
                    break;
                case Cmd.status:
                    result = JsonUtil.fromJson(json, ResultStatus.class);
                    break;
                case Cmd.online:
                    result = JsonUtil.fromJson(json, ResultOnline.class);
                    break;
                case Cmd.setting:
                case Cmd.tmpAlert:
                case Cmd.humAlert:
                case Cmd.sensitivity:
                case Cmd.moveStv:
                    result = JsonUtil.fromJson(json, ResultSetting.class);
                    break;
                case Cmd.wifiMac:
                    result = JsonUtil.fromJson(json, ResultWifiMac.class);
                    break;
                case Cmd.listen:
                case Cmd.speakVol:
                    result = JsonUtil.fromJson(json, ResultListen.class);
                    break;
                case Cmd.speak:
                case Cmd.turn:
                    result = JsonUtil.fromJson(json, AbsResult.class);
                    break;
                case Cmd.nightLight:
                case Cmd.brightness:
                    result = JsonUtil.fromJson(json, ResultNightLight.class);
                    break;
                case Cmd.lullaby:
                case Cmd.volume:
                case Cmd.delayClose:
                case Cmd.play:
                    result = JsonUtil.fromJson(json, ResultLullaby.class);
                    break;
                default:
                    result = JsonUtil.fromJson(json, AbsResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Decodes afresh on every call, so each call returns a new object rather than a cached one.
     */
    public AbsResult getResult() {
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        // Turns state back into text so that JsonUtil can bind it to the class chosen in
        // parseResult.
        String json = JsonUtil.toJson(state);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return parseResult(cmd, json);
    }
}
