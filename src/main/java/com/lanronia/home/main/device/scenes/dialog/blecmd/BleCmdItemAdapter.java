/*
 * Lists BLE command items, using one layout and one holder type for every row. Each row shows a
 * device's name and icon, plus a status area. That area shows a progress bar while the status is
 * none or waiting, and an image once the status is success, fail or notSupport.
 */
package com.lanronia.home.main.device.scenes.dialog.blecmd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.scenes.model.BleCmdItem;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class BleCmdItemAdapter extends BaseListAdapter<BleCmdItem> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayout(int type) {
        return R.layout.app_cmd_dialog_item;
    }

    public class ViewHolder extends BaseListAdapter<BleCmdItem>.ListItemViewHolder<BleCmdItem> {
        @BindView(R.id.tv_device_name)
        TextView tv_device_name;
        @BindView(R.id.img_icon)
        ImageView img_icon;
        @BindView(R.id.img_status)
        ImageView img_status;
        @BindView(R.id.pb_wating)
        ProgressBar pb_wating;

        public ViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(BleCmdItem item, int position) {
            tv_device_name.setText(item.device.name);
            // showSkuIcon gets the device's sku and spec, plus an icon that ModelMaker looks up
            // from the sku, goods type and spec.
            SkuResource.showSkuIcon(img_icon, item.device.getSku(), item.device.spec, ModelMaker.getInstance().getDeviceIconBySku(item.device.getSku(), item.device.getGoodsType(),item.device.spec));
            // Each case sets the visibility of both views, not just one, because holders are
            // reused. Without this, a row recycled from another status could show the progress bar
            // and the image at once.
            switch (item.status) {
                case none:
                // none is handled like waiting, so a row shows the progress bar until its status
                // becomes success, fail or notSupport.
                case waiting:
                    pb_wating.setVisibility(View.VISIBLE);
                    img_status.setVisibility(View.GONE);
                    break;
                case success:
                    // The image is set before it becomes visible, so a recycled row never flashes
                    // the previous row's status image.
                    img_status.setImageResource(R.mipmap.new_public_popup_icon_choose_1);
                    pb_wating.setVisibility(View.GONE);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                case notSupport:
                // notSupport and fail share one image, so the row does not tell these two statuses
                // apart.
                case fail:
                    img_status.setImageResource(R.mipmap.new_public_popup_icon_connect_fail);
                    pb_wating.setVisibility(View.GONE);
                    img_status.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
