/*
 * Settings screen for the lamp, built on the shared Wi-Fi and BLE settings base. launch builds a
 * bundle with the parent's createBundle, passing the device fields and the first two supported
 * modes, then adds the goods type, BLE name, connect type and switch type. onCreate reads these
 * extras back into fields. The two hooks open the remote-control screen and the Wi-Fi chooser; the
 * chooser receives the stored goods type and BLE name.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.straightfloorlamp.add.WifiChooseAc;
import com.lanronia.straightfloorlamp.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV2 {
    private int goodsType;
    private String bleName;

    public static void launch(Context context, int goodsType, String sku, String device, String name, int inputLimit, String wifiMac, String bleAddress, String bleName, String hardwareVersion,int connectType,int switchType) {
        int[] modes = Support.getSupportedModes();
        Bundle bundle = AbsWifiBleSettingAcV2.createBundle(sku, device, name, inputLimit, wifiMac, bleAddress, modes[0], modes[1], hardwareVersion);
        // When createBundle returns null, no screen opens.
        if (bundle == null) {
            return;
        }
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        bundle.putInt("intent_ac_adjust_connectType",connectType);
        bundle.putInt("intent_ac_adjust_switchType",switchType);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read after super.onCreate; a missing int extra defaults to 0.
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        this.goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        this.bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        // connectType and switchType are fields inherited from the base class, so it sees the
        // values passed through launch.
        this.connectType = intent.getIntExtra("intent_ac_adjust_connectType", 0);
        this.switchType = intent.getIntExtra("intent_ac_adjust_switchType", 0);
        if(LogInfra.openLog()){
            LogInfra.Log.d(tag, "connectType = " + this.connectType + " , switchType = " + this.switchType);
        }
    }

    @Override
    protected void openRemoteControl() {
        RemoteControlAc.jump(SettingAc.this);
    }

    @Override
    protected void openWifiSetting() {
        WifiChooseAc.startWithParams(this, goodsType, sku, deviceId, deviceName, bleName, bleAddress, versionHard);
    }
}
