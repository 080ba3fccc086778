/*
 * Lets the user choose which supported devices to link with the device given by sku and device,
 * then saves that choice. start packs the extras that onCreate reads, and onCreate then requests
 * the supported-device list. onSupportDeviceListResponse builds one DeviceItem per returned model,
 * pre-selects those whose bleName appears in the launch list, and keeps them in selectedDevices as
 * a baseline. Item clicks toggle selection up to Support.getOrder() items. OK posts the chosen
 * models as an EventH1161.SetDeviceEvent, the resulting SetDeviceResultEvent sends a save request
 * with the devices added and removed against the baseline, and the save response closes the
 * screen.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.pickupbox.adjust.net.DeviceModel;
import com.lanronia.pickupbox.adjust.net.IPickUpNet;
import com.lanronia.pickupbox.adjust.net.SaveDeviceRequest;
import com.lanronia.pickupbox.adjust.net.SaveDeviceResponse;
import com.lanronia.pickupbox.adjust.net.SupportDeviceListRequest;
import com.lanronia.pickupbox.adjust.net.SupportDeviceListResponse;
import com.lanronia.pickupbox.adjust.v1.ExtV1;
import com.lanronia.pickupbox.ble.EventH1161;
import com.lanronia.pickupbox.pact.Support;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceAc extends AbsNetActivity {

    // View states of the device list screen
    private static final int HAS_DEVICE = 101;
    private static final int NO_DEVICE = 102;
    private static final int ERROR = 103;
    private static final int SHOW_LOADING = 104;

    /**
     * One list row: a supported model plus its current selection flag, which onDeviceItemClick
     * flips in place.
     */
    public static class DeviceItem {
        public DeviceItem(DeviceModel model, boolean selected) {
            this.model = model;
            this.selected = selected;
        }

        public DeviceModel model;
        public boolean selected;
    }

    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.device_list)
    RecyclerView deviceList;
    @BindView(R2.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R2.id.rl_data)
    PercentRelativeLayout rlData;
    @BindView(R2.id.btn_ok)
    ImageView btnOk;

    /**
     * Every row shown in the list with its live selection state; it is rebuilt on each
     * support-list response.
     */
    private final List<DeviceItem> deviceItems = new ArrayList<>();
    /**
     * Models that were pre-selected when the list loaded; onBtnOk ignores it, and only
     * onSetDeviceResultEvent reads it to compute the added and removed lists.
     */
    private final List<DeviceModel> selectedDevices = new ArrayList<>();
    private Adapter adapter;
    private String sku;
    private String device;
    private String versionSort;
    private String versionHard;
    /**
     * Devices passed in at launch, used only to decide which rows start selected; the response
     * handler allows it to be null or empty.
     */
    private List<ExtV1.DeviceInfo> deviceInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pickupbox_ac_device;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ExtV1.ShareDevice value = (ExtV1.ShareDevice) intent.getSerializableExtra("intent_key_device_list");
        sku = intent.getStringExtra("intent_key_sku");
        device = intent.getStringExtra("intent_key_device");
        versionSort = intent.getStringExtra("intent_key_version_sort");
        versionHard = intent.getStringExtra("intent_key_version_hard");
        // Later requests need sku and device, so the screen closes immediately if either is empty
        // or the device-list extra is missing; versionSort and versionHard are not checked.
        if (value == null || TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            finish();
            return;
        }
        deviceInfoList = value.getDeviceInfoList();
        adapter = new Adapter();
        adapter.setItems(deviceItems);
        // The click callback gets the adapter position and the row's DeviceItem, so the click
        // handler can refresh just that row.
        adapter.setClickItemCallback(this::onDeviceItemClick);
        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deviceList.setAdapter(adapter);
        deviceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing scales with screen width, for example 1080 * 19 / 750 = 27 pixels after
                // integer division.
                outRect.bottom = AppUtil.getScreenWidth() * 19 / 750;
            }
        });
        // Same scaling as the item gap: on a 1080-pixel-wide screen the top view becomes 1080 * 61
        // / 750 = 87 pixels high.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        netFailFreshViewV1.setListener(this::onRetry);
        // Switches to the loading state and starts the first list request; a failure lands in
        // onErrorResponse and the retry view calls onRetry.
        requestSupportDevices();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.btn_ok)
    public void onBtnOk() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.network_anomaly);
            return;
        }

        // Reads the live flags in deviceItems, not the selectedDevices baseline, so the posted
        // list reflects every toggle the user made.
        List<DeviceModel> devices = new ArrayList<>();
        for (DeviceItem item : deviceItems) {
            if (item.selected) {
                devices.add(item.model);
            }
        }

        // The dialog stays up until onSetDeviceResultEvent reports a failure or
        // onSaveDeviceResponse arrives.
        showLoading();
        EventH1161.SetDeviceEvent.post(devices);
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Only a failed list request changes the screen to the error state; other failures,
        // including a failed save, go to the base class handling.
        if (response.request instanceof SupportDeviceListRequest) {
            updateViewState(ERROR);
        } else {
            super.onErrorResponse(response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDeviceResponse(SaveDeviceResponse response) {
        // Ignores responses whose transaction was not created by this activity.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportDeviceListResponse(SupportDeviceListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<DeviceModel> deviceList = response.getDeviceList();
        // Both lists are cleared before the empty check, so a retry that returns no devices leaves
        // no stale rows or baseline.
        deviceItems.clear();
        selectedDevices.clear();
        if (deviceList == null || deviceList.isEmpty()) {
            updateViewState(NO_DEVICE);
            return;
        }
        for (DeviceModel model : deviceList) {
            // This runs before onDeviceItemClick reads requireUpgrade on the same model.
            model.checkCmdV(response.getCurrentCmdV());
            boolean selected = false;
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                for (ExtV1.DeviceInfo info : deviceInfoList) {
                    // A row starts selected when its bleName equals the bleName of any launch
                    // entry, and only the first match matters.
                    if (info.bleName.equals(model.bleName)) {
                        selected = true;
                        break;
                    }
                }
            }

            DeviceItem item = new DeviceItem(model, selected);
            if (selected) {
                selectedDevices.add(item.model);
            }
            deviceItems.add(item);
        }
        adapter.notifyDataSetChanged();

        updateViewState(!deviceItems.isEmpty() ? HAS_DEVICE : NO_DEVICE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetDeviceResultEvent(EventH1161.SetDeviceResultEvent event) {
        // On failure the loading dialog closes, the event's message is shown, and nothing is
        // saved.
        if (!event.success) {
            dismissLoading();
            toast(event.message);
            return;
        }

        List<DeviceModel> modelList = event.devices;
        // An empty or null result sends a save request built only from sku and device, without
        // added or removed lists.
        if (modelList == null || modelList.isEmpty()) {
            SaveDeviceRequest request = new SaveDeviceRequest(transactions.createTransaction(), sku, device);
            Cache.get(IPickUpNet.class).saveDeviceList(request).enqueue(new Network.IHCallBack<>(request));
            return;
        }
        // Compare with the initially selected devices to find added and removed ones
        List<SaveDeviceRequest.Bean> deviceListBean = new ArrayList<>();
        List<SaveDeviceRequest.Bean> deviceRemoveListBean = new ArrayList<>();
        // Example: with selectedDevices {A, B} and modelList {B, C}, C goes to the added list and
        // A to the removed list. Membership is decided by DeviceModel.equals.
        for (DeviceModel model : modelList) {
            if (!selectedDevices.contains(model)) {
                deviceListBean.add(new SaveDeviceRequest.Bean(model.sku, model.device));
            }
        }

        for (DeviceModel model : selectedDevices) {
            if (!modelList.contains(model)) {
                deviceRemoveListBean.add(new SaveDeviceRequest.Bean(model.sku, model.device));
            }
        }
        SaveDeviceRequest request = new SaveDeviceRequest(transactions.createTransaction(), sku, device, deviceListBean, deviceRemoveListBean);
        Cache.get(IPickUpNet.class).saveDeviceList(request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    private void onDeviceItemClick(int position, DeviceItem item, View view) {
        // An unselected model that requires an upgrade cannot be selected; the user sees a hint
        // dialog whose button does nothing extra. An already selected one can still be deselected.
        if (!item.selected && item.model.requireUpgrade()) {
            DefScrollHintDialog.showDialog(DeviceAc.this,
                    ResUtil.getString(R.string.pickupbox_warning_label),
                    ResUtil.getString(R.string.pickupbox_update_hint),
                    ResUtil.getString(R.string.hint_done_got_it),
                    DefScrollHintDialog.dialogWidth, true,
                    dialog -> {
                    });
            return;
        }
        // Deselecting is always allowed, and selecting is allowed only while fewer than
        // Support.getOrder() rows are selected. Otherwise a toast shows that limit.
        if (item.selected || canSelectMore()) {
            item.selected = !item.selected;
            adapter.notifyItemChanged(position);
        } else {
            toast(ResUtil.getStringFormat(R.string.b2light_max_limt_add_device, Support.getOrder()));
        }
    }

    /**
     * Counts the selected rows on each call; for example, with a limit of 3 and three rows
     * selected, 3 < 3 is false.
     */
    private boolean canSelectMore() {
        int count = 0;
        for (DeviceItem item : deviceItems) {
            if (item.selected) {
                ++count;
            }
        }

        return count < Support.getOrder();
    }

    /**
     * ERROR and SHOW_LOADING hide the data area and the OK button without touching deviceList or
     * tvNoMsg. NO_DEVICE and HAS_DEVICE choose which of those two is visible, and only HAS_DEVICE
     * shows OK.
     */
    private void updateViewState(int status) {
        switch (status) {
            case ERROR:
                netFailFreshViewV1.showFailure();
                rlData.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                break;
            case NO_DEVICE:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                tvNoMsg.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);
                break;
            case HAS_DEVICE:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.VISIBLE);
                tvNoMsg.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
                break;
            case SHOW_LOADING:
                netFailFreshViewV1.showLoading();
                rlData.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                break;
        }
    }

    private void requestSupportDevices() {
        updateViewState(SHOW_LOADING);
        // Each request gets a new transaction, so the response handlers accept only replies to
        // requests from this activity. Only sku and device are sent to the network call.
        SupportDeviceListRequest request = new SupportDeviceListRequest(transactions.createTransaction(), sku, device, versionSort, versionHard);
        Cache.get(IPickUpNet.class).getSupportDeviceList(request.sku, request.device).enqueue(new Network.IHCallBack<>(request));
    }

    private void showLoading() {
        // The dialog is tagged with this activity's tag so dismissLoading can find it, and it is
        // given a delay of 60 * 1000 = 60000.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000).setEventKey(tag)
                .show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    private void onRetry() {
        // Retrying without a network only shows a toast and leaves the screen as it is.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            toast(R.string.network_anomaly);
            return;
        }
        requestSupportDevices();
    }

    /**
     * Shows DeviceItem rows, all with one layout and one holder type.
     */
    public static class Adapter extends BaseListAdapter<DeviceItem> {

        public class DeviceHolder extends ListItemViewHolder<DeviceItem> {

            @BindView(R2.id.img_icon)
            ImageView imgIcon;
            @BindView(R2.id.tv_device_name)
            TextView tvName;
            @BindView(R2.id.switch_select)
            ImageView ivSelect;

            public DeviceHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(DeviceItem itemBean, int position) {
                // The icon is chosen from the model's sku and spec, and the selection image
                // follows the row's selected flag, so notifyItemChanged after a toggle redraws it.
                SkuResource.showSkuIcon(imgIcon, itemBean.model.sku, itemBean.model.spec, ThemeM.getSkuIcon(itemBean.model.sku));
                tvName.setText(itemBean.model.name);
                ivSelect.setSelected(itemBean.selected);
            }
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.pickupbox_item_choose_device;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DeviceHolder(view);
        }
    }

    /**
     * The extras are stored under the same keys onCreate reads. The info list is wrapped in
     * ExtV1.ShareDevice so it can travel as one Serializable.
     */
    public static void start(Context context, String sku, String device, String versionSort, String versionHard, List<ExtV1.DeviceInfo> deviceInfo) {
        Bundle bundle = new Bundle();
        ExtV1.ShareDevice value = new ExtV1.ShareDevice(deviceInfo);
        bundle.putSerializable("intent_key_device_list", value);
        bundle.putString("intent_key_sku", sku);
        bundle.putString("intent_key_device", device);
        bundle.putString("intent_key_version_sort", versionSort);
        bundle.putString("intent_key_version_hard", versionHard);
        JumpUtil.jump(context, DeviceAc.class, bundle);
    }
}
