/*
 * Adjust screen for the H6160/H6163 family of Wi-Fi and BLE strips. It creates the family's light
 * info from the device id, hands that same object to H616063BleReadManager and picks a mode screen
 * for each SKU. When reading is over it enables RGB or iridescence mixing in the DIY panel based
 * on the firmware version. Its settings entry opens AlexaSettingActivity with device and group
 * details.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import android.content.Intent;
import android.os.Bundle;

import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.adjust.AlexaSettingActivity;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.DefWifiBleAdjustActivity;
import com.solritor.lightbelt.adjust.fuc.IBleWifi;
import com.solritor.lightbelt.adjust.fuc.mode.AbsModeUI;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

public class H616063WifiBleAdjustActivity extends DefWifiBleAdjustActivity<H616063LightInfo> {

    @Override
    protected boolean isTimerSupported() {
        return true;
    }

    @Override
    protected void initDevice(Intent intent, String id) {
        // The id becomes the light info's uuid; the intent is not read here.
        lightInfo = new H616063LightInfo(id);
    }

    @Override
    protected AbsBleReadManager<H616063LightInfo, IBleWifi> createBleReadManager(IBleWifi bleFace) {
        // The read manager gets this same lightInfo instance, so values it stores are visible to
        // this screen.
        return new H616063BleReadManager(lightInfo, bleFace);
    }

    @Override
    public void onReadOver() {
        try {
            // The version comes from deviceAlias with its dots removed, so "1.02.03" parses to
            // 10203; a null alias or non-numeric text throws, is caught below and leaves the mix
            // settings unchanged.
            int version = Integer.parseInt(lightInfo.deviceAlias.replace(".", ""));
            // RGB mix is checked first, and iridescence only for SKUs without RGB mix support;
            // each needs both SKU support and version support.
            if (Sku.supportRgbMix(lightInfo.deviceId)) {
                if (Sku.supportRgbMix(lightInfo.deviceId, version)) {
                    diyUi.setMixType(1);
                }
            }else if(Sku.supportIridescenceMix(lightInfo.deviceId)) {
                if (Sku.supportIridescenceMix(lightInfo.deviceId, version)) {
                    diyUi.setMixType(2);
                    diyUi.setMixEnabled(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after the mix setup, including when parsing failed.
        super.onReadOver();
    }

    @Override
    protected AbsModeUI createModeUi() {
        // Compares exact SKU names against deviceId; an unknown or null id falls back to the H6160
        // screen.
        if (Sku.H6160.name().equals(lightInfo.deviceId)){
            return new H6160ModeUI(this);
        } else if (Sku.H6163.name().equals(lightInfo.deviceId)){
            return new H6163ModeUI(this, lightInfo);
        } else if (Sku.H6109.name().equals(lightInfo.deviceId)){
            return new H6109ModeUI(this);
        } else if (Sku.H6110.name().equals(lightInfo.deviceId)){
            return new H6110ModeUI(this);
        } else if (Sku.H6117.name().equals(lightInfo.deviceId)){
            return new H6117ModeUI(this, lightInfo);
        } else if (Sku.H6159.name().equals(lightInfo.deviceId)){
            return new H6159ModeUI(this);
        }
        return new H6160ModeUI(this);
    }

    @Override
    protected void openSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", lightInfo.deviceId);
        bundle.putString("intent_ac_key_device_uuid", lightInfo.deviceSku);
        bundle.putString("intent_ac_key_device_name", lightInfo.deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", lightInfo.deviceType);
        bundle.putString("intent_ac_key_wifi_name", lightInfo.wifiName);
        // The group lookup uses deviceId and deviceSku; the group keys are added only when a group
        // is found.
        Group group = GroupListManager.INSTANCE.findGroupByDevice(lightInfo.deviceId, lightInfo.deviceSku);
        boolean isGroup = group != null;
        bundle.putBoolean("intent_ac_key_had_belong_group", isGroup);
        if (isGroup) {
            bundle.putString("intent_ac_key_group_sku", group.sku);
            bundle.putString("intent_ac_key_group_device", group.device);
            bundle.putString("intent_ac_key_group_name", group.deviceName);
        }
        JumpUtil.jumpWithBundle(this, AlexaSettingActivity.class, false, bundle);
    }

}
