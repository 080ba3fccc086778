/*
 * Mode variant that takes its content as JSON text instead of bytes, so the inherited byte-array
 * parse hook does nothing.
 */
package com.lanronia.base2light.ble.controller;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solritor.base2app.util.JsonUtil;

public abstract class AbsIotMode extends AbsMode{
    @Override
    protected void parseSubMode(byte mode, byte[] data) {
    }
    protected abstract void parseSubMode(byte mode, String content);

    public void parseJsonObject(byte mode, JsonObject jsonObject){
        String json = JsonUtil.toJson(jsonObject);
        // TextUtils.isEmpty also returns true for null, so nothing is parsed when serialization
        // yields no text.
        if (TextUtils.isEmpty(json)){
            return;
        }
        parseSubMode(mode, json);
    }

}
