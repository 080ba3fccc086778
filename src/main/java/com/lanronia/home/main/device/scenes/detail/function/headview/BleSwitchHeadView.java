/*
 * Turns every connected Bluetooth device in a group on or off from the head buttons. For each
 * device it builds a switch command, records the requested state, and sends the command bytes over
 * the device's connection. Devices without a command builder are skipped, and unconnected ones are
 * left alone. Toasts report an empty group, no connected device, or unsupported devices. The count
 * label starts at zero and later follows EventCount events, and a Bluetooth status change resets
 * it to zero.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.EventCount;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleSwitchHeadView extends BaseHeadViewV1 {
    /**
     * Holds for the life of this view, so the unsupported-device toast appears at most once
     * however many times the switch is pressed.
     */
    private boolean toastShown = false;

    public BleSwitchHeadView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
        // The label is visible only when the group has devices, yet its text starts at zero until
        // an EventCount arrives.
        tvDeviceNum.setVisibility(group.devices != null && !group.devices.isEmpty() ? View.VISIBLE : View.GONE);
        tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_ble_group_count_msg, 0));
    }

    /**
     * Only three group types map to an analytics label; for others nothing is recorded.
     */
    private void reportUse(GroupType type) {
        String groupType = null;
        if (GroupType.rgbG.equals(type)) {
            groupType = "rgb";
        } else if (GroupType.switchG.equals(type)) {
            groupType = "onoff";
        } else if (GroupType.bleG.equals(type)) {
            groupType = "ble";
        }
        if (TextUtils.isEmpty(groupType)) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "detail_use", groupType);
    }

    private void sendSwitchCmd(boolean on) {
        if (group.devices == null || group.devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        // Both flags cover the whole loop, so one connected device is enough to count as sent even
        // if others failed.
        boolean connected = false;
        boolean cmdNotSurpport = false;
        for (DeviceModel device : group.devices) {
            BleCmdBuilder builder = CmdBuilderManager.getInstance().getBleBuilder(device, device.getKey(), SwitchModel.class);
            // A device whose command cannot be built is flagged and skipped before its connection
            // state is checked.
            if (builder == null) {
                cmdNotSurpport = true;
                continue;
            }
            if (BleGroupController.getInstance().isConnected(device.bleAddress)) {
                connected = true;
                IBleCmd cmd = builder.createCmd(new SwitchModel(device, on));
                // The switch state is saved only for connected devices, before the command is
                // sent, so the saved state follows the request, not a confirmed reply.
                DeviceSwitchConfig.read().setSwitch(device.getSku(), device.device, on);
                BleGroupController.getInstance().sendMsg2(device.bleAddress, builder.getCharacteristicUuid(device.getKey()), builder.getServiceUuid(device.getKey()), cmd.getBleCmd());
            }
        }
        // With a group of two devices, one unsupported and one not connected, this toast shows and
        // returns before the unsupported toast or the analytics record.
        if (!connected) {
            ToastUtil.getInstance().toast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        if (cmdNotSurpport && !toastShown) {
            toastShown = true;
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_not_surpport_msg);
        }
        // Use is recorded only when at least one device was connected, so presses that reach no
        // device are not counted.
        reportUse(GroupType.values()[group.type]);
    }

    @Override
    protected void turnOff() {
        sendSwitchCmd(false);
    }

    @Override
    protected void turnOn() {
        sendSwitchCmd(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Any Bluetooth status change resets the shown count to zero, whatever the event holds.
        tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_ble_group_count_msg, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCount(EventCount count) {
        // A total of zero hides the label. Otherwise it shows count, not total, so an event with
        // total 3 and count 1 displays 1.
        if (count.total == 0) {
            tvDeviceNum.setVisibility(View.GONE);
        } else {
            tvDeviceNum.setVisibility(View.VISIBLE);
            tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_ble_group_count_msg, count.count));
        }
    }

    @Override
    protected int getOnIconRes() {
        return R.drawable.btn_scene_switch_on;
    }

    @Override
    protected int getOffIconRes() {
        return R.drawable.btn_scene_switch_off;
    }

    @Override
    public int getDeviceNumColor() {
        return ResUtil.getColor(R.color.font_style_23_3_textColor);
    }
}
