/*
 * Lists gateways, each row showing a name, online status and an icon chosen from the gateway's SKU
 * through GwM. bind decides per row whether the SKU is supported and passes that as the clickable
 * flag to the listener the activity registers with setItemClickListener.
 */
package com.lanronia.gateway.gw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.main.gw.GwInfo;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class GwListAdapter extends BaseListAdapter<GwInfo> {
    /**
     * Optional; while it is unset, row taps do nothing.
     */
    private OnClickListener itemClickListener;

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new GwListViewHolder(itemView);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.gateway_gw_item;
    }

    public class GwListViewHolder extends ListItemViewHolder<GwInfo> {
        @BindView(R2.id.icon)
        ImageView icon;
        @BindView(R2.id.name)
        TextView name;
        @BindView(R2.id.status)
        ImageView status;
        @BindView(R2.id.hint)
        TextView hint;

        public GwListViewHolder(View itemView) {
            super(itemView, false, false);
        }

        private void dispatchItemClick(int pos, GwInfo item, boolean clickable, View view) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(pos, item, clickable);
            }
        }

        @Override
        protected void bind(GwInfo given, int position) {
            // -1 means the sku is not supported by this app version
            int resourceId = GwM.getInstance().getGoodsType(given.sku);
            // Example: a SKU that GwM maps to a mipmap resource gives enable true, so the status
            // icon shows, the hint hides, the icon uses that resource and taps report clickable
            // true; a result of -1 flips all four.
            boolean enable = resourceId != -1;

            name.setText(given.deviceName);
            // Online and offline use different wifi icons; the choice is made even for unsupported
            // rows, where the status icon is then hidden.
            int resId = given.isOnline() ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un;

            status.setImageResource(resId);
            status.setVisibility(enable ? View.VISIBLE : View.GONE);
            hint.setVisibility(enable ? View.GONE : View.VISIBLE);
            icon.setImageResource(enable ? resourceId : R.mipmap.new_add_list_type_device_defualt_none);
            // The listener captures this bind's position and enable flag, and is replaced each
            // time a recycled row is bound again.
            itemView.setOnClickListener(v -> dispatchItemClick(position, given, enable, v));
        }
    }

    public interface OnClickListener {
        void onItemClick(int pos, GwInfo item, boolean clickable);
    }
}
