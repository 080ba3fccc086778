/*
 * Screen for one device group, identified by sku and device uuid taken from the intent. It shows
 * the group's name, on/off state, timer range and member devices in a four-column grid. The on/off
 * flag and timer live locally in GroupConfig and are created with defaults on the first visit. The
 * device list and settings come from a network request whose response reaches an EventBus
 * subscriber. Each switch or timer action first checks the IoT connection, then updates and saves
 * the local GroupInfo, then sends one write command per member topic collected from the last
 * response.
 */
package com.solritor.lightbelt.alexa.group;

import com.lanronia.base2light.light.GridItemDecoration;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.BaseAutoTimeDialog;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.alexa.net.GroupDetailRequest;
import com.solritor.lightbelt.alexa.net.GroupDetailV1Response;
import com.solritor.lightbelt.alexa.net.IAlexaNet;
import com.solritor.lightbelt.main.group.GroupSettings;
import com.solritor.lightbelt.main.group.WifiDevice;
import com.solritor.lightbelt.main.group.WifiDeviceExtV1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailActivity extends AbsNetActivity implements BaseAutoTimeDialog.AutoTimeDoneListener {
    @BindView(R.id.switch_icon)
    ImageView switchIcon;
    @BindView(R.id.alexa_group_name)
    TextView groupName;
    @BindView(R.id.alexa_group_timer_time)
    TextView groupTimerTime;
    @BindView(R.id.alexa_group_timer_switch)
    ImageView groupTimerSwitch;
    @BindView(R.id.alexa_group_device_list)
    RecyclerView groupDeviceList;
    @BindView(R.id.setting)
    View setting;
    @BindView(R.id.fresh_container)
    View freshContainer;
    @BindView(R.id.error_hint)
    TextView errorHint;
    @BindView(R.id.retry)
    View retry;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.scroll_view)
    FullScreenScrollView fullScreenScrollView;

    /**
     * Set from intent extras in onCreate. Together they key this group in GroupConfig and in the
     * detail request.
     */
    private String sku;
    private String deviceUuid;

    /**
     * States drawn by showUiState.
     */
    enum UiType {
        loading, error, normal
    }

    /**
     * Local on/off flag and timer for this group, assigned a non-null value in onCreate.
     */
    private GroupInfo groupInfo;
    private GroupDeviceAdapter deviceAdapter;
    /**
     * Handed to the adapter once and refilled in place on each response, so the adapter keeps the
     * same list reference.
     */
    private List<WifiDevice<WifiDeviceExtV1>> deviceList = new ArrayList<>();
    /**
     * Null until the first detail response. refreshViews, onGroupNameChangeEvent and
     * onClickSetting all read deviceName from it.
     */
    private GroupSettings settings;

    /**
     * One IoT topic per device in the last response, in list order. It stays empty until a
     * response arrives, and sendCmdToDevices sends nothing while it is empty.
     */
    private List<String> topics = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_alexa_group_detail;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        int width = AppUtil.getScreenWidth();
        deviceAdapter = new GroupDeviceAdapter();
        // The adapter holds deviceList itself, so later in-place changes followed by
        // notifyDataSetChanged update the grid.
        deviceAdapter.setItems(deviceList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Spacing scales with screen width. On a 1080 px screen, the first and third arguments are
        // (int)(1080*0.019)=20 and the fourth is (int)(0.056*1080)=60.
        GridItemDecoration gridItemDecoration = new GridItemDecoration((int) (width * 0.019f), 0, (int) (width * 0.019f), (int) (0.056f * width));
        groupDeviceList.setLayoutManager(gridLayoutManager);
        groupDeviceList.addItemDecoration(gridItemDecoration);
        groupDeviceList.setAdapter(deviceAdapter);
        groupDeviceList.setHasFixedSize(true);
        // Nested scrolling is off so the grid moves with the enclosing scroll view instead of
        // scrolling on its own.
        groupDeviceList.setNestedScrollingEnabled(false);
        // On the first visit for this sku and uuid, a switched-off GroupInfo with the default
        // timer is stored, so groupInfo and its cmdTimer are non-null after this block.
        GroupInfo groupInfo = GroupConfig.read().getGroupInfo(sku, deviceUuid);
        if (groupInfo == null) {
            groupInfo = new GroupInfo();
            groupInfo.open = false;
            groupInfo.cmdTimer = CmdTimer.getDefCmdTimer();
            GroupConfig.read().updateGroupInfo(sku, deviceUuid, groupInfo);
        }
        this.groupInfo = groupInfo;
        // The screen starts in the loading state until the asynchronous request is answered.
        loadGroupDetail();
        fullScreenScrollView.setToolbar(toolBar, null);
    }

    private void loadGroupDetail() {
        showUiState(UiType.loading);
        // Each request carries a freshly created transaction id.
        GroupDetailRequest request = new GroupDetailRequest(transactions.createTransaction(), sku, deviceUuid);
        Cache.get(IAlexaNet.class).getAlexaGroupDetailV1(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupDetailV1Response(GroupDetailV1Response response) {
        List<WifiDevice<WifiDeviceExtV1>> devices = response.getDevices();
        settings = response.getSettings();
        deviceList.clear();
        topics.clear();
        if (devices != null && !devices.isEmpty()) {
            deviceList.addAll(devices);
        }
        for (WifiDevice<WifiDeviceExtV1> device : deviceList) {
            String topic = device.getDeviceExt().getTopic();
            topics.add(topic);
        }
        // Views are refreshed and the grid notified before the overlay is hidden, so the normal
        // state appears already filled.
        refreshViews();
        deviceAdapter.notifyDataSetChanged();
        showUiState(UiType.normal);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNameChangeEvent(GroupNameChangeEvent event) {
        LogInfra.Log.i(TAG, "onGroupNameChangeEvent()");
        settings.deviceName = event.getNewGroupName();
        refreshViews();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        if (NetUtil.isNetworkAvailable(this)) {
            super.onErrorResponse(response);
        }
        showUiState(UiType.error);
    }

    /**
     * Redraws the name, timer text and both switch icons from settings and groupInfo. Group power
     * uses the mipmap switch images and the timer uses the drawable ones.
     */
    private void refreshViews() {
        String name = settings.deviceName;
        groupName.setText(name);
        String timerText = getTimerText();
        groupTimerTime.setText(timerText);
        int res = groupInfo.open ? R.mipmap.lightbelt_group_detail_btn_switch_on : R.mipmap.lightbelt_group_detail_btn_switch_off;
        switchIcon.setImageResource(res);
        res = groupInfo.cmdTimer.isTimerOpen() ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        groupTimerSwitch.setImageResource(res);
    }

    /**
     * Shows only the first timer entry, or a new CmdTimer.Time when there is none. check() is
     * applied before the four fields are formatted, so a time of 6:00 to 18:30 that check() leaves
     * unchanged shows "06:00 - 18:30".
     */
    private String getTimerText() {
        CmdTimer.Time time;
        List<CmdTimer.Time> times = groupInfo.cmdTimer.time;
        if (times == null || times.isEmpty()) {
            time = new CmdTimer.Time();
        } else {
            time = times.get(0);
        }
        time.check();
        AutoTimeInfo autoTimeInfo = new AutoTimeInfo(time.openHour, time.openMin, time.closeHour, time.closeMin);
        return autoTimeInfo.formatRange();
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.hideDialog();
        super.onDestroy();
    }

    @OnClick(R.id.setting)
    public void onClickSetting(View v) {
        v.setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_name", settings.deviceName);
        JumpUtil.jumpWithBundle(this, GroupSettingActivity.class, false, bundle);
        v.setEnabled(true);
    }

    @OnClick(R.id.back)
    public void onClickBack(View v) {
        // Disabled before finish so that a second tap on back does nothing more.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R.id.retry)
    public void onClickRetry(View v) {
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.lightbelt_main_operation_fail_net_fail);
            return;
        }
        v.setEnabled(false);
        loadGroupDetail();
        v.setEnabled(true);
    }

    @OnClick(R.id.switch_icon)
    public void onClickSwitchIcon(View v) {
        if (isTooQuickClick(v.getId())) {
            return;
        }
        if (ensureIotConnected()) {
            return;
        }
        groupInfo.open = !groupInfo.open;
        GroupConfig.read().updateGroupInfo(sku, deviceUuid, groupInfo);
        CmdTurn turn = new CmdTurn();
        if (groupInfo.open) {
            turn.on();
        } else {
            turn.off();
        }
        sendCmdToDevices(turn);
        refreshViews();
        recordSwitchAnalytics();
    }

    private void recordSwitchAnalytics() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", "group_page_switch");
    }

    private void sendCmdToDevices(AbsCmd cmd) {
        // Every topic receives the same command object, each with its own new transaction id.
        for (String topic : topics) {
            IotAlexaController.instance.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        }
    }

    @OnClick(R.id.alexa_group_timer_time)
    public void onClickTimer(View v) {
        if (ensureIotConnected()) {
            return;
        }
        CmdTimer cmdTimer = groupInfo.cmdTimer;
        if (!cmdTimer.isTimerOpen()) {
            return;
        }
        List<CmdTimer.Time> times = cmdTimer.time;
        if (times == null || times.isEmpty()) {
            return;
        }
        CmdTimer.Time time = times.get(0);
        time.check();
        AutoTimeInfo autoTimeInfo = new AutoTimeInfo();
        autoTimeInfo.openHour = time.openHour;
        autoTimeInfo.openMin = time.openMin;
        autoTimeInfo.closeHour = time.closeHour;
        autoTimeInfo.closeMin = time.closeMin;
        BaseAutoTimeDialog.create(this, autoTimeInfo).setDoneListener(this).show();
    }

    @OnClick(R.id.alexa_group_timer_switch)
    public void onClickTimerSwitch(View v) {
        if (ensureIotConnected()) {
            return;
        }
        v.setEnabled(false);
        CmdTimer cmdTimer = groupInfo.cmdTimer;
        if (cmdTimer.isTimerOpen()) {
            cmdTimer.close();
        } else {
            cmdTimer.open();
        }
        cmdTimer.timeOffset = TimeZoneUtil.getTimeOffset();
        GroupConfig.read().updateGroupInfo(sku, deviceUuid, groupInfo);
        sendCmdToDevices(cmdTimer);
        refreshViews();
        v.setEnabled(true);
    }

    /**
     * Loading and error show freshContainer and hide the settings button. Normal hides
     * freshContainer and shows settings, leaving the loading, hint and retry views as they were.
     */
    public void showUiState(UiType uiType) {
        if (UiType.loading.equals(uiType)) {
            freshContainer.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            errorHint.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
        } else if (UiType.error.equals(uiType)) {
            freshContainer.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            // The hint is the network message when offline and the group-detail error text when
            // online.
            int tipResId = R.string.ap_net_error_des;
            if (NetUtil.isNetworkAvailable(this)) {
                tipResId = R.string.lightbelt_alexa_group_detail_error_hint;
            }
            errorHint.setText(tipResId);
            errorHint.setVisibility(View.VISIBLE);
            retry.setVisibility(View.VISIBLE);
            setting.setVisibility(View.GONE);
        } else {
            freshContainer.setVisibility(View.GONE);
            setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true (after a failure toast) when the operation cannot go on because
     * the network is unavailable or the IoT connection is not up yet.
     */
    private boolean ensureIotConnected() {
        try {
            if (NetUtil.isNetworkAvailable(this)) {
                if (IotAlexaController.instance.isConnected()) {
                    return false;
                }
                // When online but disconnected, this starts a connection yet still reports
                // failure, so the user has to repeat the action once it is up.
                IotAlexaController.instance.connectIot();
            }
        } catch (Throwable t) {
            toast(R.string.lightbelt_group_operation_fail);
            throw t;
        }
        toast(R.string.lightbelt_group_operation_fail);
        return true;
    }

    @Override
    public void onTimeDone(AutoTimeInfo info) {
        if (ensureIotConnected()) {
            return;
        }
        CmdTimer cmdTimer = new CmdTimer();
        cmdTimer.open();
        cmdTimer.timeOffset = TimeZoneUtil.getTimeOffset();
        CmdTimer.Time time = new CmdTimer.Time();
        time.openHour = info.openHour;
        time.openMin = info.openMin;
        time.closeHour = info.closeHour;
        time.closeMin = info.closeMin;
        time.check();
        // Relies on a new CmdTimer having a non-null time list.
        cmdTimer.time.add(time);
        groupInfo.cmdTimer = cmdTimer;
        GroupConfig.read().updateGroupInfo(sku, deviceUuid, groupInfo);
        BaseAutoTimeDialog.sendHideEvent();
        refreshViews();
        sendCmdToDevices(cmdTimer);
    }
}
