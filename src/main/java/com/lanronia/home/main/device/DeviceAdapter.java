/*
 * Feeds a RecyclerView of device cards, with an optional ad header row before them and an optional
 * empty holder row after them. The header exists only while a valid Ads is set, and the holder row
 * only while setHolderViewEnabled(true) is in force. getItemCount, getItemViewType and
 * onBindViewHolder all apply the same layout: type 0 header at position 0, type 2 holder at the
 * last position, type 1 device cards in between. Device positions are shifted down by one when the
 * header is present. Each device card hosts the ItemView itself, which is moved into the card's
 * frame on bind.
 */
package com.lanronia.home.main.device;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.settings.ads.Ads;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentFrameLayout;

public class DeviceAdapter extends BaseListAdapter<ItemView> {

    private OnHeaderClick headerClickListener;
    private Ads ads;
    /**
     * Adds one empty row at the end of the list while true.
     */
    private boolean holderViewEnabled = false;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Every holder is marked non-recyclable, so RecyclerView does not reuse it for another
        // position; any view type other than 0 or 2 gets a device holder.
        if (viewType == 0) {
            RecyclerView.ViewHolder holder = new HeaderHolder(view);
            holder.setIsRecyclable(false);
            return holder;
        } else if (viewType == 2) {
            RecyclerView.ViewHolder holder = new Holder(view);
            holder.setIsRecyclable(false);
            return holder;
        } else {
            RecyclerView.ViewHolder holder = new DeviceHolder(view);
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    void clearAds() {
        this.ads = null;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    void setHolderViewEnabled(boolean enabled) {
        this.holderViewEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with a valid ad and the holder row enabled gives 3 + 1 + 1 = 5 rows.
        int count = getItems().size();
        if (holderViewEnabled) {
            count += 1;
        }
        return isHaveHeaderView() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a valid ad, the holder row enabled and no items,
        // position 0 is the header and position 1 is the holder.
        if (isHaveHeaderView() && position == 0) {
            return 0;
        } else if (holderViewEnabled && position == (getItemCount() - 1)) {
            return 2;
        } else {
            return 1;
        }
    }

    public void clearHeaderClickListener() {
        this.headerClickListener = null;
    }

    void setHeaderClickListener(OnHeaderClick listener) {
        this.headerClickListener = listener;
    }

    @Override
    public boolean isHaveHeaderView() {
        return ads != null && ads.isValid();
    }

    public boolean isHaveHolderView() {
        return holderViewEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder row is checked before the header. When a header is shown, a device row at
        // position p binds list item p - 1, so position 1 shows item 0.
        if (isHaveHolderView() && position == getItemCount() - 1) {
            ListItemViewHolder<Integer> listItemViewHolder = (ListItemViewHolder<Integer>) holder;
            // The holder row has nothing to show, so a dummy 0 is bound.
            listItemViewHolder.bindView(0, position);
        } else if (isHaveHeaderView()) {
            if (position == 0) {
                ListItemViewHolder<Ads> listItemViewHolder = (ListItemViewHolder<Ads>) holder;
                listItemViewHolder.bindView(ads, position);
            } else {
                super.onBindViewHolder(holder, position - 1);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        LogInfra.Log.e(TAG, "onViewRecycled");
    }

    private class Holder extends ListItemViewHolder<Integer> {
        Holder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(Integer entity, int position) {
        }
    }

    private class HeaderHolder extends ListItemViewHolder<Ads> {
        ImageView adsImage;
        ImageView closeImage;

        public HeaderHolder(View view) {
            super(view, false, false);
            adsImage = view.findViewById(R.id.iv_ads);
            closeImage = view.findViewById(R.id.close);
        }

        private void onAdsClick(Ads ads, View v) {
            if (headerClickListener != null) headerClickListener.onClick(ads);
        }

        private void onCloseClick(Ads ads, View v) {
            if (headerClickListener != null) headerClickListener.onClickClose(ads);
        }

        @Override
        protected void bind(Ads entity, int position) {
            // The square placeholder is 53/375 of the screen width, e.g. 1080 * 53 / 375 = 152 px
            // in integer math. It is shown while loading and also on error.
            int width = AppUtil.getScreenWidth() * 53 / 375;
            PlaceholderDrawable drawable = new PlaceholderDrawable(width, width, R.mipmap.new_pics_lanronia_defualt_01);
            RequestOptions requestOptions = new RequestOptions().error(drawable).placeholder(drawable);
            Glide.with(itemView.getContext())
                .load(entity.getImgUrl())
                .apply(requestOptions)
                .into(adsImage);
            // Listeners are set again on every bind so that they use the Ads currently bound. A
            // tap does nothing while no listener is set.
            adsImage.setOnClickListener(v -> onAdsClick(entity, v));
            closeImage.setOnClickListener(v -> onCloseClick(entity, v));
        }

    }

    private class DeviceHolder extends ListItemViewHolder<ItemView> {
        PercentFrameLayout frameLayout;

        DeviceHolder(View itemView) {
            super(itemView, false, false);
            frameLayout = itemView.findViewById(R.id.controller);
        }

        @Override
        protected void bind(ItemView item, int position) {
            // A negative item height means wrap content; any other value is used as the frame
            // height in pixels.
            int height = item.getItemViewHeight();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(DeviceAdapter.this.TAG, "bind() position = " + position + " ; item.height = " + item.getHeight()
                        + " ; item.getKey() = " + item.getKey() + " ; item.height = " + height);
            }
            try {
                // An Android view can have only one parent, so the ItemView is detached from its
                // previous container before addView; note that this removes every child of that
                // old parent. Failures are caught and printed.
                if (item.getParent() != null) {
                    ViewGroup parent = (ViewGroup) item.getParent();
                    parent.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            if (layoutParams != null) {
                if (height < 0)
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else layoutParams.height = height;
            }
            frameLayout.addView(item);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(DeviceAdapter.this.TAG, "bind() frameLayout.childCount = " + frameLayout.getChildCount());
            }
            // The normal background is reset on each bind, clearing any pressed look left from a
            // drag.
            itemView.setBackground(ResUtil.getDrawable(R.drawable.bg_devices_item));
        }

        /**
         * While the card is pressed for dragging it gets elevation 10 and the pressed background;
         * on release it returns to 0 and the normal background. setZ is available only from
         * Lollipop on, so older versions change the background only.
         */
        @Override
        public void onDrag(boolean pressDown) {
            int z = 0;
            if (pressDown) {
                z = 10;
                itemView.setBackground(ResUtil.getDrawable(R.drawable.bg_devices_item_pressed));
            } else {
                z = 0;
                itemView.setBackground(ResUtil.getDrawable(R.drawable.bg_devices_item));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setZ(z);
            }
        }
    }

    @Override
    protected int getLayout(int viewType) {
        // The view types here must stay in step with getItemViewType and createViewHolder.
        if (viewType == 0) return R.layout.app_item_ads;
        if (viewType == 2) return R.layout.app_item_device_holder;
        return R.layout.app_item_device;
    }

    /**
     * onClick fires on a tap on the ad image and onClickClose on a tap on the close icon, each
     * with the bound Ads.
     */
    public interface OnHeaderClick {
        void onClick(Ads ads);

        void onClickClose(Ads ads);
    }
}
