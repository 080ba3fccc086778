/*
 * Renders the user's devices as a draggable two-column grid, fed by the server list when an
 * account token exists and by the offline device store otherwise. Each AbsDevice is turned by the
 * shared Creator into a model and an ItemView; itemViewMap (by model key) and itemViewList
 * (display order, the adapter's own list) must be changed together. Network replies and several
 * EventBus events arrive off the main thread and hand their UI work to uiHandler messages 100 to
 * 103. Before fetching the list, offline devices are bound one per request, each reply removing
 * that device and starting the next, until the store is empty and the list is requested.
 */
package com.lanronia.home.main.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPTabFragment;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.account.net.IAccountNet;
import com.lanronia.base2home.account.net.SetClientRequest;
import com.lanronia.base2home.account.net.SetClientResponse;
import com.lanronia.base2home.account.net.SetPushTokenRequest;
import com.lanronia.base2home.account.net.SetPushTokenResponse;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.lanronia.base2home.client.AppInfoConfig;
import com.lanronia.base2home.config.AppConfig;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.device.BindDeviceM;
import com.lanronia.base2home.device.EventBindNextDevice;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.OfflineDevicePointsReportConfig;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.device.net.DeviceListRequest;
import com.lanronia.base2home.device.net.DeviceListResponse;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.invite.InviteManager;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.DialogShowManager;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.about.AgreeShowEvent;
import com.lanronia.base2home.main.about.AgreementM;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.main.gs.GsM;
import com.lanronia.base2home.main.gw.EventGwShow;
import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.main.tab.net.DealPointRequest;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.push.EventDeviceListFresh;
import com.lanronia.base2home.push.net.IPushNet;
import com.lanronia.base2home.push.net.SyncPushSkusRequest;
import com.lanronia.base2home.push.net.SyncPushSkusResponse;
import com.lanronia.base2home.qa.Qa;
import com.lanronia.base2home.qa.QaCheckEvent;
import com.lanronia.base2home.qa.QaManager;
import com.lanronia.base2home.qa.QaReadEvent;
import com.lanronia.base2home.qa.QaSkipEvent;
import com.lanronia.base2home.settings.EventDataReady;
import com.lanronia.base2home.settings.NewConfigManager;
import com.lanronia.base2home.settings.ads.Ads;
import com.lanronia.base2home.settings.ads.AdsManager;
import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.gateway.gw.net.GwSupportRequest;
import com.lanronia.gateway.gw.net.GwSupportResponse;
import com.lanronia.gateway.gw.net.IGwNet;
import com.lanronia.home.IhApplication;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.ProductAc;
import com.lanronia.home.main.device.hint.MainHintM;
import com.lanronia.home.main.model.UIType;
import com.lanronia.home.util.DisplayControlUtil;
import com.lanronia.home.util.MemoryUtil;
import com.lanronia.pickupbox.adjust.PickupHintM;
import com.lanronia.ui.component.NotifyHintView;
import com.lanronia.widget.manager.WidgetHelper;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.JumpUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements onAddBtnClick for IAddEventHandler, and onHintClick and onIConClick for the hint
 * banner; most other entry points are EventBus subscribers and tab lifecycle callbacks.
 */
public class DeviceFragment extends BaseRPTabFragment implements IAddEventHandler, NotifyHintView.OnClickListener {
    @BindView(R.id.rv_device)
    DragSortRecyclerView rvDevice;
    @BindView(R.id.area_empty)
    View area_empty;
    @BindView(R.id.hint_show_container)
    NotifyHintView hintShowContainer;
    @BindView(R.id.loading_container)
    NetFailFreshViewV1 loadingContainer;

    @BindView(R.id.magic_view)
    View magicView;
    @BindView(R.id.iv_device_bg)
    ImageView ivDeviceBg;
    @BindView(R.id.pull_down)
    PullDownView pullDown;

    private DeviceAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Either 0 or 1, flipped by onItemTypeClick and saved to ItemTypeConfig; type 1 with a single
     * one-span item turns on the adapter's holder view.
     */
    private int itemType;
    private DialogShowManager dialogShowManager;
    private DragHintDialog dragHintDialog;
    /**
     * needBleRefresh, hasHintDevice and needGpsRefresh are cleared and rebuilt on every
     * updateDevices pass, then passed to MainHintM to choose the hint label.
     */
    private boolean needBleRefresh;
    private boolean hasHintDevice;
    private boolean needGpsRefresh;
    /**
     * Set once a list reply or list error arrives and cleared on logout; while false,
     * requestDeviceList shows the loading view.
     */
    private boolean deviceListLoaded;

    /**
     * Bound to the main looper so subscribers on background threads can post UI work: 100 hides
     * loading and rebuilds from the cached list, 101 and 102 end the pull-down as success or
     * failure, 103 refreshes the hint. Messages are dropped once the activity is gone, and
     * onDestroyView empties the queue.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isActivityGone()) {
                return;
            }
            int what = msg.what;
            if (100 == what) {
                showLoading(false);
                loadCachedDevices();
            } else if (101 == what) {
                pullDown.finishRefresh(true);
            } else if (102 == what) {
                pullDown.finishRefresh(false);
            } else if (103 == what) {
                updateHint();
            }
        }
    };

    /**
     * Keyed by model key; the unbind handler looks items up as sku + "_" + device, with "_" +
     * index appended for sub-devices.
     */
    private HashMap<String, ItemView> itemViewMap = new HashMap<>();
    /**
     * Holds the SKU of every device in the last list, including devices the Creator could not
     * model, because each SKU is added before the null check.
     */
    private HashSet<String> skus = new HashSet<>();
    /**
     * Maps each SKU to the key of its first model in list order; onQaCheckEvent shows the QA mark
     * only on that item.
     */
    private HashMap<String, String> skuKeyMap = new HashMap<>();
    /**
     * Payload for the push SKU sync; unlike skus, it holds only devices that produced a model.
     */
    private List<SyncPushSkusRequest.DeviceSku> deviceSkus = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in initView, so any change here is what the
     * grid shows after the next rebind or notify.
     */
    private List<ItemView> itemViewList = new ArrayList<>();

