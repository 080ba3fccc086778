/*
 * Saves the BLE address found for each device key in a map kept through StorageInfra; read()
 * returns the stored instance or creates and saves an empty one. Every change, including clear(),
 * writes the whole map back.
 */
package com.lanronia.tool.barbecue.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class DeviceAddressConfig extends AbsConfig {

    private HashMap<String,String> bleAddress=new HashMap<>();

    public static DeviceAddressConfig read() {
        DeviceAddressConfig dac = StorageInfra.get(DeviceAddressConfig.class);
        if (dac == null) {
            dac = new DeviceAddressConfig();
            dac.writeDef();
        }
        return dac;
    }

    @Override
    protected void initDefaultAttrs() {
    }
    public void clear(){
        bleAddress.clear();
        writeDef();
    }
    public void clearBleAddress(String device){
        bleAddress.remove(device);
        writeDef();
    }
    public String getBleAddress(String device){
       // Null when no address was saved for that device.
       return bleAddress.get(device);
    }

    public void saveAddress(String device, String bleAddress) {
        this.bleAddress.put(device,bleAddress);
        writeDef();
    }
}
