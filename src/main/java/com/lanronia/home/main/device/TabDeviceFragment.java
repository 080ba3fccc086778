/*
 * Builds and maintains the device tab. It uploads locally stored offline devices one bind request
 * at a time, then fetches the account's device list, stores it in DeviceListConfig and turns it
 * into draggable item views ordered by MainDeviceOrderConfig. Subscribers on background threads
 * reach the views only through a main-looper handler. A pull-down gesture handled in onTabTouch
 * opens a header that triggers a refresh, shows loading, done or fail, and closes two seconds
 * later. A keyed stack of warning hints feeds one banner that shows the newest entry. Bluetooth,
 * GPS, notification, push, QA and savvy-user state are rechecked whenever the list or tab reloads.
 */
package com.lanronia.home.main.device;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPTabFragment;
import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.account.net.IAccountNet;
import com.lanronia.base2home.account.net.LogOutResponse;
import com.lanronia.base2home.account.net.SetClientRequest;
import com.lanronia.base2home.account.net.SetClientResponse;
import com.lanronia.base2home.account.net.SetPushTokenRequest;
import com.lanronia.base2home.account.net.SetPushTokenResponse;
import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.custom.DragLinearLayout;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.device.net.DeviceListRequest;
import com.lanronia.base2home.device.net.DeviceListResponse;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.main.event.MainHintEvent;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.Messages;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.tab.net.DealPointRequest;
import com.lanronia.base2home.main.tab.net.MessagesRequest;
import com.lanronia.base2home.main.tab.net.MessagesResponse;
import com.lanronia.base2home.main.user.SavvyUserCheckEvent;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.push.GatewayDeviceWarningEvent;
import com.lanronia.base2home.push.net.IPushNet;
import com.lanronia.base2home.push.net.SyncPushSkusRequest;
import com.lanronia.base2home.qa.Qa;
import com.lanronia.base2home.qa.QaCheckEvent;
import com.lanronia.base2home.qa.QaManager;
import com.lanronia.base2home.qa.QaReadEvent;
import com.lanronia.base2home.qa.QaSkipEvent;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.gateway.GatewayOnlineConfig;
import com.lanronia.gateway.Sku;
import com.lanronia.gateway.mode.H5040DeviceModel;
import com.lanronia.gateway.ui.GatewayModelCache;
import com.lanronia.gateway.ui.PairGatewayActivity;
import com.lanronia.home.IhApplication;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.config.NotifyUnableConfig;
import com.lanronia.home.main.model.UIType;
import com.lanronia.home.main.profile.MessagesConfig;
import com.lanronia.home.util.MemoryUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.NotifyUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表;
 */
public class TabDeviceFragment extends BaseRPTabFragment implements DragLinearLayout.onDragStopListener {

    /**
     * Container of the device item views. The fragment listens to it, so the end of a reorder drag
     * calls onDragStop.
     */
    @BindView(R.id.item_container)
    DragLinearLayout itemContainer;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    @BindView(R.id.hint_container)
    View hintContainer;
    @BindView(R.id.hint_show_container)
    View hintShowContainer;
    @BindView(R.id.hint_fresh_loading)
    View hintFreshLoading;
    @BindView(R.id.hint_fresh_done)
    View hintFreshDone;
    @BindView(R.id.hint_fresh_fail)
    View hintFreshFail;
    @BindView(R.id.e_user_container)
    View eUserContainer;
    @BindView(R.id.hint_des)
    TextView hintDes;
    @BindView(R.id.hint_unable)
    TextView hintUnable;
    @BindView(R.id.hint_notify_container)
    View hintNotifyContainer;
    @BindView(R.id.e_user_icon)
    ImageView eUserIcon;
    @BindView(R.id.e_user_apply)
    View eUserApply;
    @BindView(R.id.e_user_des)
    View eUserDes;
    /**
     * Set once a list reply or a list error arrives, and reset on logout. Until then
     * loadOfflineDevices shows the blocking loading dialog.
     */
    private boolean deviceListLoaded;
    /**
     * True while the pull-down header is held open at dragThreshold height. While it is true,
     * further pulls and item dragging are blocked until collapseHint runs.
     */
    private boolean hintExpanded;
    /**
     * Full header height in pixels, 13.3% of screen width. For example, a 1080 px wide screen
     * gives 143, and a release at 71 or more then expands the header.
     */
    private int dragThreshold;
    /**
     * True from the move that first passes diffY at scroll top until the next up or cancel event.
     */
    private boolean dragging;

    /**
     * Last state set by updateHintType. The list reply and error paths switch to done or fail only
     * while this is still loading.
     */
    private HintType hintType;

    /**
     * Runs work on the main thread: 100 rebuilds the list from DeviceListConfig, 101 shows refresh
     * done and 102 shows refresh failed. The handler is needed because onDevicesListResponse runs
     * on a background thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive after the view is gone, since every branch touches views.
            if (isViewInvalid()) return;

            int what = msg.what;
            if (100 == what) {
                refreshDeviceList();
            } else if (101 == what) {
                updateHintType(HintType.finish);
            } else if (102 == what) {
                updateHintType(HintType.fail);
            }
        }
    };

    /**
     * Posted with a 2000 ms delay after a pulled refresh ends. Calling removeCallbacks before each
     * post keeps only one collapse pending.
     */
    private Runnable hideHintRunnable = new CaughtRunnable() {

        @Override
        public void runSafe() {
            collapseHint();
        }
    };

