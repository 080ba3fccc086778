/*
 * Bluetooth connection dialog for the model, built on AbsBleConnectDialog. It supplies H7024Ble as
 * the controller, the adjust screen's class name as the device type, basic mode, and no binding
 * support. When openNameActivity runs it closes every screen except the main one and opens
 * H7024DeviceNameAc, passing the adjust screen as the one to reach after the naming steps.
 */
package com.lanronia.h7024.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.solritor.base2app.ui.ActivityMgr;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.AbsBleConnectDialog;
import com.lanronia.h7024.adjust.AdjustAc;
import com.lanronia.h7024.ble.H7024Ble;
import com.solritor.base2app.BaseApplication;

public class H7024ConnectDialog extends AbsBleConnectDialog {

    public static H7024ConnectDialog newInstance(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        return new H7024ConnectDialog(context, device, sku, wifiSoftVersion);
    }

    private H7024ConnectDialog(Context context, BluetoothDevice device, String sku, String wifiSoftVersion) {
        super(context, device, sku, wifiSoftVersion, "");
    }

    @Override
    protected String getBleDeviceType() {
        return AdjustAc.class.getName();
    }

    @Override
    protected AbsBle getBleController() {
        return H7024Ble.instance;
    }

    @Override
    protected void openNameActivity() {
        // Nothing opens while the app is in the background, and the dialog stays as it is.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        hide();
        ActivityMgr.getInstance().finishAllExceptMain();
        String nextAcClassName = getBleDeviceType();
        H7024DeviceNameAc.start(this.context, this.sku, this.deviceSn, this.bleName, this.address, this.deviceType, getRequestCode(), nextAcClassName);
    }

    @Override
    protected boolean isBindSupported(String deviceId) {
        return false;
    }

    @Override
    protected int getMode() {
        return modeBasic;
    }

}
