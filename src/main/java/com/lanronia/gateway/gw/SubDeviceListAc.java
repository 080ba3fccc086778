/*
 * Shows one gateway's header and its sub-device list, fetched from the server each time the page
 * opens or the user retries. launch packs six strings into a Bundle that onCreate reads back,
 * keeping only sku and device for requests and the add button. requestSubDevices shows loading and
 * sends a call under a new transaction; onGwSubDeviceResponse, run on the main thread through
 * EventBus, fills the list shared with the adapter, while onError switches to the failure view
 * whose retry starts the request again.
 */
package com.lanronia.gateway.gw;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.base2home.main.gw.SubDeviceInfo;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.gw.net.GwSubDeviceRequest;
import com.lanronia.gateway.gw.net.GwSubDeviceResponse;
import com.lanronia.gateway.gw.net.IGwNet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One gateway's sub-devices, opened from GwListAc: the gateway's name, MAC and versions, the
 * sub-devices that the server lists under it (a row opens the sub-device's own screen through
 * GwM's supports), and adding one (AddSubDeviceAc for the gateway's sku).
 */
public class SubDeviceListAc extends AbsNetActivity {
    /**
     * Handed to the adapter in onCreate and refilled in place on each answer before
     * notifyDataSetChanged, so the field is never reassigned.
     */
    private final List<SubDeviceInfo> subDevices = new ArrayList<>();
    private SubDeviceAdapter adapter;
    private NetFailFreshViewV1 netFailFresh;
    private View content;
    private View emptyLabel;
    private String sku;
    private String device;

    /**
     * The keys must match those onCreate reads; mac and both versions are only shown, in the
     * gw_info line.
     */
    public static void launch(Context context, String sku, String device, String deviceName, String mac, String versionSoft, String versionHard) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", device);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_mac", mac);
        bundle.putString("intent_ac_key_gw_version_soft", versionSoft);
        bundle.putString("intent_ac_key_gw_version_hard", versionHard);
        JumpUtil.jumpWithBundle(context, SubDeviceListAc.class, bundle);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_ac_sub_device_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        sku = extras.getString("intent_ac_key_sku");
        device = extras.getString("intent_ac_key_device_uuid");
        ((TextView) findViewById(R.id.title)).setText(extras.getString("intent_ac_key_device_name"));
        ((TextView) findViewById(R.id.gw_info)).setText(ResUtil.getStringFormat(R.string.gateway_sub_device_gw_info,
                extras.getString("intent_ac_key_mac"), extras.getString("intent_ac_key_gw_version_soft"), extras.getString("intent_ac_key_gw_version_hard")));
        netFailFresh = findViewById(R.id.net_fail_fresh);
        content = findViewById(R.id.content_container);
        emptyLabel = findViewById(R.id.empty_label);
        // ClickUtil's rapid-click check drops quick repeated taps, so back or add does not act
        // twice.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (!ClickUtil.instance.isRapidClick()) finish();
        });
        findViewById(R.id.btn_add).setOnClickListener(v -> {
            if (!ClickUtil.instance.isRapidClick()) AddSubDeviceAc.launch(this, sku);
        });
        adapter = new SubDeviceAdapter();
        adapter.setItems(subDevices);
        // A row tap passes the bound SubDeviceInfo straight to GwM, with no rapid-click check.
        adapter.setClickItemCallback((position, item, view) -> GwM.getInstance().jumpToDetail(item));
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.setAdapter(adapter);
        // Retry repeats the whole request, loading state included.
        netFailFresh.setListener(this::requestSubDevices);
        // The top offset scales with screen width by 61/750: a 1080-pixel-wide screen gives 1080 *
        // 61 / 750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        requestSubDevices();
    }

    /**
     * Hides the list and shows loading; only onGwSubDeviceResponse or onError leaves this state.
     */
    private void requestSubDevices() {
        content.setVisibility(View.GONE);
        netFailFresh.showLoading();
        // A fresh transaction per request lets onGwSubDeviceResponse tell this page's answer from
        // other GwSubDeviceResponse events on the bus.
        GwSubDeviceRequest request = new GwSubDeviceRequest(transactions.createTransaction(), sku, device);
        Cache.get(IGwNet.class).getSubDevice(sku, device).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void onError(ErrorResponse error) {
        super.onError(error);
        // super.onError runs first; the list stays hidden and the failure view offers retry.
        content.setVisibility(View.GONE);
        netFailFresh.showFailure();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGwSubDeviceResponse(GwSubDeviceResponse response) {
        // Answers carrying another transaction are ignored.
        if (!transactions.isMyTransaction(response)) return;
        subDevices.clear();
        // A null data list counts as empty: the list stays cleared and the empty label shows.
        if (response.getData() != null) subDevices.addAll(response.getData());
        adapter.notifyDataSetChanged();
        netFailFresh.hide();
        content.setVisibility(View.VISIBLE);
        // The content area shows even with no sub-devices, so an empty answer shows the empty
        // label, not the failure view.
        emptyLabel.setVisibility(subDevices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A row a sub-device: the icon that its sku's support gives (the default icon where no module
     * supports the sku) and its name.
     */
    private static class SubDeviceAdapter extends BaseListAdapter<SubDeviceInfo> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.gateway_sub_device_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ListItemViewHolder<SubDeviceInfo>(view, true, false) {
                @Override
                protected void bind(SubDeviceInfo item, int position) {
                    int icon = GwM.getInstance().findSupportType(item.sku);
                    ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(icon != -1 ? icon : R.mipmap.new_add_list_type_device_defualt_none);
                    ((TextView) itemView.findViewById(R.id.name)).setText(item.deviceName);
                }
            };
        }
    }
}