    /**
     * Sends every touch to the pull-down view together with whether pulling is allowed right now;
     * returns 0 once the activity is gone.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent event) {
        if (!isActivityGone()) {
            return pullDown.handleTouch(canPullDown(), event);
        }
        return 0;
    }

    @Override
    protected void initView() {
        hintShowContainer.setClickListener(this);
        // The display type is read once here; later changes come only from onItemTypeClick.
        itemType = ItemTypeConfig.read().getDeviceType();
        adapter = new DeviceAdapter();
        dialogShowManager = new DialogShowManager();
        adapter.setItems(itemViewList);

        // Span lookup: a header takes the full row (2), the holder view at the last position takes
        // one cell, and other positions are shifted past the header and use the item's own span.
        // Example: with a header, adapter position 3 maps to itemViewList index 2.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHaveHeaderView() && position == 0) {
                    return 2;
                }
                if (adapter.isHaveHolderView() && position == adapter.getItemCount() - 1) {
                    return 1;
                }
                if (adapter.isHaveHeaderView()) {
                    position--;
                }
                // Positions outside the list, and items whose span lookup throws, fall back to one
                // cell.
                int size = itemViewList.size();
                if (position >= 0 && position < size) {
                    try {
                        return itemViewList.get(position).getSpanSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 1;
            }
        });
        // Keeps up to 100 off-screen item views cached, so scrolling back to them does not rebind.
        rvDevice.setItemViewCacheSize(100);
        rvDevice.setLayoutManager(layoutManager);
        // Side margin is 0.8% of screen width: 1080 px gives 8 px on both left and right of every
        // item.
        int margin = (int) (AppUtil.getScreenWidth() * 0.008);
        // While the hint banner is visible, the items in the first row get a top offset equal to
        // the banner height so the banner does not cover them; all other items get 0.
        rvDevice.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (null != hintShowContainer && hintShowContainer.isShown()) {
                    // With a header, only the header row (position 0) is pushed down.
                    if (adapter.isHaveHeaderView()) {
                        if (childAdapterPosition == 0) {
                            outRect.top = hintShowContainer.getHeight();
                        } else {
                            outRect.top = 0;
                        }
                    } else if (adapter.isHaveHolderView()) {
                        if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                            outRect.top = hintShowContainer.getHeight();
                        } else {
                            outRect.top = 0;
                        }
                    } else if (childAdapterPosition == 0) {
                        outRect.top = hintShowContainer.getHeight();
                    } else if (childAdapterPosition == 1) {
                        if (itemViewList.get(0).getSpanSize() == 1 && itemViewList.get(1).getSpanSize() == 1) {
                            outRect.top = hintShowContainer.getHeight();
                        } else {
                            outRect.top = 0;
                        }
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    outRect.top = 0;
                }
                outRect.right = outRect.left = margin;
            }
        });
        adapter.setHeaderClickListener(new DeviceAdapter.OnHeaderClick() {
            @Override
            public void onClick(Ads ads) {
                // Setting the adapter again forces the grid to rebind before the header changes.
                setAdapterOnUiThread();
                if (ads.isJumpH5()) {
                    DisplayControlUtil.openWebPage(ads.getJumpUrl(), ads.getTitle());
                } else if (ads.isJumpBrowser()) {
                    DisplayControlUtil.openUrl(ads.getJumpUrl());
                }

                recordUseCount("device_banner_click","" + ads.getAdId());

                // Unless the ad is marked close-on-click, a click also marks it read and removes
                // the banner header.
                if (!ads.isClickClose()) {
                    AdsManager.getInstance().markAdRead(ads);
                    adapter.clearAds();
                }
            }

            @Override
            public void onClickClose(Ads ads) {
                setAdapterOnUiThread();
                AdsManager.getInstance().markAdRead(ads);
                adapter.clearAds();

                recordUseCount("device_banner_close","" + ads.getAdId());
            }
        });
        setAdapterOnUiThread();
        // A pull fetches the list directly and skips the offline binding chain.
        pullDown.setListener(() -> requestDevices());
        rvDevice.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh is turned off during a drag so a vertical drag is not read as a
                // pull.
                pullDown.setFreshEnable(false);
            }

            @Override
            public void onStop() {
                if (isActivityGone()) {
                    return;
                }
                pullDown.setFreshEnable(true);
                // Each item's tag is the AbsMainModel set when it was created, so the dropped
                // order is saved as models and applied by MainDeviceOrderConfig.sort on the next
                // load.
                List<AbsMainModel> order = new ArrayList<>();
                for (int i = 0; i < itemViewList.size(); i++) {
                    order.add((AbsMainModel) itemViewList.get(i).getTag());
                }
                MainDeviceOrderConfig.read().update(order);
                refreshItemLayout();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "drag_times",
                        ParamFixedValue.dragParam("device"));
            }
        });
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The magic view's top margin is recalculated on every scroll so it moves with the
                // list.
                updateMagicViewMargin();
            }
        });

        updateMagicViewMargin();

        // Starts with the list, magic view and empty area all hidden until device data arrives.
        updateUiType(UIType.def);
    }

    /**
     * Path used with no account token: points for the offline devices are reported first, then the
     * devices are rendered.
     */
    private void loadOfflineDevices() {
        List<AbsDevice> devices = OfflineDeviceListConfig.read().getDevices();
        VipM.sharedInstance.reportOfflineDevicePoints(devices);
        updateDevices(devices);
    }

    private void loadCachedDevices() {
        if (isActivityGone()) {
            return;
        }
        // Filters are cleared before rendering the full cached list.
        DeviceFilter.shared.clearFilters();
        updateDevices(DeviceListConfig.read().getAbsDeviceList());
    }

