/*
 * Shows a capped list of schedule timers with an add button and keeps the list in step with edits
 * made elsewhere. Items arrive through the constructor or resetItems, are trimmed to getMaxCount,
 * and are rendered by TimerAdapter. Tapping a row or the add button opens the settings screen with
 * the model passed as JSON. Add, delete and update events from the event bus change the list in
 * place. Toggling a row's switch calls sendUpdate, which shows a loading dialog; the matching
 * response or error refreshes the list and hides that dialog.
 */
package com.lanronia.base2home.custom.timer;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.baseview.BaseEventViewV1;
import com.lanronia.base2home.custom.timer.net.ITimerNet;
import com.lanronia.base2home.custom.timer.net.event.EventAddTimer;
import com.lanronia.base2home.custom.timer.net.event.EventDeleteTimer;
import com.lanronia.base2home.custom.timer.net.event.EventUpdateTimer;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerRequest;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerResponse;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseTimerViewV1 extends BaseEventViewV1 {
    /**
     * Backing data for the adapter. Every change to it here is followed by notifyDataSetChanged,
     * and its size decides whether the add button is shown.
     */
    private List<TimerModel> timers = new ArrayList<>();
    @BindView(R2.id.timer_list)
    RecyclerView timer_list;
    @BindView(R2.id.img_add_new)
    ImageView img_add_new;
    private TimerAdapter adapter;
    /**
     * Set by subclasses after the constructor, so it is still null while setupList runs. It is
     * only read when a new timer is created.
     */
    private String scheduleExt;

    /**
     * setupList uses timer_list and img_add_new, so those views must already be bound when the
     * superclass constructor returns.
     */
    BaseTimerViewV1(AppCompatActivity activity, List<TimerModel> mTimers) {
        super(activity, R.layout.com_ui_timer_v1);
        setupList(mTimers);
    }

    /**
     * Copies cronExp, enable and cmd into every entry with the same scheduleId and leaves
     * scheduleExt as it was. An unknown id changes nothing, but the list is still redrawn.
     */
    private void updateItem(TimerModel timer) {
        for (TimerModel ele : timers) {
            if (ele.scheduleId == timer.scheduleId) {
                ele.cronExp = timer.cronExp;
                ele.enable = timer.enable;
                ele.cmd = timer.cmd;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void removeItem(TimerModel timer) {
        for (TimerModel ele : timers) {
            if (ele.scheduleId == timer.scheduleId) {
                // The break is required: continuing the for-each after a removal would throw
                // ConcurrentModificationException.
                timers.remove(ele);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        refreshAddButton();
    }

    private void setupList(List<TimerModel> mTimers) {
        if (mTimers != null && !mTimers.isEmpty()) {
            // At most getMaxCount entries are copied; with the default of 2, an input list of five
            // keeps only the first two.
            for (int i = 0; i < mTimers.size() && i < getMaxCount(); ++i) {
                timers.add(mTimers.get(i));
            }
        }
        adapter = new TimerAdapter();
        adapter.setItems(timers);
        adapter.setClickItemCallback(this::onItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseTimerViewV1.this.activity);
        timer_list.setLayoutManager(layoutManager);
        timer_list.setHasFixedSize(true);
        timer_list.setNestedScrollingEnabled(false);
        timer_list.setAdapter(adapter);
        refreshAddButton();
    }

    private void addItem(TimerModel mTimerModel) {
        timers.add(mTimerModel);
        adapter.notifyDataSetChanged();
        refreshAddButton();
    }

    private void openTimerSettings(TimerModel mTimerModel) {
        Bundle bundle = new Bundle();
        bundle.putString("timer_model", JsonUtil.toJson(mTimerModel));
        bundle.putString("cmd_open_des", activity.getString(getCmdDesRes(CmdType.open)));
        bundle.putString("cmd_close_des", activity.getString(getCmdDesRes(CmdType.close)));
        JumpUtil.jump(activity, BaseTimerSettingActivity.class, bundle);
    }

    private void onItemClick(int position, TimerModel mTimerModel, View view) {
        openTimerSettings(mTimerModel);
    }

    private void refreshAddButton() {
        // The add button hides once the list is full. For example, with two timers and a cap of 2
        // it is gone, and it returns after a delete.
        if (timers.size() >= getMaxCount()) {
            img_add_new.setVisibility(View.GONE);
        } else {
            img_add_new.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.img_add_new)
    public void onClickAddNew() {
        // Taps inside the rapid-click window are dropped, so only one settings screen opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        TimerModel mModel = new TimerModel();
        mModel.scheduleExt = scheduleExt;
        TimerModel.CronExpModel expModel = new TimerModel.CronExpModel();
        // A negative hour and minute mean no time has been chosen yet, which CronExpModel.isUnset
        // detects. With no repeat days, getCronExp then dates the one-shot timer tomorrow, because
        // any current hour is greater than -1.
        expModel.hour = -1;
        expModel.minute = -1;
        String cronExp = TimerModel.getCronExp(expModel);
        mModel.cronExp = cronExp;
        mModel.enable = TimerModel.EnableStatus.enable.ordinal();
        // cmd 1 is CmdType.open by ordinal.
        mModel.cmd = 1;
        openTimerSettings(mModel);
    }

    public class TimerAdapter extends BaseListAdapter<TimerModel> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.com_ui_timer_item_v1;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        public class ViewHolder extends ListItemViewHolder<TimerModel> {
            @BindView(R2.id.tv_cmd)
            TextView tv_cmd;
            @BindView(R2.id.tv_repeat_msg)
            TextView tv_repeat_msg;
            @BindView(R2.id.tv_time)
            TextView tv_time;
            @BindView(R2.id.switch_timer)
            SwitchCompat switch_timer;
            @BindView(R2.id.view_1)
            View view1;
            @BindView(R2.id.view_2)
            View view2;

            public ViewHolder(View view) {
                super(view, true, false);
            }

            @Override
            public void bind(TimerModel timerModel, int position) {
                // getCmdType returns null for cmd values past the enum, and getCmdDesRes then
                // picks the close text.
                tv_cmd.setText(getCmdDesRes(timerModel.getCmdType()));
                TimerModel.CronExpModel mModel = timerModel.getCronExpModel();
                StringBuilder weekDes = new StringBuilder();
                // Index i of repeatDays matches index i of the weeks string array. Chosen names
                // are joined with two spaces.
                for (int i = 0; i < 7; ++i) {
                    if (mModel.repeatDays[i]) {
                        Resources resources = BaseTimerViewV1.this.activity.getResources();
                        String[] weekNames = resources.getStringArray(R.array.weeks);
                        weekDes.append(weekNames[i]);
                        weekDes.append("  ");
                    }
                }
                if (weekDes.length() == 0) {
                    tv_repeat_msg.setText(R.string.no_repeat);
                } else if (allTrue(mModel.repeatDays)) {
                    tv_repeat_msg.setText(R.string.week_all);
                } else {
                    tv_repeat_msg.setText(weekDes.toString());
                }
                tv_time.setText(TimeFormatM.getInstance().formatHourMinuteOfDay(mModel.hour, mModel.minute));
                // The listener is cleared first so that setChecked on a recycled row does not fire
                // onSwitchChanged and send an update.
                switch_timer.setOnCheckedChangeListener(null);
                switch_timer.setChecked(timerModel.enable == TimerModel.EnableStatus.enable.ordinal());
                switch_timer.setOnCheckedChangeListener((compoundButton, isChecked) -> onSwitchChanged(timerModel, compoundButton, isChecked));
                // The dividers are hidden only when position is the last adapter position and also
                // equals getMaxCount()-1. With a cap of 2, a single item at position 0 keeps them
                // visible.
                boolean isLast = position == getItemCount() - 1 && position == getMaxCount() - 1;
                view1.setVisibility(isLast ? View.GONE : View.VISIBLE);
                view2.setVisibility(isLast ? View.GONE : View.VISIBLE);
            }

            private boolean allTrue(boolean[] repeatDays) {
                if (repeatDays == null || repeatDays.length == 0) {
                    return false;
                }
                for (boolean item : repeatDays) {
                    if (!item) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Works on a copy, so the listed item keeps its old enable value until the response
             * arrives. On an error, the redraw therefore puts the switch back.
             */
            private void onSwitchChanged(TimerModel mModel, CompoundButton compoundButton, boolean isChecked) {
                TimerModel newModel = mModel.copy();
                newModel.enable = isChecked ? TimerModel.EnableStatus.enable.ordinal() : TimerModel.EnableStatus.disable.ordinal();
                // Enabling rebuilds cronExp from the parsed fields, which moves a one-shot timer
                // whose date has passed to its next occurrence. Disabling keeps the stored
                // expression.
                if (isChecked) {
                    TimerModel.CronExpModel expModel = newModel.getCronExpModel();
                    newModel.cronExp = TimerModel.getCronExp(expModel);
                }
                sendUpdate(newModel);
            }

        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        BaseRequest request = errorResponse.request;
        if (request instanceof UpdateTimerRequest) {
            UpdateTimerRequest updateTimerRequest = (UpdateTimerRequest) request;
            // -1 is the scheduleId of an unsaved TimerModel. For saved timers the list is redrawn
            // so that a flipped switch returns to its stored state.
            if (updateTimerRequest.scheduleId != -1) {
                adapter.notifyDataSetChanged();
            }
        }
        LoadingDialog.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddTimer(EventAddTimer eventAddTimer) {
        addItem(eventAddTimer.timerModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteTimer(EventDeleteTimer eventDeleteTimer) {
        removeItem(eventDeleteTimer.timerModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTimer(EventUpdateTimer eventUpdateTimer) {
        updateItem(eventUpdateTimer.timerModel);
    }

    /**
     * Every subscribed view receives update responses. Only replies to transactions created by
     * this view's sendUpdate are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimerResponse(UpdateTimerResponse updateTimerResponse) {
        if (!transactions.isMyTransaction(updateTimerResponse)) {
            return;
        }
        UpdateTimerRequest request = (UpdateTimerRequest) updateTimerResponse.request;
        // The item is rebuilt from the request's fields, not from the response body, and merged by
        // scheduleId.
        TimerModel updateModel = new TimerModel();
        updateModel.enable = request.enable;
        updateModel.cronExp = request.cronExp;
        updateModel.scheduleId = request.scheduleId;
        updateModel.cmd = request.cmd;
        updateItem(updateModel);
        LoadingDialog.hideLoading();
    }

    protected int getCmdDesRes(CmdType cmdType) {
        if (cmdType == CmdType.open) {
            return R.string.timer_status_cmd_des_open;
        } else {
            return R.string.timer_status_cmd_des_close;
        }
    }

    protected void sendUpdate(TimerModel timerModel) {
        // The dialog stays up until onUpdateTimerResponse or onErrorResponse hides it.
        LoadingDialog.createWithStyle(BaseTimerViewV1.this.activity, R.style.DialogDim).show();
        UpdateTimerRequest request = new UpdateTimerRequest(transactions.createTransaction(), timerModel.enable, timerModel.cronExp, timerModel.scheduleExt, timerModel.scheduleId, timerModel.cmd);
        Cache.get(ITimerNet.class).updateTimer(timerModel.scheduleId, request).enqueue(new Network.IHCallBack<>(request));
    }

    void setScheduleExt(String scheduleExt) {
        this.scheduleExt = scheduleExt;
    }

    /**
     * Null or empty input leaves the list empty; otherwise at most getMaxCount entries are kept.
     */
    public void resetItems(List<TimerModel> mTimers) {
        timers.clear();
        if (mTimers != null && !mTimers.isEmpty()) {
            for (int i = 0; i < mTimers.size() && i < getMaxCount(); ++i) {
                timers.add(mTimers.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        refreshAddButton();
    }

    /**
     * Cap used for trimming the list, showing the add button and hiding the last-row dividers.
     * Subclasses can override it.
     */
    protected int getMaxCount() {
        return 2;
    }
}
