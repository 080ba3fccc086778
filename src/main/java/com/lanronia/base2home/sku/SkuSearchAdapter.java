/*
 * Shows SkuSearchMode entries in a RecyclerView. Every viewType uses the item_sku_search layout
 * and a ViewHolderFooter. Binding a row sets the sku text and a name chosen by online state. It
 * then loads the icon URL with Glide, using the item's default drawable as the fallback.
 */
package com.lanronia.base2home.sku;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class SkuSearchAdapter extends BaseListAdapter<SkuSearchMode> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolderFooter(view);
    }


    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_sku_search;
    }

    public class ViewHolderFooter extends ListItemViewHolder<SkuSearchMode> {
        @BindView(R2.id.sku_icon)
        ImageView skuIcon;
        @BindView(R2.id.sku_name)
        TextView skuName;
        @BindView(R2.id.sku_des)
        TextView skuDes;

        public ViewHolderFooter(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(SkuSearchMode bean, int position) {
            // Expects bean.item to be non-null with both item and model set. Nothing is checked
            // here.
            SkuItem skuItem = bean.item;
            int defIcon = skuItem.getItem().getDefIcon();
            SkuModel skuModel = skuItem.getModel();
            skuDes.setText(bean.sku);
            // Offline models show their hint content. Online rows show bean.modelName from the
            // search entry, not the model's own name.
            if (!skuModel.isOnline()) {
                skuName.setText(skuModel.getHintContent());
            } else {
                skuName.setText(bean.modelName);
            }
            // The default drawable serves as the placeholder while the image loads and as the
            // error image if the load fails. RESOURCE caches the decoded result on disk.
            RequestOptions options = new RequestOptions()
                    .error(ResUtil.getDrawable(defIcon))
                    .placeholder(ResUtil.getDrawable(defIcon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // getIconUrl never returns null, so Uri.parse always gets a string, even when no URL
            // is set.
            Uri uri = Uri.parse(skuModel.getIconUrl());
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .into(skuIcon);
        }
    }
}
