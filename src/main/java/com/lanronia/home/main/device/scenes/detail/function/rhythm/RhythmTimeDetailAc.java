/*
 * Lets the user edit one timed group of per-device rhythm rules (an IotRuleGroup belonging to a
 * RhythmDetail), then save or delete it on the server. onCreate reads the detail and an optional
 * group from the intent and keeps a copy of the group as the baseline. The user then edits the
 * working group in three ways: the time dialog goes through applyTime, RhythmRuleSave events add
 * or replace device rules, and the adapter's delete callback removes rows. Each change ends in
 * refreshUi. Save sends an add or an edit request, and delete sends a delete request. The
 * responses come back on the EventBus, are matched by transaction, post a RhythmRuleUpdate or
 * RhythmRuleDelete event and finish the page. Back compares the working group with the baseline
 * and asks for confirmation when there are unsaved edits.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.base2light.rhythm.RhythmDetail;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.RhythmAddRuleRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmDeleteRuleRequest;
import com.lanronia.home.main.device.scenes.net.request.RhythmEditRuleRequest;
import com.lanronia.home.main.device.scenes.net.response.RhythmAddRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmDeleteRuleResponse;
import com.lanronia.home.main.device.scenes.net.response.RhythmEditRuleResponse;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.TimeDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RhythmTimeDetailAc extends AbsNetActivity {
    @BindView(R.id.btn_ok)
    ImageView btnOk;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.delete)
    View delete;

    private DeviceAdapter deviceAdapter;
    /**
     * Backing list handed to the adapter; refreshUi refills it from group, so the adapter never
     * holds the group's own list.
     */
    private final List<IotRule> rules = new ArrayList<>();
    /**
     * The group being edited; if it is not in the intent, onCreate sets it to a fresh
     * IotRuleGroup.
     */
    private IotRuleGroup group;
    /**
     * Snapshot taken in onCreate before any edit. It is used for the unsaved-change check, the
     * duplicate-time exception, the removed action ids sent on edit, and the first-time analytics.
     */
    private IotRuleGroup originalGroup;
    private RhythmDetail detail;

    public static void launchWithGroup(Context context, RhythmDetail detail, IotRuleGroup group) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_key_iot_detail", detail);
        bundle.putSerializable("intent_ac_key_iot_rule_group", group);
        JumpUtil.jump(context, RhythmTimeDetailAc.class, bundle);
    }

    /**
     * Omits the group extra, so onCreate falls back to a new IotRuleGroup.
     */
    public static void launchNew(Context context, RhythmDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_key_iot_detail", detail);
        JumpUtil.jump(context, RhythmTimeDetailAc.class, bundle);
    }

    /**
     * Deletes the rule group group.iotRuleId under detail.gId. The request object travels with the
     * callback, so onRhythmDeleteRuleResponse can check which rule the response belongs to.
     */
    private void deleteRule() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        // The transaction id lets each response handler ignore responses started by other pages.
        RhythmDeleteRuleRequest request = new RhythmDeleteRuleRequest(transactions.createTransaction(), group.iotRuleId, detail.gId);
        Cache.get(IScenesNet.class).deleteRhythmRule(group.iotRuleId, detail.gId).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Rejects a time already used by a group in detail, unless it is this group's own saved time.
     * For example, when editing a group saved at 08:00, picking 08:00 matches its own entry, but
     * hour and minute equal the original, so it is accepted. Picking 09:30 when another group
     * holds 09:30 shows the toast. For a new group (isAdd), any time already present is rejected.
     */
    private void applyTime(int hour, int minute) {
        if (detail != null) {
            for (IotRuleGroup iotRuleGroup : detail.getIotRuleGroups()) {
                if (iotRuleGroup.hour == hour && iotRuleGroup.minute == minute
                        && (group.isAdd() || hour != originalGroup.hour || minute != originalGroup.minute)) {
                    showToast(R.string.app_time_exist);
                    return;
                }
            }
        }
        // Only the working group changes here; originalGroup keeps the opening time so onBack can
        // detect the edit.
        group.hour = hour;
        group.minute = minute;
        // The hide event is sent only once the time is accepted; a rejected time returns before
        // this line.
        TimeDialogV2.sendHideEvent("");
        refreshUi();
    }

    private void recordFirstTimeAnalytics() {
        // Counts the page as a first-time scene creation when the group had no rules when it
        // opened; it is called only after a successful add.
        if (originalGroup != null && originalGroup.getIotRules().size() == 0) {
            AnalyticsRecorder.getInstance().recordTimes("scenes_make_times", "first", "circadian_rhythm");
        }
    }

    private void showLoading() {
        // The 30 * 1000L argument is 30 000 ms, passed as the dialog's delay.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30 * 1000L).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    private void refreshUi() {
        // Event handlers and responses can arrive after the page closes, so the views are not
        // touched then.
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        tvTime.setText(group.getTimeStr());
        List<IotRule> iotRules = group.getIotRules();
        // With no rules, the divider and the list are hidden together.
        boolean noDevice = iotRules.isEmpty();
        line.setVisibility(noDevice ? View.GONE : View.VISIBLE);
        rvDevice.setVisibility(noDevice ? View.GONE : View.VISIBLE);
        btnOk.setVisibility(group.isCanSave() ? View.VISIBLE : View.GONE);
        // A new group has no server record yet, so both the delete button and the delete area stay
        // hidden.
        btnDelete.setVisibility(group.isAdd() ? View.GONE : View.VISIBLE);
        delete.setVisibility(group.isAdd() ? View.GONE : View.VISIBLE);
        // The list is cleared before being refilled so that removed rules disappear from the
        // adapter.
        rules.clear();
        rules.addAll(iotRules);
        deviceAdapter.notifyDataSetChanged();
    }

    private void onBack() {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "old:" + originalGroup.toString());
            LogInfra.Log.e(TAG, "new:" + group.toString());
        }
        // The "leave without saving" dialog appears only when isEdit reports a difference from the
        // baseline; its done action finishes the page.
        if (group.isEdit(originalGroup)) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.diy_edit_no_save_hint), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                    this::finish);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }

    @OnClick(R.id.btn_delete)
    public void onClickDelete() {
        // A new group has nothing on the server to delete.
        if (group == null || group.isAdd()) {
            return;
        }
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.app_confirm_delete_rule_hint), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), this::deleteRule);
    }

    @OnClick(R.id.tv_effect_hint)
    public void onClickEffect() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Opens RhythmDeviceAc with the device type and the current working group.
        RhythmDeviceAc.start(this, detail.type, group);
    }

    @OnClick(R.id.btn_ok)
    public void onClickSave() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // This null check comes after the rapid-click check, so a rejected rapid tap still counts
        // toward the click timing.
        if (group == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        if (group.isAdd()) {
            // An add sends the whole rule list plus the time; no rule id exists yet.
            RhythmAddRuleRequest request = new RhythmAddRuleRequest(transactions.createTransaction(), group.getIotRules(), group.hour, group.minute, detail.gId);
            Cache.get(IScenesNet.class).addRhythmRule(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            // action ids of the rules removed since the page was opened
            List<Integer> ids = new ArrayList<>();
            List<IotRule> rules = group.getIotRules();
            // Each baseline rule that is no longer in the working list, compared by contains and
            // so by equals, contributes its action id. For example, baseline A,B,C and current
            // A,C,D send only B's id; D goes in the rule list.
            for (IotRule iotRule : originalGroup.getIotRules()) {
                if (!rules.contains(iotRule)) {
                    ids.add(iotRule.iotRuleActionId);
                }
            }
            // An edit also carries the group's iotRuleId and the removed ids, alongside the full
            // current rule list.
            RhythmEditRuleRequest request = new RhythmEditRuleRequest(transactions.createTransaction(), group.getIotRules(), group.hour, group.minute, detail.gId, group.iotRuleId, ids);
            Cache.get(IScenesNet.class).editRhythmRule(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    @OnClick(R.id.tv_time_label)
    public void onClickTime() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The picker opens at the group's time, or at the current clock time when isTimeNotSet
        // reports no time yet.
        int hour = group.hour;
        int minute = group.minute;
        Calendar calendar = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());
        calendar.setTime(curDate);
        if (group.isTimeNotSet()) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        // The chosen time is not stored directly; applyTime may reject it as a duplicate.
        TimeDialogV2.showWithOptions(this, hour, minute, ResUtil.getString(R.string.time_select_dialog_title),
                false, (hour1, minute1) -> applyTime(hour1, minute1));
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_rhythm_time_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // rvDevice is used right after this call, so the views must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        group = (IotRuleGroup) intent.getSerializableExtra("intent_ac_key_iot_rule_group");
        detail = (RhythmDetail) intent.getSerializableExtra("intent_ac_key_iot_detail");
        // Every request and event uses detail.gId, so the page cannot work without a detail.
        if (detail == null) {
            finish();
            return;
        }
        if (group == null) {
            group = new IotRuleGroup();
        }
        // Taken before any edit, so it reflects the state the page was opened with.
        originalGroup = group.copy();

        rvDevice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onClickDelete(IotRule iotRule, int pos) {
                if (group == null) {
                    return;
                }
                // Removes the rule from the working group; refreshUi then copies the shorter list
                // into the adapter.
                group.getIotRules().remove(iotRule);
                refreshUi();
            }

            @Override
            public void onJump2Detail(IotRule iotRule, int pos) {
                // Rules for unsupported devices open only an update dialog with an empty listener,
                // not the rule editor.
                if (!RhythmOpM.instance.isSupported(iotRule.deviceObj)) {
                    AppOlderDialog.showDialog(RhythmTimeDetailAc.this, v -> {
                    });
                    return;
                }
                RhythmFunctionAc.start(RhythmTimeDetailAc.this, iotRule.deviceObj, iotRule.rule);
            }
        });
        // The adapter gets the shared rules list once; later refreshes change its contents rather
        // than replacing it.
        deviceAdapter.setItems(rules);
        rvDevice.setAdapter(deviceAdapter);
        // The top offset scales as 61 per 750 units of screen width. Multiplying first keeps
        // integer precision: a width of 1080 gives 65880 / 750 = 87.
        int topHeight = 61 * AppUtil.getScreenWidth() / 750;
        adjustTopMargin(R.id.top_flag, topHeight);
        refreshUi();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Closes the loading dialog opened by save or delete when the request fails.
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRhythm(EventRhythm.RhythmRuleSave save) {
        // replace the rule of an already added device, otherwise add the device
        List<IotRule> iotRules = group.getIotRules();
        // Only the first rule whose device equals save.device is updated, because of the break
        // below.
        boolean isEd = false;
        for (IotRule iotRule : iotRules) {
            if (iotRule.deviceObj.equals(save.device)) {
                isEd = true;
                iotRule.rule = save.rule;
                break;
            }
        }
        if (!isEd) {
            iotRules.add(new IotRule(save.device, save.rule));
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmAddRuleResponse(RhythmAddRuleResponse response) {
        // Ignores add responses from other pages' transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        IotRuleGroup rule = response.getIotRuleGroup();
        // The true flag is used for an add; the edit handler posts false.
        EventRhythm.RhythmRuleUpdate.post(detail.gId, rule, true);
        // The first-time analytics are recorded only for adds.
        recordFirstTimeAnalytics();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmDeleteRuleResponse(RhythmDeleteRuleResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        RhythmDeleteRuleRequest rhythmDeleteRuleRequest = response.getRequest();
        // If the response's request is for another rule, the loading dialog closes but the page
        // stays open.
        if (rhythmDeleteRuleRequest.isSameRule(detail.gId, group.iotRuleId)) {
            EventRhythm.RhythmRuleDelete.post(detail.gId, group.iotRuleId);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRhythmEditRuleResponse(RhythmEditRuleResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        IotRuleGroup rule = response.getIotRuleGroup();
        EventRhythm.RhythmRuleUpdate.post(detail.gId, rule, false);
        finish();
    }

    /**
     * Lists the group's rules, one row per device, and forwards each row's delete tap and detail
     * tap to a single OnItemClickListener.
     */
    public static class DeviceAdapter extends BaseListAdapter<IotRule> {
        private OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new DeviceHolder(itemView);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_item_rhythm_detail_device;
        }

        public class DeviceHolder extends ListItemViewHolder<IotRule> {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_rule)
            TextView tvRule;
            @BindView(R.id.tv_value)
            TextView tvValue;
            @BindView(R.id.iv_color)
            ImageView ivColor;
            @BindView(R.id.line)
            View line;
            @BindView(R.id.tv_version_old)
            TextView tvVersion;

            public DeviceHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(IotRule iotRule, int pos) {
                // A goodsType of 0 takes the default icon for the SKU from ModelMaker; any other
                // value takes the theme icon for SKU and spec.
                int iconRes = iotRule.deviceObj.getGoodsType() == 0 ? ModelMaker.getInstance().getDefaultIconBySku(iotRule.deviceObj.getSku(), iotRule.deviceObj.getGoodsType())
                    : ThemeM.getSkuIconBySpec(iotRule.deviceObj.getSku(), iotRule.deviceObj.spec);
                SkuResource.showSkuIcon(ivIcon, iotRule.deviceObj.getSku(), iotRule.deviceObj.spec, iconRes);
                tvName.setText(iotRule.deviceObj.name);
                // A row is editable only when the rule is not flagged unsupported and RhythmOpM
                // supports the device; otherwise the version hint shows and the rule fields are
                // cleared.
                boolean support = !iotRule.isNotSupport() && RhythmOpM.instance.isSupported(iotRule.deviceObj);
                tvVersion.setVisibility(support ? View.GONE : View.VISIBLE);
                // The last row hides its divider with INVISIBLE, which keeps the row height
                // unchanged.
                line.setVisibility(pos == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                if (!support) {
                    tvRule.setText("");
                    tvValue.setVisibility(View.GONE);
                    ivColor.setVisibility(View.GONE);
                    return;
                }
                if (iotRule.rule.isColorRule()) {
                    int color = iotRule.rule.getColorValue();
                    // Near-white colors use one round drawable and all other colors use another;
                    // the chosen color is then applied to it.
                    Drawable drawable = ResUtil.getDrawable(UtilColor.isNearWhite(color) ? R.drawable.compoent_color_round_12 : R.drawable.compoent_color_round_13);
                    // The color is applied only when the resource is a GradientDrawable; otherwise
                    // the drawable is shown as loaded.
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(color);
                    }
                    ivColor.setImageDrawable(drawable);
                    ivColor.setVisibility(View.VISIBLE);
                    tvValue.setVisibility(View.GONE);
                } else {
                    ivColor.setVisibility(View.GONE);
                    tvValue.setVisibility(View.VISIBLE);
                    tvValue.setText(iotRule.rule.getRuleValueStr());
                }

                // Reached only for supported rows, after either the color swatch or the value text
                // has been set.
                tvRule.setText(iotRule.rule.getRuleStr());
            }

            @OnClick(R.id.view_left)
            public void onClickDelete() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    // Uses the holder's position field and does nothing when no listener has been
                    // set.
                    itemClickListener.onClickDelete(getItem(position), position);
                }
            }

            @OnClick(R.id.view_right)
            public void onClickDetail() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onJump2Detail(getItem(position), position);
                }
            }
        }

        public interface OnItemClickListener {
            void onClickDelete(IotRule iotRule, int pos);

            void onJump2Detail(IotRule iotRule, int pos);
        }
    }
}
