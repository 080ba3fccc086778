/*
 * Version-1 message parsed from JSON. Its command name and command version reach shared code
 * through the AbsCmd overrides.
 */
package com.lanronia.base2home.iot.protype.v1;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class IotMsgV1  extends AbsCmd {
    private String sku;
    private String device;
    private String cmd;
    public String transaction;
    private int proType;
    private int type;
    private int cmdVersion;
    public String softVersion;

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public int getCmdVersion() {
        return cmdVersion;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }

    /**
     * When type is never assigned it keeps the int default of 0, so isRead returns true.
     */
    public boolean isRead() {
        return this.type == 0;
    }

    /**
     * Matches only when the stored sku and device are both non-empty and equal to the arguments.
     * For example, a stored sku "A" checked against a null sku gives false.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku) && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }
}
