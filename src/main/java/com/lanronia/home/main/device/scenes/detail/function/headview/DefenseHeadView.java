/*
 * Arms or disarms the defense devices of a group through a waiting dialog that receives one
 * command item per device. The dialog is given every device, with a null command where no defense
 * builder exists. The count label shows the size of the group's device list. It is hidden when an
 * EventCount reports a total of zero.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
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

public class DefenseHeadView extends BaseHeadViewV1 {

    public DefenseHeadView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
        tvDeviceNum.setVisibility(group.devices != null && !group.devices.isEmpty() ? View.VISIBLE : View.GONE);
        // A null device list counts as zero, which matches the label being hidden in that case.
        tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_scenes_item_device, group.devices == null ? 0 : group.devices.size()));
    }

    private void reportUse() {
        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "detail_use", "defend");
    }

    private void sendCmd(boolean on) {
        // The network check comes first, so offline presses show the network toast even for an
        // empty group.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        if (group.devices == null || group.devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        List<CmdItem> items = new ArrayList<>();
        for (DeviceModel device : group.devices) {
            CmdBuilder builder = CmdBuilderManager.getInstance().getBuilder(device, device.getKey(), DefenseModel.class);
            // Devices without a builder still get an item with a null command, so the dialog is
            // given the full device list, not only the supported ones.
            if (builder == null) {
                items.add(new CmdItem(device.getSku(), device.spec, device.getGoodsType(), device.name, device.topic, null));
                continue;
            }
            ICmd cmd = builder.createCmd(new DefenseModel(device, on));
            items.add(new CmdItem(device.getSku(), device.spec, device.getGoodsType(), device.name, device.topic, cmd));
        }
        // Commands are not sent here; the item list, including null commands, goes to
        // CmdWaitingDialog, and analytics is recorded as soon as it is shown.
        new CmdWaitingDialog(activity, items).show();
        reportUse();
    }

    @Override
    protected void turnOff() {
        sendCmd(false);
    }

    @Override
    protected void turnOn() {
        sendCmd(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCount(EventCount count) {
        // Only total decides visibility; the shown number is the size of group.devices, not the
        // event's count, so it depends on the list held by this view's group.
        if (count.total == 0) {
            tvDeviceNum.setVisibility(View.GONE);
        } else {
            tvDeviceNum.setVisibility(View.VISIBLE);
            tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_scenes_item_device, group.devices.size()));
        }

    }

    @Override
    protected int getOnIconRes() {
        return R.drawable.btn_scene_defense_on;
    }

    @Override
    protected int getOffIconRes() {
        return R.drawable.btn_scene_defense_off;
    }
}
