/*
 * Activity for firmware updates over BLE. start packs the version info into extras and opens the
 * screen, onCreate takes the GATT connection BleController currently holds, and
 * createFileTransport wraps that connection in an OtaManagerV1 through which the base class sends
 * the file.
 */
package com.lanronia.hollowlamp.adjust;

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

    public static void start(Context context, String sku, String deviceName, String version, @DrawableRes int defSkuRes, @NonNull CheckVersion checkVersion) {
        Bundle bundle = AbsOtaUpdateAcV1.buildArguments(sku, "", deviceName, version, defSkuRes, checkVersion);
        JumpUtil.jumpWithBundle(context, OtaUpdateAcV2.class, bundle);
    }

    @Override
    protected IFileTransport createFileTransport() {
        return new OtaManagerV1(gatt);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        gatt = BleController.getInstance().getBluetoothGatt();
        // With no live GATT there is nothing to send the update over, so the screen closes right
        // after creation.
        if (null == gatt) {
            finish();
        }
    }
}
