/*
 * Feeds a RecyclerView with AdBanner items, each shown as one image in the app_ad_item layout.
 * With two or more banners the reported count is effectively endless, and onBindViewHolder folds
 * every position back onto the list by modulo, so scrolling wraps around. Each holder then loads
 * its banner's image with Glide over a placeholder sized to the screen width.
 */
package com.lanronia.home.main.square;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.custom.PlaceholderDrawableV1;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class BannerAdapter extends BaseListAdapter<AdBanner> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new BannerHolder(itemView);
    }

    // More than one banner: report a practically endless count so the banner can loop.
    @Override
    public int getItemCount() {
        return getItems().size() > 1 ? Integer.MAX_VALUE : getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemViewHolder) {
            // Wraps the large position onto the list: with 3 banners, position 7 binds item 1. An
            // empty list reports 0 items, so no bind reaches this division.
            int pos = position % getItems().size();
            ((ListItemViewHolder) holder).bindView(getItem(pos), pos);
        }
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_ad_item;
    }

    public class BannerHolder extends ListItemViewHolder<AdBanner> {

        @BindView(R.id.iv_img)
        ShapeImageView ivImg;

        public BannerHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(AdBanner item, int position) {
            // Placeholder size scaled from a 375-wide design.
            int size = AppUtil.getScreenWidth() * 53 / 375;
            // Multiplying before dividing keeps precision: on a 1080-wide screen, 1080 * 53 / 375
            // = 152 pixels.
            PlaceholderDrawableV1 drawable = new PlaceholderDrawableV1(size, size, ResUtil.getDrawable(R.drawable.component_bg_style_4), R.mipmap.new_pics_lanronia_defualt_01);
            // The same drawable is shown while loading and on failure.
            RequestOptions options = new RequestOptions().error(drawable).placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // A non-empty gifUrl wins; otherwise the static imgUrl is loaded.
            String imgUrl = TextUtils.isEmpty(item.gifUrl) ? item.imgUrl : item.gifUrl;
            Glide.with(itemView.getContext()).load(imgUrl).apply(options).into(ivImg);
        }
    }
}
