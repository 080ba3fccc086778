/*
 * Lists the WiFi devices of a scene group and keeps that list in step with device-selection
 * events. When a new device list arrives, it replaces the group's devices and the adapter's items
 * and refreshes visibility. It then posts an EventCount so header views can update their device
 * count. An analytics record for the group type is sent only when the list was empty before the
 * update.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.wifi;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.home.main.device.scenes.detail.function.EventCount;
import com.lanronia.home.main.device.scenes.detail.function.devices.BaseDevicesViewV1;
import com.lanronia.home.main.device.scenes.detail.function.devices.choose.EventUpdateDeviceList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiDevicesView extends BaseDevicesViewV1 {

    public WifiDevicesView(AppCompatActivity activity, GroupModel group) {
        super(activity, group, new WifiDeviceAdapter());
        // The adapter starts from the group's current devices, so a group opened with devices
        // already assigned shows them at once.
        adapter.setItems(group.devices);
    }

    private void reportGroupType(GroupType type) {
        // Only five group types map to an analytics label; any other type leaves this null and the
        // early return skips recording.
        String groupType = null;
        if (GroupType.rgbG.equals(type)) {
            groupType = "rgb";
        } else if (GroupType.switchG.equals(type)) {
            groupType = "onoff";
        } else if (GroupType.defenseG.equals(type)) {
            groupType = "defend";
        } else if (GroupType.sameModelG.equals(type)) {
            groupType = "same_model";
        } else if (GroupType.circadianRhythm.equals(type)) {
            groupType = "circadian_rhythm";
        }
        if (TextUtils.isEmpty(groupType)) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("scenes_make_times", "first", groupType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDeviceList(EventUpdateDeviceList event) {
        // The count is checked before setItems replaces the list, so the record fires only for the
        // first fill of an empty group. A group that already had devices is never reported here.
        if (adapter.getItemCount() == 0) {
            reportGroupType(GroupType.values()[group.type]);
        }
        // Assigning inside the call updates the shared group model as well as the adapter, so
        // later readers of group.devices see the new list.
        adapter.setItems(group.devices = event.devices);
        adapter.notifyDataSetChanged();
        refreshVisibility();
        // Both count and total are the new list size, so a receiver that hides its count on total
        // zero will hide it when the list is emptied.
        EventCount count = new EventCount(group.devices.size(), group.devices.size());
        EventBus.getDefault().post(count);
    }
}