    /**
     * Pixels the finger must move below touchStartY before a pull starts. With a down at 500, a
     * move to 621 starts it and a move to 620 does not.
     */
    private int diffY = 120;
    /**
     * Raw Y of the last ACTION_DOWN, compared against later moves.
     */
    private int touchStartY;
    /**
     * Raw Y where the pull began. Header height is measured from here, so it grows from 0 instead
     * of jumping by diffY.
     */
    private int dragStartY;


    /**
     * Live item views keyed by model key. refreshItems compares new keys against this map to
     * reuse, add or destroy views.
     */
    private HashMap<String, ItemView> itemViews = new HashMap<>();
    /**
     * Hint text per key, paired with hintKeys, which orders the keys newest first.
     */
    private HashMap<String, String> hintMessages = new HashMap<>();
    private List<String> hintKeys = new ArrayList<>();

    /**
     * Set by refreshItems from the creator's checks and read when choosing Bluetooth and GPS
     * hints.
     */
    private boolean hadBleDevice;
    /**
     * 是否包含网关设备;
     */
    private boolean hadGatewayDevice;
    /**
     * Only when this is true does checkNotificationUnable consider showing the notification
     * banner.
     */
    private boolean hadPushDevice;

    @Override
    protected void initView() {
        dragThreshold = (int) (AppUtil.getScreenWidth() * 0.133f);
        itemContainer.setContainerScrollView(scrollView);
        itemContainer.setOnDragStopListener(this);
        // Start with both the list and the empty text hidden, and the header set to loading ready
        // for the first pull.
        setUiType(UIType.def);
        updateHintType(HintType.loading);
    }

    /**
     * Offline devices are bound one at a time. Each bind reply removes its device and binds the
     * next, and the list is requested once none remain. The dialog shows only before the first
     * load completes; the list reply or list error hides it.
     */
    private void loadOfflineDevices() {
        if (!deviceListLoaded) {
            LoadingDialog.createDialog(getContext(), R.style.DialogDim).show();
        }
        List<AbsDevice> devices = OfflineDeviceListConfig.read().getDevices();
        if (devices.isEmpty()) {
            requestDeviceList();
        } else {
            bindDevice(devices.get(0));
        }
    }

