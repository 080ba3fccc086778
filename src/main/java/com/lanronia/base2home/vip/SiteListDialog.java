/*
 * Shows a dialog that lists sites in a RecyclerView and marks the row whose site code equals the
 * given selected site. The create factory builds the adapter, row spacing and height. A row click
 * passes that site's code to the listener, then hides the dialog. Hiding drops the listener, so a
 * dialog instance reports at most one choice.
 */
package com.lanronia.base2home.vip;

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
import com.lanronia.base2home.main.user.SiteUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

class SiteListDialog extends BaseEventDialog {
    @BindView(R2.id.list)
    RecyclerView list;

    private SiteSelectedListener listener;

    private SiteListDialog(Context context, List<Site> list, String selectedSite, SiteSelectedListener listener) {
        super(context);
        this.listener = listener;
        final SiteAdapter adapter = new SiteAdapter();
        adapter.setItems(list);
        // The gap below each row scales with screen width on a 750-wide basis, so a 1080 px screen
        // gives 12.5 * 1080 / 750 = 18 px.
        final int bottomOffset = (int) (12.5f * AppUtil.getScreenWidth() / 750);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        this.list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = bottomOffset;
            }
        });
        this.list.setLayoutManager(manager);
        this.list.setAdapter(adapter);
        adapter.setSelectedSite(selectedSite);
        adapter.setClickItemCallback((pos, site, view) -> onSiteClicked(pos,site,view));
        // Long lists get a fixed dialog height
        if (list != null&&list.size() > 8) {
            this.updateContentViewLayoutParams(false,0,true,909*AppUtil.getScreenWidth()/750);
        }
        this.immersionMode();
    }

    public static SiteListDialog create(Context context, List<Site> list, String selectedSite, SiteSelectedListener listener) {
        return new SiteListDialog(context, list, selectedSite, listener);
    }

    /**
     * A null or empty tag falls back to this class's name as the hide event tag.
     */
    public static void sendHideEvent(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            DialogHideEvent.sendDialogHideEvent(tag);
        } else {
            DialogHideEvent.sendDialogHideEvent(SiteListDialog.class.getName());
        }
    }

    /**
     * Only the site code string reaches the listener, and the dialog hides even when no listener
     * is set.
     */
    private void onSiteClicked(int pos, Site site, View view) {
        if (listener != null) {
            listener.siteSelected(site.site);
        }
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_site_list;
    }

    @Override
    protected int getWidth() {

        // The dialog is 335 / 375 of the screen width, so on a 1080 px screen 335 * 1080 / 375
        // truncates to 964 px.
        return 335*AppUtil.getScreenWidth()/375;
    }

    public static class SiteAdapter extends BaseListAdapter<Site> {
        private String selectedSite;

        /**
         * Stores the code to highlight and rebinds every row, so the check icon moves to the
         * matching row.
         */
        public void setSelectedSite(String selectedSite) {
            this.selectedSite = selectedSite;
            notifyDataSetChanged();
        }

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
                super(itemView,true,false);
            }

            @Override
            protected void bind(Site bean, int pos) {
                // The site's bundled icon is both the placeholder and the error image. It shows
                // until the bitmap from the URL loads, and stays if loading fails.
                int siteIconRes = SiteUtil.getMarketIconRes(bean.site);
                RequestOptions requestOptions = new RequestOptions()
                        .error(ResUtil.getDrawable(siteIconRes))
                        .placeholder(ResUtil.getDrawable(siteIconRes));
                Glide.with(iconIv.getContext()).asBitmap().apply(requestOptions).load(bean.url).into(iconIv);
                desTv.setText(bean.country);
                // A null or empty selected site matches no row; otherwise the row with an equal
                // site code is selected.
                boolean select = !TextUtils.isEmpty(selectedSite) && selectedSite.equals(bean.site);
                itemView.setSelected(select);
                chooseIconIv.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
            }

        }
    }

    @Override
    public void hide() {
        // The listener is cleared first, so a click that arrives after hiding no longer notifies
        // the caller.
        listener = null;
        super.hide();
    }

    public interface SiteSelectedListener {
        void siteSelected(String site);
    }
}
