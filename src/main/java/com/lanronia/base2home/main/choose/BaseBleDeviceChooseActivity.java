/*
 * Scans for BLE devices and lists them so the user can pick one, either for any device or only for
 * the sku or sku set given in the launch intent. Scan results arrive on a background EventBus
 * thread in onScanEven, are parsed and filtered by sku there, then passed to the main-looper
 * handler as message 101, so addDeviceModel changes the list and adapter only on the main thread.
 * A scan runs until a 30-second timeout, a device click, onPause, or a Bluetooth or GPS change,
 * and updateUiState switches the visible panels among the four UIType states kept in uiType.
 * addDeviceModel adds to addresses and deviceModels together, and restartSearch clears both before
 * scanning again.
 */
package com.lanronia.base2home.main.choose;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.broadcast.event.GpsChangeEvent;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity to search ble devices
 */
public class BaseBleDeviceChooseActivity extends BaseRPEventActivity implements BaseListAdapter.OnClickItemCallback<BaseBleDeviceModel>, ScanManager.BluetoothRegisterFailListener {
    @BindView(R2.id.ble_unable_container)
    View bleUnableContainer;
    @BindView(R2.id.rescan)
    View rescan;
    @BindView(R2.id.searching)
    View searching;
    @BindView(R2.id.no_device_hint)
    View noDevicesHint;
    @BindView(R2.id.no_device_hint_all)
    TextView noDevicesHintALL;
    @BindView(R2.id.no_devices_hint_ext)
    View noDevicesExtHint;
    @BindView(R2.id.iv_no_devices)
    View noDevicesIcon;
    @BindView(R2.id.device_list)
    RecyclerView deviceList;
    @BindView(R2.id.gps_unable_container)
    View gpsUnableContainer;
    @BindView(R2.id.gps_close_hint)
    TextView gpsCloseHintTv;
    @BindView(R2.id.video_guide)
    View guideVideo;
    @BindView(R2.id.more_device_msg_hint)
    TextView closeBluetoothHint;
    private GuideManager guideManager;
    private SupManager supManager;

    /**
     * When sku is empty and skuArray is null the screen searches for all devices; otherwise
     * onScanEven drops results of other skus, and the no-device hint offers a switch to the
     * all-devices search.
     */
    private String sku;
    private String[] skuArray;
    private SearchResultAdapter adapter;
    private UIType uiType;
    private boolean needUpdateResult;
    private boolean needFilterRssi;
    private int filterDiff;
    private boolean isSkip;

    /**
     * Backing list handed to the adapter with setItems; each change to it is followed by a notify
     * call on the adapter.
     */
    private List<BaseBleDeviceModel> deviceModels = new ArrayList<>();
    /**
     * MAC addresses already listed, so repeat advertisements of one device add no new rows.
     */
    private HashSet<String> addresses = new HashSet<>();
    private boolean showMoreDeviceMsg;//搜到多个设备时是否显示提示
    private boolean moreDeviceMsgHint;//是否显示更多设备的说明入口
    private int moreDeviceMsgHintDes;//更多设备说明弹窗的描述文案资源id
    /**
     * Zero, the default, means repeat sightings of a listed device are ignored; any other value
     * makes them refresh that row's rssi, and the value is also passed to adapter.setHighlight.
     */
    private int flashingRssiValue;

    private boolean forceOpenGps;//是否强制要求打开GPS
    /**
     * Set after a device click is accepted so that onScanEven drops later results; startBleScan
     * resets it.
     */
    private boolean scanPaused;//点击设备后不再处理扫描结果
    /**
     * The hint appears only on Android 8.0 (API 26) or later, with GPS off and no device found
     * yet.
     */
    private boolean shouldShowGpsHint() {
        //8.0以上需要显示
        //若无设备则显示
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !LocationUtil.isGpsOpen() && deviceModels.isEmpty();
    }

    private boolean isForceOpenGps() {
        return forceOpenGps;
    }
    private boolean isSkipSdkScan() {
        return isSkip;
    }

