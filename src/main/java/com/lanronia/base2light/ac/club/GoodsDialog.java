/*
 * Shows a bottom sheet of goods for one video and sends the user to a shop listing when a row's
 * shopping button is tapped. A row tap goes to handleGoodsClick, which either opens the only site
 * in a browser or hands all the sites to SiteListDialog under the key "GoodsDialog". An EventGoods
 * for the same video reloads the rows from ClubM. Hiding or dismissing sends a hide event under
 * that same key.
 */
package com.lanronia.base2light.ac.club;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDialog extends BaseEventDialog {
    /**
     * Filters incoming EventGoods and forms the numeric half of the analytics tag.
     */
    private int videoId;
    private GoodsAdapter adapter;
    @BindView(R2.id.list)
    RecyclerView list;

    protected GoodsDialog(Context context, int videoId, List<Goods> items) {
        super(context);
        updatePosition(0, 0, Gravity.BOTTOM);
        ignoreBackPressed();
        changeDialogOutside(false);
        this.videoId = videoId;
        adapter = new GoodsAdapter();
        adapter.setItems(items);
        // list is used straight after super(context), so the views must already be bound by then.
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
    }

    public static GoodsDialog create(Context context, int videoId, List<Goods> items) {
        return new GoodsDialog(context, videoId, items);
    }

    /**
     * Sends a hide event keyed by this class's name and needs no instance, unlike hide().
     */
    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(GoodsDialog.class.getName());
    }

    /**
     * Null goods, or null or empty sites, do nothing. Exactly one site opens its listingUrl and
     * records a jump tagged with videoId and that site's market. Two or more sites open
     * SiteListDialog, which records the jump itself when a site is picked.
     */
    private void handleGoodsClick(Goods goods) {
        if (null == goods) {
            return;
        }
        List<Site> sites = goods.sites;
        if (null == sites || sites.isEmpty()) {
            return;
        }
        if (sites.size() == 1) {
            BrowserUtil.jumpToBrowser(context, sites.get(0).listingUrl);
            String tag = ParamFixedValue.joinIntAndString(videoId, sites.get(0).market);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_jump", tag);
        } else {
            SiteListDialog.showSiteList(context, videoId, sites, "GoodsDialog");
        }
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        // Uses the same key the site list was opened with, so the event matches any list this
        // dialog started.
        SiteListDialog.sendHideEvent("GoodsDialog");
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_goods_4_video;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    public void hide() {
        super.hide();
        // Matches dialogOnDismiss, so both closing paths send the site-list hide event.
        SiteListDialog.sendHideEvent("GoodsDialog");
    }

    @OnClick({R2.id.btn_close})
    public void onClickBtnClose() {
        // Drops taps that ClickUtil judges too rapid, on top of the debouncing listener the
        // binding installs.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGoods(EventGoods event) {
        int videoId = event.goodsId;
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GoodsDialog", "onEventGoods() videoId = " + videoId + " ; result = " + result);
        }
        if (this.videoId != videoId) {
            return;
        }
        if (result) {
            List<Goods> goods = ClubM.instance.getGoodsByVideo(videoId);
            adapter.setItems(goods);
        }
    }


    public class GoodsAdapter extends BaseListAdapter<Goods> {
        private RequestOptions requestOptions;

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder4Goods(itemView);
        }

        /**
         * Built once and shared by every row: center-crop, with one drawable from a colour
         * resource used as both the placeholder and the error image.
         */
        public RequestOptions getRequestOptions() {
            if (requestOptions == null) {
                Drawable cacheDrawable = ResUtil.getDrawable(R.color.ui_bg_style_14_1);
                requestOptions = new RequestOptions().centerCrop()
                        .placeholder(cacheDrawable).error(cacheDrawable);
            }
            return requestOptions;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.item_4_goods_4_video;
        }

        public class ViewHolder4Goods extends ListItemViewHolder<Goods> {
            @BindView(R2.id.goods_icon)
            ImageView goodsIconIv;
            @BindView(R2.id.des)
            TextView desTv;
            @BindView(R2.id.btn_shopping)
            ImageView btnShoppingIv;

            public ViewHolder4Goods(View itemView) {
                super(itemView, false, false);
                // Only the shopping button takes taps, and this holder's onClick handles them.
                btnShoppingIv.setOnClickListener(this);
            }

            @Override
            protected void bind(Goods bean, int pos) {
                desTv.setText(bean.goodsContent);
                Glide.with(itemView).load(bean.iconUrl)
                        .apply(getRequestOptions())
                        .into(goodsIconIv);
            }

            @Override
            public void onClick(View v) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                // onEventGoods can swap the item list after a row is bound, so the index is
                // checked against the current items and an out-of-range tap is ignored.
                List<Goods> items = getItems();
                int size = items.size();
                if (position >= 0 && position < size) {
                    Goods item = items.get(position);
                    handleGoodsClick(item);
                }


            }
        }
    }


}
