/*
 * Shows the detail screen for a group of Bluetooth lights that share one mode. It fetches the
 * group's details over the network, then stacks a header, a device list, a not-supported hint and
 * a function panel into one relative layout. The visible state moves through loading, failure and
 * built (uiType 0, 1 and 2), and whenever Bluetooth is off the Bluetooth-disabled area replaces
 * all three. Main-thread event-bus subscribers push Bluetooth, connection, group-operation and
 * device-list changes into those views, and rerun refreshUi once the views exist. Network replies
 * are accepted only when they match a transaction created here, and releaseResources tears down
 * the group controller, the child views and the dialogs exactly once.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupDetailsModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.group.EventGroupDeviceConnectChange;
import com.lanronia.base2light.group.EventGroupOp;
import com.lanronia.base2light.group.FactorOpM;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.devices.choose.EventUpdateDeviceList;
import com.lanronia.home.main.device.scenes.detail.function.devices.samemode.FucView;
import com.lanronia.home.main.device.scenes.detail.function.devices.samemode.NoSupportHintView;
import com.lanronia.home.main.device.scenes.detail.function.devices.samemode.SameModeDevicesView;
import com.lanronia.home.main.device.scenes.detail.function.headview.SameModeHeader;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.GroupDetailRequest;
import com.lanronia.home.main.device.scenes.net.request.RequestDeleteGroup;
import com.lanronia.home.main.device.scenes.net.response.DeleteGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.GroupDetailsResponse;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的关于代表同一种类型的蓝牙蓝牙灯具时的页面详情设计
 */
public class SameModeBleGroupDetailActivity extends BaseRPEventActivity {