    /**
     * Maps the intent flags onto the scan: allowDuplicates comes from need_update_result, and the RSSI
     * filter and tolerance from need_filter_rssi and filter_diff.
     */
    private ScanParams buildScanParams() {
        ScanParams scanParams = new ScanParams();
        scanParams.allowDuplicates = needUpdateResult;
        scanParams.rssiFilter = needFilterRssi;
        scanParams.rssiTolerance = filterDiff;
        return scanParams;
    }

    /**
     * Runs on the main thread through the handler. Example: the first sighting of address A passes
     * the DeviceFilter check, A goes into addresses, the model into deviceModels, and the list
     * refreshes; a second sighting of A is dropped, or, with flashingRssiValue -50, only updates
     * that row's rssi. A finished or destroyed activity or a null model is ignored.
     */
    private void addDeviceModel(BaseBleDeviceModel deviceModel) {
        if (isFinishedOrDestroyed() || isFinishing() || deviceModel == null) {
            return;
        }
        String address = deviceModel.getDevice().getAddress();
        if (addresses.contains(address)) {
            if (flashingRssiValue != 0) {
                updateDeviceModel(deviceModel);
            }
            return;
        }
        // A DeviceFilter match skips the device without recording its address, so each later
        // sighting is checked again.
        if (DeviceFilter.shared.matchesFilter(deviceModel.getSku(), address, deviceModel.getBleName())) {
            if (LogInfra.openLog()) {
                String msg = "已存在设备列表 sku = " + deviceModel.getSku() + " ; address = " + address + " ; bleName = " + deviceModel.getBleName();
                LogInfra.Log.i(tag, msg);
            }
            return;
        }
        addresses.add(address);
        deviceModels.add(deviceModel);
        if (gpsCloseHintTv != null) {
            gpsCloseHintTv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        updateMoreDeviceMsg();
        // After the timeout, a late result re-runs updateUiState so the empty-list hints disappear
        // once the list has a row.
        if(UIType.search_finish.equals(uiType)){
            updateUiState(uiType);
        }
    }

    /**
     * Kept in a field so that the same instance can be removed with removeCallbacks before a new
     * timeout is posted and when scanning stops.
     */
    private Runnable timeoutRunnable = () -> onSearchTimeout();

    /**
     * Also called when a device is clicked, which ends the scan and shows the finished state at
     * once.
     */
    private void onSearchTimeout() {
        if (isDestroyed()) {
            return;
        }
        stopBleScan();
        updateUiState(UIType.search_finish);
    }

    /**
     * Bound to the main looper, so messages sent from the background scan thread are handled on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 101 is the only message this activity sends; obj holds the model parsed in
            // onScanEven.
            if (msg.what == 101) {
                BaseBleDeviceModel p = (BaseBleDeviceModel) msg.obj;
                addDeviceModel(p);
            }
        }
    };

    /**
     * With Bluetooth off no scan starts, no timeout is posted and the ble_unable panel is shown.
     * With no sku filter, both the EventSkipScan scan and the ScanManager scan start; with a
     * filter, isSkip picks exactly one of the two.
     */
    private void startBleScan() {
        scanPaused = false;
        LogInfra.Log.i(tag, "startBleScan()");
        // Removing any pending timeout first keeps a restart from leaving two timeouts queued,
        // which would end the new scan early.
        handler.removeCallbacks(timeoutRunnable);
        UIType uiType;
        if (BleController.getInstance().isBluetoothEnabled()) {
            //开启扫描
            if (TextUtils.isEmpty(sku) && skuArray==null) {
                EventSkipScan.postStartScan();
                ScanManager.getInstance().startScan(this, buildScanParams());
                if(LogInfra.openLog()){
                    LogInfra.Log.d(tag, "startBleScan() 开启全部扫描");
                }
            }else{
                if (isSkipSdkScan()) {
                    EventSkipScan.postStartScan();
                    if(LogInfra.openLog()){
                        LogInfra.Log.d(tag, "startBleScan() 开启跳绳sdk的扫描");
                    }
                }else{
                    ScanManager.getInstance().startScan(this, buildScanParams());
                    if(LogInfra.openLog()){
                        LogInfra.Log.d(tag, "startBleScan() 开启我们自己的扫描");
                    }
                }
            }
            uiType = UIType.searching;
            // After 30 000 ms onSearchTimeout stops scanning and shows the finished state.
            handler.postDelayed(timeoutRunnable, 30 * 1000);
        } else {
            uiType = UIType.ble_unable;
        }
        updateUiState(uiType);
    }

    /**
     * With isSkip set only the EventSkipScan stop is posted; otherwise ScanManager stops, and the
     * EventSkipScan stop is posted too when no sku filter is set, matching the two scans started
     * in that case.
     */
    private void stopBleScan() {
        handler.removeCallbacks(timeoutRunnable);
        if (isSkipSdkScan()) {
            EventSkipScan.postStopScan();
        }else{
            ScanManager.getInstance().stopScan();
            if (TextUtils.isEmpty(sku) && skuArray==null) {
                EventSkipScan.postStopScan();
            }
        }
    }

    /**
     * Clears the current results, then checks in order: Bluetooth off shows ble_unable, forced GPS
     * while GPS is off shows gps_unable, and only otherwise does a scan start.
     */
    private void restartSearch() {
        addresses.clear();
        deviceModels.clear();
        adapter.notifyDataSetChanged();
        if (!BleController.getInstance().isBluetoothEnabled()) {
            updateUiState(UIType.ble_unable);
        } else if (isForceOpenGps() && !LocationUtil.isGpsOpen()) {
            updateUiState(UIType.gps_unable);
        } else {
            startBleScan();
        }
    }

    /**
     * Linear search by address; only the first matching row gets the new rssi and is redrawn. An
     * empty address, or one not in the list, changes nothing.
     */
    private void updateDeviceModel(BaseBleDeviceModel deviceModel) {
        String address = deviceModel.getDevice().getAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        int size = deviceModels.size();
        for (int i = 0; i < size; i++) {
            BaseBleDeviceModel model = deviceModels.get(i);
            if (address.equals(model.getDevice().getAddress())) {
                model.setRssi(deviceModel.getRssi());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The hint shows only when showMoreDeviceMsg is set and at least two devices are listed. With
     * moreDeviceMsgHint the text becomes the more-devices text with a help icon sized at 17/375 of
     * the screen width, for example 1080 * 17 / 375 = 48 px under integer division, and rows are
     * highlighted; otherwise it shows the one-device text with no icon.
     */
    private void updateMoreDeviceMsg() {
        boolean highlight = false;
        int size = deviceModels.size();
        LogInfra.Log.i(tag, "updateMoreDeviceMsg() size = " + size + " ; showMoreDeviceMsg = " + showMoreDeviceMsg);
        if (showMoreDeviceMsg && size > 1) {
            int msgTip = moreDeviceMsgHint ? R.string.more_device_found : R.string.only_open_one_device;
            Drawable drawable = null;
            closeBluetoothHint.setText(msgTip);
            if (moreDeviceMsgHint) {
                highlight = true;
                int screenWidth = AppUtil.getScreenWidth();
                drawable = ResUtil.getDrawable(R.mipmap.new_setting_icon_what);
                drawable.setBounds(0, 0, screenWidth * 17 / 375, screenWidth * 17 / 375);
            }
            closeBluetoothHint.setCompoundDrawables(null, null, drawable, null);
            closeBluetoothHint.setVisibility(View.VISIBLE);
        } else {
            closeBluetoothHint.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setHighlight(highlight, flashingRssiValue);
        }
    }

    /**
     * Stores the state in uiType, which the GPS handler and addDeviceModel read later, then sets
     * every panel's visibility for that state.
     */
    private void updateUiState(UIType uiType) {
        this.uiType = uiType;
        int invisible;
        switch (uiType) {
            case search_finish:
                gpsCloseHintTv.setVisibility(View.GONE);
                deviceList.setVisibility(View.VISIBLE);
                gpsUnableContainer.setVisibility(View.GONE);
                searching.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                rescan.setVisibility(View.VISIBLE);
                boolean empty = deviceModels.isEmpty();
                invisible = empty ? View.VISIBLE : View.GONE;
                noDevicesHint.setVisibility(invisible);
                noDevicesIcon.setVisibility(invisible);
                invisible = (empty ? View.VISIBLE : View.GONE);
                // The search-all hint stays hidden when the search already covers all devices,
                // since switching would change nothing.
                invisible = TextUtils.isEmpty(sku) && skuArray==null ? View.GONE : invisible;
                noDevicesHintALL.setVisibility(invisible);
                // The extra no-device hint appears only when nothing was found and GPS is off.
                boolean gpsOpen = empty && !LocationUtil.isGpsOpen();
                invisible = gpsOpen ? View.VISIBLE : View.GONE;
                noDevicesExtHint.setVisibility(invisible);
                break;
            case searching:
                invisible = shouldShowGpsHint() ? View.VISIBLE : View.GONE;
                gpsCloseHintTv.setVisibility(invisible);
                deviceList.setVisibility(View.VISIBLE);
                gpsUnableContainer.setVisibility(View.GONE);
                searching.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                rescan.setVisibility(View.GONE);
                //下面这几个是搜索不到设备的时候出现的，因此需要隐藏
                noDevicesHint.setVisibility(View.GONE);
                noDevicesHintALL.setVisibility(View.GONE);
                noDevicesExtHint.setVisibility(View.GONE);
                noDevicesIcon.setVisibility(View.GONE);
                break;
            case ble_unable:
                // No scan runs in this state, so the pending timeout is cancelled.
                handler.removeCallbacks(timeoutRunnable);
                gpsCloseHintTv.setVisibility(View.GONE);
                gpsUnableContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                searching.setVisibility(View.GONE);
                rescan.setVisibility(View.GONE);
                noDevicesHint.setVisibility(View.GONE);
                noDevicesHintALL.setVisibility(View.GONE);
                noDevicesExtHint.setVisibility(View.GONE);
                noDevicesIcon.setVisibility(View.GONE);
                deviceList.setVisibility(View.GONE);
                closeBluetoothHint.setVisibility(View.GONE);
                break;
            case gps_unable:
                gpsCloseHintTv.setVisibility(View.GONE);
                deviceList.setVisibility(View.GONE);
                // As with ble_unable, no scan runs here, so the timeout is cancelled.
                handler.removeCallbacks(timeoutRunnable);
                gpsUnableContainer.setVisibility(View.VISIBLE);
                bleUnableContainer.setVisibility(View.GONE);
                searching.setVisibility(View.GONE);
                rescan.setVisibility(View.GONE);
                noDevicesHint.setVisibility(View.GONE);
                noDevicesHintALL.setVisibility(View.GONE);
                noDevicesExtHint.setVisibility(View.GONE);
                noDevicesIcon.setVisibility(View.GONE);
                closeBluetoothHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads every launch option from the intent, builds the adapter and the support views before
     * permissions are requested, so these fields are set before onResume can start a scan.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_key_sku_name");
        skuArray = intent.getStringArrayExtra("intent_key_sku_array");
        showMoreDeviceMsg = intent.getBooleanExtra("intent_key_more_device_msg", false);
        moreDeviceMsgHint = intent.getBooleanExtra("intent_key_more_device_msg_hint", false);
        moreDeviceMsgHintDes = intent.getIntExtra("intent_key_more_device_msg_hint_des", -1);
        flashingRssiValue = intent.getIntExtra("intent_key_device_flashing_rssi_value", 0);
        forceOpenGps = intent.getBooleanExtra("intent_key_force_open_gps", false);
        // Defaults: duplicates allowed, RSSI filter on, tolerance 0.
        needUpdateResult = intent.getBooleanExtra("intent_key_need_update_result", true);
        needFilterRssi = intent.getBooleanExtra("intent_key_need_filter_rssi", true);
        filterDiff = intent.getIntExtra("intent_key_filter_diff", 0);
        isSkip = intent.getBooleanExtra("intent_key_is_skip", false);
        adapter = new SearchResultAdapter();
        // Icon mode is on whenever sku is empty, including when only skuArray is given.
        adapter.setIconMode(TextUtils.isEmpty(sku));
        adapter.setItems(deviceModels);
        adapter.setClickItemCallback(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        deviceList.setLayoutManager(linearLayoutManager);
        deviceList.setAdapter(adapter);
        noDevicesHintALL.setText(ResUtil.fromHtml(ResUtil.getString(R.string.ble_search_no_device_hint_1)));
        closeBluetoothHint.setText(R.string.only_open_one_device);
        updateMoreDeviceMsg();
        if (!TextUtils.isEmpty(sku)){
            guideManager = new GuideManager(this, sku);
            supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        }else{
            if(skuArray!=null){
                guideManager = new GuideManager(this, skuArray);
                supManager = new SupManager(this, UiConfig.createDefault(), skuArray);
            }else{
                // With no sku filter, guideManager stays null, which is why every guide call in
                // this class checks for null first.
                supManager = new SupManager(this, UiConfig.createDefault(), new String[]{"near"});
            }
        }
        supManager.show();
    }

    @Override
    public void bluetoothRegisterFail() {
        HintDialog1.showWithText(this, ResUtil.getString(R.string.bluetooth_register_fail_des),
                ResUtil.getString(R.string.hint_done_got_it));
    }

    /**
     * Stops scanning and releases ScanManager as soon as finish is called rather than waiting for
     * onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        stopBleScan();
        ScanManager.getInstance().release();
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * If BleProcessorManager rejects the click, AppOlderDialog is shown and scanPaused stays
     * false; otherwise scan results are dropped from then on. The last argument is true only when
     * a single sku is set.
     */
    @Override
    public void onClickItem(int position, BaseBleDeviceModel bleDeviceModel, View view) {
        //点击之后关闭扫描
        onSearchTimeout();
        if (!BleProcessorManager.getInstance().onItemClick(this, bleDeviceModel, !TextUtils.isEmpty(sku))) {
            AppOlderDialog.createDialog(this).show();
        } else {
            scanPaused = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_device_choose;
    }

    /**
     * Bluetooth off stops the scan and shows ble_unable; on, it shows gps_unable when GPS is
     * forced but off, and otherwise restarts the search with an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        if (!btOpen) {
            stopBleScan();
            updateUiState(UIType.ble_unable);
        } else if (isForceOpenGps() && !LocationUtil.isGpsOpen()) {
            updateUiState(UIType.gps_unable);
        } else {
            restartSearch();
        }
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        view.setEnabled(false);
        finish();
    }

    /**
     * Switches to the all-devices search: clears both sku filters, points supManager at "near",
     * turns icon mode on, turns off the more-device hints and rescans. restartSearch also clears
     * addresses, so devices seen before can be listed again.
     */
    @OnClick(R2.id.no_device_hint_all)
    public void onClickHint(View view) {
        sku = "";
        skuArray = null;
        supManager.setSku(false, "near");
        adapter.setIconMode(true);
        deviceModels.clear();
        adapter.notifyDataSetChanged();
        showMoreDeviceMsg = false;
        moreDeviceMsgHint = false;
        updateMoreDeviceMsg();
        restartSearch();
        if (guideManager != null) {
            guideManager.release();
        }
        if (guideVideo != null) {
            guideVideo.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.more_device_msg_hint)
    public void onClickMoreDeviceHint(View view) {
        // Rapid repeat taps are ignored, so the dialog cannot open twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // -1 is the default when the intent carries no description resource, and no dialog is
        // shown then.
        if (moreDeviceMsgHint && moreDeviceMsgHintDes != -1) {
            DefScrollHintDialog.showDialog(this, ResUtil.getString(R.string.more_device_found), ResUtil.getString(moreDeviceMsgHintDes), ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true, null);
        }
    }

    @OnClick(R2.id.rescan)
    public void onClickRescan(View view) {
        LogInfra.Log.i(tag, "onClickRescan()");
        restartSearch();
        updateMoreDeviceMsg();
    }

    @OnClick(R2.id.video_guide)
    public void onClickVideoGuide(View view) {
        view.setEnabled(false);
        if (guideManager != null) {
            guideManager.playVideo();
        }
        view.setEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = AppUtil.getScreenWidth();
        // The top margin is 61/750 of the screen width, for example 1080 * 61 / 750 = 87 px under
        // integer division.
        adjustTopMargin(R.id.top_flag, screenWidth * 61 / 750);
    }

    /**
     * Posts ChooseDeviceFinishEvent on every destroy, whether or not a device was chosen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScanManager.getInstance().release();
        if (guideManager != null) {
            guideManager.release();
        }
        AppOlderDialog.hideDialog();
        EventBus.getDefault().post(new ChooseDeviceFinishEvent());
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    /**
     * The guide button shows only when the event's arguments match the current sku or skuArray and
     * a guideManager exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if (event.equalsArgs(sku) || event.equalsArgs(skuArray)) {
            if (guideVideo != null && guideManager != null) {
                guideVideo.setVisibility(View.VISIBLE);
            }
        } else {
            guideVideo.setVisibility(View.GONE);
        }
    }

    /**
     * GPS on hides the GPS hints and, only in the gps_unable state, restarts the search. GPS off
     * shows the searching hint while searching, shows the extra hint when the finished list is
     * empty, and, when GPS is forced and nothing is listed, stops the scan and shows gps_unable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsChangeEvent(GpsChangeEvent gpsChangeEvent) {
        boolean gpsOpen = gpsChangeEvent.getGpsOpen();
        LogInfra.Log.i(tag, "gpsOpen = " + gpsOpen);
        if (gpsOpen) {
            if (gpsCloseHintTv != null) {
                gpsCloseHintTv.setVisibility(View.GONE);
            }
            noDevicesExtHint.setVisibility(View.GONE);
            if (UIType.gps_unable.equals(uiType)) {
                //需要重启搜寻
                restartSearch();
            }
        } else {
            if (gpsCloseHintTv != null) {
                if (UIType.searching.equals(uiType)) {
                    //正在搜索中才可以show
                    gpsCloseHintTv.setVisibility(shouldShowGpsHint() ? View.VISIBLE : View.GONE);
                }
            }
            if (UIType.search_finish.equals(uiType) && deviceModels.isEmpty()) {
                noDevicesExtHint.setVisibility(View.VISIBLE);
            }
            if (isForceOpenGps() && deviceModels.isEmpty()) {
                if (UIType.searching.equals(uiType) || UIType.search_finish.equals(uiType)) {
                    stopBleScan();
                    updateUiState(UIType.gps_unable);
                }
            }
        }
    }

    /**
     * Scanning always stops while the screen is paused; onResume decides whether to start again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (guideManager != null) {
            guideManager.onAcLifePause();
        }
        stopBleScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideManager != null) {
            guideManager.onAcLifeResume();
        }
        //这里需要在权限获取完成的基础上
        if (isPermissionGranted() && deviceModels.isEmpty()) {
            restartSearch();
        } else {
            updateUiState(UIType.search_finish);
        }
    }

    /**
     * Runs on an EventBus background thread; synchronized so that only one result at a time is
     * parsed and filtered before it is passed to the handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onScanEven(ScanEvent scanEvent) {
        if(scanPaused){
            return;
        }
        BaseBleDeviceModel baseBleDeviceModel = BleProcessorManager.getInstance().parse(scanEvent);
        if (baseBleDeviceModel != null) {
            // With a single sku set, a model whose sku differs, null included, is dropped.
            if (!TextUtils.isEmpty(sku) && !sku.equals(baseBleDeviceModel.getSku())) {
                //什么也不处理
                return;
            }
            // With a sku array, a model is kept only if its sku is in the array.
            if(skuArray !=null && !Arrays.asList(skuArray).contains(baseBleDeviceModel.getSku())){
                return;
            }
            String log =
                    "onScanEven:" + baseBleDeviceModel.getSku() + " ; address = " + baseBleDeviceModel.getDevice().getAddress() + " ; ssidLevel = " + scanEvent.getRssi();
            LogInfra.Log.i(tag, log);
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = baseBleDeviceModel;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStop() {
        if (guideManager != null) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
        // ScanManager is released after super.onStop, following the guide's stop callback.
        ScanManager.getInstance().release();
    }

    /**
     * States shown by updateUiState; uiType holds the last one set.
     */
    private enum UIType {
        gps_unable, ble_unable, searching, search_finish
    }
}
