/*
 * Shows the detail page for one device, identified by the sku and device extras, and stacks a
 * header, a timer section and an alarm section into the scroll content. Data arrives as events:
 * onResume, pull-down, retry, IoT "online" messages, warning pushes and data deletion all call
 * requestDetail. Its ResponseDetail is accepted only for this page's transaction and fans out to
 * the three sections, while failures go to onErrorResponse. Toggling defend mode follows the same
 * request and response pattern behind a loading dialog. The uiType field picks between the loading
 * or failure view and the scroll content, and release tears everything down at most once.
 */
package com.lanronia.h5026.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.lanronia.h5026.add.PairAc;
import com.lanronia.h5026.push.EventWarningPush;
import com.lanronia.h5026.setting.EventDeleteData;
import com.lanronia.h5026.setting.NameUpdateEvent;
import com.lanronia.h5026.setting.SettingAc;
import com.lanronia.h5026.sku.DefendState;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailsAc extends AbsNetActivity {
    @BindView(R2.id.scroll_container)
    protected NestedScrollView scrollContainer;
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    @BindView(R2.id.scroll_bg)
    View scrollBg;
    @BindView(R2.id.pull_down)
    PullDownView pullDownView;

    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;

    /**
     * Built in onCreate from the intent extras and then updated in place by detail, defend and IoT
     * responses; every section, request and event filter reads sku and device from it.
     */
    private Info deviceInfo;
    private HeaderUi headerUi;
    private TimerUi timerUi;
    private AlarmUi alarmUi;
    /**
     * Taken from the last detail response and handed to the warning list page; it stays 0 until a
     * detail response with data arrives.
     */
    private long clearTime;
    /**
     * Guards release so its teardown runs at most once, even when finish, onBackPressed and
     * onDestroy all fire for one close.
     */
    private boolean released;
    /**
     * Created in onCreate for the page's sku; it is shown while the device reports offline and
     * dismissed while it reports online.
     */
    private SupManager supManager;

    /**
     * Null until the first updateUiState call in onCreate; updateUiState reads this previous value
     * to decide whether a missing network forces net_fail.
     */
    private UiType uiType;

    private enum UiType {
        loading,
        net_fail,
        normal;
    }

    /**
     * Each section gets a fixed view id before the next one is added, because the next section is
     * anchored BELOW that id. Margins scale with screen width; on a 1080 px screen, 1080*3/750 =
     * 4, 1080*39/750 = 56 and 1080*15/375 = 43 px after integer division. The timer section reads
     * deviceInfo, so deviceInfo must be set before this runs.
     */
    private void addSections() {
        int[] ids = new int[]{1, 2, 3, 4, 5, 6};
        headerUi = new HeaderUi(this);
        View headerUiRootView = headerUi.getRootView();
        headerUiRootView.setId(ids[0]);
        addAtTop(headerUiRootView, headerUi.getHeight(), headerUi.getWidth(), (AppUtil.getScreenWidth() * 3) / 750);

        timerUi = new TimerUi(this, null, deviceInfo.getSku(), deviceInfo.getDevice(), "");
        View timerUiRootView = timerUi.getRootView();
        timerUiRootView.setId(ids[1]);
        addBelow(timerUiRootView, headerUiRootView.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, (AppUtil.getScreenWidth() * 39) / 750);

        alarmUi = new AlarmUi(this, "911");
        View alarmUiRootView = alarmUi.getRootView();
        alarmUiRootView.setId(ids[2]);
        addBelow(alarmUiRootView, timerUiRootView.getId(), alarmUi.getHeight(), alarmUi.getWidth(), 0, (AppUtil.getScreenWidth() * 15) / 375);
    }

    /**
     * All section views go into the bound content layout, so this must not run before view binding
     * has filled content.
     */
    protected void addToContent(View child, PercentRelativeLayout.LayoutParams params) {
        this.content.addView(child, params);
    }

    /**
     * The child is placed under the view whose id is anchorId, so that view must already be in
     * content with that id set.
     */
    protected void addBelow(View child, int anchorId, int height, int width, int marginBottom, int topMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(height, width);
        params.addRule(RelativeLayout.BELOW, anchorId);
        params.bottomMargin = marginBottom;
        params.topMargin = topMargin;
        addToContent(child, params);
    }

    protected void addAtTop(View child, int height, int width, int topMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(height, width);
        params.topMargin = topMargin;
        addToContent(child, params);
    }

    protected boolean supportDeviceLock() {
        return false;
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    /**
     * Checks whether the given sku and device are the ones this page was opened with.
     */
    public boolean isIntentDevice(String sku, String device) {
        boolean empty = TextUtils.isEmpty(sku);
        boolean same = false;
        if (!empty && !TextUtils.isEmpty(device)) {
            Intent intent = getIntent();
            if (intent != null) {
                String intentSku = intent.getStringExtra("intent_ac_key_sku");
                String intentDevice = intent.getStringExtra("intent_ac_key_device");
                if (sku.equals(intentSku) && device.equals(intentDevice)) {
                    same = true;
                }
            }
        }
        return same;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once the activity is destroyed, the defend overlay and the pull-down handling are
        // skipped.
        if (isActivityDestroyed()) return super.dispatchTouchEvent(event);
        // The header gets the first chance at each touch; if it takes the event, neither the
        // pull-down view nor the children see it.
        if (this.headerUi != null && this.headerUi.dispatchDefendTouch(event)) {
            return true;
        }
        // The pull-down view is told whether the scroll content is at the very top, since scrollY
        // == 0 is the only case where isScrolledToTop is true.
        boolean isScrollToTop = isScrolledToTop();
        int ret = this.pullDownView.handleTouch(isScrollToTop, event);
        // Result 2 consumes the event here and result 1 reports it as not handled, so in both
        // cases children get nothing. Result 0, or any other value, dispatches normally.
        if (ret == 2) {
            return true;
        }
        if (ret == 0) {
            return super.dispatchTouchEvent(event);
        } else if (ret == 1) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isScrolledToTop() {
        return null != this.scrollContainer && this.scrollContainer.getScrollY() == 0;
    }

    private void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
        updateScrollBgHeight(y);
    }

    /**
     * Moves the background up as the content scrolls and stops it at 0. On a 1080 px screen the
     * resting margin is 1080*400/750 = 576. A scrollY of 100 gives 476, and a scrollY of 700
     * clamps to 0.
     */
    private void updateScrollBgHeight(int scrollY) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DetailsAc", "changeScrollBgHeight() scrollY = " + scrollY);
        }
        if (null != this.scrollBg) {
            int topMargin = (AppUtil.getScreenWidth() * 400) / 750;
            if (scrollY > 0) {
                topMargin = Math.max(0, topMargin - scrollY);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollBg.getLayoutParams();
            layoutParams.topMargin = topMargin;
            this.scrollBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.h5026_ac_details;
    }

    @Override
    public void finish() {
        // finish, onBackPressed and onDestroy all call release first; the released flag makes the
        // later calls no-ops.
        this.release();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        this.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        this.release();
        super.onDestroy();
    }

    private void release() {
        if (this.released) return;
        this.released = true;
        this.dismissLoading();
        // Cancels the image status work requested under this class name, the same key that
        // syncImgStatus uses.
        ImgStatusManager.instance.cancel(DetailsAc.class.getName());
        if (null != this.headerUi) {
            this.headerUi.destroy();
        }
        if (null != this.timerUi) {
            this.timerUi.destroy();
        }
        if (null != this.alarmUi) {
            this.alarmUi.destroy();
        }
        if (null != this.supManager) {
            this.supManager.onDestroy();
        }
        UtilGlide.instance.clear();
    }

    /**
     * The extras written by buildArguments are the same keys that onCreate and isIntentDevice read
     * back.
     */
    public static void start(Context context, String sku, String device, String deviceName, String versionSoft, String versionHard) {
        JumpUtil.jump(context, DetailsAc.class, buildArguments(sku, device, deviceName, versionSoft, versionHard));
    }

    public static Bundle buildArguments(String sku, String device, String deviceName, String versionSoft, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_versionSoft", versionSoft);
        bundle.putString("intent_ac_key_versionHard", versionHard);
        return bundle;
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View view) {
        // Disabling the button keeps a second tap from reaching finish again while the page
        // closes.
        view.setEnabled(false);
        this.finish();
    }

    @OnClick(R2.id.btn_setting)
    public void onClickSetting(View view) {
        // Taps that ClickUtil flags as rapid are dropped, so double taps do not open two setting
        // pages.
        if (ClickUtil.instance.isRapidClick()) return;
        SettingAc.start(this, deviceInfo.getSku(), deviceInfo.getDevice(), 22, deviceInfo.versionSoft, deviceInfo.versionHard);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The scroll listener and the scrollContainer calls below need the bound views, which must
        // be in place once super.onCreate returns.
        super.onCreate(savedInstanceState);
        this.scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            this.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // Puts the background at its resting margin before any scroll event has fired.
        this.updateScrollBgHeight(0);
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        String device = intent.getStringExtra("intent_ac_key_device");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String versionSoft = intent.getStringExtra("intent_ac_key_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_key_versionHard");
        // deviceInfo must exist before addSections, because the timer section is built from its
        // sku and device.
        deviceInfo = new Info(sku, device, deviceName);
        deviceInfo.versionSoft = versionSoft;
        deviceInfo.versionHard = versionHard;
        this.addSections();

        // The page starts in loading when a network is present, otherwise in net_fail. The first
        // detail request itself is made in onResume.
        this.updateUiState(NetUtil.isNetworkAvailable(this) ? UiType.loading : UiType.net_fail);
        this.pullDownView.setListener(() -> {
            this.refresh();
        });
        this.netFailFreshViewV1.setListener(() -> {
            this.retryRequest();
        });
        // The first string array entry passed to SupManager is the page's sku.
        this.supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void refresh() {
        if (isActivityDestroyed()) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DetailsAc", "toFresh()");
        }
        requestDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDetail();
    }

    private void requestDetail() {
        // Asks the IoT connection to reconnect when it is down, so that "online" and "armingState"
        // messages can arrive for this device.
        if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
        }
        String sku = deviceInfo.getSku();
        String device = deviceInfo.getDevice();
        // A new transaction is created for every request. onResponseDetail then ignores responses
        // that belong to other transactions, and errors come back through onErrorResponse.
        RequestDetail request = new RequestDetail(transactions.createTransaction(), sku, device);
        Cache.get(IDetailNet.class).getDetail(sku, device).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onIotMsgV1(IotMsgEventV1 eventV1) {
        IotMsgV1 iotMsgV1 = eventV1.getMsg();
        // IoT messages for other devices are dropped.
        if (!isCurrentDevice(iotMsgV1.getSku(), iotMsgV1.getDevice())) {
            return;
        }
        String cmd = iotMsgV1.getCmd();
        if ("online".equals(cmd)) {
            this.requestDetail();
        } else if ("armingState".equals(cmd)) {
            String json = eventV1.getJson();
            String stateJson = Iot.extractSubJson(json, "state");
            DefendState defendState = JsonUtil.fromJson(stateJson, DefendState.class);
            if (defendState != null) {
                // The heart value is turned from minutes into milliseconds, for example 5 * 60 *
                // 1000 = 300000 ms. The armingState is cached so that a failed defend request can
                // restore it later.
                long remainMs = defendState.getHeart() * 60 * 1000L;
                int status = defendState.getState();
                deviceInfo.armingState = status;
                if (null != this.headerUi)
                    this.headerUi.showOnline(deviceInfo.deviceName, status, remainMs, defendState.getRemainTime());
            }
        }
    }

    public boolean isCurrentDevice(String sku, String device) {
        return deviceInfo != null && deviceInfo.getSku().equals(sku) && deviceInfo.getDevice().equals(device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAlarmOnClickEvent(AlarmUi.AlarmOnClickEvent event) {
        int type = event.type;
        int position = event.position;
        Warning warning = event.warning;
        if (2 == type) {
            String datetime = TimeFormatM.getInstance().formatFullDateTime(warning.getAlarmTime());
            ImgShowAc.launch(this, deviceInfo.getDevice(), position, warning.getValidImg(), datetime, 3);
        } else if (1 == type) {
            WarningListAc.start(this, deviceInfo.getSku(), deviceInfo.getDevice(), "911", clearTime);
        } else if (3 == type) {
            // Any exception from starting the dial activity is only printed, and the call is
            // recorded in analytics either way.
            try {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + "911"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(phoneIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getSku(), "call");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String deviceName = event.getDeviceName();
        // An empty or null name is ignored, so the header keeps showing the old name.
        if (!TextUtils.isEmpty(deviceName)) {
            deviceInfo.deviceName = deviceName;
            if (null != this.headerUi) {
                this.headerUi.setDeviceName(deviceName);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHeaderOnClickEvent(HeaderUi.HeaderOnClickEvent event) {
        // Type 1 toggles defend mode with the requested value, and type 2 opens the Wi-Fi change
        // flow using the address from the last detail response.
        if (1 == event.type) {
            this.changeDefend(event.defend);
        } else if (2 == event.type) {
            PairAc.startChangeWifi(this, deviceInfo.getSku(), deviceInfo.getDevice(), deviceInfo.address);
        }
    }

    private void changeDefend(boolean checked) {
        if (isActivityDestroyed()) return;
        // The loading dialog is shown under the key "DetailsAc", which is the key dismissLoading
        // hides, and it gets a delay argument of 60 * 1000 ms.
        this.showLoading();
        // The checked state is sent as 1 for on and 0 for off. The answer comes back as
        // ResponseDefend and is matched by this transaction.
        RequestDefend request = new RequestDefend(transactions.createTransaction(), deviceInfo.getSku(), deviceInfo.getDevice(), checked ? 1 : 0);
        Cache.get(IDetailNet.class).changeDefend(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        BaseRequest pBaseRequest = response.request;
        // Any failed request hides the loading dialog, whichever request it was.
        this.dismissLoading();
        if (pBaseRequest instanceof RequestDetail) {
            // A failed detail request switches to the failure view only while still in loading, so
            // content that is already shown stays up after a failed refresh. It returns before
            // super, so the parent's error handling is skipped for detail requests.
            if (UiType.loading.equals(this.uiType)) {
                this.updateUiState(UiType.net_fail);
            }
            if (null != this.pullDownView)
                this.pullDownView.finishRefresh(false);
            return;
        }

        // When a defend change fails, the header goes back to the last known arming state. The
        // error then still reaches the parent's handler.
        if (pBaseRequest instanceof RequestDefend) {
            if (null != this.headerUi)
                this.headerUi.setDefendMode(deviceInfo.armingState);
        }

        super.onErrorResponse(response);
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000).setEventKey("DetailsAc").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("DetailsAc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDefend(ResponseDefend pResponseDefend) {
        // Responses that belong to other transactions are ignored, and then the loading dialog
        // stays up.
        if (!transactions.isMyTransaction(pResponseDefend)) return;
        ResponseDefend.Data data = pResponseDefend.getData();
        if (data != null) {
            int state = data.armingState;
            long remain = data.defendingRemainTime;
            deviceInfo.armingState = state;
            if (null != headerUi)
                headerUi.showOnline(deviceInfo.deviceName, state, deviceInfo.heartIntervalTime * 60 * 1000L, remain);
        }
        this.dismissLoading();
    }

    private void retryRequest() {
        if (isActivityDestroyed()) return;
        // The detail request is sent before the view switches to loading, and a response or error
        // then moves it on from there.
        this.requestDetail();
        this.updateUiState(UiType.loading);
    }

    /**
     * With no network, the requested state is replaced by net_fail only when the current state is
     * null or already net_fail. For example, the first call while offline always gives net_fail,
     * but a call asking for normal while the page is in loading keeps normal.
     */
    private void updateUiState(UiType uiType) {
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            if (this.uiType == null || UiType.net_fail.equals(this.uiType)) {
                uiType = UiType.net_fail;
            }
        }
        this.uiType = uiType;
        if (UiType.loading.equals(uiType)) {
            this.netFailFreshViewV1.showLoading();
            this.scrollContainer.setVisibility(View.GONE);
        } else if (UiType.net_fail.equals(uiType)) {
            this.netFailFreshViewV1.showFailure();
            this.scrollContainer.setVisibility(View.GONE);
        } else if (UiType.normal.equals(uiType)) {
            this.netFailFreshViewV1.hide();
            this.scrollContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseDetail(ResponseDetail pResponseDetail) {
        // A response from another transaction, or one with null data, changes nothing and leaves
        // the pull-down refresh unfinished.
        if (!transactions.isMyTransaction(pResponseDetail)) return;
        ResponseDetail.Data data = pResponseDetail.getData();
        if (data != null) {
            this.clearTime = data.clearTime;
            boolean online = data.online;
            int heart = data.heartIntervalTime;
            deviceInfo.heartIntervalTime = heart;
            deviceInfo.bleName = data.bleName;
            deviceInfo.address = data.address;
            int state = data.armingState;
            deviceInfo.armingState = state;
            // When online, the header shows the arming state, the heart interval in milliseconds
            // and the remaining defend time, and the SupManager is dismissed. When offline, the
            // header shows the offline view and the SupManager is shown.
            if (online) {
                long remain = data.defendingRemainTime;
                if (null != this.headerUi) {
                    this.headerUi.showOnline(deviceInfo.deviceName, state, heart * 60 * 1000L, remain);
                }
                if (this.supManager != null) {
                    this.supManager.dismiss();
                }
            } else {
                if (null != this.headerUi)
                    this.headerUi.showOffline(deviceInfo.deviceName);
                if (this.supManager != null) {
                    this.supManager.show();
                }
            }
            if (null != this.timerUi) {
                this.timerUi.resetItems(data.schedules);
            }

            List<Warning> warnings = data.alarmRecords;
            if (null != alarmUi) this.alarmUi.setWarnings(warnings);
            this.syncImgStatus(warnings);
            // Tells other listeners that this device's warnings were read, once the alarm section
            // has the new list.
            EventWarningListRead.publish(deviceInfo.getSku(), deviceInfo.getDevice());

            if (null != this.pullDownView) this.pullDownView.finishRefresh(true);
            // Only a detail response that carries data moves the page to normal and shows the
            // scroll content.
            this.updateUiState(UiType.normal);
        }
    }

    private void syncImgStatus(List<Warning> datas) {
        // A null or empty list sends no status request.
        if (null == datas || datas.isEmpty()) {
            return;
        }

        List<Long> puIds = new ArrayList<>();
        List<Long> failCheckIds = new ArrayList<>();

        for (Warning warning : datas) {
            List<Img> imgUrl = warning.getImgUrl();
            if (null == imgUrl || imgUrl.isEmpty()) {
                continue;
            }

            // Images that are still uploading and images whose upload needs a failure check go
            // into separate id lists. Images in any other state are left out.
            for (Img img : imgUrl) {
                if (img.isUploading()) {
                    puIds.add(img.getImgId());
                } else if (img.isUploadFailCheck()) {
                    failCheckIds.add(img.getImgId());
                }
            }
        }

        // The status request is sent only when at least one id was collected.
        if (puIds.isEmpty() && failCheckIds.isEmpty()) {
            return;
        }

        // The class name is the request key, and release uses the same key to cancel.
        final String protocolName = DetailsAc.class.getName();
        ImgStatusManager.instance.requestStatus(protocolName, false, puIds, failCheckIds);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgStatusEvent(ImgStatusEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DetailsAc", "onImgStatusEvent()");
        }
        if (this.alarmUi != null) {
            this.alarmUi.updateImgParams(event.getFailedImgs(), event.getDownloadableImgs());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWarningPush(EventWarningPush event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DetailsAc", "onEventWarningPush()");
        }
        // A warning push for any device triggers a full detail refresh, which brings in the new
        // alarm records.
        this.requestDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteData(EventDeleteData event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("DetailsAc", "onEventDeleteData()");
        }
        // 更新列表至空
        if (this.alarmUi != null) {
            this.alarmUi.setWarnings(null);
        }
        // 更新详情，详情会事件Warning更新列表
        this.requestDetail();
    }
}
