/*
 * Specializes the shared BLE switch dialog for H7024 by supplying H7024Ble.instance as its BLE
 * link. Because the constructor is private, instances come only from the package-level create
 * factory, which passes its arguments through in order.
 */
package com.lanronia.h7024.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.light.AbsBleCommDialog;
import com.lanronia.h7024.ble.H7024Ble;

public class H7024BleCommDialog extends AbsBleCommDialog {

    private H7024BleCommDialog(Context context, BluetoothDevice device, String bleName, String sku, boolean switchState) {
        super(context, device, bleName, sku, switchState);
    }

    static H7024BleCommDialog create(Context mContext, BluetoothDevice device, String address, String sku, boolean mSwitchState) {
        return new H7024BleCommDialog(mContext, device, address, sku, mSwitchState);
    }

    @Override
    protected AbsBle getBle() {
        return H7024Ble.instance;
    }
}