    private void refreshItemLayout() {
        // The first visible position and offset are saved before the adapter is set again, which
        // resets scrolling, and are restored afterwards.
        int[] firstPosition = findFirstVisibleOffset(layoutManager);
        for (int i = 0; i < itemViewList.size(); i++) {
            itemViewList.get(i).setItemType(itemType);
        }
        // The holder view is on only for exactly one one-span item in type 1, so that item fills
        // half a row next to the holder.
        adapter.setHolderViewEnabled(itemViewList.size() == 1 && (itemViewList.get(0).getSpanSize() == 1) && (itemType == 1));
        rvDevice.setItemType(itemType);
        setAdapterOnUiThread();
        if (firstPosition != null) {
            layoutManager.scrollToPositionWithOffset(firstPosition[0], firstPosition[1]);
        }
        if (itemViewList.isEmpty()) {
            ivDeviceBg.setVisibility(View.GONE);
        } else {
            ViewTreeObserver vto = null;
            if (getActivity() != null && getActivity().getWindow() != null) {
                vto = getActivity().getWindow().getDecorView().getViewTreeObserver();
            }
            if (vto == null) {
                return;
            }
            // The background choice and drag hint need measured children, so they wait for a
            // layout pass in which the list is taller than 10 px; the listener then removes
            // itself. Each call adds one more listener.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rvDevice == null) {
                        return;
                    }
                    if (rvDevice.getMeasuredHeight() > 10) {
                        if (getActivity() != null && getActivity().getWindow() != null) {
                            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        updateBackgroundVisibility();
                        showDragHintDialog();
                    }
                }
            });
        }
    }

    private void updatePresentationButton() {
        // The parent must be a TabMyDeviceFragment; the display-style button is hidden when there
        // are no items, and its icon is chosen from itemType, one icon for type 0 and the other
        // for type 1.
        TabMyDeviceFragment parentFragment = (TabMyDeviceFragment) getParentFragment();
        if (parentFragment == null || parentFragment.getShowTypeView() == null) {
            return;
        }
        boolean visible = !itemViewList.isEmpty();
        parentFragment.getShowTypeView().setVisibility(visible ? View.VISIBLE : View.GONE);
        int resId = itemType == 0 ? R.mipmap.new_home_btn_device_presentation_style_02 : R.mipmap.new_home_btn_device_presentation_style_01;
        parentFragment.getShowTypeView().setImageResource(resId);
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingContainer.showLoading();
        } else {
            loadingContainer.hide();
        }
    }

    private void updateMagicViewMargin() {
        // Base top is screen width × 168.5 / 375, then reduced by the scroll offset: 1080 px gives
        // 485, and after scrolling 100 px the margin is 385. The offset is read now and the layout
        // change is posted so it is applied after the current pass.
        final int magicViewTop = (int) ((float) AppUtil.getScreenWidth() * 168.5f / 375f);
        int scrollY = rvDevice.computeVerticalScrollOffset();
        magicView.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                RelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) magicView.getLayoutParams();
                layoutParams.topMargin = magicViewTop - scrollY;
                magicView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * def hides everything, list shows the grid, and no_devices clears items and ads and shows the
     * empty area; every branch then updates the style button and lays the grid out again.
     */
    private void updateUiType(UIType uiType) {
        if (UIType.list.equals(uiType)) {
            rvDevice.setVisibility(View.VISIBLE);
            magicView.setVisibility(View.VISIBLE);
            area_empty.setVisibility(View.GONE);
        } else if (UIType.no_devices.equals(uiType)) {
            adapter.clearAds();
            itemViewList.clear();
            setAdapterOnUiThread();
            rvDevice.setVisibility(View.GONE);
            magicView.setVisibility(View.GONE);
            area_empty.setVisibility(View.VISIBLE);
            // With the list now empty, the queued hint refresh hides the banner.
            scheduleRefresh();
            loadingContainer.hide();
        } else if (UIType.def.equals(uiType)) {
            rvDevice.setVisibility(View.GONE);
            magicView.setVisibility(View.GONE);
            area_empty.setVisibility(View.GONE);
        }
        updatePresentationButton();
        refreshItemLayout();
    }

    /**
     * Main render step: rebuilds the flags and SKU collections from the given devices, syncs push
     * SKUs, sorts the models by the saved order, then compares them with itemViewMap: views whose
     * key is gone are destroyed, new keys get new views, and existing views are rebound. It then
     * picks the UI state and starts permission, hint, QA, config, ad, invite and widget updates.
     */
    private void updateDevices(List<AbsDevice> devices) {
        if (isActivityGone()) {
            return;
        }
        DiyM.instance.clearDiyOps();
        List<AbsMainModel> models = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        com.lanronia.base2home.main.Creator creator = com.lanronia.base2home.main.Creator.getInstance();
        needBleRefresh = false;
        hasHintDevice = false;
        needGpsRefresh = false;
        skus.clear();
        deviceSkus.clear();
        skuKeyMap.clear();
        boolean needShowPickBox13 = false;
        boolean needLocationRequest = false;
        AbsMainModel model;
        for (AbsDevice device : devices) {
            // The SKU is recorded before the model is built, so devices the Creator cannot handle
            // still count for QA, background location and memory.
            skus.add(device.getSku());
            model = null;
            // A device whose model fails to build is logged and skipped, so one bad entry does not
            // stop the rest of the list.
            try {
                model = creator.createModel(device);
            } catch (Exception e) {
                LogInfra.Log.e(tag, e.toString());
            }
            if (null == model) {
                continue;
            }
            deviceSkus.add(new SyncPushSkusRequest.DeviceSku(device.getSku(), device.getDevice(), device.getDeviceName(), device.getVersionSoft(), device.getVersionHard()));
            String sku = model.getSku();
            // Only the first model of each SKU is kept, so a SKU's QA mark appears on one item.
            if (!skuKeyMap.containsKey(sku)) {
                skuKeyMap.put(sku, model.getKey());
            }
            // A supported device turns on both BLE hint refreshes and the location permission
            // request below.
            if (creator.isSupported(device)) {
                needBleRefresh = true;
                needLocationRequest = true;
            }
            if (creator.hasDetailPage(device)) {
                hasHintDevice = true;
            }
            if (creator.hasExtraPage(device)) {
                needGpsRefresh = true;
            }
            // Goods type 32 switches on the pickup-box hint.
            if (model.getGoodsType() == 32) {
                needShowPickBox13 = true;
            }
            models.add(model);
            keys.add(model.getKey());
        }
        //上报push sku的信息
        syncPushSkusIfNeeded();
        PickupHintM.getInstance().setNeedHint(needShowPickBox13);

        MainDeviceOrderConfig.read().sort(models);

        // Removal uses the iterator so entries can be dropped from itemViewMap while it is being
        // walked.
        Iterator<String> iterator = itemViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!keys.contains(key)) {
                ItemView itemView = itemViewMap.get(key);
                if (itemView != null) {
                    itemView.destroy(true);
                    itemViewList.remove(itemView);
                }
                iterator.remove();
            }
        }
        // New views are inserted at their sorted index i; existing views are only rebound, so
        // their place in itemViewList is not changed here. Example: list [A, B] and sorted models
        // [C, A, B] insert C at 0, giving [C, A, B].
        for (int i = 0; i < models.size(); i++) {
            model = models.get(i);
            String key = model.getKey();
            ItemView itemView = itemViewMap.get(key);
            if (itemView == null) {
                itemView = creator.createItemView(getContext(), model);
                itemView.setTag(model);
                addItemViewAt(itemView, i);
                itemViewMap.put(key, itemView);
            } else {
                itemView.bindModel(model);
            }
        }
        // The UI state is taken from the map after the merge, so a list whose devices all failed
        // to build shows the empty area.
        Collection<ItemView> values = itemViewMap.values();
        if (values.isEmpty()) {
            updateUiType(UIType.no_devices);
        } else {
            for (ItemView itemView : values) {
                // Clears any pressed state left over and makes each view apply the current display
                // type.
                itemView.setPressed(false);
                itemView.onItemTypeChanged();
            }
            updateUiType(UIType.list);
        }
        // Location permission is requested only when a supported device exists, it is not yet
        // granted, and the tab is visible.
        if (needLocationRequest) {
            if (!isLocationPermissionGranted()) {
                if (isVisibleToUser()) {
                    requestRPPermission();
                }
            }
        }
        scheduleRefresh();
        SavvyUserManager.instance.requestRedPoint();
        MemoryUtil.getInstance().setAll(skus);
        updateQaCheck();
        NewConfigManager.getInstance().requestConfig();
        showAdsIfNeeded();
        InviteManager.getInstance().requestInvite(() -> showInviteDialog());
        // The GsM hint only opens while the tab is visible to the user.
        if (isVisibleToUser()) {
            GsM.instance.showHint(getActivity(), skus);
        }
        WidgetHelper.getInstance().updateDevices(devices);
    }

    private void addItemViewAt(ItemView view, int position) {
        // Inserts at the given index, moving later items down one place.
        itemViewList.add(position, view);
    }

    private void bindOfflineDevices() {
        // Binds offline devices one per request: an empty store moves on to the list request. When
        // BindDeviceM.canBindDevice returns true this returns with no request; otherwise the first
        // device is sent, and its reply removes it and calls this again.
        List<AbsDevice> offlineDevices = OfflineDeviceListConfig.read().getDevices();
        if (offlineDevices.isEmpty()) {
            requestDevices();
            return;
        }
        HashSet<String> unSupportDevices = OfflineDevicePointsReportConfig.read().offlineDevicePointsReportSet;
        AbsDevice absDevice = offlineDevices.get(0);
        if (BindDeviceM.INSTANCE.canBindDevice(absDevice, unSupportDevices)) {
            return;
        }
        bindDevice13(absDevice, unSupportDevices);
    }

    private boolean canPullDown() {
        // Pulling needs an account token and either an empty grid or a list scrolled to the top.
        return AccountConfig.read().isHadToken() && (itemViewList.size() == 0 || rvDevice.isTop());
    }

    private void showAdsIfNeeded() {
        // Ads are preloaded only when there are devices and no header yet; the header is set later
        // when EventDataReady type 1 arrives.
        if (itemViewList.size() == 0) {
            return;
        }
        if (adapter.isHaveHeaderView()) {
            return;
        }
        AdsManager.getInstance().preloadImage();
    }

    private void updateBackgroundVisibility() {
        // With more than 6 items the background stays hidden. Otherwise it shows when the bottom
        // of the last visible item is at or above 478/667 of screen height, e.g. 1433 px on a 2000
        // px screen; when no item is visible (-1) it shows.
        if (itemViewList.size() <= 6) {
            int needShowHeight = AppUtil.getScreenHeight() * 478 / 667;
            int lastPos = layoutManager.findLastVisibleItemPosition();
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "lastPos:" + lastPos);
            }
            if (lastPos != -1) {
                // The child is looked up by the adapter position, and the check stops if no view
                // is attached at that index.
                View view = rvDevice.getChildAt(lastPos);
                if (view == null) {
                    return;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "view != null");
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int viewH = location[1] + view.getHeight();
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "location:" + Arrays.toString(location) + "----viewH:" + viewH + "---needShowHeight:" + needShowHeight);
                }
                ivDeviceBg.setVisibility(viewH <= needShowHeight ? View.VISIBLE : View.GONE);
            } else {
                ivDeviceBg.setVisibility(View.VISIBLE);
            }
        } else {
            ivDeviceBg.setVisibility(View.GONE);
        }
    }

    private void syncClientAndPushToken() {
        // Each registration is sent again on every show until its reply handler sets the success
        // flag; the push token is sent only when one exists.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        if (!ClientConfig.read().isSuc()) {
            SetClientRequest request = new SetClientRequest(transactions.createTransaction());
            Cache.get(IAccountNet.class).setClient(request).enqueue(new Network.IHCallBack<>(request));
        }
        PushTokenConfig pushTokenConfig = PushTokenConfig.read();
        boolean sucPushToken = pushTokenConfig.isSuc();
        LogInfra.Log.i(tag, "sucPushToken = " + sucPushToken);
        String pushToken = pushTokenConfig.getPushToken();
        LogInfra.Log.i(tag, "pushToken = " + pushToken);
        if (!sucPushToken && !TextUtils.isEmpty(pushToken)) {
            SetPushTokenRequest request = new SetPushTokenRequest(transactions.createTransaction(), pushToken, BaseApplication.getPushType());
            Cache.get(IAccountNet.class).setPushToken(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    private void showDragHintDialog() {
        // Runs only while resumed, since it needs on-screen child positions.
        if (!isResumed()) {
            return;
        }
        boolean showing = dragHintDialog != null && dragHintDialog.isShowing();
        // Read as (not showing and guide flag set) or fewer than 2 items: either case skips the
        // hint.
        if (!showing && DeviceGuideConfig.read().getDeviceConfig() || itemViewList.size() < 2) {
            LogInfra.Log.i(tag, "not need show gif");
            return;
        }
        LogInfra.Log.i(tag, "needShow gif");
        // Targets the second device's view, which is child 2 when a header sits at 0.
        int position = adapter.isHaveHeaderView() ? 2 : 1;
        View view = rvDevice.getChildAt(position);
        if (view == null || getActivity() == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The hint is placed 8.6667% of screen width above that item; 1080 px width puts it 93 px
        // higher.
        int showY = location[1] - (int) (AppUtil.getScreenWidth() * 0.086667f);
        int showX;
        int direction;
        // When the first two items share a row, the hint sits at 37.33% of width with direction 0;
        // otherwise at 12% with direction 1.
        if (itemViewList.get(0).getSpanSize() == 1 && itemViewList.get(1).getSpanSize() == 1) {
            showX = (int) (AppUtil.getScreenWidth() * 0.373333f);
            direction = 0;
        } else {
            showX = (int) (AppUtil.getScreenWidth() * 0.12f);
            direction = 1;
        }
        // Treats the hint as 200/375 of screen width tall (576 px at 1080 px) and hides it if it
        // would reach past the bottom of the screen.
        if (showY + AppUtil.getScreenWidth() * 200 / 375 > AppUtil.getScreenHeight()) {
            if (dragHintDialog != null) {
                dragHintDialog.hide();
            }
            LogInfra.Log.e(tag, "超过屏幕高度，不显示gif");
            return;
        }
        if (null != dragHintDialog) {
            if (!dragHintDialog.isShowing()) {
                dragHintDialog.show();
            }
            dragHintDialog.updateHintPosition(showX, showY, direction);
        } else {
            dragHintDialog = new DragHintDialog(getContext(), showX, showY, direction);
            dragHintDialog.setLifeCycle(new BaseDialog.DialogLifeCycle() {
                @Override
                public void onDialogDismiss(String tag) {
                    // Clearing the field on dismiss makes the next call build a new dialog.
                    dragHintDialog = null;
                }

                @Override
                public void onDialogShow(String tag) {

                }
            });
            dragHintDialog.show();
        }
    }

    private void updateHint() {
        // Runs from message 103; an empty grid always hides the banner.
        if (null == itemViewList || itemViewList.isEmpty()) {
            hintShowContainer.hide();
            return;
        }
        HintLabel hint = MainHintM.getInstance().needShowHint(hasHintDevice, needBleRefresh, needGpsRefresh);
        if (null == hint) {
            hintShowContainer.hide();
        } else {
            hintShowContainer.showLabel(hint);
        }
        // Posted so the layout pass, and with it the top offset from the item decoration, uses the
        // banner's new height.
        hintShowContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                refreshItemLayout();
            }
        });
    }

    private void showInviteDialog() {
        // The invite goes through dialogShowManager at priority 1000, under InviteManager's string
        // as key, and the key is released when the invite closes; system dialogs ask for priority
        // 9999.
        if (null != dialogShowManager && isVisibleToUser() && isResumed()) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                public void runSafe() {
                    if (dialogShowManager.requestShow(InviteManager.getInstance().toString(), 1000)) {
                        InviteManager.getInstance().showInvite(getContext(), () -> dismissDialog());
                    }
                }

                private void dismissDialog() {
                    if (null != dialogShowManager) {
                        dialogShowManager.release(InviteManager.getInstance().toString());
                    }
                }
            });
        }
    }

    private void updateQaCheck() {
        // Signed-in users get an empty SKU list; signed-out users send the SKUs now shown.
        AbstractCollection<String> qaSkus = new ArrayList<>();
        if (!AccountConfig.read().isHadToken()) {
            qaSkus = skus;
        }
        QaManager.instance.fetchQas(qaSkus);
    }

    @Override
    protected boolean needBgLocation() {
        // Background location is needed only when one of these three SKUs is present.
        return skus.contains("H5055") || skus.contains("H5181") || skus.contains("H5183");
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // A new grant only needs a hint refresh when BLE devices are present.
        if (needBleRefresh) {
            scheduleRefresh();
        }
    }

    /**
     * rv布局 第一个item的index信息
     */
    private int[] findFirstVisibleOffset(GridLayoutManager layoutManager) {
        // Slot 0 is the first completely visible adapter position; slot 1 is the decorated top of
        // the first attached child that lies fully within the padded area. Returns null if an
        // index with no attached view is reached first, and refreshItemLayout then skips restoring
        // the scroll. An empty list skips the loop and returns offset 0.
        int[] positions = new int[2];
        positions[0] = layoutManager.findFirstCompletelyVisibleItemPosition();
        OrientationHelper orientationHelper = OrientationHelper.createOrientationHelper(layoutManager, RecyclerView.VERTICAL);
        int size = itemViewList.size();
        int start = orientationHelper.getStartAfterPadding();
        int end = orientationHelper.getEndAfterPadding();
        // diff is always 1 here, because the loop body only runs when size is above 0.
        final int diff = size > 0 ? 1 : -1;
        for (int k = 0; k != size; k += diff) {
            View child = rvDevice.getChildAt(k);
            if (child == null) {
                return null;
            }
            final int childStart = orientationHelper.getDecoratedStart(child);
            final int childEnd = orientationHelper.getDecoratedEnd(child);

            if (childStart < end && childEnd > start) {
                if (childStart >= start && childEnd <= end) {
                    positions[1] = childStart;
                    return positions;
                }
            }
        }
        return positions;
    }

    private void recordUseCount(String type,String value){
        // All counts go to the use_count event with the given type and value.
        AnalyticsRecorder.getInstance().recordTimes("use_count",type,value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_device;
    }

    @Override
    protected void onTabVisible() {
        // Both tab visibility paths lead to refreshOnShow; the resume path also checks that the
        // activity is still there.
        refreshOnShow();
    }

    @Override
    protected void onTabResumeVisible() {
        if (isActivityGone()) {
            return;
        }
        refreshOnShow();
    }

    @Override
    public void onAddBtnClick() {
        JumpUtil.jump(getContext(), ProductAc.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth on/off changes only matter for the hint when BLE devices are listed.
        if (needBleRefresh) {
            scheduleRefresh();
        }
    }

    @OnClick(R.id.btn_add_new)
    public void onBtnAddNew(View view) {
        // Ignores repeat taps on the same view that come too soon after the last one.
        if (isTooQuick(view.getId())) {
            return;
        }
        JumpUtil.jump(getContext(), ProductAc.class);
    }

    @OnClick(R.id.loading_container)
    public void onClickLoadingContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickLoadingContainer()");
        }
    }

    /**
     * Destroys every item view, hides the drag hint, and detaches the ad listener before the base
     * class finishes.
     */
    @Override
    public void onDestroy() {
        Iterator<ItemView> itemIterator = itemViewMap.values().iterator();
        ItemView itemView;
        while (itemIterator.hasNext()) {
            itemView = itemIterator.next();
            if (itemView != null) {
                itemView.destroy(false);
            }
        }
        if (null != dragHintDialog && dragHintDialog.isShowing()) {
            dragHintDialog.hide();
            dragHintDialog = null;
        }
        itemViewMap.clear();
        adapter.clearHeaderClickListener();
        InviteManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending messages would touch views after this point, so the queue is emptied first.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        // Ignores replies to requests made by other screens.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DeviceBindRequest request = response.getRequest();
        String sku = request.sku;
        String device = request.device;
        // Runs on a background thread: drops the bound device from the offline store and goes on
        // to the next one.
        OfflineDeviceListConfig.read().removeBoundDevice(sku, device);
        bindOfflineDevices();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicesListResponse(DeviceListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Message 100 reads DeviceListConfig, so the new list is stored before it is sent; 101
        // ends the pull-down first.
        deviceListLoaded = true;
        uiHandler.sendEmptyMessage(101);
        IhApplication.getInstance().notifyDevicesList();
        List<AbsDevice> devices = response.devices;
        DeviceListConfig.read().initDeviceList(devices);
        uiHandler.sendEmptyMessage(100);
    }

    @Override
    public void onDialogDismiss(String tag) {
        super.onDialogDismiss(tag);
        if (null != dialogShowManager) {
            // Releasing "SYSTEM" lets lower-priority dialogs such as the invite show again.
            dialogShowManager.release("SYSTEM");
        }
    }

    @Override
    public void onDialogShow(String tag) {
        super.onDialogShow(tag);
        if (null != dialogShowManager) {
            // System dialogs claim priority 9999, above the invite's 1000.
            dialogShowManager.requestShow("SYSTEM", 9999);
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        // Push SKU and deal-point errors are ignored; a bind error drops the rest of the binding
        // chain and fetches the list; a list error ends the pull-down as failed and renders the
        // cached list.
        BaseRequest request = error.request;
        if (request instanceof SyncPushSkusRequest) {
            return;
        }
        if (request instanceof DealPointRequest) {
            return;
        }
        if (request instanceof DeviceBindRequest) {
            requestDevices();
            return;
        }
        if (request instanceof DeviceListRequest) {
            deviceListLoaded = true;
            uiHandler.sendEmptyMessage(102);
            uiHandler.sendEmptyMessage(100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAgreeShow(AgreeShowEvent event) {
        if (isVisible()) {
            AgreementM.getInstance().showFirstDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBindNextDevice(EventBindNextDevice event) {
        // true fetches the list at once; false continues binding offline devices.
        boolean isTop = event.bindNext;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBindNextDevice() isError = " + isTop);
        }
        if (isTop) {
            requestDevices();
        } else {
            bindOfflineDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleBroadcast(EventBleBroadcast event) {
        // Each BLE-capable item is offered the broadcast until one returns true; HashMap iteration
        // order decides which item is asked first.
        Set<String> keySet = itemViewMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        ItemView itemView;
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            itemView = itemViewMap.get(key);
            if (itemView != null && itemView.isBleSupported()) {
                if (itemView.onBleBroadcast(event)) {
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataReady(EventDataReady event) {
        // Type 1 adds an ad header only when there are devices, no header exists yet, and
        // AdsManager has an ad.
        if (1 == event.getReadyType()) {
            if (itemViewList.size() == 0) {
                return;
            }
            Ads ads = AdsManager.getInstance().getNextAd();
            if (!adapter.isHaveHeaderView() && ads != null) {
                adapter.setAds(ads);
                recordUseCount("device_banner_show","" + ads.getAdId());
                refreshItemLayout();
            }
        }
    }

    /**
     * Runs on an async thread: a push refresh fetches the list only while the app is in front with
     * MainTabActivity on top, the user is signed in, and this tab is visible; with no top activity
     * nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventDeviceListFresh(EventDeviceListFresh event) {
        BaseApplication baseApplication = BaseApplication.getBaseApplication();
        if (baseApplication.isInBackground()) {
            return;
        }
        Activity activity = baseApplication.getTopActivity();
        if (activity != null) {
            String topAcName = activity.getClass().getName();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "topAcName = " + topAcName);
            }
            if (!MainTabActivity.class.getName().equals(topAcName)) {
                return;
            }
            if (!AccountConfig.read().isHadToken()) {
                return;
            }
            if (!isVisibleToUser()) {
                return;
            }
            requestDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnBindDevice(EventUnbindDevice event) {
        // Removes the device from the stored list, then its view and any sub-device views.
        // Example: sku X, device d, sub ids [1, 2] remove keys X_d, X_d_1 and X_d_2.
        String sku = event.getSku();
        String device = event.getDeviceId();
        int[] subDevices = event.getDeviceIds();
        if (subDevices != null && subDevices.length > 0) {
            DeviceListConfig.read().removeMainWithSub(sku, device, subDevices);
        } else {
            DeviceListConfig.read().remove(sku, device);
        }
        boolean needRefresh = false;
        String mainKey = sku + "_" + device;
        ItemView itemView = itemViewMap.remove(mainKey);
        if (itemView != null) {
            itemView.destroy(true);
            itemViewList.remove(itemView);
            needRefresh = true;
        }
        if (subDevices != null && subDevices.length > 0) {
            String subKey;
            for (int subDevice : subDevices) {
                subKey = sku + "_" + device + "_" + subDevice;
                itemView = itemViewMap.remove(subKey);
                if (itemView != null) {
                    itemView.destroy(true);
                    itemViewList.remove(itemView);
                    needRefresh = true;
                }
            }
        }
        if (!needRefresh) {
            return;
        }
        // notifyDataSetChanged is skipped during a layout pass; updateUiType below sets the
        // adapter again anyway.
        if (!rvDevice.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        if (itemViewMap.isEmpty()) {
            updateUiType(UIType.no_devices);
        } else {
            // Remaining SKUs are rebuilt from the views left after the unbind.
            skus.clear();
            for (ItemView view : itemViewMap.values()) {
                String targetSku = view.getSku();
                skus.add(targetSku);
            }
            MemoryUtil.getInstance().setAll(skus);
            updateUiType(UIType.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent event) {
        if (needGpsRefresh) {
            // GPS changes schedule a hint refresh only on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                scheduleRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGwResponse(GwSupportResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        boolean online = response.isOnline();
        // Passes the gateway reply's show and online flags on to listeners.
        EventGwShow.post(response.needShow(), online);
    }

    @Override
    public void onHintClick(int index) {
        // A hint click that MainHintM reports as handled refreshes the banner after the debounce.
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (MainHintM.getInstance().onHintClick(activity)) {
            scheduleRefresh();
        }
    }

    @Override
    public void onIConClick(int index) {
        if (MainHintM.getInstance().onHintClickClose()) {
            scheduleRefresh();
        }
    }

    @Override
    public void onItemTypeClick() {
        // Flips between the two display types, saves the choice, and relays out the grid.
        if (itemType == 0) {
            itemType = 1;
        } else {
            itemType = 0;
        }
        AppConfig.read().opItemUiType();
        ItemTypeConfig.read().writeConfig(0, itemType);
        updatePresentationButton();
        refreshItemLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent loginResultEvent) {
        boolean result = loginResultEvent.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onLoginResultEvent() result = " + result);
        }
        // On login, shows loading if needed and starts the bind-then-list chain; ads are reset.
        if (result) {
            requestDeviceList();
            AdsManager.getInstance().reset(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent logoutResultEvent) {
        boolean result = logoutResultEvent.getSuccess();
        if (!result) {
            return;
        }
        // Logout clears the device flags and SKU data, sends a push sync with the now-empty device
        // list, destroys all item views and shows the empty state.
        needBleRefresh = false;
        hasHintDevice = false;
        needGpsRefresh = false;
        deviceListLoaded = false;
        scheduleRefresh();
        skus.clear();
        deviceSkus.clear();
        skuKeyMap.clear();
        syncPushSkusIfNeeded();
        AdsManager.getInstance().reset(false);
        MemoryUtil.getInstance().getAll().addAll(skus);
        synchronized (this) {
            for (ItemView itemView : itemViewMap.values()) {
                itemView.destroy(true);
            }
            itemViewMap.clear();
            adapter.clearAds();
            itemViewList.clear();
            setAdapterOnUiThread();
        }
        // Tells gateway listeners to hide, offline.
        EventGwShow.post(false, false);
        updateUiType(UIType.no_devices);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQaCheckEvent(QaCheckEvent event) {
        LogInfra.Log.i(tag, "onQaCheckEvent()");
        Collection<String> qaSkus = QaManager.instance.getQaSkus();
        Set<String> keys = itemViewMap.keySet();
        ItemView itemView;
        Collection<String> skuMainKeys = skuKeyMap.values();
        // The QA mark is visible only on an item whose key is the first key of its SKU and whose
        // SKU has a QA.
        for (String skuKey : keys) {
            itemView = itemViewMap.get(skuKey);
            if (null == itemView) {
                continue;
            }
            boolean needVisible = false;
            if (skuMainKeys.contains(skuKey) && qaSkus.contains(itemView.getSku())) {
                needVisible = true;
            }
            itemView.setQaVisible(needVisible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQaSkipEvent(QaSkipEvent event) {
        Context context = getContext();
        if (null == context) {
            return;
        }
        String skipKey = event.getSkipKey();
        Qa qa = QaManager.instance.getQa(skipKey);
        if (null != qa) {
            String qaUrl = qa.getUrl();
            String qaTitle = qa.getTitle();
            if (!TextUtils.isEmpty(qaUrl)) {
                StringBuilder builder = new StringBuilder(qaUrl);
                // Appends client and qaId as query parameters, using & when the URL already has a
                // query: page?a=1 becomes page?a=1&client=…&qaId=…. An empty URL is passed on
                // unchanged.
                builder.append(qaUrl.contains("?") ? "&" : "?");
                qaUrl = builder.append("client=").append(DeviceUtil.getDeviceUuid(context)).append("&qaId=").append(qa.getQaId()).toString();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", qaUrl);
            bundle.putString("title", qaTitle);
            JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
            // Marks the QA as started and tells listeners it was read.
            QaManager.instance.beginQa(qa.getQaId());
            QaReadEvent.postReadEvent(qa.getQaId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetClientResponse(SetClientResponse response) {
        LogInfra.Log.i(tag, "onSetClientResponse()");
        // Setting the flag stops syncClientAndPushToken from sending the client again.
        ClientConfig.read().setSuc(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPushTokenResponse(SetPushTokenResponse response) {
        LogInfra.Log.i(tag, "onSetPushTokenResponse()");
        PushTokenConfig.read().setSuc(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Timers on all items are stopped while hidden; refreshOnShow turns them back on.
        Iterator<ItemView> itemIterator = itemViewMap.values().iterator();
        ItemView itemView;
        while (itemIterator.hasNext()) {
            itemView = itemIterator.next();
            itemView.setTimerEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSyncPushSkuResponse(SyncPushSkusResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onSyncPushSkuResponse()");
        }
        // Records the current app info and the synced token and devices, which
        // syncPushSkusIfNeeded compares against next time.
        AppInfoConfig.read().appInfoChange(getContext(), true);
        SyncPushSkusRequest request = response.getRequest();
        ConfigSyncPushSku.read().save(request.pushToken, request.devices);
    }

    private void requestDeviceList() {
        // Shows loading only until the first list reply or error, then starts offline binding,
        // which ends with the list request.
        if (!deviceListLoaded) {
            //设备列表未加载成功
            showLoading(true);
        }
        bindOfflineDevices();
    }


    /**
     * 绑定设备
     */
    private void bindDevice13(AbsDevice device, HashSet<String> unSupportDevices) {
        // supportType is 1 when the device's uuid is in the set and 0 otherwise, including when
        // the set is null.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toBindDevices() 绑定支持默认绑定接口的设备 sku = " + device.getSku() + " ; goodsType = " + device.getGoodsType());
        }
        int supportType = 0;
        if (unSupportDevices != null) {
            String uuid = UuidV1.buildUuid(device);
            if (unSupportDevices.contains(uuid)) {
                supportType = 1;
            }
        }
        DeviceBindRequest request = new DeviceBindRequest(transactions.createTransaction(), device, supportType);
        Cache.get(IDeviceNet.class).bindDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 获取设备列表
     */
    private void requestDevices() {
        // Two requests, each under its own transaction; the gateway request object is used only
        // for the callback and transaction matching, as getGwSupport takes no argument.
        DeviceListRequest request = new DeviceListRequest(transactions.createTransaction());
        Cache.get(IDeviceNet.class).deviceList(request).enqueue(new Network.IHCallBack<>(request));
        //请求网关支持信息
        GwSupportRequest gwSupportRequest = new GwSupportRequest(transactions.createTransaction());
        Cache.get(IGwNet.class).getGwSupport().enqueue(new Network.IHCallBack<>(gwSupportRequest));
    }

    private void refreshOnShow() {
        // Refreshes BLE state and restarts item timers, then loads the server list when signed in
        // or the offline list when not, and finally syncs registrations, QA and the agreement
        // dialog.
        BleController.getInstance().refreshBleState();
        Iterator<ItemView> itemIterator = itemViewMap.values().iterator();
        ItemView itemView;
        while (itemIterator.hasNext()) {
            itemView = itemIterator.next();
            itemView.setTimerEnabled(true);
        }
        updatePresentationButton();
        boolean hadToken = AccountConfig.read().isHadToken();
        LogInfra.Log.w(tag, "hadToken = " + hadToken);
        if (hadToken) {
            requestDeviceList();
        } else {
            loadOfflineDevices();
        }
        syncClientAndPushToken();
        updateQaCheck();
        AgreementM.getInstance().showIfNeeded();
    }

    /**
     * 同步push sku信息
     */
    private void syncPushSkusIfNeeded() {
        // Checks run in order, each only if the earlier ones found no need: push token never
        // reported, app info changed, or stored token and devices differ from the current ones.
        PushTokenConfig pushTokenConfig = PushTokenConfig.read();
        boolean sucPushToken = pushTokenConfig.isSuc();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "syncPushSkus() pushToken 是否上报 = " + sucPushToken);
        }
        String pushToken = pushTokenConfig.getPushToken();
        List<SyncPushSkusRequest.DeviceSku> devices = deviceSkus;
        boolean needSyncPush = !sucPushToken;
        if (!needSyncPush) {
            boolean appInfoChange = AppInfoConfig.read().appInfoChange(getContext(), false);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "syncPushSkus() app信息是否改变 = " + appInfoChange);
            }
            needSyncPush = appInfoChange;
        }
        if (!needSyncPush) {
            boolean compare = ConfigSyncPushSku.read().compare(pushToken, devices);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "syncPushSkus() sku信息是否发生改变= " + !compare);
            }
            needSyncPush = !compare;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "syncPushSkus() 是否需要同步sku信息 = " + needSyncPush);
        }
        if (needSyncPush) {
            SyncPushSkusRequest request = new SyncPushSkusRequest(transactions.createTransaction(), pushToken, devices);
            Cache.get(IPushNet.class).syncPushSkus(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    private void scheduleRefresh() {
        // Removing the pending 103 first means calls made within 500 ms of each other lead to one
        // updateHint.
        uiHandler.removeMessages(103);
        uiHandler.sendEmptyMessageDelayed(103, 500);
    }

    private void setAdapterOnUiThread() {
        // Setting the adapter again forces a full rebind on the UI thread; nothing happens while
        // the fragment is detached.
        Activity context = getActivity();
        if (null == context) {
            return;
        }
        context.runOnUiThread(new CaughtRunnable() {
            @Override
            public void runSafe() {
                rvDevice.setAdapter(adapter);
            }
        });
    }
}
