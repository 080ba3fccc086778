/*
 * Shows the models that can still be added and reports each tap on an add icon to a listener.
 * setSourceModels keeps the given list by reference and rebuilds the displayed rows from a copy of
 * it, showing a single placeholder row when it is empty. When the listener accepts an add, the
 * model is removed from that same source list and the rows are rebuilt.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.widget.R;
import com.lanronia.widget.R2;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NonConstantResourceId")
public class WaitAddTemHumDeviceAdapter extends BaseListAdapter<WidgetTemHumModel> {
    /**
     * onClickAdd returns whether the model was accepted; only then is it dropped from this
     * adapter.
     */
    interface OnEventListener {
        boolean onClickAdd(WidgetTemHumModel data);
    }

    /**
     * The same list object the caller passed in, so removals here also change the caller's list.
     */
    private List<WidgetTemHumModel> sourceModels = new ArrayList<>();
    /**
     * The rows handed to setItems: either the source models or one placeholder.
     */
    private final List<WidgetTemHumModel> displayItems = new ArrayList<>();
    private final AtomicInteger viewType = new AtomicInteger(1);
    private final OnEventListener listener;

    public WaitAddTemHumDeviceAdapter(OnEventListener listener) {
        this.listener = listener;
    }

    private void refreshItems() {
        displayItems.clear();
        List<WidgetTemHumModel> template = new ArrayList<>(sourceModels);
        if (template.size() == 0) {
            //当等待添加的项目为空的时候，添加一栏icon为空的数据
            displayItems.add(new WidgetTemHumModel());
        } else {
            displayItems.addAll(template);
        }
        setItems(displayItems);
    }

    public void setSourceModels(List<WidgetTemHumModel> dataList) {
        this.sourceModels = dataList;
        refreshItems();
    }

    /**
     * Always 1, since the counter is never changed here, so every row uses the one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType.get();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.widget_item_device_scene_wait_add;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends BaseListAdapter<WidgetTemHumModel>.ListItemViewHolder<WidgetTemHumModel> {
        @BindView(R2.id.tvDeviceName)
        TextView tvDeviceName;

        @BindView(R2.id.ivIcon)
        ImageView ivIcon;

        @BindView(R2.id.ivAdd)
        ImageView ivAdd;

        @BindView(R2.id.tvNoDevice)
        TextView tvNoDevice;

        public ViewHolder(View view) {
            super(view, true, false);
        }

        @Override
        public void onClick(View view) {
            //not handle
        }

        /**
         * position is the one captured when the row was last bound, and it indexes displayItems.
         */
        private void onAddClicked(int position, View v) {
            if (listener.onClickAdd(displayItems.get(position))) {
                sourceModels.remove(displayItems.get(position));
                refreshItems();
            }
        }

        @Override
        protected void bind(WidgetTemHumModel data, int position) {
            // Holders are reused, and a placeholder bind hides these views, so each bind resets
            // them to a normal row first.
            ivIcon.setVisibility(View.VISIBLE);
            tvDeviceName.setVisibility(View.VISIBLE);
            tvNoDevice.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            AbsDevice deviceInfo = data.getDeviceInfo();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSku())) {
                int deviceTypeIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                // If the SKU lookup returns the default-none icon, ThemeM's icon for the SKU is
                // used instead.
                if (R.mipmap.new_add_list_type_device_defualt_none == deviceTypeIcon) {
                    deviceTypeIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                }
                SkuResource.showSkuIcon(ivIcon, deviceInfo.getSku(), deviceInfo.getSpec(), deviceTypeIcon);
            } else {//dummy view, no icon to show
                this.ivIcon.setVisibility(View.GONE);
                this.tvDeviceName.setVisibility(View.GONE);
                this.ivAdd.setVisibility(View.GONE);
                this.tvNoDevice.setText(BaseApplication.getContext().getString(R.string.widget_no_device_to_add));
                this.tvNoDevice.setVisibility(View.VISIBLE);
            }
            // For a placeholder row the name view is already hidden, so the name set here is not
            // shown.
            tvDeviceName.setText(data.getItemName());
            // The listener captures this bind's position, and a later bind replaces it.
            ivAdd.setOnClickListener(v -> onAddClicked(position, v));
        }
    }
}