    /**
     * The result arrives on the bus as DeviceBindResponse or, on failure, in onErrorResponse.
     */
    private void bindDevice(AbsDevice device) {
        DeviceBindRequest request = new DeviceBindRequest(transactions.createTransaction(), device);
        Cache.get(IDeviceNet.class).bindDevice(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * Ignores replies to other transactions. It removes the bound device by sku and id, rereads
     * what is left and continues the chain. A failed bind goes to onErrorResponse instead, which
     * fetches the list without binding the rest.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceBindRequest request = response.getRequest();
        String sku = request.sku;
        String device = request.device;
        OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
        config.removeBoundDevice(sku, device);
        List<AbsDevice> devices = config.getDevices();
        if (devices.isEmpty()) {
            requestDeviceList();
        } else {
            bindDevice(devices.get(0));
        }
    }

    /**
     * check is true only from the savvy-user check event. The container is made visible then, or
     * when the user is savvy, and this method never hides it. Savvy users get the on icon, a
     * disabled container, and hidden apply and description. Others see apply, and the description
     * until they have applied.
     */
    private void updateUserEntry(boolean check) {
        if (isViewInvalid()) return;

        boolean savvyUser = SavvyUserManager.INSTANCE.isSavvyUser();

        if (check || savvyUser) {
            eUserContainer.setVisibility(View.VISIBLE);
        }

        eUserContainer.setEnabled(!savvyUser);

        int eUserIconId = savvyUser ? R.mipmap.home_icon_vip_user_on : R.mipmap.home_icon_vip_user_off;
        eUserIcon.setImageResource(eUserIconId);

        int eUserApplyVisibility = savvyUser ? View.GONE : View.VISIBLE;
        eUserApply.setVisibility(eUserApplyVisibility);

        int eUserDesVisibility = savvyUser ? View.GONE : SavvyUserManager.INSTANCE.hadApplied() ? View.GONE : View.VISIBLE;
        eUserDes.setVisibility(eUserDesVisibility);
    }

    /**
     * Opens the savvy-user apply page in WebActivity with an empty title.
     */
    @OnClick(R.id.e_user_apply)
    public void onClickEUserApply(View view) {
        if (isTooQuick(view.getId())) return;

        Context context = getContext();
        if (context == null) return;

        String savvyUserUrl = SavvyUserManager.INSTANCE.getApplyUrl(true);

        Bundle bundle = new Bundle();
        bundle.putString("url", savvyUserUrl);
        bundle.putString("title", "");

        JumpUtil.jumpWithBundle(context, WebActivity.class, bundle);
    }

    /**
     * Logged-out path: shows the stored offline devices without any network call.
     */
    private void showOfflineDevices() {
        List<AbsDevice> offlineDevices = OfflineDeviceListConfig.read().getDevices();
        refreshItems(offlineDevices);
    }

    /**
     * Run by hideHintRunnable. It shrinks the header to 0, resets its state to loading for the
     * next pull and re-enables item dragging.
     */
    private void collapseHint() {
        if (isViewInvalid()) return;
        ViewGroup.LayoutParams containerLp = hintContainer.getLayoutParams();
        containerLp.height = 0;
        hintContainer.setLayoutParams(containerLp);

        updateHintType(HintType.loading);

        hintExpanded = false;
        itemContainer.setDragEnable(true);
    }

    /**
     * The reply arrives as DeviceListResponse on a background thread; a failure arrives in
     * onErrorResponse.
     */
    private void requestDeviceList() {
        DeviceListRequest request = new DeviceListRequest(transactions.createTransaction());
        Cache.get(IDeviceNet.class).deviceList(request).enqueue(new Network.IHCallBack(request));
    }

    /**
     * Not filtered by transaction, so any list reply on the bus refreshes this tab. It runs off
     * the main thread, so views change only through messageHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicesListResponse(DeviceListResponse deviceListResponse) {
        deviceListLoaded = true;

        // Only a refresh started by a pull shows done and schedules the collapse; other refreshes
        // leave the header alone.
        if (hintExpanded) {
            if (HintType.loading.equals(hintType)) {
                messageHandler.sendEmptyMessage(101);
                messageHandler.removeCallbacks(hideHintRunnable);
                messageHandler.postDelayed(hideHintRunnable, 2000);
            }
        }

        IhApplication.getInstance().notifyDevicesList();

        List<AbsDevice> devices = deviceListResponse.devices;
        DeviceListConfig config = DeviceListConfig.read();
        // Stores the list before posting 100, whose handler rereads DeviceListConfig on the main
        // thread.
        config.initDeviceList(devices);

        messageHandler.sendEmptyMessage(100);
        LoadingDialog.hideDialog();
    }

    /**
     * Only accounts with a gateway get GPS hints. On API 26 and above it refreshes BLE
     * broadcasting and recomputes the hint with the current Bluetooth state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent event) {
        boolean open = event.isGpsOpen();

        LogInfra.Log.i(tag, "onGpsChangeEvent() gpsOpen = " + open + " ; hadPushDevice = " + hadGatewayDevice);

        if (!hadGatewayDevice) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BleBroadcastController.getInstance().refresh();
            boolean btOpen = BleController.getInstance().isBluetoothEnabled();
            updateBleHint(btOpen, open);
        }
    }

    /**
     * Push-sku sync and point failures are ignored. A failed bind skips the remaining offline
     * devices and fetches the list. A failed list fetch still marks loading as done, shows fail on
     * a pulled header and rebuilds from the stored list.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        final BaseRequest request = response.request;

        if (request instanceof SyncPushSkusRequest) return;

        if (request instanceof DealPointRequest) return;

        if (request instanceof DeviceBindRequest) {
            requestDeviceList();
            return;
        }

        if (request instanceof DeviceListRequest) {
            deviceListLoaded = true;
            LoadingDialog.hideDialog();

            if (hintExpanded) {
                if (HintType.loading.equals(hintType)) {
                    messageHandler.sendEmptyMessage(102);
                    messageHandler.removeCallbacks(hideHintRunnable);
                    messageHandler.postDelayed(hideHintRunnable, 2000);
                }
            }

            messageHandler.sendEmptyMessage(100);
            return;
        }
    }

    /**
     * Clears DeviceFilter, then rebuilds from the stored list.
     */
    private void refreshDeviceList() {
        if (isViewInvalid()) return;

        DeviceFilter.shared.clearFilters();
        DeviceListConfig config = DeviceListConfig.read();
        List<AbsDevice> devices = config.getAbsDeviceList();
        refreshItems(devices);
    }


    /**
     * Rebuilds all derived state from devices. It resets the device-kind flags and sku sets and
     * creates one model per device; devices without a model still add their sku. Models are sorted
     * by saved order, views whose keys vanished are destroyed, new keys get views inserted at
     * their sorted index, and existing views are updated in place without moving. It then picks
     * the list or empty UI and reruns the Bluetooth, notification, QA and memory checks.
     */
    private void refreshItems(List<AbsDevice> devices) {

        GatewayModelCache.getInstance().clear();

        com.lanronia.base2home.main.Creator creator = com.lanronia.base2home.main.Creator.getInstance();
        List<AbsMainModel> models = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        hadBleDevice = false;
        hadPushDevice = false;
        hadGatewayDevice = false;

        skus.clear();
        skuModelKeys.clear();

        boolean updateMemory = false;
        for (AbsDevice device : devices) {
            skus.add(device.getSku());

            AbsMainModel model = creator.createModel(device);
            if (model == null) continue;

            String sku = model.getSku();
            // Keeps only the first model key seen per sku. With two devices of one sku, only the
            // first in list order is recorded, and onQaCheckEvent marks only that view.
            if (!skuModelKeys.keySet().contains(sku)) {
                skuModelKeys.put(sku, model.getKey());
            }

            // A single BLE device is enough to trigger the BLE readiness request after the loop.
            if (creator.isBleDevice(device)) {
                hadBleDevice = true;
                updateMemory = true;
            }
            if (creator.isPushDevice(device)) {
                hadPushDevice = true;
            }
            if (creator.isGatewayDevice(device)) {
                hadGatewayDevice = true;
            }

            models.add(model);
            keys.add(model.getKey());
        }

        // Sends the new sku set to the push service before the views are rebuilt.
        syncPushSkus2();

        MainDeviceOrderConfig.read().sort(models);

        // Removing through the iterator allows dropping stale keys while walking the map.
        Iterator<String> iterator = itemViews.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!keys.contains(key)) {
                ItemView item = itemViews.get(key);
                if (item != null) {
                    item.destroy();
                    itemContainer.removeDragView(item);
                }
                iterator.remove();
            }
        }

