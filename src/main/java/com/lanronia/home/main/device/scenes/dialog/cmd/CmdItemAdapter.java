/*
 * Shows CmdItem entries as rows, one per device, each with a name, an icon and a status indicator
 * that switches between a spinner and a result image. The base list adapter inflates
 * app_cmd_dialog_item for every view type and wraps each row in ViewHolder. ButterKnife fills the
 * holder's fields from their @BindView ids, and bind then sets them from the item.
 */
package com.lanronia.home.main.device.scenes.dialog.cmd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class CmdItemAdapter extends BaseListAdapter<CmdItem> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_cmd_dialog_item;
    }

    public class ViewHolder extends ListItemViewHolder<CmdItem> {
        @BindView(R.id.tv_device_name)
        TextView tv_device_name;

        @BindView(R.id.img_icon)
        ImageView img_icon;

        @BindView(R.id.img_status)
        ImageView img_status;

        @BindView(R.id.pb_wating)
        ProgressBar pb_wating;

        public ViewHolder(View itemView) {
            // The two flags are passed unchanged to ListItemViewHolder.
            super(itemView, true, false);
        }


        @Override
        protected void bind(CmdItem o, int position) {
            tv_device_name.setText(o.deviceName);
            // The icon is chosen from the item's sku and spec, with the icon that ModelMaker gives
            // for sku, goods type and spec passed along to SkuResource.
            SkuResource.showSkuIcon(img_icon, o.sku, o.spec, ModelMaker.getInstance().getDeviceIconBySku(o.sku, o.goodsType, o.spec));
            // Fail and notSupport share the failure image, success shows the check image, and
            // waiting shows only the spinner. Any other status leaves both views as the previous
            // bind set them.
            switch (o.status){
                case fail:
                case notSupport:
                    img_status.setImageResource(R.mipmap.new_public_popup_icon_connect_fail);
                    pb_wating.setVisibility(View.GONE);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                case success:
                    img_status.setImageResource(R.mipmap.new_public_popup_icon_choose_1);
                    pb_wating.setVisibility(View.GONE);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                // The result image is only hidden here, so its drawable stays whatever was last
                // set on this row.
                case waiting:
                    pb_wating.setVisibility(View.VISIBLE);
                    img_status.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}
