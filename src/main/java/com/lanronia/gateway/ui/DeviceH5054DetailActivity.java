/*
 * Shows the leak-warning history of one device, identified by the sku and device uuid intent
 * extras, and lets the user mark every warning as read or open the device's settings screen.
 * onCreate checks the extras, sets up the list and asks for up to 50 history entries. Replies come
 * back to main-thread subscriber methods, which drop any reply whose transaction this screen did
 * not create. Events from the settings screen reload the list, rename the title or store the push
 * flag, which the next settings jump passes back. Errors hide the loading indicators, and the
 * retry view appears only when the network is down and the list is empty.
 */
package com.lanronia.gateway.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.mode.H5054Data;
import com.lanronia.gateway.net.GateWayLeakWarnLiftedRequest;
import com.lanronia.gateway.net.GateWayLeakWarnLiftedResponse;
import com.lanronia.gateway.net.GateWayLeakWarnRequest;
import com.lanronia.gateway.net.GateWayLeakWarnResponse;
import com.lanronia.gateway.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceH5054DetailActivity extends AbsNetActivity {
    @BindView(R2.id.add_title)
    TextView add_title;
    @BindView(R2.id.history)
    RecyclerView history;
    @BindView(R2.id.btn_read)
    View btnRead;
    @BindView(R2.id.history_empty)
    View history_empty;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;

    private LoadingDialog loadingDialog;

    /**
     * Holds the shown H5054Data items; the handlers change getItems() in place and then call
     * notifyDataSetChanged themselves.
     */
    private H5054HistoryDataAdapter adapter;
    private String sku;
    private String deviceUuid;
    private String deviceName;
    private String gwVersionSoft;
    private String gwVersionHard;
    /**
     * Changed by push events from the settings screen, so each later settings jump passes on the
     * current value.
     */
    private boolean pushOpen;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_activity_device_h5054_detail;
    }

    @OnClick(value = {R2.id.back})
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(value = {R2.id.btn_read})
    public void onClickRead(View view) {
        // The dialog is built on first use and then reused; the lifted reply or an error hides it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.show();
        // The new transaction lets onGateWayLeakWarnLiftedResponse recognise the reply to this
        // request.
        GateWayLeakWarnLiftedRequest request = new GateWayLeakWarnLiftedRequest(transactions.createTransaction(), deviceUuid, sku);
        Cache.get(INet.class).leakWarnLifted(request).enqueue(new Network.IHCallBack(request));
    }

    @OnClick(value = {R2.id.setting})
    public void onClickSetting(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_gw_version_soft", gwVersionSoft);
        bundle.putString("intent_ac_key_gw_version_hard", gwVersionHard);
        bundle.putBoolean("intent_ac_key_device_open_push", pushOpen);
        // Uses the same extra keys that onCreate reads, so the current name and push flag go to
        // the settings screen.
        JumpUtil.jump(this,DeviceH5054SettingActivity.class,bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        gwVersionSoft = intent.getStringExtra("intent_ac_key_gw_version_soft");
        gwVersionHard = intent.getStringExtra("intent_ac_key_gw_version_hard");
        // The default true never matters: a missing extra makes the check below finish the screen.
        pushOpen = intent.getBooleanExtra("intent_ac_key_device_open_push",true);
        // Without sku, uuid or the push extra, the screen closes before any view is set up, and
        // the return keeps the rest of onCreate from running.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid) || !intent.hasExtra("intent_ac_key_device_open_push")) {
            finish();
            return;
        }
        netFailFreshViewV1.setListener(() -> refresh());

        AnalyticsRecorder.getInstance().recordTimes("use_count", "into_detail", sku);
        add_title.setText(deviceName);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        history.setLayoutManager(manager);
        // The adapter gets the device name now and is given the new name later through
        // setLeakDescription.
        adapter = new H5054HistoryDataAdapter(deviceName);
        history.addItemDecoration(new SimpleItemDecoration());
        history.setAdapter(adapter);

        // The loading state stays until a history reply or an error hides it.
        netFailFreshViewV1.showLoading();
        loadLeakWarnHistory();

        //适配设计图
        adjustViewHeight(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    private void refresh() {
        netFailFreshViewV1.showLoading();
        loadLeakWarnHistory();
    }

    private void loadLeakWarnHistory() {
        // Every load uses a fresh transaction, so only the reply to the latest request passes the
        // isMyTransaction check.
        GateWayLeakWarnRequest request = new GateWayLeakWarnRequest(transactions.createTransaction(), deviceUuid, sku, 50);
        Cache.get(INet.class).gatLeakWarnRequest(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventH5054SettingChange(EventH5054SettingChange settingChange) {
        EventH5054SettingChange.Type type = settingChange.getType();
        // The list is cleared at once so old entries vanish before the reload; no loading view is
        // shown for this reload.
        if (EventH5054SettingChange.Type.data.equals(type)) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            loadLeakWarnHistory();
        } else if (EventH5054SettingChange.Type.name.equals(type)) {
            String name = settingChange.getName();
            if (!TextUtils.isEmpty(name)) {
                deviceName = name;
                add_title.setText(name);
            }
            // The adapter gets the name even when it is empty, while the title and stored name
            // change only for a non-empty name.
            adapter.setLeakDescription(name);

        } else if (EventH5054SettingChange.Type.push.equals(type)) {
            boolean pushOpen = settingChange.isPushOpen();
            this.pushOpen = pushOpen;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLeakWarning(EventLeakWarning eventLeakWarning) {
        String sku = eventLeakWarning.getSku();
        String uuid = eventLeakWarning.getUuid();
        // Reloads only when both sku and uuid match this device; an empty sku or uuid never
        // matches.
        if (!TextUtils.isEmpty(sku) && sku.equals(this.sku) && !TextUtils.isEmpty(uuid) && uuid.equals(deviceUuid)) {
            loadLeakWarnHistory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGateWayLeakWarnLiftedResponse(GateWayLeakWarnLiftedResponse liftedResponse) {
        // Replies to other transactions are ignored, so other screens' requests don't touch this
        // one.
        if (!transactions.isMyTransaction(liftedResponse)) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // The items are marked read locally instead of being reloaded from the server.
        for (H5054Data item : adapter.getItems()) {
            item.read = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGateWayLeakWarnResponse(GateWayLeakWarnResponse leakWarnResponse) {
        if (!transactions.isMyTransaction(leakWarnResponse)) {
            return;
        }
        netFailFreshViewV1.hide();
        List<H5054Data> dataList = leakWarnResponse.data;
        // On an empty reply the method returns before touching the adapter, so items already in it
        // stay there.
        if (dataList == null || dataList.isEmpty()) {
            history_empty.setVisibility(View.VISIBLE);
            btnRead.setVisibility(View.GONE);
            return;
        }
        history_empty.setVisibility(View.GONE);
        btnRead.setVisibility(View.VISIBLE);
        // Replaces the list contents rather than appending, so a reload never shows an entry
        // twice.
        adapter.getItems().clear();
        adapter.getItems().addAll(leakWarnResponse.data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        netFailFreshViewV1.hide();
        // The failure view replaces the list only on a broken network with nothing listed;
        // otherwise the items already shown stay visible.
        if (response.isNetworkBroken()) {
            if (adapter.getItems().isEmpty()) {
                netFailFreshViewV1.showFailure();
            }
        }
    }

    /**
     * Offsets scale with screen width against a 375-unit design, using integer division; on a 1080
     * px screen, left and right are 15*1080/375 = 43 and bottom is 10*1080/375 = 28.
     */
    private static class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = 15 * AppUtil.getScreenWidth() / 375;
            outRect.right = 15 * AppUtil.getScreenWidth() / 375;
            outRect.bottom = 10 * AppUtil.getScreenWidth() / 375;
        }
    }
}