    /**
     * Read from the launch intent and reused for both the detail request and the delete request.
     */
    private int groupId;
    @BindView(R.id.area_title)
    View areaTitle;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.area_fuc_container)
    View areaFucContainer;
    @BindView(R.id.area_container)
    PercentRelativeLayout areaContainer;
    @BindView(R.id.function_list)
    PercentRelativeLayout functionList;
    @BindView(R.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.ble_unable_container)
    View bleUnableContainer;
    @BindView(R.id.btn_delete)
    View btnDelete;
    /**
     * Records the last state handed to updateUi, so a Bluetooth change can apply the same state
     * again.
     */
    private int uiType = 0;// 0 正在加载  1请求失败 2开始初始化建立界面

    /**
     * These four views stay null until buildDetailViews runs, which is why the event handlers
     * null-check them before use.
     */
    private SameModeHeader sameModeHeader;
    private SameModeDevicesView devicesView;
    private NoSupportHintView noSupportHintView;
    private FucView fucView;
    /**
     * Every view added through addViewAtTop or addViewBelow lands here, so resume, stop and
     * release each reach all of them.
     */
    private final List<AbsUI> headerViews = new ArrayList<>();
    /**
     * Set from the detail response; its device list is later replaced in place by
     * EventUpdateDeviceList for the same group id.
     */
    private GroupDetailsModel groupDetailsModel;
    /**
     * Guards releaseResources, because both finish and onDestroy call it.
     */
    private boolean released;

    /**
     * 是否是梦幻彩版本
     *
     * @param sku         sku编号
     * @param goodsType   商品分类编号
     * @param pactType    接入协议分类编号
     * @param pactCode    接入协议编号
     */
    public static boolean isDreamColorSupported(String sku, int  goodsType, int pactType,int  pactCode) {
        // Skus in the old dream-colour list are judged by that utility's own protocol check; every
        // other sku falls back to the local goods-type rule.
        List<String> diySkuList = OldDreamColorUtil.allSkuList;
        if (diySkuList.contains(sku)) {
            //diy列表中，则走其特定逻辑
            return OldDreamColorUtil.isPactSupported(sku,pactType,pactCode);
        } else {
            return isPactSupported(goodsType,pactType,pactCode);
        }
    }


    /**
     * @param sku          sku编号
     * @param versionSoft1 软件版本信息
     * @param versionHard1 硬件版本信息
     * @return true表示支持新灯；false表示不支持新灯
     */
    public static boolean isBleVersionSupported(String sku, String versionSoft1, String versionHard1) {
        String versionSoft = versionSoft1;
        String versionHard = versionHard1;
        // A parsed code of zero or below makes the device unsupported before any sku is looked at.
        int hardVersionCode = BleUtil.parseVersionCode(versionHard);
        int softVersionCode = BleUtil.parseVersionCode(versionSoft);
        if (hardVersionCode <= 0 || softVersionCode <= 0) {
            return false;
        }
        int minHardVersionCode;
        // Every sku that reaches the comparison needs software at or above the code of "1.06.00";
        // only the hardware minimum varies by sku.
        int minSoftVersionCode = BleUtil.parseVersionCode("1.06.00");
        // Switching on a String requires a non-null sku; a sku not listed here returns false at
        // once.
        switch (sku) {
            case "H6102":
            case "H6116":
            case "H6119":
            case "H6125":
            case "H6126":
            case "H6127":
            case "H6161":
                minHardVersionCode = BleUtil.parseVersionCode("1.00.03");
                break;
            case "H6117":
            case "H6163":
                minHardVersionCode = BleUtil.parseVersionCode("1.00.02");
                break;
            case "H6143":
            case "H6144":
            case "H6145":
            case "H6146":
            case "H6147":
            case "H6171":
            case "H6184":
                minHardVersionCode = BleUtil.parseVersionCode("1.00.01");
                break;
            default:
                return false;
        }
        // Example: H6117 with hardware "1.00.02" and software "1.06.00" meets both minimums
        // exactly and returns true.
        if (hardVersionCode >= minHardVersionCode && softVersionCode >= minSoftVersionCode) {
            return true;
        }
        return false;
    }

    private static boolean isPactSupported(int  goodsType, int pactType, int  pactCode) {
        // Example: goodsType 21, pactType 2, pactCode 1 gives true; the same values with pactCode
        // 0 give false.
        boolean type = goodsType == 21 && pactType >= 2 && pactCode >= 1;
        return type;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_ac_same_mode_ble_group;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    public static void start(Activity activity, int groupId, int groupType) {
        Bundle b = new Bundle();
        b.putInt("intent_ac_key_groupId", groupId);
        b.putInt("intent_ac_key_groupType", groupType);
        JumpUtil.jump(activity, SameModeBleGroupDetailActivity.class, b);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Example: on a 1080-pixel-wide screen the top margin is 61 * 1080 / 750 = 87 in integer
        // division.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        Intent intent = getIntent();
        // Both extras default to 0 when the screen is opened without start.
        groupId = intent.getIntExtra("intent_ac_key_groupId", 0);
        int groupType = intent.getIntExtra("intent_ac_key_groupType", 0);
        // groupType is used as an index into GroupType's ordinals, so it must be a valid ordinal.
        titleTv.setText(GroupType.values()[groupType].getNameSrc());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doCheckPermissionPre() groupId = " + groupId + " : groupType = " + groupType);
        }
        ColorsM.instance.fetchColors(true);
        // Posting defers the measurement until after layout, when getHeight returns the real
        // height.
        netFailFreshViewV1.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = netFailFreshViewV1.getHeight();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "runSafe() height = " + height);
                }
                // Example: with height 900 on a 1080-wide screen, the minimum height is 900 - 89 *
                // 1080 / 375 = 900 - 256 = 644.
                if (height > 200) {
                    functionList.setMinimumHeight(height - (89 * AppUtil.getScreenWidth() / 375));
                } else {
                    // If the error view is 200 pixels or shorter, the minimum height is taken from
                    // the screen height instead.
                    functionList.setMinimumHeight(AppUtil.getScreenHeight() - (141 * AppUtil.getScreenWidth() / 375));
                }
            }
        });
        // The retry action on the failure view sends the same detail request again.
        netFailFreshViewV1.setListener(this::requestGroupDetails);
        requestGroupDetails();
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Override
    protected void showErrorMessage(ErrorResponse response) {
        super.showErrorMessage(response);
        // Only a failed detail request moves the screen into the failure state; other failed
        // requests, such as the delete, just drop the loading dialog.
        if (response.request instanceof GroupDetailRequest) {
            updateUi(1);
        }
        dismissLoading();
    }

    private void releaseResources() {
        if (released) {
            return;
        }
        dismissLoading();
        released = true;
        // Stops the shared group controller from receiving events after this screen goes away.
        GroupControllerV1.instance.unregisterEventBus();
        for (AbsUI headerView : headerViews) {
            headerView.destroy();
        }
        // Closes any delete confirmation still open, so it cannot call back into the finished
        // activity.
        ConfirmDialog.dismissAll();
    }


    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    protected void addToFunctionList(View view, PercentRelativeLayout.LayoutParams params) {
        functionList.addView(view, params);
    }

    /**
     * Registers the child for lifecycle calls and places it under the view whose id is rule, with
     * a top margin.
     */
    protected void addViewBelow(AbsUI absUI, int rule, int height, int screenWidth, int
            verticalMargin) {
        headerViews.add(absUI);
        PercentRelativeLayout.LayoutParams params = createLayoutParams(height, screenWidth);
        params.addRule(RelativeLayout.BELOW, rule);
        params.topMargin = verticalMargin;
        View view = absUI.getRootView();
        addToFunctionList(view, params);
    }

    /**
     * Like addViewBelow, but with no BELOW rule, so the view sits at the top of the function list.
     */
    protected void addViewAtTop(AbsUI absUI, int height, int screenWidth, int verticalMargin) {
        headerViews.add(absUI);
        PercentRelativeLayout.LayoutParams params = createLayoutParams(height, screenWidth);
        params.topMargin = verticalMargin;
        View view = absUI.getRootView();
        addToFunctionList(view, params);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int height, int screenWidth) {
        return new PercentRelativeLayout.LayoutParams(height, screenWidth);
    }

    protected void dismissLoading() {
        // The key must match the one set in showLoading, or this call would leave the dialog
        // showing.
        LoadingDialog.hideByKey("SameModeBleGroupDetailActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        final boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen + " ; uiType = " + uiType);
        }
        // With Bluetooth off, every device is shown disconnected and the header's connected count
        // drops to 0.
        if (!btOpen) {
            if (devicesView != null) {
                devicesView.updateDeviceStatuses(false, new HashMap<>());
            }
            if (sameModeHeader != null) {
                sameModeHeader.updateDeviceCount(groupDetailsModel.getDeviceNum(), 0);
            }
        }
        // Applies the stored state again, so the Bluetooth-disabled area appears or disappears to
        // match the new status.
        updateUi(uiType);
        // A full refresh only happens once the views have been built; in the loading or failure
        // state there is nothing to refresh.
        if (btOpen && uiType == 2) {
            refreshUi();
        }
    }

    /**
     * Needs buildDetailViews to have run first, since it uses devicesView, fucView and
     * noSupportHintView without null checks.
     */
    private void refreshUi() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Chooses between the function panel and the not-supported hint, depending on whether all
        // devices share one factor type.
        boolean groupModelSupport = FactorOpM.INSTANCE.isSameFactorType(groupDetailsModel);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "uiFresh() groupModelSupport = " + groupModelSupport);
        }
        devicesView.refreshDeviceItems();
        if (groupModelSupport) {
            noSupportHintView.hide();
            if (groupDetailsModel.hadDevices()) {
                fucView.show2();
                //判断硬件部支持情况
                DeviceModel deviceModel = groupDetailsModel.devices.get(0);
                for (DeviceModel model : groupDetailsModel.devices) {
                    //大于 v1.06.00 或dream color 支持 开灯局部
                    boolean newVersion = isBleVersionSupported(model.getSku(), model.versionSoft, model.versionHard)
                            || isDreamColorSupported(model.getSku(),model.getGoodsType(),model.pactType, model.pactCode);
                    if (!newVersion) {
                        deviceModel.hasNotSupportPartBrightness = true;
                    } else {
                        deviceModel.hasSupportPartBrightness = true;
                    }
                    //不在一段事件中出现支持与不支持的问题
                    if (deviceModel.hasNotSupportPartBrightness && deviceModel.hasSupportPartBrightness) {
                        break;
                    }
                }
                // The factor type is read from the first device and passed along with its flags.
                int factorType = FactorOpM.INSTANCE.getFactorType(deviceModel);
                fucView.setFactorVersion2(deviceModel, factorType);
            } else {
                fucView.hide();
            }
            // Drops controller connections to any device whose Bluetooth address is no longer in
            // this group.
            List<String> devicesBleAddressList = groupDetailsModel.getDeviceBleAddressList();
            GroupControllerV1.instance.disconnectDevicesNotIn(devicesBleAddressList);
            fucView.setDevices(groupDetailsModel.devices);
        } else {
            // For mixed factor types, all devices are shown offline, the controller stops
            // listening and only the hint stays visible.
            devicesView.setAllDevicesOffline();
            GroupControllerV1.instance.unregisterEventBus();
            noSupportHintView.show2();
            fucView.hide();
        }
    }

    /**
     * Does nothing until the detail response has stored a model, and it builds each child view
     * once for that response.
     */
    private void buildDetailViews() {
        GroupDetailsModel groupModel = this.groupDetailsModel;
        if (groupModel == null) {
            return;
        }
        // Each child gets a small fixed id so the next one can be placed BELOW it in the relative
        // layout.
        int topId = 1;
        int x = 2;
        int y = 3;
        int z = 4;
        int w = 5;
        int[] ids = new int[]{topId, x, y, z, w};

        sameModeHeader = new SameModeHeader(this, groupModel);
        View rootView = sameModeHeader.getRootView();
        rootView.setId(ids[0]);
        addViewAtTop(sameModeHeader, sameModeHeader.getHeight(), sameModeHeader.getWidth(), 0);

        devicesView = new SameModeDevicesView(this, groupDetailsModel);
        View root2 = devicesView.getRootView();
        root2.setId(ids[1]);
        // Example: on a 1080-wide screen the gap under the header is 15 * 1080 / 750 = 21 pixels.
        addViewBelow(devicesView, rootView.getId(), devicesView.getHeight(), devicesView.getWidth(), 15 * AppUtil.getScreenWidth() / 750);

        boolean groupModelSupport = FactorOpM.INSTANCE.isSameFactorType(groupDetailsModel);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "updateDetail() groupModelSupport = " + groupModelSupport);
        }

        noSupportHintView = new NoSupportHintView(this);
        View root = noSupportHintView.getRootView();
        root.setId(ids[2]);
        addViewBelow(noSupportHintView, root2.getId(), noSupportHintView.getHeight(), noSupportHintView.getWidth(), 0);

        fucView = new FucView(this);
        View root3 = fucView.getRootView();
        root3.setId(ids[3]);
        // Example: on a 1080-wide screen the gap above the function panel is 3 * 1080 / 375 = 8
        // pixels.
        addViewBelow(fucView, root.getId(), fucView.getHeight(), fucView.getWidth(), 3 * AppUtil.getScreenWidth() / 375);

        // Applies the initial support state now that all four children exist.
        refreshUi();
    }

    /**
     * Stores the type even when Bluetooth is off, so turning Bluetooth on later can restore that
     * state.
     */
    private void updateUi(int type) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "updateUi() uiType = " + type);
        }
        uiType = type;
        // Bluetooth being off takes priority over every type and shows only the Bluetooth-disabled
        // area.
        boolean btOpen = BleController.getInstance().isBluetoothEnabled();
        if (btOpen) {
            if (type == 0) {
                bleUnableContainer.setVisibility(View.GONE);
                netFailFreshViewV1.showLoading();
                areaFucContainer.setVisibility(View.GONE);
            } else if (type == 1) {
                bleUnableContainer.setVisibility(View.GONE);
                netFailFreshViewV1.showFailure();
                areaFucContainer.setVisibility(View.GONE);
            } else if (type == 2) {
                areaFucContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                netFailFreshViewV1.hide();
            }
        } else {
            bleUnableContainer.setVisibility(View.VISIBLE);
            netFailFreshViewV1.hide();
            areaFucContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGroupDeviceConnectChange(EventGroupDeviceConnectChange change) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Counts and per-address states both come from the shared group controller, not from the
        // event itself.
        int connectSize = GroupControllerV1.instance.getConnectedCount();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventGroupDeviceConnectChange() connectSize = " + connectSize);
        }
        HashMap<String, Integer> connectionStates = GroupControllerV1.instance.getConnectionStates();
        if (devicesView != null) {
            devicesView.updateDeviceStatuses(GroupControllerV1.isBluetoothEnabled(), connectionStates);
        }
        if (sameModeHeader != null) {
            sameModeHeader.updateDeviceCount(groupDetailsModel.getDeviceNum(), connectSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGroupOp(EventGroupOp modeEventOp) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The operation's delay value is passed straight to the loading dialog.
        long delayTimeMills = modeEventOp.delayMillis;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventGroupOp() delayTimeMills = " + delayTimeMills);
        }
        showLoading(delayTimeMills);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSameModeHeaderOp(SameModeHeader.EventSameModeHeaderOp eventSameModeHeaderOp) {
        // The header's switch state enables or disables the function panel's factor controls.
        boolean opSwitchOn = eventSameModeHeaderOp.isOn();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSameModeHeaderOp() opSwitchOn = " + opSwitchOn);
        }
        if (fucView != null) {
            fucView.setFactorUiEnabled(opSwitchOn);
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button blocks a second tap while the screen is finishing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R.id.btn_delete)
    public void onClickBtnDelete() {
        // Ignores taps that come too close together, so only one confirmation dialog opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showDeleteConfirmDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDeleteGroupResponse(DeleteGroupResponse response) {
        // Ignores delete replies that belong to other screens' transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (groupDetailsModel != null) {
            // Announces the deletion before closing, so other listeners can drop this group.
            EventBus.getDefault().post(new EventDeleteGroup(groupDetailsModel));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUpdateDeviceList(EventUpdateDeviceList eventUpdateDeviceList) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int groupId = eventUpdateDeviceList.groupId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventUpdateDeviceList() groupId = " + groupId);
        }
        // Updates for other groups are ignored.
        if (groupId != groupDetailsModel.gId) {
            return;
        }
        groupDetailsModel.devices = eventUpdateDeviceList.devices;
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseGroupDetail(GroupDetailsResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The model is stored before the state switches to built, because buildDetailViews reads
        // it.
        groupDetailsModel = response.data;
        updateUi(2);
        buildDetailViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets each child view resume its own work when the screen comes back to the foreground.
        for (AbsUI headerView : headerViews) {
            headerView.onEnter();
        }
        EventDiyModeShowingChange.post();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets each child view pause its own work when the screen is no longer visible.
        for (AbsUI headerView : headerViews) {
            headerView.onExit();
        }
    }

    private void requestDeleteGroup() {
        // The loading dialog stays up until the reply finishes the screen or showErrorMessage
        // dismisses it.
        showDefaultLoading();
        RequestDeleteGroup r = new RequestDeleteGroup(transactions.createTransaction());
        Cache.get(IScenesNet.class)
                .deleteGroup(groupId)
                .enqueue(new Network.IHCallBack<>(r));
    }

    protected void showDefaultLoading() {
        // Uses 60000 ms, one minute, as the dialog's delay value.
        showLoading(60000L);
    }

    protected void showLoading(long delayTimeMills) {
        // The event key lets dismissLoading close exactly this dialog by name.
        LoadingDialog.createWithStyleDelayListener(this, R.style.DialogDim, delayTimeMills, null)
                .setEventKey("SameModeBleGroupDetailActivity")
                .show();
    }

    private void showDeleteConfirmDialog() {
        String msg = ResUtil.getString(R.string.app_delete_scense_msg);
        String cancel = ResUtil.getString(R.string.no);
        String confirm = ResUtil.getString(R.string.yes);
        // The delete request is sent only when the user presses confirm.
        ConfirmDialog.showWithDoneListener(this, msg, cancel, confirm, this::deleteGroupWithNetworkCheck);
    }

    private void deleteGroupWithNetworkCheck() {
        // Without a network connection the user sees a toast and no request is sent.
        if (!NetUtil.isNetworkAvailable((BaseApplication.getContext()))) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        requestDeleteGroup();
    }

    private void requestGroupDetails() {
        // Shows the loading state first; the reply is routed back by the new transaction.
        updateUi(0);
        GroupDetailRequest r = new GroupDetailRequest(transactions.createTransaction());
        Cache.get(IScenesNet.class)
                .getGroupDetails(groupId)
                .enqueue(new Network.IHCallBack<>(r));
    }
}
