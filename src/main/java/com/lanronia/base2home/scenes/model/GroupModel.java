/*
 * Serializable group record holding an id, name, flags and its devices; the helpers treat a null
 * device list like an empty one.
 */
package com.lanronia.base2home.scenes.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class GroupModel implements Serializable {
    public int gId;
    public String name;
    public int enable;
    public int type;
    public List<DeviceModel> devices;

    public boolean hadDevices(){
        return devices != null && !devices.isEmpty();
    }

    public int getDeviceNum(){
        return hadDevices() ? devices.size() : 0;
    }

    public List<String> getDeviceBleAddressList(){
        // Builds a new list on each call, in device order; a device without an address adds a null
        // entry.
        List<String> list = new ArrayList<>();
        if (devices != null && !devices.isEmpty()){
            for (DeviceModel item : devices){
                list.add(item.bleAddress);
            }
        }
        return list;
    }
}
