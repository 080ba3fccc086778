/*
 * Shows one rhythm group's detail page: it loads the group by id, then lets the user rename it,
 * switch it on or off, set its repeat days, preview a timed rule, add or open rules and delete the
 * whole group. Each request carries a transaction from `transactions`, and replies come back as
 * EventBus events on the main thread, where isMyTransaction drops replies this page did not start.
 * A handler patches the cached rhythmDetail in place and then calls setPageState(pageState), which
 * redraws the views only while the page is in the loaded state 102. Rule edits from
 * RhythmTimeDetailAc arrive as EventRhythm events and are matched on the group id instead of a
 * transaction.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.base2light.rhythm.RhythmDetail;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.EventRhythm;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.RhythmTimeDetailAc;
import com.lanronia.home.main.device.scenes.detail.function.rhythm.TimerAdapter;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.RenameGroupRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmDeleteRuleRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmDetailRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmEnableRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmPreviewRequest;
import com.lanronia.home.main.device.scenes.net.request.SetRepeatRequest;
import com.lanronia.home.main.device.scenes.net.response.DeleteGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.RenameGroupResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmDeleteRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmDetailResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmEnableResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmPreviewResponse;
import com.lanronia.home.main.device.scenes.net.response.SetRepeatResponse;
import com.lanronia.ui.component.RhythmTimeView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.lanronia.ui.dialog.SetRepeatDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Open it through start so the intent carries the GroupModel; without one, onCreate finishes at
 * once.
 */
