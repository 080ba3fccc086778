/*
 * Describes one group, keyed by its own sku and device strings, along with the member devices it
 * contains. Lookups compare sku and device through Device.isSameDevice, and removal edits the
 * devices list in place.
 */
package com.solritor.lightbelt.sku.group;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

import java.util.Iterator;
import java.util.List;

@KeepNoProguard
public class Group {
    public String device;
    public String sku;
    public String deviceName;
    public List<Device> devices;

    /**
     * Takes its arguments in sku, device order, and returns false when this group's own sku or
     * device is empty.
     */
    public boolean isSameGroup(String sku, String device){
        return !TextUtils.isEmpty(this.sku)&& this.sku.equals(sku)&&!TextUtils.isEmpty(this.device)&&
                this.device.equals(device);
    }

    public boolean hadDevice(String sku, String device) {
        if(devices==null||devices.isEmpty()){
            return false;
        }
        for(Device device2:devices){
            if(device2.isSameDevice(sku,device)){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first matching member and reports whether one was removed; a null or empty
     * list gives false.
     */
    public boolean removeDevice(String sku, String device) {
        if(devices==null||devices.isEmpty()){
            return false;
        }
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()){
            Device groupDevice = iterator.next();
            if(groupDevice.isSameDevice(sku,device)){
                iterator.remove();
                return true;
            }
        }
        return false;
    }
}
