/*
 * Sends a brightness level over the network to every device in a group through CmdSender,
 * addressing each device by its topic. The network is checked first. Devices with no
 * BrightnessModel builder are skipped and flagged, and the rest still receive the command.
 */
package com.lanronia.home.main.device.scenes.detail.function.brightness;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.CmdSender;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.home.R;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

public class WifiBrightnessView extends BaseBrightnessView {

    public WifiBrightnessView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
    }

    @Override
    protected void applyBrightness(GroupModel group, int progress) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        // One unsupported device is enough to show the not-supported toast and skip recordUsage,
        // even though the other devices were already sent the command.
        boolean lacked = false;//标记组里面，是否某几个设备不支持亮度调节
        for (DeviceModel deviceModel : group.devices) {
            CmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBuilder(deviceModel, deviceModel.getKey(), BrightnessModel.class);
            if (cmdBuilder == null) {
                lacked = true;
                continue;
            }
            ICmd cmd = cmdBuilder.createCmd(new BrightnessModel(deviceModel, progress));
            CmdSender.getInstance().sendCmd(deviceModel.topic, cmd, null);
        }
        if (lacked) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_not_surpport_msg);
            return;
        }
        // Also reached for an empty device list, because the loop never sets lacked.
        recordUsage(GroupType.values()[group.type]);
    }
}