public class RhythmDetailAc extends AbsNetActivity {
    @BindView(R.id.area_fuc_container)
    View content;
    @BindView(R.id.arrow)
    ImageView arrow;
    /**
     * Read from the intent in onCreate; its gId is used for the detail load and for rename.
     */
    private GroupModel groupModel;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.iv_round)
    RhythmTimeView rhythmTimeView;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.img_add_new)
    ImageView ivAddTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.timer_list)
    RecyclerView rvTimerList;
    @BindView(R.id.tv_repeat)
    TextView tvRepeat;
    /**
     * Last state passed to setPageState; handlers pass it back in so a local change redraws only
     * when the page is already loaded, and leaves a loading or failed page as it is.
     */
    private int pageState;
    @BindView(R.id.area_net_error)
    NetFailFreshViewV1 netFailFreshViewV1;
    /**
     * Null until the first detail reply with data; every click handler that needs a group id
     * returns early while it is null.
     */
    private RhythmDetail rhythmDetail;
    private TimerAdapter timerAdapter;

    /**
     * The same instance is passed to timerAdapter.setItems; refreshViews clears and refills this
     * list and then notifies the adapter instead of handing over a new list.
     */
    private final List<IotRuleGroup> rhythmGroups = new ArrayList<>();
    /**
     * One ring segment per rule, rebuilt on each refresh and passed to rhythmTimeView.
     */
    private final List<RhythmTimeView.Type> rhythmTypes = new ArrayList<>();

    private void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * The bundle key must match the one read in onCreate.
     */
    public static void start(Context context, GroupModel groupModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_ac_group_model", groupModel);
        JumpUtil.jump(context, RhythmDetailAc.class, bundle, new int[0]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_rhythm_detail;
    }

    @OnClick(R.id.btn_delete)
    public void onClickDelete() {
        // The delete request uses rhythmDetail.gId, so nothing happens before the detail has
        // loaded.
        if (rhythmDetail == null) return;
        if (ClickUtil.instance.isRapidClick()) return;
        Context context = this;
        ConfirmDialog.showWithDoneListener(context, ResUtil.getString(R.string.app_delete_scense_msg),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes),
                this::requestDeleteGroup);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * A BaseRequest is built only to carry the transaction, so the reply can be matched in
     * onDeleteGroupResponse; failures take the default path in onErrorResponse.
     */
    private void requestDeleteGroup() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        BaseRequest baseRequest = new BaseRequest(transactions.createTransaction());
        Cache.get(IScenesNet.class).deleteGroup(rhythmDetail.gId).enqueue(new Network.IHCallBack<>(baseRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteGroupResponse(DeleteGroupResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        dismissLoading();
        // Posts the GroupModel this page was started with, not rhythmDetail, and then closes the
        // page.
        EventBus.getDefault().post(new EventDeleteGroup(groupModel));
        finish();
    }

    @OnClick(R.id.iv_edit)
    public void onClickEdit() {
        if (rhythmDetail == null) return;
        if (ClickUtil.instance.isRapidClick()) return;
        // rhythmDetail.type is used as an index into GroupType.values(), so it must be a valid
        // ordinal of that enum.
        NameEditDialog nameEditDialog = NameEditDialog.create(this, ResUtil.getString(GroupType.values()[rhythmDetail.type].getNameSrc()),
                rhythmDetail.name, ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), this::onRenameInput);
        // The limit of 22 is repeated in the hint text and in onRenameInput; keep all three in
        // step.
        nameEditDialog.setMaxLength(22);
        nameEditDialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        nameEditDialog.show();
    }

    /**
     * Checks length before the network, so bad input never triggers the network toast; on either
     * failure the dialog stays open, because it is closed only in onRenameGroupResponse.
     */
    private void onRenameInput(NameEditDialog dialog, String msg) {
        if (!StrUtil.isLengthWithin(msg.trim(), 22)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        requestRename(msg);
    }

    /**
     * Only one of the two add buttons is visible at a time (see refreshViews), and both lead here.
     */
    @OnClick({R.id.iv_add, R.id.img_add_new})
    public void onClickAddTime() {
        if (rhythmDetail == null) return;
        if (ClickUtil.instance.isRapidClick()) return;
        // When the detail reports that its rule limit is reached, a hint is shown instead of
        // opening the editor.
        if (rhythmDetail.isOutOfLimit()) {
            showToast(R.string.app_max_rhythm_hint);
            return;
        }
        RhythmTimeDetailAc.launchNew(RhythmDetailAc.this, rhythmDetail);
    }

    @OnClick(R.id.ll_repeat)
    public void onClickRepeat() {
        if (rhythmDetail == null) return;
        if (ClickUtil.instance.isRapidClick()) return;
        SetRepeatDialog.showWithSelection(this, rhythmDetail.repeat, this::requestSetRepeat);
    }

    /**
     * Runs as the dialog callback, which can fire after the page has closed, hence the lifecycle
     * check; on success onSetRepeatResponse copies the request's repeat array into rhythmDetail.
     */
    private void requestSetRepeat(int[] repeat) {
        if (isActivityDestroyed() || isFinishing()) return;
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        SetRepeatRequest request = new SetRepeatRequest(transactions.createTransaction(), rhythmDetail.gId, repeat);
        Cache.get(IScenesNet.class).setRhythmRepeat(request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netFailFreshViewV1.setListener(this::reloadDetail);
        // A missing model means there is no group id to load, so the page closes after an optional
        // log.
        groupModel = (GroupModel) getIntent().getSerializableExtra("intent_key_ac_group_model");
        if (groupModel == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "mGroupModel null");
            }
            finish();
            return;
        }
        timerAdapter = new TimerAdapter();
        // Hands over the shared rhythmGroups list, which is still empty at this point and is
        // filled by refreshViews.
        timerAdapter.setItems(rhythmGroups);
        rvTimerList.setNestedScrollingEnabled(false);
        rvTimerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTimerList.setAdapter(timerAdapter);
        timerAdapter.setItemClickListener(new TimerAdapter.OnItemClickListener() {
            @Override
            public void jump2Detail(IotRuleGroup group) {
                RhythmTimeDetailAc.launchWithGroup(RhythmDetailAc.this, rhythmDetail, group);
            }

            @Override
            public void onPreview(IotRuleGroup group) {
                // Preview uses its own loading dialog with a 3 s delay and the event key TAG,
                // instead of showLoading's 30 s one.
                if (isActivityDestroyed() || isFinishing()) return;
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                    showToast(R.string.network_anomaly);
                    return;
                }
                LoadingDialog.createWithStyleAndDelay(RhythmDetailAc.this, R.style.DialogDim, 3000L).setEventKey(TAG).show();
                RhythmPreviewRequest request = new RhythmPreviewRequest(transactions.createTransaction(), group);
                Cache.get(IScenesNet.class).previewRhythmCommand(request).enqueue(new Network.IHCallBack<>(request));
            }
        });
        // Top margin scales with screen width at 61/750; for example, a 1080 px screen gives
        // 1080*61 = 65880, and integer division by 750 gives 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        requestDetail();
    }

    /**
     * Retry path from the failure view; with no network it only toasts and keeps the failure
     * state.
     */
    private void reloadDetail() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        requestDetail();
    }

    private void requestDetail() {
        // Switches to the loading view first, so content stays hidden until a reply arrives.
        setPageState(101);
        // This request object is not sent, because the call takes only the id; it exists so its
        // transaction tags the reply and onErrorResponse can recognise a detail failure by its
        // type.
        RhythmDetailRequest rhythmDetailRequest = new RhythmDetailRequest(transactions.createTransaction(), groupModel.gId);
        Cache.get(IScenesNet.class).getRhythmDetail(groupModel.gId).enqueue(new Network.IHCallBack<>(rhythmDetailRequest));
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Always hides the loading dialog; only a failed detail load switches to the retry view, and
     * other failures go to the base handling.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        dismissLoading();
        if (response.request instanceof RhythmDetailRequest) {
            setPageState(103);
        } else {
            super.onErrorResponse(response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmDetailResponse(RhythmDetailResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        // A reply without data is treated like a failed load.
        if (event.data == null) {
            setPageState(103);
        } else {
            rhythmDetail = event.data;
            setPageState(102);
        }
    }

    private void requestRename(String name) {
        showLoading();
        // The group id here comes from groupModel, not from rhythmDetail.
        RenameGroupRequest request = new RenameGroupRequest(transactions.createTransaction(), name);
        Cache.get(IScenesNet.class).renameGroup(groupModel.gId, request).enqueue(new Network.IHCallBack<>(request));
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30000L).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameGroupResponse(RenameGroupResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        // Takes the new name from the request that produced this reply and writes it into the
        // cached detail before redrawing.
        RenameGroupRequest request = (RenameGroupRequest) event.request;
        rhythmDetail.name = request.name;
        setPageState(pageState);
        dismissLoading();
        NameEditDialog.hideAll();
    }

    /**
     * Redraws everything from rhythmDetail; while the detail is not loaded it does nothing.
     */
    private void refreshViews() {
        if (rhythmDetail == null) return;
        tvName.setText(rhythmDetail.name);
        ivOpen.setImageResource(rhythmDetail.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        tvRepeat.setText(rhythmDetail.getRepeatStr());
        List<IotRuleGroup> rules = rhythmDetail.getIotRuleGroups();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "updateData:" + rules.size());
        }
        // With zero rules, the large add image shows and both the list and the small add icon
        // hide; with one or more rules it is the other way round.
        boolean empty = rules.size() == 0;
        ivAddTime.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvTimerList.setVisibility(empty ? View.GONE : View.VISIBLE);
        ivAdd.setVisibility(empty ? View.GONE : View.VISIBLE);
        rhythmGroups.clear();
        rhythmGroups.addAll(rules);
        timerAdapter.notifyDataSetChanged();
        rhythmTypes.clear();
        for (IotRuleGroup rule : rules) {
            // Each rule becomes one ring segment, built from the two entries of getTypeRes, the
            // number of its iotRules and its hour and minute.
            rhythmTypes.add(new RhythmTimeView.Type(rule.getTypeRes()[0], rule.iotRules.size(), rule.getTypeRes()[1], rule.hour, rule.minute));
        }
        rhythmTimeView.setTypes(rhythmTypes);
    }

    /**
     * Page states: 101 loading, 102 loaded, 103 load failed.
     */
    public void setPageState(int state) {
        // Once the page is finishing, the call is ignored and pageState keeps its old value;
        // values other than 101, 102 and 103 are stored but change no view.
        if (isFinishing() || isActivityDestroyed()) return;
        pageState = state;
        switch (state) {
            case 102:
                netFailFreshViewV1.hide();
                content.setVisibility(View.VISIBLE);
                refreshViews();
                break;
            case 103:
                netFailFreshViewV1.showFailure();
                content.setVisibility(View.GONE);
                break;
            case 101:
                netFailFreshViewV1.showLoading();
                content.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.iv_open)
    public void onClickOpen() {
        if (rhythmDetail == null) return;
        if (ClickUtil.instance.isRapidClick()) return;
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        // Sends the opposite of the current state, 0 when open and 1 when closed; the reply then
        // writes the request's value into rhythmDetail.enable.
        RhythmEnableRequest request = new RhythmEnableRequest(transactions.createTransaction(), rhythmDetail.gId, rhythmDetail.isOpen() ? 0 : 1);
        Cache.get(IScenesNet.class).setRhythmEnable(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmEnableResponse(RhythmEnableResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        // The reply may arrive after the page has closed; views are then left alone and the
        // loading dialog is not touched.
        if (isFinishing() || isActivityDestroyed()) return;
        dismissLoading();
        rhythmDetail.enable = event.getRequest().enable;
        setPageState(pageState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetRepeatResponse(SetRepeatResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        if (isFinishing() || isActivityDestroyed()) return;
        dismissLoading();
        rhythmDetail.repeat = event.getRequest().repeat;
        setPageState(pageState);
    }

    /**
     * A preview reply only logs and changes no state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmPreviewResponse(RhythmPreviewResponse event) {
        if (!transactions.isMyTransaction(event)) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onRhythmPreviewResponse");
        }
    }

    /**
     * Not filtered by transaction: only a match between event.ruleIndex and the group id decides
     * whether the rule of event.ruleType is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmDelete(EventRhythm.RhythmRuleDelete event) {
        if (rhythmDetail == null) return;
        if (rhythmDetail.gId != event.ruleIndex) return;
        rhythmDetail.deleteRule(event.ruleType);
        setPageState(pageState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmUpdate(EventRhythm.RhythmRuleUpdate event) {
        if (rhythmDetail == null) return;
        if (rhythmDetail.gId != event.ruleIndex) return;
        // Hands the edited group and its enabled flag to the cached detail, then redraws.
        rhythmDetail.addRule(event.group, event.enabled);
        setPageState(pageState);
    }

    /**
     * Not filtered by transaction; the request's gId must match this group's id before anything
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmDeleteRuleResponse(RhythmDeleteRuleResponse response) {
        if (rhythmDetail == null) return;
        RhythmDeleteRuleRequest request = response.getRequest();
        int gId = request.gId;
        int iotRuleId = request.iotRuleId;
        if (rhythmDetail.gId != gId) return;
        List<IotRuleGroup> rules = rhythmDetail.getIotRuleGroups();
        for (IotRuleGroup rule : rules) {
            if (rule.iotRuleId == iotRuleId) {
                // Removes the first rule with that iotRuleId from the list that getIotRuleGroups
                // returns; the break is needed because continuing a for-each loop after remove
                // would throw ConcurrentModificationException.
                rules.remove(rule);
                break;
            }
        }
        setPageState(pageState);
    }
}
