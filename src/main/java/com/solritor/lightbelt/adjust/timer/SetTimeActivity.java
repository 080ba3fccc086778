/*
 * Screen for either the two automatic time periods or the delay-close timer, chosen once in
 * onCreate from MemoryUtil's delay-mode flag. MemoryUtil also holds the current settings that the
 * handlers read. A user action builds a changed settings object, enqueues a controller on
 * BleSingleComm, and shows a loading dialog if the enqueue succeeds. Results come back as
 * EventAutoTime or EventDelayClose events on the main thread; these hide the dialog, store the new
 * settings in MemoryUtil on success, and redraw the affected rows. Bluetooth-disconnect and
 * standby events close the screen.
 */
package com.solritor.lightbelt.adjust.timer;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.BTDisconnectEvent;
import com.solritor.lightbelt.adjust.event.DeviceStandbyEvent;
import com.solritor.lightbelt.adjust.event.UpdateTimeInfoEvent;
import com.solritor.lightbelt.adjust.sku.bulb.SetAutoTimeDialog;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventDelayClose;
import com.solritor.lightbelt.util.MemoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetTimeActivity extends BaseRPEventActivity implements BaseListAdapter.OnClickItemCallback{
    private static final String logTag = SetTimeActivity.class.getSimpleName();
    @BindView(R.id.ast_auto_time_container1)
    View autoTimeContainer1;
    @BindView(R.id.ast_auto_time_container2)
    View autoTimeContainer2;
    @BindView(R.id.ast_delay_time_container)
    View delayTimeContainer;
    @BindView(R.id.ast_delay_list)
    RecyclerView delayList;
    @BindView(R.id.ast_auto_time_show1)
    TextView autoTimeShow1; //自动时间段1
    @BindView(R.id.ast_auto_time_switcher1)
    ImageView autoTimeSwitcher1;//自动时间段1 switcher
    @BindView(R.id.ast_auto_time_show2)
    TextView autoTimeShow2; //自动时间段2
    @BindView(R.id.ast_auto_time_switcher2)
    ImageView autoTimeSwitcher2;//自动时间段2 switcher

    @BindView(R.id.ast_delay_switcher)
    ImageView delaySwitcher;
    @BindView(R.id.ac_title)
    TextView title;

    /**
     * Created in buildDelayList, which runs only in delay mode, so it stays null in auto-time
     * mode.
     */
    private DelayTimeAdapter delayAdapter;
    /**
     * Created on first use and reused for later edits; dismissAndFinish hides it.
     */
    private SetAutoTimeDialog autoTimeDialog;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each rebuild.
     */
    private List<DelayTime> delayItems = new ArrayList<>();

    /**
     * Row clicks reach this method because buildDelayList registers the activity as the adapter's
     * click callback.
     */
    @Override
    public void onClickItem(int position, Object item, View view) {
        DelayTime delayTime = (DelayTime) item;
        sendDelayClose(position, delayTime, view);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_set_time;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before any view work keeps the screen from reading absent time settings, and
        // the return skips the rest of onCreate.
        if (MemoryUtil.getInstance().isTimeInfoMissing()) {
            LogInfra.Log.e(logTag, "SetTimeActivity invalid--");
            finish();return;
        }
        boolean setDelayTime = MemoryUtil.getInstance().isDelayMode();
        Log.i(logTag, "setDelayTime = " + setDelayTime);
        int titleId = setDelayTime ? R.string.lightbelt_ast_delay_title : R.string.lightbelt_time_tip;
        title.setText(titleId);
        // Only one mode's container is visible and filled; the other mode's rows are never
        // populated.
        setAutoTimeVisible(setDelayTime);
        if (setDelayTime) {
            refreshDelay();
        } else {
            showAutoTimes();
        }
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.activity_container;
    }

    private void showAutoTimes() {
        AutoTimeInfo autoTimeInfo1 = MemoryUtil.getInstance().getAutoTimeInfoStart();
        showAutoTimeFirst(autoTimeInfo1);
        AutoTimeInfo autoTimeInfo2 = MemoryUtil.getInstance().getAutoTimeInfoEnd();
        showAutoTimeSecond(autoTimeInfo2);
    }

    private void showAutoTimeSecond(AutoTimeInfo autoTimeInfo2) {
        String rangeText2 = autoTimeInfo2.formatRange();
        autoTimeShow2.setText(rangeText2);
        int autoTimeIconId2 = autoTimeInfo2.enabled ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
        autoTimeSwitcher2.setImageResource(autoTimeIconId2);
    }

    private void showAutoTimeFirst(AutoTimeInfo autoTimeInfo1) {
        String rangeText1 = autoTimeInfo1.formatRange();
        autoTimeShow1.setText(rangeText1);
        int autoTimeIconId1 = autoTimeInfo1.enabled ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
        autoTimeSwitcher1.setImageResource(autoTimeIconId1);
    }

    @OnClick({R.id.ast_auto_time_show1, R.id.ast_auto_time_show2})
    public void onClickAutoTime(View view) {
        int id = view.getId();
        // Both show views share this handler. The tapped period becomes the one being edited, and
        // the other becomes the comparison.
        boolean isSettingAutoTime1 = R.id.ast_auto_time_show1 == id;
        Log.i(logTag, "isSettingAutoTime1 = " + isSettingAutoTime1);
        AutoTimeInfo autoTimeInfo1 = isSettingAutoTime1 ? MemoryUtil.getInstance().getAutoTimeInfoStart() : MemoryUtil.getInstance().getAutoTimeInfoEnd();
        AutoTimeInfo autoTimeInfo2 = isSettingAutoTime1 ? MemoryUtil.getInstance().getAutoTimeInfoEnd() : MemoryUtil.getInstance().getAutoTimeInfoStart();
        if (! autoTimeInfo1.enabled) {
            //已经禁用了， 不要管他
            return;
        }
        // Only an enabled other period is passed for comparison; a disabled one is passed as null.
        AutoTimeInfo autoTimeInfo2ForCompare = autoTimeInfo2.enabled ? autoTimeInfo2 : null;
        showAutoTimeDialog(autoTimeInfo1, autoTimeInfo2ForCompare);
    }

    private void showAutoTimeDialog(AutoTimeInfo autoTimeInfo1, AutoTimeInfo autoTimeInfo2ForCompare) {
        if (autoTimeDialog == null) {
            autoTimeDialog = SetAutoTimeDialog.create(this);
        }
        autoTimeDialog.showEditorWithCompare(autoTimeInfo1, autoTimeInfo2ForCompare);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(final EventAutoTime event){
        boolean success = event.result;
        // The result is forwarded to the editor only while it is showing, and the loading dialog
        // is hidden on both success and failure.
        if (autoTimeDialog != null && autoTimeDialog.isShowing()) {
            autoTimeDialog.onSetResult(success);
        }
        LoadingDialog.hideDialog();
        if (!success) {
            return;
        }
        AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
        // Group 0 redraws the first row; any other group value redraws the second.
        boolean isAutoTime1 = autoTimeInfo.group == 0 ;
        Log.i(logTag, "isAutoTime1 = " + isAutoTime1);
        if (isAutoTime1) {
            showAutoTimeFirst(autoTimeInfo);
        }else {
            showAutoTimeSecond(autoTimeInfo);
        }
        MemoryUtil.getInstance().applyAutoTimeInfo(autoTimeInfo);
        // After a successful change, a time sync carrying the current time is enqueued; its
        // enqueue result is only logged.
        boolean syncTime = BleSingleComm.getInstance().enqueue(new SyncTimeController(SyncTimeInfo.now()));
        Log.i(logTag, "syncTime = " + syncTime);

        // Posted with true for auto-time changes, whereas the delay path posts false.
        UpdateTimeInfoEvent.sendUpdateTimeInfoEvent(true);
    }

    private void refreshDelay() {
        // The list is shown only while the stored delay is enabled, but it is rebuilt whether or
        // not it is visible.
        boolean delayEnabled = MemoryUtil.getInstance().getDelayTimeInfo().enabled;
        int listVisibility = delayEnabled ? View.VISIBLE : View.GONE;
        delayList.setVisibility(listVisibility);
        int delaySwitchId = delayEnabled ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
        delaySwitcher.setImageResource(delaySwitchId);
        buildDelayList();
    }

    private void buildDelayList() {
        // Cleared first so that a repeated call does not append a second copy of the presets.
        delayItems.clear();

        DelayTimeInfo delayTimeInfo = MemoryUtil.getInstance().getDelayTimeInfo();
        int hour = delayTimeInfo.inputHours;
        int minute = delayTimeInfo.inputMinutes;
        // The entry equal to the stored input starts selected; for example, a stored 2 h 0 min
        // selects the 120-minute preset.
        List<DelayTime> infos = DelayTime.buildList(R.string.minutes, R.string.hour, R.string.hours);
        for (DelayTime delayTime : infos) {
            delayTime.selected = delayTime.matches(hour, minute);
        }

        delayItems.addAll(infos);
        // A new adapter is created and attached on every call, replacing any earlier one.
        delayAdapter = new DelayTimeAdapter();
        delayAdapter.setItems(delayItems);
        delayAdapter.setClickItemCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        delayList.setLayoutManager(layoutManager);
        delayList.setAdapter(delayAdapter);
        delayAdapter.notifyDataSetChanged();
    }

    private void setAutoTimeVisible(boolean setDelayTime) {
        int autoTimeVisible = setDelayTime ? View.GONE : View.VISIBLE;
        int delayTimeVisible = setDelayTime ? View.VISIBLE : View.GONE;
        autoTimeContainer1.setVisibility(autoTimeVisible);
        autoTimeContainer2.setVisibility(autoTimeVisible);
        delayTimeContainer.setVisibility(delayTimeVisible);
    }

    @OnClick(R.id.ast_delay_switcher)
    public void onClickDelayCloseSwitcher(View view) {
        DelayTimeInfo delayTimeInfo = MemoryUtil.getInstance().getDelayTimeInfo();
        // MemoryUtil keeps the old info here; it is replaced only in applyDelayInfo after a
        // successful write event.
        DelayTimeInfo toChange = delayTimeInfo.toggled();
        boolean exeActionChangeDelayClose = BleSingleComm.getInstance().enqueue(new DelayCloseController(toChange));
        Log.i(logTag, "exeActionChangeDelayClose = " + exeActionChangeDelayClose);
        if (exeActionChangeDelayClose) {
            // Shown only when the queue accepted the controller; onEventDelayClose hides it.
            LoadingDialog.createDialog(this, R.style.DialogDim, 10000L).show();
        }
    }

    public void sendDelayClose(int position, final DelayTime delayTime, View view) {
        // Tapping the entry that is already selected sends nothing.
        if (delayTime.selected) return;
        int hours = delayTime.hours;
        int minutes = delayTime.minutes;

        // Builds a fresh enabled setting from the tapped entry's split time; for example, the
        // 60-minute row gives hours 1 and minutes 0.
        DelayTimeInfo delayTimeInfo = new DelayTimeInfo();
        delayTimeInfo.enabled = true;
        delayTimeInfo.inputHours = hours;
        delayTimeInfo.inputMinutes = minutes;

        boolean exeActionDelayClose = BleSingleComm.getInstance().enqueue(new DelayCloseController(delayTimeInfo));
        Log.i(logTag, "exeActionDelayClose = " + exeActionDelayClose);
        if (exeActionDelayClose) {
            LoadingDialog.createDialog(this, R.style.DialogDim, 10000L).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelayClose(EventDelayClose event) {
        boolean isWrite = event.isWrite();
        Log.i(logTag, "onEventDelayClose() isWrite = " + isWrite);
        // Only write results are handled; any other event returns before the loading dialog is
        // hidden.
        if (! isWrite) return;
        LoadingDialog.hideDialog();
        boolean result = event.result;
        if (!result) {
            return;
        }
        DelayTimeInfo delayTimeInfo = event.delayTimeInfo;
        applyDelayInfo(delayTimeInfo);
        UpdateTimeInfoEvent.sendUpdateTimeInfoEvent(false);
        // After a successful write, a DelayCloseController built without settings is enqueued; its
        // enqueue result is only logged.
        boolean exeReadDelayCloseAction = BleSingleComm.getInstance().enqueue(new DelayCloseController());
        Log.i(logTag, "exeReadDelayCloseAction = " + exeReadDelayCloseAction);
    }

    private void applyDelayInfo(DelayTimeInfo delayTimeInfo) {
        // applyInput runs before storing, so MemoryUtil receives the info in the state applyInput
        // leaves it.
        delayTimeInfo.applyInput();
        MemoryUtil.getInstance().setDelayTimeInfo(delayTimeInfo);
        boolean enabled = delayTimeInfo.enabled;
        int listVisibility = enabled ? View.VISIBLE : View.GONE;
        delayList.setVisibility(listVisibility);
        int delaySwitchId = enabled ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
        delaySwitcher.setImageResource(delaySwitchId);

        // When the delay is disabled, the list is hidden and the selection flags stay as they
        // were.
        if (!enabled) return;
        int hour = delayTimeInfo.inputHours;
        int minute = delayTimeInfo.inputMinutes;

        Log.i(logTag, "hour = " + hour + " ; minute = " + minute);
        // Uses the adapter built by buildDelayList.
        delayAdapter.updateSelection(hour, minute);
    }

    @OnClick(R.id.ac_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick({R.id.ast_auto_time_switcher1, R.id.ast_auto_time_switcher2})
    public void onClickAutoTimeSwitcher(View view) {
        int id = view.getId();
        boolean isSwitcher1 = R.id.ast_auto_time_switcher1 == id;
        Log.i(logTag, "isSwitcher1 = " + isSwitcher1);
        AutoTimeInfo autoTimeInfo1 = MemoryUtil.getInstance().getAutoTimeInfoStart();
        AutoTimeInfo autoTimeInfo2 = MemoryUtil.getInstance().getAutoTimeInfoEnd();

        AutoTimeInfo autoTimeToChange;
        if (isSwitcher1) {
            // Toggling directly is allowed when turning period 1 off, when period 2 is off, or
            // when the two don't overlap. For example, a disabled period 1 with an enabled,
            // overlapping period 2 opens the editor instead.
            if (autoTimeInfo1.enabled || !autoTimeInfo2.enabled || !autoTimeInfo2.overlaps(autoTimeInfo1)) {
                autoTimeToChange = autoTimeInfo1;
            } else {
                //打开总有重合问题，弹框
                showAutoTimeDialog(autoTimeInfo1, autoTimeInfo2);
                return;
            }
        } else {
            // Same rule mirrored: period 2 toggles directly unless turning it on would overlap an
            // enabled period 1.
            if (autoTimeInfo2.enabled || !autoTimeInfo1.enabled || !autoTimeInfo1.overlaps(autoTimeInfo2)) {
                autoTimeToChange = autoTimeInfo2;
            } else {
                //打开总有重合问题，弹框
                showAutoTimeDialog(autoTimeInfo2, autoTimeInfo1);
                return;
            }
        }

        // inverted yields the setting to send; MemoryUtil is updated only after onAutoTimeEvent
        // reports success.
        AutoTimeInfo autoTimeInfo = autoTimeToChange.inverted();
        boolean autoTimeChange = BleSingleComm.getInstance().enqueue(new AutoTimeController(autoTimeInfo));
        Log.i(logTag, "autoTimeChange = " + autoTimeChange);
        if (autoTimeChange) {
            LoadingDialog.createDialog(this, R.style.DialogDim, 10000L).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDisconnectEvent(BTDisconnectEvent event) {
        Log.i(logTag, "onBTDisconnectEvent()");
        // A disconnect shows a toast before closing, while standby closes without one.
        toast(R.string.lightbelt_blue_disconnect);
        dismissAndFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStandbyEvent(DeviceStandbyEvent event) {
        Log.i(logTag, "onDeviceStandbyEvent()");
        dismissAndFinish();
    }

    /**
     * Hides both dialogs before finishing; autoTimeDialog is null if the editor was never opened.
     */
    private void dismissAndFinish() {
        LoadingDialog.hideDialog();
        if (autoTimeDialog != null) {
            autoTimeDialog.hide();
        }
        finish();
    }
}
