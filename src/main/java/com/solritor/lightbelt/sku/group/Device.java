/*
 * Identifies one group member by its sku and device strings.
 */
package com.solritor.lightbelt.sku.group;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Device {

    public String sku;
    public String device;
    public Device(String sku,String device){
        this.sku = sku;
        this.device = device;
    }
    public Device(){

    }
    /**
     * A member whose stored sku or device is empty never matches, even when the arguments are
     * empty too.
     */
    public boolean isSameDevice(String sku,String device){
        return !TextUtils.isEmpty(this.sku)&&!TextUtils.isEmpty(this.device)&&
                this.sku.equals(sku)&&this.device.equals(device);
    }
}
