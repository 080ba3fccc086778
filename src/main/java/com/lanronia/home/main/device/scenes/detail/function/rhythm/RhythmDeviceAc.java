/*
 * Lists the devices that can still be added to a rhythm rule group and opens the function screen
 * for the chosen one. The rule group and the rhythm type arrive through the intent. onCreate wires
 * up the list, then loadDevices asks the server for supported devices of that type. The reply,
 * matched by transaction, is filtered to drop devices that already have a rule in the group.
 * showState switches between the loading, error, empty and data views. When the function screen
 * saves a rule, the RhythmRuleSave event closes this screen as well.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.SupportDeviceListRequest;
import com.lanronia.home.main.device.scenes.net.response.SupportDeviceListResponse;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RhythmDeviceAc extends AbsNetActivity {

    private int rhythmType;//节律的类型
    private IotRuleGroup rhythmRule;//节律
    /**
     * Backing list shared with the adapter through setItems. It is cleared and refilled in place
     * on each reply, so the adapter must be notified after every change.
     */
    private final List<DeviceModel> devices = new ArrayList<>();
    private Adapter adapter;

    /**
     * Puts both values in a Bundle under the same keys that onCreate reads. onCreate finishes at
     * once if the rule group is missing.
     */
    public static void start(Context ctx, int rhythmBaseType, IotRuleGroup rule) {
        Bundle arg = new Bundle();
        arg.putSerializable("intent_key_rhythm_rule", rule);
        arg.putInt("intent_key_rhythm_type", rhythmBaseType);
        JumpUtil.jump(ctx, RhythmDeviceAc.class, arg);
    }

    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R.id.rl_data)
    PercentRelativeLayout rlData;
    @BindView(R.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFreshViewV1;

    protected boolean supportFullScreen() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_rhythm_device;
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        // Rapid repeated taps are ignored, so a double tap finishes the screen only once.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        rhythmRule = (IotRuleGroup) intent.getSerializableExtra("intent_key_rhythm_rule");
        // A missing type defaults to -1, and that value is sent to the server unchanged.
        rhythmType = intent.getIntExtra("intent_key_rhythm_type", -1);
        // Without the rule group there is nothing to filter the reply against, so the screen
        // closes before any views are wired.
        if (rhythmRule == null) {
            finish();
            return;
        }
        adapter = new Adapter();
        adapter.setItems(devices);
        adapter.setClickItemCallback((position, model, view) -> onDeviceClick(position, model, view));
        deviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceList.setAdapter(adapter);
        deviceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Row spacing scales with screen width on a 750-unit grid. A 1080-pixel-wide
                // screen gives 1080 * 19 / 750 = 27 pixels below each row, after integer division.
                outRect.bottom = AppUtil.getScreenWidth() * 19 / 750;
            }
        });
        // Uses the same scaling: a 1080-pixel screen gives 1080 * 61 / 750 = 87 pixels of top
        // margin.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Retries go through the network check, while the first load in onCreate does not.
        netFailFreshViewV1.setListener(() -> loadDevicesWithNetCheck());
        loadDevices();
    }

    /**
     * A device that fails the rhythm support check gets an update prompt with an empty callback
     * and is not opened. Any other device opens the function screen with no preset rule.
     */
    private void onDeviceClick(int position, DeviceModel model, View view) {
        //判断版本
        if (!RhythmOpM.INSTANCE.isSupported(model)) {
            AppOlderDialog.showDialog(this, o -> {
            });
            return;
        }
        RhythmFunctionAc.start(this, model);
    }

    private void loadDevicesWithNetCheck() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            toast(R.string.network_anomaly);
            return;
        }
        loadDevices();
    }

    /**
     * Each load starts a new transaction so that onSupportDeviceListResponse can tell this reply
     * apart from others. onErrorResponse shows the failure view, which has a retry action.
     */
    private void loadDevices() {
        showState(STATE_LOADING);
        SupportDeviceListRequest request = new SupportDeviceListRequest(transactions.createTransaction());
        Cache.get(IScenesNet.class).getSuportDeviceList(rhythmType).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportDeviceListResponse(SupportDeviceListResponse response) {
        // Replies that belong to other transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<DeviceModel> data = response.data;
        // The list is cleared before the empty check.
        devices.clear();
        if (data == null || data.isEmpty()) {
            showState(STATE_EMPTY);
            return;
        }
        // 移除已经添加过的
        List<IotRule> iotRules = rhythmRule.getIotRules();
        // Removal relies on DeviceModel equality against each rule's deviceObj. For example, a
        // reply of A, B and C with a rule for B leaves A and C. If every device already has a
        // rule, the empty view is shown.
        for (IotRule model : iotRules) {
            DeviceModel deviceObj = model.deviceObj;
            data.remove(deviceObj);
        }
        devices.addAll(data);
        adapter.notifyDataSetChanged();
        showState(devices.isEmpty() ? STATE_EMPTY : STATE_DATA);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRhythm(EventRhythm.RhythmRuleSave event) {
        // Fired when the function screen saves a rule. Finishing here closes this device list as
        // well.
        finish();
    }

    @Override
    protected void onErrorResponse(ErrorResponse data) {
        showState(STATE_ERROR);
    }

    /**
     * An unknown state value changes nothing. Loading and error hide the data area. Data and empty
     * show the data area and switch between the list and the no-message text.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_ERROR:
                netFailFreshViewV1.showFailure();
                rlData.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                netFailFreshViewV1.showLoading();
                rlData.setVisibility(View.GONE);
                break;
            case STATE_DATA:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.VISIBLE);
                tvNoMsg.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                tvNoMsg.setVisibility(View.VISIBLE);
                break;
        }
    }

    private final static int STATE_DATA =101;
    private final static int STATE_EMPTY =102;
    private final static int STATE_ERROR =103;
    private final static int STATE_LOADING =104;

    /**
     * Builds one row per device showing its icon and name. Clicks reach onDeviceClick through the
     * callback set in onCreate.
     */
    public static class Adapter extends BaseListAdapter<DeviceModel> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_item_rhythm_group;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DeviceHolder(view);
        }

        public class DeviceHolder extends BaseListAdapter<DeviceModel>.ListItemViewHolder<DeviceModel> {
            @BindView(R.id.device_icon)
            ImageView deviceIcon;
            @BindView(R.id.device_name)
            TextView deviceName;

            public DeviceHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(DeviceModel deviceModel, int position) {
                // Goods type 0 takes the default icon for the sku; any other type uses the themed
                // icon for the sku and spec. The chosen resource is then passed to showSkuIcon
                // along with the sku and spec.
                int res = deviceModel.getGoodsType() == 0 ? ModelMaker.getInstance().getDefaultIconBySku(deviceModel.getSku(), deviceModel.getGoodsType()) : ThemeM.getSkuIconBySpec(deviceModel.getSku(), deviceModel.spec);
                SkuResource.showSkuIcon(deviceIcon,deviceModel.getSku(),deviceModel.spec,res);
                deviceName.setText(deviceModel.name);
            }
        }
    }
}
