/*
 * Drives the plug's control screen. It lays out a timer panel and a delay-off panel, opens an IoT
 * channel through IotOpV1, and keeps the panels' enabled state in step with the device. Replies
 * arrive in opResult, which updates the shared ExtV1 cache, iotInfo.open and uiType, then calls
 * refresh. checkUi maps uiType to panel state and reports 1 (waiting), 2 (online) or 3 (offline)
 * to iotResult. Timer and delay events from EventBus become commands only while uiType is 1.
 * checkUi uses the panels that layout creates, so layout runs before the channel starts.
 */
package com.lanronia.plugv1.adjust.v1;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV4;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.delay.DelayClickEvent;
import com.lanronia.base2light.ui.delay.DelayUIV1;
import com.lanronia.plugv1.R;
import com.lanronia.plugv1.iot.CmdDelayClose;
import com.lanronia.plugv1.iot.CmdStatusV0;
import com.lanronia.plugv1.iot.CmdTimer;
import com.lanronia.plugv1.iot.CmdTurn;
import com.lanronia.plugv1.iot.ResultDelay;
import com.lanronia.plugv1.iot.ResultTimer;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV1 implements IUi {

    /**
     * Cache of the last known timers and delay, filled from replies and read when the timer or
     * delay screens open.
     */
    private ExtV1 ext = new ExtV1();
    private IotOpV1 iotOp = new IotOpV1();
    /**
     * Stays -1 until the first online reply. checkUi treats any value other than 1 or 2 as
     * waiting.
     */
    private int uiType = -1;
    /**
     * Set by the first layout call so the panels are built once; later calls only re-register and
     * restart the channel.
     */
    private boolean layoutReady;
    /**
     * Makes destroy run its teardown once.
     */
    private boolean destroyed;
    private NewTimerUI timerUi;
    private DelayUIV1 delayUi;
    private Activity activity;
    private IUiResult4Iot iotResult;
    private IotInfo iotInfo;

    public UiV1(IUiResult4Iot iotResult, IotInfo iotInfo) {
        this.iotResult = iotResult;
        this.iotInfo = iotInfo;
    }

    /**
     * Callbacks from iotOp, installed in layout; every path ends in refresh, so the panels and
     * iotResult see the new state.
     */
    private IIotOpResult opResult = new IIotOpResult() {

        @Override
        public void noConnectIot() {
            uiType = 2;
            refresh();
        }

        @Override
        public void cmdOnline(String topic, String data) {
            uiType = 1;
            // Keeps the previous topic when the reply carries none.
            if (!TextUtils.isEmpty(topic)) {
                iotInfo.topic = topic;
            }
            CmdStatusV0 cmdStatus = CmdStatusV0.parseCmdStatus(data);
            if (cmdStatus != null) {
                // Closes any open list dialog, such as the delay picker, once a status parses.
                ListDialog.hideAll();
                iotInfo.open = cmdStatus.isOn();

                ext.delayInfo = cmdStatus.getDelayInfo();  // 读取延迟信息
                List<NewTimerV1> list = cmdStatus.getTimer();
                // Slots fill from the front, and slots beyond the list length keep their earlier
                // values. Example: a two-item list overwrites slots 1 and 2 and leaves 3 and 4
                // untouched; items past the fourth are ignored.
                if (list != null && !list.isEmpty()) {
                    final int size = list.size();
                    if (size > 3) {
                        ext.timerSlot1 = list.get(0);
                        ext.timerSlot2 = list.get(1);
                        ext.timerSlot3 = list.get(2);
                        ext.timerSlot4 = list.get(3);
                    } else if (size > 2) {
                        ext.timerSlot1 = list.get(0);
                        ext.timerSlot2 = list.get(1);
                        ext.timerSlot3 = list.get(2);
                    } else if (size > 1) {
                        ext.timerSlot1 = list.get(0);
                        ext.timerSlot2 = list.get(1);
                    } else {
                        ext.timerSlot1 = list.get(0);
                    }

                    // Posted only when the list has items; a status without timers posts no timer
                    // result.
                    TimerResultEvent.postSuccess(true, ext.timerSlot1,ext.timerSlot2,ext.timerSlot3,ext.timerSlot4);
                }
            }
            refresh();
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd4Send) {
            refresh();
        }

        @Override
        public void cmdWriteFail(boolean isOffline, AbsCmd cmd4Send) {
            // Only an offline failure switches the screen to offline; other failures keep the
            // current state.
            if (isOffline) {
                uiType = 2;
            }
            // A failed timer command is also reported to the timer screen through
            // TimerResultEvent.
            if("timer".equals(cmd4Send.getCmd())){
                TimerResultEvent.postFailure(true);
            }
            refresh();
        }

        @Override
        public void cmdRead(String key, String data) {
            if ("timer".equals(key)) {
                ResultTimer resultTimer = JsonUtil.fromJson(data, ResultTimer.class);
                if (resultTimer != null) {
                    List<NewTimerV1> list = resultTimer.timer;
                    // Same front-first slot filling as in cmdOnline.
                    if (list != null && !list.isEmpty()) {
                        final int size = list.size();
                        if (size > 3) {
                            ext.timerSlot1 = list.get(0);
                            ext.timerSlot2 = list.get(1);
                            ext.timerSlot3 = list.get(2);
                            ext.timerSlot4 = list.get(3);
                        } else if (size > 2) {
                            ext.timerSlot1 = list.get(0);
                            ext.timerSlot2 = list.get(1);
                            ext.timerSlot3 = list.get(2);
                        } else if (size > 1) {
                            ext.timerSlot1 = list.get(0);
                            ext.timerSlot2 = list.get(1);
                        } else {
                            ext.timerSlot1 = list.get(0);
                        }
                        TimerResultEvent.postSuccess(true, ext.timerSlot1,ext.timerSlot2,ext.timerSlot3,ext.timerSlot4);
                    }
                }
            } else if ("delay".equals(key)) {
                ResultDelay resultDelay = JsonUtil.fromJson(data, ResultDelay.class);
                if (resultDelay != null) {
                    DelayInfo delayInfo = resultDelay.getDelayInfo();
                    // A reply without delay info leaves the cached value unchanged.
                    if (delayInfo != null) {
                        ext.delayInfo = delayInfo;
                    }
                }
                // The picker closes even when the reply fails to parse.
                ListDialog.hideAll();
            }
            refresh();
        }
    };

    /**
     * Always reports to iotResult. uiLost calls checkUi(false) to change the rows without
     * reporting.
     */
    private void refresh() {
        checkUi(true);
    }

    /**
     * feedback controls only the report to iotResult; panel state is applied either way. Example:
     * uiType 1 with iotInfo.open false enables the timer panel, greys the delay panel at 0.3 alpha
     * and reports 2.
     */
    private void checkUi(boolean feedback) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        if (2 == uiType) {
            timerUi.setEnabledWithAlpha(false, 0.3F);
            delayUi.setEnabledWithAlpha(false, 0.3F);
            // Offline hides the loading dialog, so a command shown as pending does not leave it
            // up.
            hideLoading();

            IUiResult4Iot iotResult = this.iotResult;
            if (iotResult != null && feedback) {
                iotResult.uiResult(3);
            }

        } else if (1 == uiType) {
            hideLoading();
            timerUi.setEnabledWithAlpha(true, 1F);

            final boolean open = iotInfo.open;
            delayUi.show2();
            if (open) {
                delayUi.setEnabledWithAlpha(true, 1F);
                // The delay panel receives the cached info only while the plug is on.
                delayUi.setDelayInfo(ext.delayInfo);
            } else {
                delayUi.setEnabledWithAlpha(false, 0.3F);
            }

            IUiResult4Iot iotResult = this.iotResult;
            if (iotResult != null && feedback) {
                iotResult.uiResult(2);
            }
        } else { // wait
            // Waiting greys both panels but leaves any loading dialog in place.
            timerUi.setEnabledWithAlpha(false, 0.3F);
            delayUi.setEnabledWithAlpha(false, 0.3F);

            IUiResult4Iot iotResult = this.iotResult;
            if (iotResult != null && feedback) {
                iotResult.uiResult(1);
            }
        }
    }

    private final static String TAG = "UiV1";


    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutReady + " ; curUiType = " + uiType);
        }
        // Only a laid-out screen that is online moves to offline here, and it does so without
        // reporting to iotResult.
        if (layoutReady && 1 == uiType) {
            uiType = 2;
            checkUi(false);
        }
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        hideLoading();
        // Stops bus events before activity is cleared, since the handlers pass activity to dialogs
        // and screens.
        setEventBusRegistered(false);
        iotOp.destroy();
        activity = null;
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (delayUi != null) {
            delayUi.destroy();
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {

    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol support : Support.smartPlugProtocols) {
            if (support.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout rootView, int topId) {
        // Runs on every layout call; setEventBusRegistered skips it when already registered.
        setEventBusRegistered(true);
        this.activity = activity;
        if (!layoutReady) {
            layoutReady = true;
            // Ids run from 100 to 104; the timer view takes 100 and the delay view 103, and the
            // delay view is anchored below the timer by that id.
            final int[] ids = new int[5];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = 100 + i;
            }

            //timer
            timerUi = new NewTimerUI(activity);
            View timer = timerUi.getRootView();
            timer.setId(ids[0]);
            // The top gap scales with screen width: a 1080 px screen gives 1080 * 16 / 750 = 23 px
            // after integer division.
            addViewBelow(rootView, timer, topId, timerUi.getHeight(), timerUi.getWidth(), (AppUtil.getScreenWidth() * 16) / 750,
                    0);

            //delay
            delayUi = new DelayUIV1(activity);
            View delay = delayUi.getRootView();
            delay.setId(ids[3]);
            // 5/375 of the screen width: a 1080 px screen gives 14 px.
            addViewBelow(rootView, delay, timer.getId(), delayUi.getHeight(), delayUi.getWidth(),
                    (AppUtil.getScreenWidth() * 5) / 375,
                    0);
        }

        // The listener is set before startOpComm so replies on the new channel reach opResult.
        iotOp.setOpResult(opResult);
        startOpComm();
    }

    private void addViewBelow(PercentRelativeLayout rootView, View child, int belowId, int height, int width, int topGap, int bottomGap) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, belowId);
        layoutParams.topMargin = topGap;
        layoutParams.bottomMargin = bottomGap;
        rootView.addView(child, layoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int height, int width) {
        return new PercentRelativeLayout.LayoutParams(height, width);
    }

    @Override
    public void onOffChange() {
        // Sends only when the channel is open, asking for the opposite of the cached iotInfo.open;
        // the loading dialog closes on the next refresh in online or offline state.
        final boolean opCommEnable = iotOp.isOpCommEnable();
        if (opCommEnable) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDelayClickEvent(DelayClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDelayClickEvent()");
        }
        List<DelayItemV1> options = DelayItemV1.buildOptions();
        DelayInfo delay = ext.delayInfo;
        // A null cache falls back to a new DelayInfo so the lookup below still runs.
        if (delay == null) {
            delay = new DelayInfo();
        }

        // A disabled delay selects the 0 entry; minutes that match no option leave selectedOption
        // at -1. Example: an enabled delay of 30 gives index 2 normally, or 3 in CI mode where the
        // 1-minute entry is present.
        int selectedMinutes = delay.enable ? delay.minutes : 0;
        int selectedOption = -1;
        for (int i = 0; i < options.size(); i++) {
            DelayItemV1 item = options.get(i);
            if (item.minutes == selectedMinutes) {
                selectedOption = i;
                break;
            }
        }
        ListDialog.showList(activity, ResUtil.getString(R.string.b2light_delay_close_des), selectedOption, false, options, (position, item) -> {
            onDelayItemPicked(position, item);
        });
    }

    private void onDelayItemPicked(int position, DelayItemV1 item) {
        int minutes = item.minutes;
        // Sends only while online; otherwise the dialog closes with no command. A choice of 0
        // minutes sends the delay as disabled.
        if (uiType == 1) {
            showLoading();
            CmdDelayClose cmdDelayClose = new CmdDelayClose(minutes == 0 ? false : true, minutes);
            iotOp.writeCmd(cmdDelayClose);
        }else {
            ListDialog.hideAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }

        // Timer edits need the online state; otherwise the user gets a toast and the timer screen
        // a failure result.
        if(uiType == 1){
            timer.check();
            final CmdTimer cmdTimer = new CmdTimer(group ,timer);
            iotOp.writeCmd(cmdTimer);
        }else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        }
        // Passes the cached slots, so the timer screen starts from the values last stored in ext.
        NewShowTimerAcV4.start(activity,iotInfo.sku,ext.timerSlot1,ext.timerSlot2,ext.timerSlot3,ext.timerSlot4);
    }

    /**
     * Checks registration first, so repeated calls with the same flag do nothing.
     */
    private void setEventBusRegistered(boolean reg) {
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    /**
     * Tagged with the key UiV1 so hideLoading can close it by that key.
     */
    private void showLoading() {
        LoadingDialog
                .createWithStyleAndDelay(activity, R.style.DialogDim, 60000L)
                .setEventKey("UiV1")
                .show();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    private void startOpComm() {
        final boolean opCommEnable = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnable = " + opCommEnable);
        }
        if (!opCommEnable) {
            // A new channel resets to waiting, so this refresh reports 1 until the online reply
            // arrives; an open channel keeps uiType and refreshes with it.
            uiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        refresh();
    }
    private void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }
}
