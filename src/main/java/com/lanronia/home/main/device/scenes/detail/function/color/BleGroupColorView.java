/*
 * Sends either a colour or a colour temperature to the connected BLE devices in a group. Both
 * methods follow the same path: reject an empty group, skip unconnected devices, fetch a BLE
 * builder for the model class, build the command, and write its bytes to the builder's
 * characteristic and service. If no device is connected, a toast is shown and usage is not
 * recorded; otherwise recordUsage runs.
 */
package com.lanronia.home.main.device.scenes.detail.function.color;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.home.R;
import com.solritor.base2app.util.ToastUtil;

public class BleGroupColorView extends BaseGroupColorView {

    public BleGroupColorView(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
    }

    @Override
    protected void applyColor(GroupModel group, int color) {
        if (group.devices == null || group.devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        boolean isConnect = false;
        // 群组中的所用设备都不可用,直接return
        for (DeviceModel deviceModel : group.devices) {
            // Any connected device sets isConnect, so the no-connection toast appears only when no
            // device in the group is connected, whether or not builders exist.
            if (!BleGroupController.getInstance().isConnected(deviceModel.bleAddress)) continue;
            isConnect = true;
            BleCmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBleBuilder(deviceModel, deviceModel.getKey(), ColorModel.class);
            if (cmdBuilder == null) {
                continue;
            }
            // The colour is passed both split by UtilColor.toRgbInts and as the original int.
            IBleCmd cmd = cmdBuilder.createCmd(new ColorModel(deviceModel, UtilColor.toRgbInts(color), color));
            BleGroupController.getInstance().sendMsg2(deviceModel.bleAddress, cmdBuilder.getCharacteristicUuid(deviceModel.getKey()), cmdBuilder.getServiceUuid(deviceModel.getKey()), cmd.getBleCmd());

        }
        if (!isConnect) {
            ToastUtil.getInstance().toast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        // Runs whenever any device is connected, even if none had a ColorModel builder and no
        // command was sent.
        recordUsage(GroupType.values()[group.type]);

    }

    @Override
    protected void applyColorTemp(GroupModel group, int update, int finalColorTemperature) {
        if (group.devices == null || group.devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            return;
        }
        boolean isConnect = false;
        for (DeviceModel deviceModel : group.devices) {
            if (!BleGroupController.getInstance().isConnected(deviceModel.bleAddress)) continue;
            isConnect = true;
            // Same flow as applyColor, but uses a ColorTempModel builder and carries both update
            // and finalColorTemperature.
            BleCmdBuilder cmdBuilder = CmdBuilderManager.getInstance().getBleBuilder(deviceModel, deviceModel.getKey(), ColorTempModel.class);
            // Devices missing a ColorTempModel builder are passed over silently; only a lack of
            // connection is reported.
            if (cmdBuilder == null) {
                continue;
            }
            IBleCmd cmd = cmdBuilder.createCmd(new ColorTempModel(deviceModel, update, finalColorTemperature));
            BleGroupController.getInstance().sendMsg2(deviceModel.bleAddress, cmdBuilder.getCharacteristicUuid(deviceModel.getKey()), cmdBuilder.getServiceUuid(deviceModel.getKey()), cmd.getBleCmd());
        }
        if (!isConnect) {
            ToastUtil.getInstance().toast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        recordUsage(GroupType.values()[group.type]);

    }
}
