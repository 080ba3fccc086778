/*
 * Runs an OTA firmware update for this lamp over the GATT connection that is already open. launch
 * packs the SKU, device, hardware version, image and version check into a bundle and opens the
 * activity. onCreate then captures the shared GATT, and the base class later asks
 * createFileTransport for an OtaManagerV1 built on it.
 */
package com.lanronia.tablelampv1.adjust;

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
    /**
     * Captured once in onCreate from the shared BLE controller and used later by
     * createFileTransport.
     */
    private BluetoothGatt bluetoothGatt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothGatt gatt = BleController.getInstance().getBluetoothGatt();
        // With no open connection, the activity is asked to finish.
        if (null == gatt) {
            finish();
        }
       bluetoothGatt = gatt;
    }

    public static void launch(Context context, String sku, String device, String versionHard, @DrawableRes int skuResId, @NonNull CheckVersion checkVersion) {
        // The second argument to buildArguments is passed as an empty string.
        JumpUtil.jumpWithBundle(context, OtaUpdateAcV2.class, buildArguments(sku, "", device, versionHard, skuResId, checkVersion));
    }

    @Override
    protected IFileTransport createFileTransport() {
        return new OtaManagerV1(bluetoothGatt);
    }
}