        for (int i = 0; i < models.size(); i++) {
            AbsMainModel model = models.get(i);
            String key = model.getKey();

            ItemView item = itemViews.get(key);
            if (item == null) {
                ItemView view = creator.createItemView(getContext(), model);
                // The model is stored as the tag so onDragStop can read the order back from the
                // children.
                view.setTag(model);
                addItemView(view, i);

                itemViews.put(key, view);
            } else {
                item.updateModel(model);
            }
        }

        Collection<ItemView> values = itemViews.values();
        // Empty when there are no devices or none produced a model. setUiType then also empties
        // the container and resets the hints.
        if (values.isEmpty()) {
            setUiType(UIType.no_devices);
        } else {
            for (ItemView itemView : values) {
                // Clears any pressed state left over from an earlier touch before the view
                // redraws.
                itemView.setPressed(false);
                itemView.updateUi();
            }
            setUiType(UIType.list);
        }

        if (updateMemory) {
            if (!isBleReady()) {
                requestBleReady();
            }
        }

        checkNotificationUnable();
        checkBleGpsState();//判断当前Ble状态更新hint

        SavvyUserManager.INSTANCE.onDevicesChanged();

        // skus also holds skus of devices that produced no model.
        MemoryUtil.getInstance().setAll(skus);

        updateQaFilter();
    }

    /**
     * Logged-in users pass an empty collection, so only the logged-out offline list feeds its skus
     * to the QA filter.
     */
    private void updateQaFilter() {
        Collection<String> skus = new ArrayList<>();
        if (!AccountConfig.read().isHadToken()) {
            skus = this.skus;
        }
        QaManager.INSTANCE.updateSkus(skus);
    }

    /**
     * Below API 26 nothing is recomputed here; the hint then changes only through Bluetooth events
     * or tab visibility.
     */
    private void checkBleGpsState() {
        boolean isOverLevel26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        LogInfra.Log.i(tag, "isOverLevel26 = " + isOverLevel26);
        if (isOverLevel26) {
            BleBroadcastController.getInstance().refresh();
            boolean gpsOpen = LocationUtil.isGpsOpen();
            boolean open = BleController.getInstance().isBluetoothEnabled();
            updateBleHint(open, gpsOpen);
        }
    }


    private void addItemView(ItemView item, int index) {
        PercentLinearLayout.LayoutParams layoutParams = createItemLayoutParams();
        itemContainer.addDragView(item, index, layoutParams);
    }

    /**
     * Items take full width and wrapped height, with a bottom margin of 4% of screen width; a 1080
     * px screen gives 43 px.
     */
    private PercentLinearLayout.LayoutParams createItemLayoutParams() {
        int screenWidth = AppUtil.getScreenWidth();
        float topMargin = screenWidth * 0.04f;
        int marginTop = (int) topMargin;
        PercentLinearLayout.LayoutParams lp = new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = marginTop;
        return lp;
    }

    /**
     * Returns to the logged-out state. It clears the flags, hints and skus, syncs an empty sku
     * list if a push token remains, destroys every item view and shows the empty state. Setting
     * deviceListLoaded to false makes the next load show the dialog again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutResponse(LogOutResponse logOutResponse) {
        hadBleDevice = false;
        hadPushDevice = false;
        hadGatewayDevice = false;

        deviceListLoaded = false;

        clearHints();
        refreshUnableHint();

        skus.clear();
        skuModelKeys.clear();
        syncPushSkus2();

        MemoryUtil.getInstance().setAll(skus);

        hintNotifyContainer.setVisibility(View.GONE);

        synchronized (this) {
            Collection<ItemView> itemViews = this.itemViews.values();
            for (ItemView itemView : itemViews) {
                itemView.destroy();
            }
            this.itemViews.clear();
            itemContainer.removeAllViews();
        }
        setUiType(UIType.no_devices);
    }


    /**
     * Only for logged-in users. It registers the client until ClientConfig records success. It
     * sends the push token while the token is not empty and not yet marked successful. The success
     * flags are set only in the two response handlers below, so each load retries until a reply
     * arrives.
     */
    private void uploadPushToken() {
        AccountConfig config = AccountConfig.read();
        if (!config.isHadToken()) return;

        ClientConfig clientConfig = ClientConfig.read();
        if (!clientConfig.isSuc()) {
            SetClientRequest setClientRequest = new SetClientRequest(transactions.createTransaction());
            Cache.get(IAccountNet.class).setClient(setClientRequest).enqueue(new Network.IHCallBack(setClientRequest));
        }

        PushTokenConfig pushTokenConfig = PushTokenConfig.read();
        boolean sucPushToken = pushTokenConfig.isSuc();
        LogInfra.Log.i(tag, "sucPushToken = " + sucPushToken);
        String pushToken = pushTokenConfig.getPushToken();
        LogInfra.Log.i(tag, "pushToken empty = " + TextUtils.isEmpty(pushToken));

        if (!sucPushToken) {
            if (!TextUtils.isEmpty(pushToken)) {
                SetPushTokenRequest pushTokenRequest = new SetPushTokenRequest(transactions.createTransaction(), pushToken, BaseApplication.getPushType());
                Cache.get(IAccountNet.class).setPushToken(pushTokenRequest).enqueue(new Network.IHCallBack(pushTokenRequest));
            }
        }
    }

    /**
     * Skus of the current list, used for push sync, memory and the QA filter.
     */
    private HashSet<String> skus = new HashSet<>();
    /**
     * First model key per sku, filled by refreshItems and read by onQaCheckEvent.
     */
    private HashMap<String, String> skuModelKeys = new HashMap<>();

    /**
     * Skipped when no push token is stored. Otherwise it sends a copy of skus, which may be empty.
     */
    private void syncPushSkus2() {
        PushTokenConfig pushTokenConfig = PushTokenConfig.read();
        String pushToken = pushTokenConfig.getPushToken();
        if (!TextUtils.isEmpty(pushToken)) {
            ArrayList<String> skuList = new ArrayList<>(skus);
            SyncPushSkusRequest syncPushReq = new SyncPushSkusRequest(transactions.createTransaction(), pushToken, skuList);
            Cache.get(IPushNet.class).syncPushSkus(syncPushReq).enqueue(new Network.IHCallBack(syncPushReq));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetClientResponse(SetClientResponse setClientResponse) {
        LogInfra.Log.i(tag, "onSetClientResponse()");
        ClientConfig.read().setSuc(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPushTokenResponse(SetPushTokenResponse pushTokenResponse) {
        LogInfra.Log.i(tag, "onSetPushTokenResponse()");
        PushTokenConfig.read().setSuc(true);
    }


    /**
     * list shows the items; no_devices empties the container, shows the empty description and
     * resets the hints; def hides both. Any other value changes nothing.
     */
    private void setUiType(UIType uiType) {
        if (UIType.list.equals(uiType)) {
            itemContainer.setVisibility(View.VISIBLE);
            hintDes.setVisibility(View.INVISIBLE);
        } else if (UIType.no_devices.equals(uiType)) {
            itemContainer.removeAllViews();
            itemContainer.setVisibility(View.INVISIBLE);
            hintDes.setVisibility(View.VISIBLE);
            resetNoDevicesHints();
        } else if (UIType.def.equals(uiType)) {
            itemContainer.setVisibility(View.INVISIBLE);
            hintDes.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no devices there are no warnings: the notification banner is hidden, the hint stack is
     * cleared and the hint banner is hidden.
     */
    private void resetNoDevicesHints() {
        hintNotifyContainer.setVisibility(View.GONE);
        clearHints();
        refreshUnableHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent status) {
        boolean btOpen = status.isBtOpen();
        boolean gpsOpen = LocationUtil.isGpsOpen();
        updateBleHint(btOpen, gpsOpen);
    }

    /**
     * Every hint uses one key, so each call swaps a single Bluetooth/GPS hint. On API 26+:
     * Bluetooth and GPS both on removes it. Bluetooth on with GPS off shows the GPS hint for
     * gateway accounts, else removes it. Bluetooth off with BLE devices shows the Bluetooth hint,
     * or the combined hint when GPS is off and a gateway exists. Bluetooth off without BLE devices
     * leaves it unchanged. Below 26, GPS is ignored, and the add path keeps any existing text for
     * the key.
     */
    private void updateBleHint(boolean btOpen, boolean gpsOpen) {
        LogInfra.Log.i(tag, "btOpen = " + btOpen + " ; gpsOpen = " + gpsOpen);
        boolean isOverLevel26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (isOverLevel26) {
            if (btOpen) {
                if (gpsOpen) {
                    MainHintEvent.sendRemoveMainHintEvent("main_hint_key_ble_gps_not_open");
                } else if (hadGatewayDevice) {
                    String hint = ResUtil.getString(R.string.hint_gps_unable);
                    MainHintEvent.sendReplaceMainHintEvent("main_hint_key_ble_gps_not_open", hint);
                } else {
                    MainHintEvent.sendRemoveMainHintEvent("main_hint_key_ble_gps_not_open");
                }
            } else {
                if (hadBleDevice) {
                    if (gpsOpen) {
                        String hint = ResUtil.getString(R.string.hint_bluetooth_unable);
                        MainHintEvent.sendReplaceMainHintEvent("main_hint_key_ble_gps_not_open", hint);
                    } else {
                        if (hadGatewayDevice) {
                            String hint = ResUtil.getString(R.string.hint_bluetooth_gps_unable);
                            MainHintEvent.sendReplaceMainHintEvent("main_hint_key_ble_gps_not_open", hint);
                        } else {
                            String hint = ResUtil.getString(R.string.hint_bluetooth_unable);
                            MainHintEvent.sendReplaceMainHintEvent("main_hint_key_ble_gps_not_open", hint);
                        }
                    }
                }
            }
        } else {
            if (btOpen) {
                MainHintEvent.sendRemoveMainHintEvent("main_hint_key_ble_gps_not_open");
            } else {
                if (hadBleDevice) {
                    String hint = ResUtil.getString(R.string.hint_bluetooth_unable);
                    MainHintEvent.sendAddMainHintEvent("main_hint_key_ble_gps_not_open", hint);
                }
            }
        }
    }

    /**
     * Recomputes the hint on tab show, but only for accounts with BLE devices.
     */
    @Override
    protected void onTabVisible() {
        super.onTabVisible();
        if (hadBleDevice) {
            boolean open = BleController.getInstance().isBluetoothEnabled();
            boolean gpsOpen = LocationUtil.isGpsOpen();
            updateBleHint(open, gpsOpen);
        }
    }

    /**
     * Hides the banner and records the close, so checkNotificationUnable will not show it again.
     */
    @OnClick(R.id.hint_notify_close)
    public void onClickNotificationMessageClose(View view) {
        if (isTooQuick(view.getId())) return;

        hintNotifyContainer.setVisibility(View.GONE);
        NotifyUnableConfig.read().clickClose();
    }

    /**
     * Opens the system notification settings.
     */
    @OnClick(R.id.hint_notify_des)
    public void onClickNotificationMessageHint(View view) {
        if (isTooQuick(view.getId())) return;

        NotifyUtil.toNotificationConfigAc();
    }

    /**
     * Hides the banner when notifications are allowed. When they are blocked and a push device
     * exists, the banner is shown once: record marks it as shown, and an earlier showing or a
     * close keeps it hidden. Without push devices its visibility is left as is.
     */
    private void checkNotificationUnable() {
        LogInfra.Log.i(tag, "checkNotificationUnableMessage() hadPushDevice = " + hadPushDevice);
        boolean notificationEnable = NotifyUtil.isNotificationEnable();
        LogInfra.Log.i(tag, "notificationEnable = " + notificationEnable);
        if (notificationEnable) {
            hintNotifyContainer.setVisibility(View.GONE);
        } else if (hadPushDevice) {
            NotifyUnableConfig config = NotifyUnableConfig.read();
            boolean hadShow = config.isHadShow();
            boolean clickClose = config.isClickClose();
            LogInfra.Log.i(tag, "hadShow = " + hadShow + " ; clickClose = " + clickClose);
            if (hadShow || clickClose) return;

            hintNotifyContainer.setVisibility(View.VISIBLE);
            config.record();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainHintEvent(MainHintEvent event) {
        String key = event.getKey();
        boolean add = event.isAdd();
        boolean replace = event.isReplace();
        LogInfra.Log.i(tag, "key = " + key + " ; add = " + add + " ; replace = " + replace);
        if (replace) {
            replaceHint(key, event.getHint());
        } else if (add) {
            addHint(key, event.getHint());
        } else {
            removeHint(key);
        }
        refreshUnableHint();
    }

    /**
     * Moves the key to the front so its text becomes the visible one, overwriting any older text.
     */
    private synchronized void replaceHint(String key, String hint) {
        hintKeys.remove(key);
        hintKeys.add(0, key);
        hintMessages.put(key, hint);
    }


    /**
     * Shows the text of the first key in hintKeys, which is the most recently added or replaced
     * one. If either structure is empty, both are cleared so they stay paired.
     */
    private void refreshUnableHint() {
        boolean visibility = true;
        if (hintMessages.isEmpty() || hintKeys.isEmpty()) {
            visibility = false;
            hintMessages.clear();
            hintKeys.clear();
        }

        int visibilityValue = visibility ? View.VISIBLE : View.GONE;
        try {
            hintUnable.setVisibility(visibilityValue);
            if (!visibility) return;


            String lastKey = hintKeys.get(0);
            String hintMessage = hintMessages.get(lastKey);
            hintUnable.setText(hintMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores duplicate keys, keeping the old text and position, unlike replaceHint.
     */
    private synchronized void addHint(String key, String hint) {
        if (hintKeys.contains(key)) return;

        hintKeys.add(0, key);
        hintMessages.put(key, hint);
    }

    private synchronized void removeHint(String key) {
        hintKeys.remove(key);
        hintMessages.remove(key);
    }

    private synchronized void clearHints() {
        hintKeys.clear();
        hintMessages.clear();
    }


    /**
     * Acts only when the visible hint's key contains the H5040 sku name and a cached gateway model
     * exists for it. It then opens gateway pairing, drops the cache entry, records the gateway's
     * last data time in GatewayOnlineConfig and removes the hint.
     */
    @OnClick(R.id.hint_unable)
    public void onClickUnable(View view) {
        if (isTooQuick(view.getId())) return;

        String lastKey = hintKeys.get(0);

        if (lastKey.contains(Sku.H5040.name())) {
            GatewayModelCache cache = GatewayModelCache.getInstance();
            H5040DeviceModel model = cache.getModel(lastKey);
            if (model == null) return;

            JumpUtil.jump(getContext(), PairGatewayActivity.class);
            cache.remove(lastKey);

            String key = model.getKey();

            long lastTime = model.gatewayDeviceExt.getLastDeviceData().lastTime;

            GatewayOnlineConfig onlineConfig = GatewayOnlineConfig.read();
            onlineConfig.update(key, lastTime);

            removeHint(lastKey);
            refreshUnableHint();
        }
    }

    /**
     * Runs on a bus worker thread; the list reply updates the views on the main thread through
     * messageHandler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGatewayDeviceWarningEvent(GatewayDeviceWarningEvent event) {
        requestDeviceList();
    }


    /**
     * Records the state, and each enum value shows exactly one of the three header views.
     */
    private void updateHintType(HintType hintType) {
        if (isViewInvalid()) return;

        this.hintType = hintType;
        switch (hintType) {
            case loading:
                hintFreshLoading.setVisibility(View.VISIBLE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case finish:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.VISIBLE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case fail:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_device;
    }

    /**
     * Deactivates every item; loadData and reloadData set them active again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Collection<ItemView> views = itemViews.values();
        for (ItemView view : views) {
            view.setActive(false);
        }
    }

    /**
     * Logged-in users upload offline devices and then fetch the list; others see the stored
     * offline list. It then retries push registration and rechecks the notification banner, savvy
     * status, messages and the QA filter.
     */
    @Override
    protected void loadData() {
        BleController.getInstance().refreshBtStatus();

        Collection<ItemView> views = itemViews.values();
        for (ItemView view : views) {
            view.setActive(true);
        }

        AccountConfig accountConfig = AccountConfig.read();
        boolean hadToken = accountConfig.isHadToken();
        LogInfra.Log.w(tag, "hadToken = " + hadToken);
        if (hadToken) {
            loadOfflineDevices();//刷新设备列表
        } else {
            showOfflineDevices();
        }

        uploadPushToken();

        checkNotificationUnable();

        SavvyUserManager.INSTANCE.checkSavvyUser();
        updateUserEntry(false);

        requestMessages();

        updateQaFilter();
    }

    /**
     * Runs the same sequence as loadData.
     */
    @Override
    protected void reloadData() {
        BleController.getInstance().refreshBtStatus();

        Collection<ItemView> views = itemViews.values();
        for (ItemView view : views) {
            view.setActive(true);
        }

        AccountConfig accountConfig = AccountConfig.read();
        boolean hadToken = accountConfig.isHadToken();
        LogInfra.Log.w(tag, "hadToken = " + hadToken);
        if (hadToken) {
            loadOfflineDevices();//刷新设备列表
        } else {
            showOfflineDevices();
        }

        uploadPushToken();

        checkNotificationUnable();

        SavvyUserManager.INSTANCE.checkSavvyUser();
        updateUserEntry(false);
        requestMessages();

        updateQaFilter();
    }

    /**
     * Pull-to-refresh. Returns 2 while a pull is in progress or when a release leaves the header
     * open, and 0 otherwise. It does nothing when the view is gone, the header is already open,
     * the user is logged out or an item is being dragged.
     */
    @Override
    public int onTabTouch(MotionEvent event) {
        if (isViewInvalid()) return 0;
        if (hintExpanded) return 0;
        AccountConfig config = AccountConfig.read();
        if (!config.isHadToken()) {
            return 0;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = (int) event.getRawY();
        } else if (MotionEvent.ACTION_MOVE == action) {
            if (itemContainer.isDragging()) return 0;

            int moveY = (int) event.getRawY();

            int scrollY = scrollView.getScrollY();

            boolean move = (moveY - touchStartY) > diffY;

            // A pull starts only at scroll top. For example, a down at 500 and a move to 650
            // starts it, with dragStartY set to 650.
            if (scrollY == 0 && !dragging && move) {
                dragStartY = moveY;
                dragging = true;
            }

            if (dragging) {
                updateDragHeight(moveY);
                itemContainer.setDragEnable(false);
                return 2;
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            if (dragging) {
                dragging = false;
                touchStartY = 0;

                finishDrag();

                // Item dragging stays off while the header is open; collapseHint turns it back on.
                itemContainer.setDragEnable(!hintExpanded);

                if (hintExpanded) return 2;
            }
        }

        return 0;
    }

    /**
     * A release at half the threshold or more snaps the header to full height and requests the
     * list; anything less snaps it closed. With a threshold of 143, a height of 71 expands and 70
     * collapses.
     */
    private void finishDrag() {
        if (hintContainer == null) return;
        ViewGroup.LayoutParams containerLp = hintContainer.getLayoutParams();
        int headerHeight = containerLp.height;
        if (headerHeight >= dragThreshold / 2) {
            containerLp.height = dragThreshold;
            hintExpanded = true;
            updateHintType(HintType.loading);
            requestDeviceList();
        } else {
            containerLp.height = 0;
            hintExpanded = false;
        }
        hintContainer.setLayoutParams(containerLp);
    }

    private void updateDragHeight(int y) {
        if (hintContainer == null) return;
        // Clamped at 0, so moving back above the start point closes the header instead of going
        // negative.
        int headerHeight = Math.max(0, y - dragStartY);

        ViewGroup.LayoutParams containerLp = hintContainer.getLayoutParams();
        containerLp.height = headerHeight;
        this.hintContainer.setLayoutParams(containerLp);
    }

    /**
     * Reads each child's model tag in on-screen order and saves it; refreshItems sorts by this
     * saved order. Every child must carry an AbsMainModel tag.
     */
    @Override
    public void onDragStop() {
        List<AbsMainModel> models = new ArrayList<>();

        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemContainer.getChildAt(i);
            Object tag = child.getTag();
            AbsMainModel model = (AbsMainModel) tag;
            models.add(model);
        }

        MainDeviceOrderConfig config = MainDeviceOrderConfig.read();
        config.update(models);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnBindDevice(EventUnbindDevice event) {
        String sku = event.getSku();
        String deviceId = event.getDevice();

        DeviceListConfig config = DeviceListConfig.read();
        config.remove(sku, deviceId);

        String key = sku + "_" + deviceId;
        ItemView itemView = itemViews.remove(key);
        if (itemView != null) {
            itemView.destroy();

            itemContainer.removeDragView(itemView);

            if (itemViews.isEmpty()) {
                setUiType(UIType.no_devices);
            } else {
                skus.clear();
                Collection<ItemView> itemViews = this.itemViews.values();
                for (ItemView view : itemViews) {
                    String localSku = view.getSku();
                    skus.add(localSku);
                }
                MemoryUtil.getInstance().setAll(skus);
                setUiType(UIType.list);
            }
        }
    }

    @OnClick(R.id.btn_add_device)
    public void onAddDevices(View view) {
        if (isTooQuick(view.getId())) return;

        EventTab.post(0);
    }

    /**
     * The request object only supplies the transaction; the call itself takes the device uuid.
     */
    private void requestMessages() {
        MessagesRequest request = new MessagesRequest(transactions.createTransaction());
        String uuid = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        Cache.get(ITabNet.class).readMessages(uuid).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesResponse(MessagesResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        List<Messages> messages = response.getData();

        MessagesConfig config = MessagesConfig.read();
        config.updateMessages(messages, false);

        boolean hadNewMessages = config.hadNewMessages();
        boolean inProfile = config.isInProfile();

        if (hadNewMessages && !inProfile) {
            int profile = 4;
            TabFlagEvent.postTabFlagEvent(profile, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavvyUserEvent(SavvyUserCheckEvent event) {
        updateUserEntry(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQaSkipEvent(QaSkipEvent event) {
        final Context context = getContext();
        if (context == null) return;

        String qaKey = event.getKey();

        Qa qa = QaManager.INSTANCE.getQa(qaKey);
        if (qa == null) return;

        String url = qa.getUrl();
        String title = qa.getTitle();

        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("?")) {
                url += "?client=" + DeviceUtil.getDeviceUuid(context) + "&qaId=" + qa.getQaId();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);

        QaManager.INSTANCE.markRead(qa.getQaId());
        QaReadEvent.sendQaReadEvent(qa.getQaId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQaCheckEvent(QaCheckEvent event) {
        LogInfra.Log.i(tag, "onQaCheckEvent()");

        Collection<String> qIds = QaManager.INSTANCE.getQaSkus();

        Set<String> keys = itemViews.keySet();
        Collection<String> values = skuModelKeys.values();

        for (String key : keys) {
            ItemView itemView = itemViews.get(key);
            if (itemView == null) continue;
            boolean show = false;
            if (values.contains(key)) {
                String sku = itemView.getSku();
                if (qIds.contains(sku)) {
                    show = true;
                }
            }
            itemView.showQa(show);
        }
    }


    /**
     * States of the pull-down header.
     */
    private enum HintType {

        loading, finish, fail;
    }

    @Override
    public void onDestroy() {
        Collection<ItemView> values = itemViews.values();
        for(ItemView itemView:values){
            if(itemView!=null){
                itemView.destroy();
            }
        }
        itemViews.clear();
        super.onDestroy();
    }
}
