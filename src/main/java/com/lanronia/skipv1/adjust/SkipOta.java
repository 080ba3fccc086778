/*
 * Opens the OTA update screen for one skip device. `launch` builds the base activity's arguments,
 * adds the device id, and starts this activity. `onCreate` reads the id back after the base setup,
 * and `createFileTransport` hands it to a `SkipOtaManager` that sends the upgrade request.
 */
package com.lanronia.skipv1.adjust;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ac.update.AbsOtaUpdateAcV1;
import com.lanronia.base2light.ac.update.IFileTransport;
import com.solritor.base2app.util.JumpUtil;

public class SkipOta extends AbsOtaUpdateAcV1 {
    protected String deviceId;

    public static void launch(Context context, String ota_name, String ota_url, String skuType, @DrawableRes int resId, @NonNull CheckVersion check,String deviceId) {
        Bundle bundle = AbsOtaUpdateAcV1.buildArguments(ota_name, "", ota_url, skuType, resId, check);
        // This key must match the one read in `onCreate`; otherwise `deviceId` stays null and the
        // upgrade is sent for no device.
        bundle.putString("intent_ac_key_device", deviceId);
        JumpUtil.jumpWithBundle(context,SkipOta.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId=getIntent().getStringExtra("intent_ac_key_device");
    }

    @Override
    protected IFileTransport createFileTransport() {
        return new SkipOtaManager(deviceId);
    }

}
