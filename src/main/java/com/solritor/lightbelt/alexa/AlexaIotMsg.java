/*
 * Models one Alexa message received over IoT: a type flag (0 means a read, anything else a write),
 * a transaction id, the device's sku and id, a command name and a JSON payload. Callers match the
 * device with isSameDevice, then either parse data with makeByCmd or read a write's outcome with
 * isWriteSuc.
 */
package com.solritor.lightbelt.alexa;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.alexa.cmd.Result;

@KeepNoProguard
public class AlexaIotMsg {

    private static final String TAG = AlexaIotMsg.class.getSimpleName();

    public int    type;
    public String transaction;
    public String sku;
    public String device;
    public String cmd;
    public String data;

    public boolean isRead() {
        return type == 0;
    }

    public boolean isWriteSuc() {
        if (isRead()) {
            return false;
        }
        // For a write, data is parsed as a Result, and a null parse is treated as malformed JSON,
        // giving false.
        Result result = JsonUtil.fromJson(data, Result.class);
        if (result == null) {
            LogInfra.Log.e(TAG, "Result json格式错误！ jsonStr =  " + data);
            return false;
        }
        return result.isSuc();
    }

    public boolean isSameDevice(String sku, String device) {
        // Both fields must be non-empty and equal to the arguments, so an empty stored sku or
        // device never matches, even an empty argument.
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku) && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }

    public <T> T makeByCmd(Class<T> clz) {
        return JsonUtil.fromJson(data, clz);
    }
}
