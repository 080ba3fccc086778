/*
 * Turns a scene widget tap into on/off commands for every device in that scene, then reports the
 * outcome through EventWidgetOpResult. toggleWidgetScene picks the path by group type. Bluetooth
 * and same-model groups are handed to SceneBleOp as BLE items. Other groups get one network
 * command per device, and a counter posts success once every sent command has called back. The
 * counters and currentGroup live on the instance, and toggleWidgetScene sets currentGroup before
 * either path reads it.
 */
package com.lanronia.widget.manager;

import android.widget.Toast;

import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.CmdSender;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.BleCmdItem;
import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.scenes.model.CmdStatus;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.widget.R;
import com.lanronia.widget.model.WidgetItemModel;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetSceneOpManager {

    private int pendingCount = 0; // 记录需要发送指令的总数
    private int finishedCount = 0; // 记录发送完成的总数
    private GroupModel currentGroup;


    /**
     * Fails at once with no network. scene.type is used as an ordinal index into GroupType, so it
     * must lie within that enum's range.
     */
    private void sendGroupCommands(GroupModel scene, boolean isOn) {
        pendingCount = 0;
        finishedCount = 0;
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            EventWidgetOpResult.postResult(false, String.valueOf(scene.gId));
            return;
        }
        List<CmdItem> cmdList = new ArrayList<>();
        for (DeviceModel device : scene.devices) {
            CmdItem cmdItem = buildCmdItem(GroupType.values()[scene.type], device, isOn);
            cmdList.add(cmdItem);
        }
        if (cmdList.isEmpty()) {
            EventWidgetOpResult.postResult(false, String.valueOf(scene.gId));
            return;
        }
        sendCmdItems(cmdList);
    }

    /**
     * Only switch, RGB and defense groups get a command; any other group type, or a device without
     * a matching builder, yields an item whose cmd is null.
     */
    private CmdItem buildCmdItem(GroupType groupType, DeviceModel device, boolean isTurnOn) {
        ICmd cmd = null;
        switch (groupType) {
            case switchG:
            case rgbG:
                CmdBuilder switchBuilder = CmdBuilderManager.getInstance().getBuilder(device, device.getKey(), SwitchModel.class);
                if (switchBuilder != null)
                    cmd = switchBuilder.createCmd(new SwitchModel(device, isTurnOn));
                break;
            case defenseG:
                CmdBuilder defenseBuilder = CmdBuilderManager.getInstance().getBuilder(device, device.getKey(), DefenseModel.class);
                if (defenseBuilder != null)
                    cmd = defenseBuilder.createCmd(new DefenseModel(device, isTurnOn));
                break;
        }
        return new CmdItem(device.getSku(), device.spec, device.getGoodsType(), device.name, device.topic, cmd);
    }

    private void sendCmdItems(List<CmdItem> cmdList) {
        // The total counts only items with a command; items marked notSupport below are not sent.
        pendingCount = 0;
        for (CmdItem item : cmdList) {
            if (item.cmd != null) pendingCount++;
        }
        for (CmdItem item : cmdList) {
            if (item.cmd == null) {
                item.status = CmdStatus.notSupport;
                continue;
            }
            item.status = CmdStatus.waiting;
            CmdSender sender = CmdSender.getInstance();
            // Each callback runs onCmdResult for its own item.
            sender.sendCmd(item.spec, item.cmd, success -> onCmdResult(item, success));
        }
        // Posts failure when no item could be built into a command, for example when every device
        // lacked a builder.
        if (pendingCount == 0) {
            EventWidgetOpResult.postResult(false, String.valueOf(currentGroup.gId));
        }
    }

    /**
     * Posts true once the number of callbacks equals the number of sent commands, even if some of
     * them failed. Example: three devices, one without a command, means pendingCount is 2, and the
     * second callback posts the result.
     */
    private void onCmdResult(CmdItem item, boolean success) {
        finishedCount++;
        item.status = success ? CmdStatus.success : CmdStatus.fail;
        if (finishedCount == pendingCount) {
            EventWidgetOpResult.postResult(true, String.valueOf(currentGroup.gId));
        }
    }

    /**
     * A disabled Bluetooth adapter or an empty scene posts failure and shows a toast without
     * starting SceneBleOp.
     */
    private void sendBleGroupCommand(GroupModel scene, boolean isOn) {
        if (!BleGroupController.getInstance().isBluetoothEnabled()) {
            Toast.makeText(BaseApplication.getContext(), R.string.b2light_main_operation_fail_ble_not_open, Toast.LENGTH_SHORT).show();
            EventWidgetOpResult.postResult(false, String.valueOf(scene.gId));
            return;
        }

        List<BleCmdItem> list = new ArrayList<>();
        for (DeviceModel device : scene.devices) {
            BleCmdItem bleCmdItem = new BleCmdItem(device, isOn);
            list.add(bleCmdItem);
        }
        if (list.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_scense_cmd_no_devices);
            EventWidgetOpResult.postResult(false, String.valueOf(scene.gId));
            return;
        }
        // The id comes from currentGroup, which toggleWidgetScene has already set to this scene.
        SceneBleOp.getInstance().start(list, currentGroup.gId + "");
    }

    /**
     * Returns a fresh instance on each call, so the counters and current group belong only to that
     * caller.
     */
    public static WidgetSceneOpManager getInstance() {
        return new WidgetSceneOpManager();
    }

    /**
     * The target state is the inverse of the item's current isTurnOn value.
     */
    public void toggleWidgetScene(WidgetItemModel itemModel) {
        currentGroup = itemModel.getSceneInfo();
        GroupType[] groupTypes = GroupType.values();
        boolean isSameModel = (groupTypes[currentGroup.type] == GroupType.bleG || groupTypes[currentGroup.type] == GroupType.sameModelG);
        if (isSameModel) {
            sendGroupCommandSafely(currentGroup, !itemModel.isTurnOn());
        } else {
            sendGroupCommands(currentGroup, !itemModel.isTurnOn());
        }
    }

    /**
     * Any exception from the BLE path is printed and swallowed, so no result event is posted for
     * it.
     */
    private void sendGroupCommandSafely(GroupModel scene, boolean isOn) {
        try {
            sendBleGroupCommand(scene, isOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
