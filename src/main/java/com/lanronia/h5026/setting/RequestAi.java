/*
 * Settings request that sets the AI flag. Its type is ai, so the shared reply handler can tell it
 * apart.
 */
package com.lanronia.h5026.setting;

public class RequestAi extends RequestSetting {
    private boolean enableAI;

    public RequestAi(String transaction, String sku, String device, boolean enable) {
        super(transaction, sku, device);
        this.enableAI = enable;
        type = SettingType.ai;
    }

    public boolean isAi() {
        return enableAI;
    }
}
