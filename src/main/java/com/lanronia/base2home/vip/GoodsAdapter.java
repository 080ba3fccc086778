/*
 * Shows goods as list items. Each holder is sized to a share of the screen width, and bind fills
 * in the description, the points and an icon loaded through Glide with a sized placeholder.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class GoodsAdapter extends BaseListAdapter<Goods> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_vip_exchange_goods;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolderExchangeGoods(view);
    }

    public class ViewHolderExchangeGoods extends ListItemViewHolder<Goods> {
        @BindView(R2.id.goods_icon)
        ImageView goodsIconIv;
        @BindView(R2.id.goods_des)
        TextView goodsDesTv;
        @BindView(R2.id.points)
        TextView pointsTv;

        public ViewHolderExchangeGoods(View itemView) {
            super(itemView, true, false);
            // The width is applied only when the inflated view already has layout params.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                // Item width is 155/375 of the screen: 1080 * 155 / 375 = 446 px on a 1080 px
                // screen.
                lp.width = AppUtil.getScreenWidth() * 155 / 375;
                itemView.setLayoutParams(lp);
            }
        }

        @Override
        protected void bind(Goods data, int pos) {
            goodsDesTv.setText(data.content);
            // Points are shown as a plain integer.
            pointsTv.setText(String.valueOf(data.points));
            Glide.with(itemView).load(data.url).apply(makeIconOptions()).into(goodsIconIv);
        }

        private RequestOptions makeIconOptions() {
            // 1080 * 54 / 375 = 155 px. The placeholder is also the error image, so a failed load
            // looks the same as a pending one.
            int size = AppUtil.getScreenWidth() * 54 / 375;
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(size, size,
                    ResUtil.getColor(R.color.ui_bg_style_20), R.mipmap.new_pics_lanronia_defualt_01);
            return new RequestOptions().centerCrop()
                    .error(placeholderDrawable)
                    .placeholder(placeholderDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
    }
}
