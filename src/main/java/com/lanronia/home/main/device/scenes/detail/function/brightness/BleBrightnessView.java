/*
 * Sends a brightness level to each connected BLE device in a group. For every device it checks the
 * connection, asks CmdBuilderManager for a BrightnessModel builder, and writes the built bytes to
 * that builder's service and characteristic. A toast reports an empty group or no connected
 * device; otherwise usage is recorded.
 */
package com.lanronia.home.main.device.scenes.detail.function.brightness;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.home.R;
import com.solritor.base2app.util.ToastUtil;

public class BleBrightnessView extends BaseBrightnessView {

    public BleBrightnessView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
    }

    @Override
    protected void applyBrightness(GroupModel group, int progress) {
        if (group.devices == null || group.devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        boolean isConnect = false;
        // 群组中的所用设备都不可用,直接return
        for (DeviceModel deviceModel : group.devices) {
            // Unconnected devices are skipped, and one connected device is enough to avoid the
            // no-connection toast, even if that device has no builder.
            if (!BleGroupController.getInstance().isConnected(deviceModel.bleAddress)) continue;
            isConnect = true;
            BleCmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBleBuilder(deviceModel, deviceModel.getKey(), BrightnessModel.class);
            // A device without a brightness builder is passed over without any notice.
            if (cmdBuilder == null) {
                continue;
            }
            IBleCmd cmd = cmdBuilder.createCmd(new BrightnessModel(deviceModel, progress));
            BleGroupController.getInstance().sendMsg2(deviceModel.bleAddress, cmdBuilder.getCharacteristicUuid(deviceModel.getKey()), cmdBuilder.getServiceUuid(deviceModel.getKey()), cmd.getBleCmd());
        }
        if (!isConnect) {
            ToastUtil.getInstance().toast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        // Reached whenever at least one device is connected, even if none had a builder and
        // nothing was sent.
        recordUsage(GroupType.values()[group.type]);

    }

}
