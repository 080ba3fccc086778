/*
 * Shows a group's device models as list rows, each with the device name and an icon chosen from
 * its SKU, goods type and spec. The base list adapter inflates the row layout from getLayout,
 * wraps it with createViewHolder and calls bind for each position.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class WifiDeviceAdapter extends BaseListAdapter<DeviceModel> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // The view type is ignored, so every row uses the same holder class and the single layout
        // below.
        return new ViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_scenes_device_list_item;
    }

    class ViewHolder extends BaseListAdapter<DeviceModel>.ListItemViewHolder<DeviceModel> {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.img_icon)
        ImageView img_icon;

        public ViewHolder(View itemView) {
            // The two false flags are passed straight to the base holder; the row needs nothing
            // beyond the name and icon fields.
            super(itemView, false, false);
        }

        @Override
        protected void bind(DeviceModel model, int position) {
            tv_name.setText(model.name);
            // The fallback icon is looked up by SKU, goods type and spec and handed to showSkuIcon
            // together with the SKU and spec, so both inputs come from the same model.
            SkuResource.showSkuIcon(img_icon, model.getSku(), model.spec, ModelMaker.getInstance().getDeviceIconBySku(model.getSku(), model.getGoodsType(), model.spec));
        }
    }
}
