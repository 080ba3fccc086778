/*
 * Runs one on/off command per listed device over Bluetooth LE while a dialog shows each device's
 * status in a list. When shown, it marks each item notSupport or none, arms a 20-second timeout,
 * connects at once to items that already have an address, and scans by name for those without one.
 * Scan results fill in missing addresses and start connects, and connect events send the command,
 * with the ack callback setting success or none. The closed and timedOut flags make late events
 * and callbacks do nothing. Every close path goes through release(), which stops the scan, the
 * timer and all connections once.
 */
package com.lanronia.home.main.device.scenes.dialog.blecmd;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.BleCmdItem;
import com.lanronia.base2home.scenes.model.BleCmdStatus;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.group.BaseBleGroupGattCallback;
import com.lanronia.ble.group.BleGroupController;
import com.lanronia.ble.group.event.EventBleGroupConnect;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleCmdWaitingDialog extends BaseEventDialog {
    /**
     * Stored by reference: status and bleAddress are changed in place on these items, so the
     * caller's list sees the changes.
     */
    private List<BleCmdItem> items;

    @BindView(R.id.device_list)
    RecyclerView device_list;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    private BleCmdItemAdapter adapter;

    /**
     * Set only by timeoutRunnable and cleared in dialogOnShow; once true, the event handlers and
     * applyConnectResult ignore all further results.
     */
    private boolean timedOut;
    private boolean closed;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * After 20 s, any item still in none, waiting or fail ends as fail, while success and
     * notSupport are kept. Example: statuses [success, waiting, none] become [success, fail,
     * fail].
     */
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            BleCmdWaitingDialog.this.timedOut = true;
            for (BleCmdItem cmdItem : items) {
                BleCmdStatus bleCmdStatus = cmdItem.status;
                if (BleCmdStatus.success != bleCmdStatus && BleCmdStatus.notSupport != bleCmdStatus) {
                    cmdItem.status = BleCmdStatus.fail;
                }
            }
            adapter.notifyDataSetChanged();
            ScanManager.getInstance().stopScan();
        }
    };

    public BleCmdWaitingDialog(Context context, List<BleCmdItem> bleCmdItems) {
        super(context);
        timedOut = false;
        closed = false;
        this.items = bleCmdItems;
        changeDialogOutside(false);
        immersionMode();
    }

    /**
     * Guards release(), which is reached from cancel, dismiss and hide and may run more than once
     * for one closing; dialogOnShow resets it so a reshown dialog can release again.
     */
    private boolean released;

    /**
     * Returns true for an empty list, so the caller then stops scanning with nothing left to look
     * for.
     */
    private boolean hasAllBleAddresses() {
        if (items.isEmpty()) {
            return true;
        }
        // 判断是否都可以通过连接获取状态
        for (BleCmdItem cmdItem : items) {
            DeviceModel device = cmdItem.device;
            if (TextUtils.isEmpty(device.bleAddress)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Stops the scan before dropping the timeout and connections, and sends trigger true to pair
     * with the false sent when scanning starts.
     */
    private void release() {
        if (released) {
            return;
        }
        released = true;
        ScanManager.getInstance().stopScan();
        closed = true;
        handler.removeCallbacks(timeoutRunnable);
        BleGroupController.getInstance().unregisterEventBus();
        BleGroupController.getInstance().closeAll2();
        EventBleBroadcastListenerTrigger.sendTrigger(true);
    }


    /**
     * Only starts a connect from fail or none, so an item already waiting, or in success or
     * notSupport, is not connected twice. The status is set to waiting before the address is
     * parsed, so an address that gives no remote device stays waiting until the timeout turns it
     * to fail. The timeout argument works out to 3 * 60 * 100 = 18000.
     */
    private void connectDevice2(BleCmdItem item) {
        DeviceModel device = item.device;
        String bleAddress = device.bleAddress;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "connectDevice() bleAddress = " + bleAddress);
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }

        if (BleCmdStatus.fail.equals(item.status) || BleCmdStatus.none.equals(item.status)) {
            item.status = BleCmdStatus.waiting;
            BluetoothDevice mRemoteDevice = BleUtil.getRemoteDevice(bleAddress);
            if (mRemoteDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("BleCmdWaitingDialog", "connectDevice() bleAddress = " + bleAddress + " ; 不符合格式!");
                }
                return;
            }
            BleGroupController.getInstance().connect(mRemoteDevice, new BaseBleGroupGattCallback(), 3 * 60 * 100L);
        }

    }

    /**
     * Returns the first item whose bleAddress equals mac exactly, comparing case-sensitively; null
     * or empty input gives null.
     */
    private BleCmdItem findItemByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (items.isEmpty()) {
            return null;
        }
        for (BleCmdItem item : items) {
            DeviceModel deviceModel = item.device;
            if (mac.equals(deviceModel.bleAddress)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Matches only items that still have no bleAddress, so once a scan result fills in an address
     * the same name is no longer matched.
     */
    private BleCmdItem findItemByBleName(String bleName) {
        if (TextUtils.isEmpty(bleName)) {
            return null;
        }
        if (items.isEmpty()) {
            return null;
        }
        for (BleCmdItem item : items) {
            DeviceModel deviceModel = item.device;
            if (TextUtils.isEmpty(deviceModel.bleAddress) && bleName.equals(deviceModel.bleName)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Sends trigger false even when Bluetooth is off. If Bluetooth is off it returns with every
     * item still none, so the timeout later marks them fail.
     */
    private void startBleScan3() {
        EventBleBroadcastListenerTrigger.sendTrigger(false);
        boolean blueToothOpen = BleGroupController.getInstance().isBluetoothEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "startBleScan() blueToothOpen = " + blueToothOpen);
        }
        if (!blueToothOpen) {
            return;
        }
        // Splits the items: those with an address are connected directly, and the names of those
        // without one become the scan filter. Items with neither a name nor an address are skipped
        // and can only end as fail.
        List<String> bleNames = new ArrayList<>();
        List<BleCmdItem> bleAddressNoNullList = new ArrayList<>();
        for (BleCmdItem item : items) {
            DeviceModel deviceModel = item.device;
            if (TextUtils.isEmpty(deviceModel.bleAddress)) {
                String bleName = deviceModel.bleName;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleCmdWaitingDialog", "startBleScan() 存在bleAddress为null的设备，需要依据bleName扫描! bleName = " + bleName);
                }
                if (!TextUtils.isEmpty(bleName)) {
                    bleNames.add(bleName);
                }
            } else {
                bleAddressNoNullList.add(item);
            }
        }

        if (!bleAddressNoNullList.isEmpty()) {
            for (BleCmdItem noNullItem : bleAddressNoNullList) {
                connectDevice2(noNullItem);
            }
        }
        if (bleNames.isEmpty()) {
            return;
        }
        ScanParams params = new ScanParams();
        String[] bleNameArr = new String[bleNames.size()];
        bleNames.toArray(bleNameArr);
        // The collected names, not addresses, are placed in params.macAddresses to filter the
        // scan.
        params.macAddresses = bleNameArr;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "startBleScan:" + JsonUtil.toJson(params));
        }
        ScanManager.getInstance().startScanWithParams(params);
    }

    @Override
    protected void dialogOnCancel() {
        super.dialogOnCancel();
        release();
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        release();
    }

    @Override
    protected void dialogOnShow() {
        // Resetting these flags lets a dialog that was released and shown again process events
        // once more.
        released = false;
        closed = false;
        timedOut = false;
        // The controller is registered before any connect is started, so no connect event comes
        // before it is listening.
        BleGroupController.getInstance().registerEventBus();
        adapter = new BleCmdItemAdapter();
        adapter.setItems(items);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        device_list.setLayoutManager(layoutManager);
        device_list.setAdapter(adapter);
        device_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom gap scales with screen width: at 1080 px, 1080 * 4 / 375 = 11 px
                // after integer division.
                outRect.bottom = AppUtil.getScreenWidth() * 4 / 375;
            }
        });

        // 若指令不支持，则置为 BleCmdStatus.notSupport；若支持，则置为 BleCmdStatus.none
        boolean hasNotSupport = false;
        // Statuses must be set before startBleScan3, because connectDevice2 acts only on none or
        // fail, and this keeps notSupport items from being connected.
        for (BleCmdItem bleCmdItem : items) {
            if (CmdBuilderManager.getInstance().getBleBuilder(bleCmdItem.device, bleCmdItem.device.getKey(), SwitchModel.class) == null) {
                bleCmdItem.status = BleCmdStatus.notSupport;
                hasNotSupport = true;
            } else {
                bleCmdItem.status = BleCmdStatus.none;
            }
        }
        tv_msg.setVisibility(hasNotSupport ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // Removing the callback first keeps a single pending timeout when the dialog is shown
        // again.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 20000L);
        startBleScan3();
        super.dialogOnShow();
    }

    @Override
    protected int getWidth() {
        // Dialog width is 335/375 of the screen width, for example 1080 * 335 / 375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_cmd_dialog;
    }

    @Override
    public void hide() {
        super.hide();
        release();
    }

    @OnClick(R.id.btn_ok)
    public void onClickBtnOk() {
        hide();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleGroupConnect(EventBleGroupConnect event) {
        String mac = event.mac;
        boolean connectSuc = event.connectSuc();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "onEventBleGroupConnect: mac = " + mac + " ; connectSuc = " + connectSuc);
        }
        // Results that arrive after close or timeout are dropped so the final statuses stay fixed.
        if (closed || timedOut) {
            return;
        }
        BleCmdItem item = findItemByMac(mac);
        if (item == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("BleCmdWaitingDialog", "onEventBleGroupConnect() 未找到对应mac地址的设备");
            }
            return;
        }
        BleCmdStatus status = item.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "onEventBleGroupConnect() status = " + status);

        }
        // 1.蓝牙已连接，则下发蓝牙开关机指令；若蓝牙连接失败，则重新置为初始状态
        // 2.之前已成功连接并发送开关机命令，则保持原状态不变
        if (connectSuc) {
            DeviceModel deviceModel = item.device;
            BleCmdBuilder bleBuilder = CmdBuilderManager.getInstance().getBleBuilder(item.device, deviceModel.getKey(), SwitchModel.class);
            if (bleBuilder == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("BleCmdWaitingDialog", "未找到对应的开关指令 builder");
                }
                return;
            }
            // The connect event is checked again against the controller's live state, and the
            // command is sent only if the link is still up. Otherwise the item stays waiting.
            boolean connected = BleGroupController.getInstance().isConnected(mac);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleCmdWaitingDialog", "onEventBleGroupConnect() connected = " + connected);
            }
            if (connected) {
                // The status stays waiting here and is changed only when the send callback runs
                // applyConnectResult.
                IBleCmd bleCmd = bleBuilder.createCmd(new SwitchModel(item.device, item.needAck));
                BleGroupController.getInstance().sendMsgWithCallback(mac, bleBuilder.getCharacteristicUuid(deviceModel.getKey()), bleBuilder
                                .getServiceUuid(deviceModel.getKey()), bleCmd.getBleCmd(),
                        success -> {
                            applyConnectResult(item, success);

                        });
            }
        } else {
            if (!BleCmdStatus.success.equals(status)) {
                item.status = BleCmdStatus.none;
            }
        }

        adapter.notifyDataSetChanged();
        // Scanning stops only when no item is none or waiting; fail, success and notSupport count
        // as finished. Example: [success, fail] stops the scan, while [success, none] keeps it
        // going.
        boolean allNotWaiting = true;
        for (BleCmdItem cmdItem : items) {
            BleCmdStatus oStatus = cmdItem.status;
            if (BleCmdStatus.none == oStatus || BleCmdStatus.waiting == oStatus) {
                allNotWaiting = false;
                break;
            }
        }
        // 存在有状态为none的设备，则不允许停止扫描
        if (allNotWaiting) {
            ScanManager.getInstance().stopScan();
        }
    }

    /**
     * Re-posts to the main-looper handler so status and adapter changes always run on the main
     * thread. It checks closed and timedOut inside the posted task, so a result that arrives after
     * closing does not change an item. On success it also saves the switch setting through
     * DeviceSwitchConfig.
     */
    private void applyConnectResult(BleCmdItem cmdItem, boolean connected) {
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (closed || timedOut) {
                    return;
                }
                if (connected) {// 存档
                    cmdItem.status = BleCmdStatus.success;
                    DeviceSwitchConfig.read().setSwitch(cmdItem.device.getSku(), cmdItem.device.device, cmdItem.needAck);
                } else {// 重新置为初始状态
                    cmdItem.status = BleCmdStatus.none;
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEven(ScanEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "onScanEven baseDeviceModel:" + event.getDevice().getName());
        }
        if (closed || timedOut) {
            return;
        }
        // The parser's model provides both the device address and the advertised name used for
        // matching.
        BaseBleDeviceModel baseDeviceModel = BleProcessorManager.getInstance().parse(event);
        if (baseDeviceModel == null) {// 过滤掉一些null的数据
            return;
        }
        String address = baseDeviceModel.getDevice().getAddress();
        String bleName = baseDeviceModel.getBleName();
        BleCmdItem item = findItemByBleName(bleName);
        if (null == item) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("BleCmdWaitingDialog", "onScanEven() bleName = " + bleName + " ; 的设备未找到对应的item");
            }
            return;
        }
        DeviceModel baseDevice = item.device;
        // The address is filled in only once. findItemByBleName returns only address-less items,
        // so this branch always runs for a matched item.
        if (TextUtils.isEmpty(baseDevice.bleAddress)) {
            baseDevice.bleAddress = address;
        }
        boolean all = hasAllBleAddresses();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleCmdWaitingDialog", "onScanEven() noBleAddress = " + all);
        }
        // The scan stops as soon as every item has an address, but the connect below still goes
        // ahead for this item.
        if (all) {
            ScanManager.getInstance().stopScan();
        }
        connectDevice2(item);
    }

}
