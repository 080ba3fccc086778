/*
 * Encodes a list of devices into one write payload for command 0x30 and reports the result as
 * EventSetDevice. The first byte is the entry count. An entry for a device with an address is
 * mark, type 0, version, then six address bytes in reverse order. An entry for a device with only
 * a name is mark, type 1, version, name length, then the name bytes. A first pass sizes the array
 * and a second pass fills it, so both passes must apply the same address-before-name choice.
 */
package com.lanronia.pickupbox.ble;

import android.text.TextUtils;

import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.pickupbox.adjust.net.DeviceModel;

import java.util.List;

public class MultiDeviceController extends AbsMultipleControllerV1 {
    private List<DeviceModel> devices;
    private byte[] payload;

    public MultiDeviceController(List<DeviceModel> devices) {
        // For a null or empty list the constructor returns early and leaves both devices and
        // payload null.
        if (devices == null || devices.size() == 0) {
            return;
        }
        this.devices = devices;
        // Starts at 1 for the count byte. For example, a single device with address
        // "AA:BB:CC:DD:EE:FF" gives 1 + 9 = 10 bytes.
        int length = 1;
        int size = devices.size();
        // A device with neither an address nor a name adds no entry, and it is not counted in
        // the size byte.
        for (DeviceModel device : devices) {
            if(!TextUtils.isEmpty(device.bleAddress)){
                length += (1 /*mark*/ + 1 /*type*/
                        + 1 /*version*/+ 6 /*address*/);
            }else if (!TextUtils.isEmpty(device.bleName)){
                // Uses the platform default charset; the second pass encodes the same way, so the
                // sizes match.
                byte[] nameBytes = device.bleName.getBytes();
                length += (1/*mark*/ + 1 /*type*/
                        + 1 /*version*/+ 1 /*nameLength*/ + nameBytes.length /*name*/);
            }else{
                size--;
            }
        }
        payload = new byte[length];
        int index = 0;
        payload[index++] = (byte) size;
        for (int i = 0; i < devices.size(); i++) {
            DeviceModel device = devices.get(i);

            if(!TextUtils.isEmpty(device.bleAddress)){
                String address = device.bleAddress;
                int cmdVersion = device.getCmdVersion();
                // Tracing "AA:BB:CC:DD:EE:FF" with mark 2 and version 1 gives the entry 2, 0, 1,
                // FF, EE, DD, CC, BB, AA, each part read as hex.
                String[] paths = address.split(":");
                int j = paths.length - 1;
                payload[index++] = (byte) device.getMark();
                payload[index++] = (byte) 0;
                payload[index++] = (byte) cmdVersion;
                // address bytes are written in reverse order
                while (j >= 0 ){
                    String path = paths[j--];
                    payload[index++] = (byte)Integer.parseInt(path,16);
                }
            }else if (!TextUtils.isEmpty(device.bleName)){
                String bleName = device.bleName;
                int cmdVersion = device.getCmdVersion();
                byte[] nameBytes = bleName.getBytes();
                int nameBytesLength = nameBytes.length;
                payload[index++] = (byte)device.getMark();
                payload[index++] = (byte)1;
                payload[index++] = (byte)cmdVersion;
                payload[index++] = (byte)nameBytesLength;
                System.arraycopy(nameBytes,0,payload,index,nameBytes.length);
                index += nameBytesLength;
            }
        }
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        // Passes the original list, not the payload, with the write outcome as hasData.
        EventH1161.EventSetDevice.sendDevices(success,getCommandType(),getProType(),devices);
        return  true;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.EventSetDevice.requestDevices(getCommandType(),getProType());
    }

    @Override
    public byte getCommandType() {
        return 0x30;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String name) {
        // Builds a new controller from the same list, which recomputes the payload instead of
        // sharing the array.
        AbsMultipleControllerV1 multipleController = new MultiDeviceController(devices);
        multipleController.setName(name);
        return multipleController;
    }
}
