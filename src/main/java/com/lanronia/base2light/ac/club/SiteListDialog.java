/*
 * Lists the sites a goods item is sold on and opens the chosen one's listing in a browser. The
 * constructor fills a SiteAdapter, spaces the rows and registers a click callback. That callback
 * records an analytics jump and then hides the dialog. showSiteList builds the dialog, sets the
 * caller's event key and shows it, and sendHideEvent sends the matching hide event for that key.
 */
package com.lanronia.base2light.ac.club;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.main.user.SiteUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

class SiteListDialog extends BaseEventDialog {
    @BindView(R2.id.list)
    RecyclerView list;

    protected SiteListDialog(Context context, int videoId, List<Site> items) {
        super(context);
        BaseListAdapter adapter = new SiteAdapter();
        adapter.setItems(items);
        // The gap below each row scales with screen width: a 1080 px width gives (int)(12.5 * 1080
        // / 750) = 18 px.
        int offsetYBottom = (int) (12.5f * AppUtil.getScreenWidth() / 750);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = offsetYBottom;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The cast is needed because adapter has the raw BaseListAdapter type; context and videoId
        // are captured for the analytics tag.
        adapter.setClickItemCallback((BaseListAdapter.OnClickItemCallback<Site>) (pos, item, v) -> onSiteClicked(context,
                videoId, pos, item, v));
        // More than eight sites passes screen width * 909 / 750 in integer arithmetic, e.g. 1080 *
        // 909 / 750 = 1308. A null list or eight or fewer sites keep the default layout.
        if (items != null && items.size() > 8) {
            updateContentViewLayoutParams(false, 0,
                    true, AppUtil.getScreenWidth() * 909 / 750);
        }
        immersionMode();
    }

    /**
     * A null or empty key falls back to this class's name.
     */
    static void sendHideEvent(String eventKey) {
        if (!TextUtils.isEmpty(eventKey)) {
            DialogHideEvent.sendDialogHideEvent(eventKey);
        } else {
            DialogHideEvent.sendDialogHideEvent(SiteListDialog.class.getName());
        }
    }

    /**
     * Makes the same jump record GoodsDialog makes for a single site, then closes this dialog.
     */
    private void onSiteClicked(Context context, int videoId, int pos, Site item, View v) {
        BrowserUtil.jumpToBrowser(context, item.listingUrl);
        String tag = ParamFixedValue.joinIntAndString(videoId, item.market);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testingclub_product_jump", tag);
        hide();
    }

    /**
     * The key is set before show(); GoodsDialog passes "GoodsDialog" and sends its hide events
     * under it.
     */
    static void showSiteList(Context context, int videoId, List<Site> items, String eventKey) {
        SiteListDialog dialog = new SiteListDialog(context, videoId, items);
        dialog.setEventKey(eventKey).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_site_list;
    }

    @Override
    protected int getWidth() {
        // Integer division: a 1080 px width gives 1080 * 335 / 375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        super.hide();
    }

    public static class SiteAdapter extends BaseListAdapter<Site> {
        private String selectedMarket;

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new SiteViewHolder(itemView);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.layout_site_item;
        }

        public class SiteViewHolder extends ListItemViewHolder<Site> {
            @BindView(R2.id.icon)
            ImageView iconIv;
            @BindView(R2.id.des)
            TextView desTv;
            @BindView(R2.id.choose_icon)
            ImageView chooseIconIv;

            public SiteViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Site bean, int pos) {
                // The market's local icon serves as both the placeholder and the error image.
                int resId = SiteUtil.getMarketIconRes(bean.market);
                RequestOptions requestOptions = new RequestOptions().centerCrop()
                        .error(ResUtil.getDrawable(resId))
                        .placeholder(ResUtil.getDrawable(resId));
                Glide.with(iconIv.getContext()).asBitmap().apply(requestOptions)
                        .load(bean.iconUrl)
                        .into(iconIv);
                desTv.setText(bean.country);
                // A row is selected only when selectedMarket is non-empty and equals this site's
                // market. The mark uses INVISIBLE rather than GONE, so it still takes up space.
                boolean selected = !TextUtils.isEmpty(selectedMarket)
                        && selectedMarket.equals(bean.market);
                itemView.setSelected(selected);
                chooseIconIv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


}
