/*
 * Sends a colour or a colour temperature over the network to every device in a group through
 * CmdSender, using each device's topic. Each method checks the network first, fetches a ColorModel
 * or ColorTempModel builder for each device, sends what it can, and flags devices with no builder.
 * A flagged device triggers the not-supported toast and suppresses recordUsage; otherwise usage is
 * recorded.
 */
package com.lanronia.home.main.device.scenes.detail.function.color;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.CmdSender;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.home.R;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

public class WifiGroupColorView extends BaseGroupColorView {

    public WifiGroupColorView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
    }

    @Override
    protected void applyColor(GroupModel group, int color) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        // Devices after an unsupported one still receive the colour; the flag only changes the
        // outcome reported afterwards.
        boolean lacked = false;//标记组里面，是否某几个设备不支持
        for (DeviceModel deviceModel : group.devices) {
            CmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBuilder(deviceModel, deviceModel.getKey(), ColorModel.class);
            if (cmdBuilder == null) {
                lacked = true;
                continue;
            }
            // The command model gets the colour both as UtilColor.toRgbInts output and as the
            // original int.
            ICmd cmd = cmdBuilder.createCmd(new ColorModel(deviceModel, UtilColor.toRgbInts(color), color));
            CmdSender.getInstance().sendCmd(deviceModel.topic, cmd, null);
        }
        if (lacked) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_not_surpport_msg);
            return;
        }
        recordUsage(GroupType.values()[group.type]);
    }

    @Override
    protected void applyColorTemp(GroupModel group, int update, int finalColorTemperature) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        boolean lacked = false;
        for (DeviceModel deviceModel : group.devices) {
            // Mirrors applyColor with ColorTempModel, passing update and finalColorTemperature
            // unchanged to each device.
            CmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBuilder(deviceModel, deviceModel.getKey(), ColorTempModel.class);
            if (cmdBuilder == null) {
                lacked = true;
                continue;
            }
            ICmd cmd = cmdBuilder.createCmd(new ColorTempModel(deviceModel, update, finalColorTemperature));
            CmdSender.getInstance().sendCmd(deviceModel.topic, cmd, null);
        }
        if (lacked) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_not_surpport_msg);
            return;
        }
        // With an empty device list nothing is sent, but lacked stays false, so usage is still
        // recorded.
        recordUsage(GroupType.values()[group.type]);

    }
}
