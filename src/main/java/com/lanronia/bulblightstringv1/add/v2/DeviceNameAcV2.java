/*
 * Naming step after a successful bind. It gives the device, name and sku from the AddInfoV2 to the
 * base screen, and both skipping and saving a new name lead to the bulb count screen.
 */
package com.lanronia.bulblightstringv1.add.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.bulblightstringv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV2 extends AbsDeviceNameAcV1 {
    private AddInfoV2 addInfo;

    public static void launch(Context activity, @NonNull AddInfoV2 addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAcV2.class, bundle);
    }


    @Override
    protected void onSkip() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // Support.getGridSize picks two values from the goods type and protocol codes. Index 0 is
        // passed as the minimum bulb count and index 1 as the per-string count.
        int[] gridSize = Support.getGridSize(addInfo.goodsType, addInfo.pactType, addInfo.pactCode);
        //配置条灯灯数页面
        BulbNumSetAcV2.launch(this, gridSize[0], gridSize[1], addInfo);
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String newName) {
        // The new name is stored before onSkip so the next screens carry it in addInfo.
        addInfo.deviceName = newName;
        onSkip();
    }
}
