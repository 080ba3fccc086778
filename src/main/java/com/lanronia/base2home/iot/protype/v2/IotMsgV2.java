/*
 * Version-2 message parsed from JSON. Besides the device identity it adds pactType and pactCode,
 * and it overrides getCmd but not getCmdVersion.
 */
package com.lanronia.base2home.iot.protype.v2;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class IotMsgV2 extends AbsCmd {
    public String sku;
    public String device;
    protected String cmd;
    public String transaction;
    protected int proType;
    protected int type;
    public String softVersion;
    public int pactType;
    public int pactCode;

    @Override
    public String getCmd() {
        return cmd;
    }

    /**
     * A type of 0 counts as a read; an unassigned type stays 0.
     */
    public boolean isRead() {
        return this.type == 0;
    }

    /**
     * Same rule as the other versions: both stored values must be non-empty and equal to the
     * arguments.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku) && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }
}
