/*
 * Header view for a scene group that switches every device in the group on or off and shows how
 * many devices the group holds. The base class calls turnOn or turnOff, and both lead into
 * sendSwitchCmd. That method checks the network and the device list, builds one command item per
 * device, hands the list to a waiting dialog and then records a usage count. The device count
 * label starts from the group's own list and is later updated by EventCount messages on the main
 * thread.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.EventCount;
import com.lanronia.home.main.device.scenes.dialog.cmd.CmdWaitingDialog;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchHeadView extends BaseHeadViewV1 {

    public SwitchHeadView(AppCompatActivity activity, GroupModel model) {
        super(activity, model);
        // The count label is hidden when the group's device list is null or empty, and in that
        // case its text is formatted with zero.
        tvDeviceNum.setVisibility(model.devices == null || model.devices.isEmpty() ? View.GONE : View.VISIBLE);
        tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_scenes_item_device, model.devices == null ? 0 : model.devices.size()));
    }

    /**
     * Maps the group type to an analytics label: rgbG gives "rgb" and switchG gives "onoff". Any
     * other type leaves the label null, so nothing is recorded.
     */
    private void reportUsage(GroupType type) {
        String usage = null;
        if (GroupType.rgbG.equals(type)) {
            usage = "rgb";
        } else if (GroupType.switchG.equals(type)) {
            usage = "onoff";
        }

        if (TextUtils.isEmpty(usage)) {
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "detail_use", usage);
    }

    /**
     * Both checks below only show a toast and stop before any dialog appears. For each device, a
     * switch-model builder is looked up by the device's key.
     */
    private void sendSwitchCmd(boolean on) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        List<DeviceModel> devices = group.devices;
        if (devices == null || devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        List<CmdItem> mCmdItems = new ArrayList<>();
        for (DeviceModel device : group.devices) {
            CmdBuilder builder = CmdBuilderManager.getInstance().getBuilder(device, device.getKey(), SwitchModel.class);
            // A device with no builder still gets an item, with a null command, so it stays in the
            // list passed to the dialog.
            if (builder == null) {
                mCmdItems.add(new CmdItem(device.getSku(), device.spec, device.getGoodsType(), device.name, device.topic, null));
                continue;
            }
            ICmd cmd = builder.createCmd(new com.lanronia.base2home.scenes.builder.model.SwitchModel(device, on));
            CmdItem item = new CmdItem(device.getSku(), device.spec, device.getGoodsType(), device.name, device.topic, cmd);
            mCmdItems.add(item);
        }
        new CmdWaitingDialog(activity, mCmdItems).show();
        // group.type is used as an index into GroupType.values(), so it must be a valid ordinal.
        // Usage is recorded only after the dialog has been shown.
        reportUsage(GroupType.values()[group.type]);
    }

    @Override
    protected void turnOff() {
        sendSwitchCmd(false);
    }

    @Override
    protected void turnOn() {
        sendSwitchCmd(true);
    }

    @Override
    protected int getOnIconRes() {
        return R.drawable.btn_scene_switch_on;
    }

    @Override
    protected int getOffIconRes() {
        return R.drawable.btn_scene_switch_off;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCount(EventCount count) {
        if (count.total == 0) {
            tvDeviceNum.setVisibility(View.GONE);
            return;
        }
        tvDeviceNum.setVisibility(View.VISIBLE);
        tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_scenes_item_device, count.count));
    }
}
