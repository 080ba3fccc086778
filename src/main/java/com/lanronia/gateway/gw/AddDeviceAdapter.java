/*
 * Shows Relation items as cards with an image, SKU and name: getLayout names the item layout,
 * createViewHolder wraps each item view in an AddDeviceHolder, and bind fills that holder's views
 * from one Relation.
 */
package com.lanronia.gateway.gw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.main.gw.Relation;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class AddDeviceAdapter extends BaseListAdapter<Relation> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new AddDeviceHolder(itemView);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.gateway_gw_add_sd_item;
    }

    public class AddDeviceHolder extends ListItemViewHolder<Relation> {
        @BindView(R2.id.icon)
        ImageView icon;
        @BindView(R2.id.tv_name)
        TextView tvName;
        @BindView(R2.id.tv_sku)
        TextView tvSku;

        public AddDeviceHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Relation given, int position) {
            // Glide fetches imgUrl off the main thread, and because into() targets this ImageView,
            // a newer load on a recycled holder replaces the older one.
            Glide.with(itemView.getContext()).load(given.imgUrl).into(icon);
            tvSku.setText(given.sku);
            tvName.setText(given.name);
        }
    }
}
