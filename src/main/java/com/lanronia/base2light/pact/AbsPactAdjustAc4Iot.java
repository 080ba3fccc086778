/*
 * Base activity for a device adjustment screen: subclasses supply the device info, header ids and
 * an IFrame, and this class runs the connection states around them. onCreate parses IotInfo from
 * the intent, builds a connection-status panel and a header, and adds both to the content layout.
 * It then creates the frame with an IFrameResult callback and asks it to find the device. The
 * frame reports back through normal, finding, noFoundDevice and noSupportPact, which set
 * iotInfo.connectState, the failed flag and what the panel and header show. EventBus handlers feed
 * panel and header clicks, name and topic updates into the same state, and report device pacts
 * once per request key that got a response.
 */
package com.lanronia.base2light.pact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.EventDeviceTopic;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DevicePactRequest;
import com.lanronia.base2home.device.net.DevicePactResponse;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.IotConnectUI;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsPactAdjustAc4Iot extends AbsNetActivity {
    @BindView(R2.id.scroll_container)
    NestedScrollView scrollContainer;
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    @BindView(R2.id.scroll_bg)
    View scrollBg;

    /**********common**********/
    private SupManager supManager;
    /**
     * Status panel shown while searching, after a failure or when the device is offline, and
     * hidden when it is online; syncContentHeight sizes its root to the scroll viewport.
     */
    private IotConnectUI iotConnectUi;
    private HeaderUI headerUi;
    protected IotInfo iotInfo;
    protected IFrame frame;
    /**
     * Set by inFail2 and cleared by inNormal2 and inFinding2; while it is true, onResume and
     * EventTryConnectDevice start a new search.
     */
    private boolean failed;
    /**
     * Makes the not-supported dialog appear only on the first noSupportPact callback, although
     * every such callback still runs inFail2.
     */
    private boolean noSupportPactShown;

    /**
     * Replaced in onCreate by getLogTag() when that is non-empty.
     */
    private String logTag = "AbsPactAdjustAc4Iot";
    /**
     * Keys of pact reports that got a response. It is read and written from BACKGROUND EventBus
     * threads, hence a concurrent queue; contains is a linear scan.
     */
    private ConcurrentLinkedQueue<String> reportedPacts = new ConcurrentLinkedQueue<>();

    /**
     * Posting defers the read until the container has been laid out, so getHeight returns its real
     * size rather than zero. The panel root is then set to exactly that height so it covers the
     * visible area.
     */
    private void syncContentHeight() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View rootView = iotConnectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = height;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateScrollBgHeight(scrollY);
    }

    /**
     * Slides the background up as the content scrolls. Its rest offset is 400/750 of the screen
     * width, e.g. 576 px on a 1080 px screen. scrollY 200 gives 376, and any scroll past 576 pins
     * it at 0. The cast requires scrollBg to sit in a RelativeLayout-type parent.
     */
    private void updateScrollBgHeight(int scrollY) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "changeScrollBgHeight() scrollY = " + scrollY);
        }

        if (scrollBg != null) {
            int width = AppUtil.getScreenWidth() * 400 / 750;
            int top = width;
            if (scrollY > 0) {
                top = Math.max(0, width - scrollY);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollBg.getLayoutParams();
            params.topMargin = top;
            scrollBg.setLayoutParams(params);
        }
    }

    /**
     * Search in progress: connectState 1, support view dismissed, panel shown in UI state 1 and
     * resized to the viewport, header refreshed.
     */
    private void inFinding2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "inFinding()");
        }
        failed = false;
        // Result code 2 is shared with inNormal2; inFail2 posts 1.
        EventTryConnectDeviceResult.post(2);
        iotInfo.connectState = 1;
        setLoadingShown(false);
        iotConnectUi.show2();
        iotConnectUi.updateUi(1);
        syncContentHeight();
        headerUi.updateHeaderWithVersion(2, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, false);
    }

    /**
     * Search ended with the device found. connectState becomes 3 when iotInfo.online is true, else
     * 2. Online hides the panel; offline shows it in UI state 4 without resizing it.
     */
    private void inNormal2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "inNormal()");
        }
        failed = false;
        EventTryConnectDeviceResult.post(2);
        boolean isOnline = iotInfo.online;
        iotInfo.connectState = isOnline ? 3 : 2;

        setLoadingShown(false);
        headerUi.updateHeaderWithVersion(2, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, false);
        if (isOnline) {
            iotConnectUi.hide();
        } else {
            iotConnectUi.show2();
            iotConnectUi.updateUi(4);
        }
    }

    /**
     * Search failed: connectState falls back to 1 and the support view is shown.
     */
    private void inFail2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "inFail()");
        }
        failed = true;
        EventTryConnectDeviceResult.post(1);
        iotInfo.connectState = 1;

        setLoadingShown(true);
        iotConnectUi.show2();
        // Panel state is 3 when the phone has a network and 2 when it has none.
        int state = 2;
        if (NetUtil.isNetworkAvailable(this)) {
            state = 3;
        }
        iotConnectUi.updateUi(state);
        syncContentHeight();
        headerUi.updateHeaderWithVersion(2, iotInfo.connectState, iotInfo.deviceName, iotInfo.versionSoft, false);
    }

    /**
     * Hook run last in releaseResources; the base only logs, so overrides can free their own
     * resources there.
     */
    protected void innerRecycler2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "innerRecycler()");
        }
    }

    protected void addToContent(View view, PercentRelativeLayout.LayoutParams layoutParams) {
        content.addView(view, layoutParams);
    }

    protected PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    protected void addContentViewWithTopMargin(View view, int width, int height, int top) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.topMargin = top;
        addToContent(view, layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back, finish and onDestroy each call releaseResources; the destroyed flag lets only the
        // first of them act.
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    /**
     * Set once by releaseResources. It also makes isActivityDestroyed report true from then on,
     * which stops late initFucUi callbacks from laying out the frame.
     */
    private boolean destroyed;

    private void releaseResources() {
        if (!this.destroyed) {
            this.destroyed = true;
            // Each piece is null-checked so release works whatever point onCreate reached.
            HeaderUI headerUI = this.headerUi;
            if (null != headerUI) {
                headerUI.destroy();
            }

            AbsUI ui = this.iotConnectUi;
            if (null != ui) {
                ui.destroy();
            }

            if (null != this.supManager) {
                this.supManager.onDestroy();
            }
            if (null != frame) {
                frame.destroy();
            }
            AppOlderDialog.hideDialog();
            innerRecycler2();
        }
    }

    @OnClick(R2.id.btn_setting)
    public void onClickSettingBtn() {
        // Ignores taps that ClickUtil judges too rapid, and does nothing while frame is still
        // null.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != frame) {
            frame.toSettingAc(this);
        }
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button stops a second tap from calling finish again before the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    /**********Data**********/
    @NonNull
    protected abstract IotInfo parseIotInfo(Intent intent);

    protected abstract String getLogTag();

    protected abstract int[] getHeaderIds();

    /**********Base**********/
    @Override
    protected int getLayout() {
        return R.layout.b2light_ac_adjust_v1;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**********OnCreate**********/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tag = getLogTag();
        if (!TextUtils.isEmpty(tag)) {
            this.logTag = tag;
        }
        // Every scroll moves the background through updateScrollBgHeight; the call with 0 below
        // sets its rest offset before any scroll happens.
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        updateScrollBgHeight(0);
        ColorsM.instance.fetchColors(true);
        // Parsed before the UI pieces are built, because the header, support view and analytics
        // call all read iotInfo.sku.
        this.iotInfo = parseIotInfo(getIntent());

        // Ids 1 and 2 go to the panel and header roots, so frame.layout can place its views
        // relative to the header's id.
        int[] allGroupIds = {1, 2, 3, 4, 5, 6};

        int index = allGroupIds[0];
        String reconnectHint = ResUtil.getString(R.string.b2light_reconnect);
        String btnStr = ResUtil.getString(R.string.ap_bind_retry);
        String networkFailHint = ResUtil.getString(R.string.net_fail_check_retry_hint);
        String connectFailHint = ResUtil.getString(R.string.connect_fail_4_reason);
        String deviceOffline = ResUtil.getString(R.string.b2light_device_off_des);
        iotConnectUi = new IotConnectUI(this, reconnectHint, btnStr,
                networkFailHint, connectFailHint, deviceOffline);
        View iotConnectRootView = iotConnectUi.getRootView();
        iotConnectRootView.setId(index);
        addContentViewWithTopMargin(iotConnectRootView, iotConnectUi.getHeight(), iotConnectUi.getWidth(), 0);

        index = allGroupIds[1];
        headerUi = new HeaderUI(this, iotInfo.sku);
        headerUi.setIndexesAndForce(getHeaderIds(), true);
        headerUi.setStatusAlphaAndLabels(0.3f, null);
        View hRootView = headerUi.getRootView();
        hRootView.setId(index);
        // The header's top margin is 3/750 of the screen width, e.g. 4 px on a 1080 px screen
        // after integer division.
        addContentViewWithTopMargin(hRootView, headerUi.getHeight(), headerUi.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        frame = createFrame(new IFrameResult() {
            @Override
            public void initFucUi() {
                // The frame may report ready after release, so layout is skipped once the activity
                // counts as destroyed.
                if (isActivityDestroyed()) {
                    return;
                }
                if (null != frame) {
                    frame.layout(AbsPactAdjustAc4Iot.this, content, headerUi.getRootView().getId());
                }
            }

            @Override
            public void normal() {
                inNormal2();
            }

            @Override
            public void finding() {
                inFinding2();
            }

            @Override
            public void noFoundDevice() {
                inFail2();
            }

            @Override
            public void noSupportPact() {
                // Choosing any option in the dialog finishes the screen, whatever code it passes.
                inFail2();
                if (noSupportPactShown) {
                    return;
                }
                noSupportPactShown = true;
                AppOlderDialog.showDialog(AbsPactAdjustAc4Iot.this, code -> finishActivity(code));
            }

            private void finishActivity(int selectedIndex) {
                finish();
            }

        }, iotInfo);

        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{iotInfo.sku});
        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", iotInfo.sku);
        // The top_flag view's top margin is 61/750 of the screen width, e.g. 87 px on a 1080 px
        // screen.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        // The search starts only after the panel, header and support view exist, since the result
        // callbacks use headerUi and iotConnectUi without null checks.
        frame.findDevice();
        DiyOpM.instance.syncDiyData(iotInfo.sku, iotInfo.goodsType);
    }

    @NonNull
    protected abstract IFrame createFrame(IFrameResult iFrameResult, IotInfo iotInfo);

    @Override
    protected boolean isActivityDestroyed() {
        // Also true once releaseResources has run, even while the activity is still finishing.
        return destroyed || super.isActivityDestroyed();
    }

    /**********ON RESUME**********/
    @Override
    protected void onResume() {
        super.onResume();

        // A failed search is retried each time the screen returns to the front; when it has not
        // failed, EventDiyModeShowingChange is posted instead.
        if (failed) {
            if (null != frame) {
                frame.findDevice();
            }
        }

        if (!failed) {
            EventDiyModeShowingChange.post();
        }

        LoadingDialog.hideAllLoading();
    }

    /**********OnDestroy**********/
    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * true shows the support view and false dismisses it; both are skipped if supManager has not
     * been created yet.
     */
    private void setLoadingShown(boolean loadingShown) {
        if (loadingShown) {
            if (null != this.supManager) {
                this.supManager.show();
            }
        } else {
            if (null != supManager) {
                supManager.dismiss();
            }
        }
    }

    protected boolean enableDefaultBehavior() {
        return false;
    }

    /**********EventBus**********/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickIotConnect(IotConnectUI.EventClickIotConnect event) {
        int clickType = event.clickType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventClickIotConnect()");
        }

        // Type 2 retries the search, type 1 shows a hint dialog, and other types are ignored.
        if (clickType == 2) {
            if (null != frame) {
                frame.findDevice();
            }
        } else if (clickType == 1) {
            String title = ResUtil.getString(R.string.b2light_wifi_disconnect_dialog_title);
            String hint = ResUtil.getString(R.string.ap_detail_dialog_hint);
            String cancelStr = ResUtil.getString(R.string.hint_done_got_it);
            DefScrollHintDialog.create(this, title, hint, cancelStr, true).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderClickEvent(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onHeaderClickEvent()");
        }

        // Only type 1 is handled; it forwards to frame.onOffChange.
        if (clickType == 1) {
            if (null != frame) {
                frame.onOffChange();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdateEvent(NameUpdateEvent event) {
        String name = event.getName();
        // Empty names are ignored so the header never shows a blank name; the header is redrawn
        // with the current connectState.
        if (!TextUtils.isEmpty(name)) {
            iotInfo.deviceName = name;
            headerUi.updateHeaderWithVersion(2, iotInfo.connectState, name, iotInfo.versionSoft, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTryConnectDevice(EventTryConnectDevice event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventTryConnectDevice() inFail = " + failed);
        }
        // When not failed and event.connected is false, result 2 is posted at once with no new
        // search. Every other case, including any event while failed, starts findDevice.
        if (!failed && !event.connected) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "已经连接");
            }
            EventTryConnectDeviceResult.post(2);
            return;
        }
        if (null != frame) {
            frame.findDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReportPact(EventReportPact epact) {
        boolean online = NetUtil.isNetworkAvailable(this);
        if (!online) {
            return;
        }
        String sku = epact.sku;
        String device = epact.device;
        int pactType = epact.pactType;
        int pactCode = epact.pactCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventReportPact() sku = " + sku + " ; device = " + device + " ; pactType = " + pactType + " ; pactCode = " + pactCode);
        }
        boolean isTokenValid = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventReportPact() hadToken = " + isTokenValid);
        }
        if (!isTokenValid) {
            return;
        }

        // A new transaction per request lets onDevicePactResponse drop responses it did not ask
        // for.
        DevicePactRequest devicePactRequest = new DevicePactRequest(transactions.createTransaction(), sku, device, pactType, pactCode);

        // The key is only recorded in onDevicePactResponse, so identical reports sent before that
        // response arrives are all sent.
        String key = devicePactRequest.toStr();
        boolean hasReported = reportedPacts.contains(key);
        if (hasReported) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventReportPact() 已上报过 key = " + key);
            }
            return;
        }
        Cache.get(IDeviceNet.class).updateDevicePact(devicePactRequest).enqueue(new Network.IHCallBack<>(devicePactRequest));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicePactResponse(DevicePactResponse response) {
        // Responses to transactions this screen did not create are dropped.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        DevicePactRequest request = response.getRequest();
        String key = request.toStr();
        // Recording here rather than when sending means only reports that got a response block
        // later duplicates.
        reportedPacts.add(key);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onDevicePactResponse() request = " + key);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDeviceTopic(EventDeviceTopic event) {
        String sku = event.sku;
        String device = event.device;
        String topic = event.topic;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDeviceTopic() sku = " + sku + " ; device = " + device + "\ntopic = " + topic);
        }

        // Empty topics and topics for other devices leave iotInfo unchanged; the null check covers
        // events that arrive before onCreate parsed it.
        if (null != iotInfo && !TextUtils.isEmpty(topic) && iotInfo.isSameDevice(sku, device)) {
            iotInfo.topic = topic;
        }
    }
}
