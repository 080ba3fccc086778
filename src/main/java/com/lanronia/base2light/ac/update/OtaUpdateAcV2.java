/*
 * Update screen that sends firmware through OtaManagerV2. launch packs the arguments with an empty
 * spec and starts the screen, and each accepted update tap creates a new OtaManagerV2.
 */
package com.lanronia.base2light.ac.update;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ble.ota.v2.OtaManagerV2;
import com.solritor.base2app.util.JumpUtil;

public class OtaUpdateAcV2 extends AbsOtaUpdateAcV1 {
    public static void launch(Context context, String sku, String deviceName, String softVersionName,
                              @DrawableRes int skuPlReId, @NonNull CheckVersion checkVersion) {
        // An empty spec is passed because launch takes none; the base screen hands it to the icon
        // lookup together with the sku.
        JumpUtil.jumpWithBundle(context, OtaUpdateAcV2.class,buildArguments(sku, "", deviceName,
                softVersionName,skuPlReId,checkVersion));
    }


    @Override
    protected IFileTransport createFileTransport() {
        OtaManagerV2 fileTransport = new OtaManagerV2();
        return fileTransport;
    }
}
