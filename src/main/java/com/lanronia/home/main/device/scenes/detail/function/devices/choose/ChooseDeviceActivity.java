package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;

/**
 * The device chooser of a scene's device panel: it is handed the whole group as JSON
 * ("groupmodel") and chooses like SameModeChooseDeviceActivity, with the group's devices checked
 * and no factor version restriction. The server lists only the devices that the group's type may
 * hold (switch, colour, defence or BLE group), so every listed device can be chosen: none is set
 * apart for lacking a same-model factor type.
 */
public class ChooseDeviceActivity extends SameModeChooseDeviceActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        GroupModel group = JsonUtil.fromJson(intent.getStringExtra("groupmodel"), GroupModel.class);
        if (group != null) {
            ArrayList<String> keys = new ArrayList<>();
            if (group.devices != null) {
                for (DeviceModel device : group.devices) {
                    keys.add(device.getDeviceOnlyKey());
                }
            }
            intent.putStringArrayListExtra("intent_ac_key_curGroupDeviceKeys", keys);
            intent.putExtra("intent_ac_key_groupType", group.type);
            intent.putExtra("intent_ac_key_groupId", group.gId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFactorType(DeviceModel device) {
        return 0;
    }
}
