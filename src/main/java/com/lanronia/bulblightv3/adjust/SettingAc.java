/*
 * Settings screen for a Wi-Fi and BLE light. launch packs the common arguments, plus the goods
 * type and BLE name, into a bundle. onCreate reads those two values back so the Wi-Fi setup screen
 * can be opened with them.
 */
package com.lanronia.bulblightv3.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.bulblightv3.add.WifiChooseAc;
import com.lanronia.bulblightv3.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV3;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV3 {
    private int goodsType;
    private String bleName;
    public static void launch(Context context, int goodsType, String sku, String device, String deviceName, int inputLimit, String macAddress, String bleAddress, String bleName, String hardVersion, String softVersion, CheckVersion serviceVersion) {
        // Only the first two entries of the range returned for this goods type are passed on to
        // buildArguments.
        int[] sceneRange = Support.getSceneRange(goodsType);
        Bundle bundle =AbsWifiBleSettingAcV3. buildArguments(sku,device,deviceName,inputLimit,macAddress,bleAddress,
                sceneRange[0]
                ,sceneRange[1]
                ,hardVersion,softVersion,serviceVersion);
        // A null bundle from buildArguments means nothing is launched.
        if (bundle == null) {
            return;
        }else {
            // These keys must match the ones onCreate reads back.
            bundle.putInt("intent_ac_adjust_goodsType", goodsType);
            bundle.putString("intent_ac_adjust_bleName", bleName);
        }
        JumpUtil.jump(context, SettingAc.class, bundle, new int[0]);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType",0);
        this.bleName = intent.getStringExtra("intent_ac_adjust_bleName");
    }

    @Override
    protected void openWifiSetting() {
        // goodsType and bleName come from onCreate; the other arguments are fields inherited from
        // the base class.
        WifiChooseAc.startWithArgs(this,goodsType,sku,device,deviceName,bleName,bleAddress,versionHard,versionSoft);
    }

    @Override
    protected void openSoftVersion() {
    }

}
