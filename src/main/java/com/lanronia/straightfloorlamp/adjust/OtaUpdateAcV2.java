/*
 * Runs a firmware update over the Bluetooth GATT connection that BleController holds when the
 * screen is created, wrapping it in an OtaManagerV1 as the file transport.
 */
package com.lanronia.straightfloorlamp.adjust;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ac.update.AbsOtaUpdateAcV1;
import com.lanronia.base2light.ac.update.IFileTransport;
import com.lanronia.base2light.ble.ota.v1.OtaManagerV1;
import com.lanronia.ble.BleController;
import com.solritor.base2app.util.JumpUtil;

public class OtaUpdateAcV2 extends AbsOtaUpdateAcV1 {
    private BluetoothGatt gatt;

    public static void launch(Context context, String sku, String device, String modelNum, @DrawableRes int devRes, @NonNull CheckVersion checkVersion) {
        // Passes an empty string as the second argument; the other values go to the base class's
        // buildArguments unchanged.
        JumpUtil.jumpWithBundle(context, OtaUpdateAcV2.class, AbsOtaUpdateAcV1.buildArguments(sku, "", device, modelNum, devRes, checkVersion));
    }

    @Override
    protected IFileTransport createFileTransport() {
        // Reads the gatt field that onCreate sets.
        return new OtaManagerV1(gatt);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothGatt bluetoothGatt = BleController.getInstance().getBluetoothGatt();
        // With no connection the screen asks to close. finish does not return from onCreate, so
        // gatt is then set to null.
        if (bluetoothGatt == null) {
            finish();
        }
        gatt = bluetoothGatt;
    }
}
