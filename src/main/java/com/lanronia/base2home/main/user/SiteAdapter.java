/*
 * Lists markets in a RecyclerView, one row per Site, with an icon, a name and a check mark on the
 * selected market.
 */
package com.lanronia.base2home.main.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class SiteAdapter extends BaseListAdapter<Site> {
    /**
     * Market code of the highlighted row; null highlights none.
     */
    private String selectedMarket;

    /**
     * Rebinds every row so that both the old and the new selection redraw.
     */
    public void setSelectedMarket(String selectedMarket) {
        this.selectedMarket = selectedMarket;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_site_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new SiteViewHolder(itemView);
    }

    public class SiteViewHolder extends ListItemViewHolder<Site> {
        @BindView(R2.id.icon)
        ImageView iconIv;
        @BindView(R2.id.des)
        TextView desTv;
        @BindView(R2.id.choose_icon)
        ImageView chooseIconIv;

        public SiteViewHolder(@NonNull View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Site data, int position) {
            // The built-in icon for the market code shows while the remote icon loads and when
            // loading fails; for example, "DE" falls back to the Germany image.
            int defaultIconRes = SiteUtil.getMarketIconRes(data.market);
            RequestOptions requestPptions = new RequestOptions().error(ResUtil.getDrawable(defaultIconRes)).placeholder(ResUtil.getDrawable(defaultIconRes));
            Glide.with(iconIv.getContext()).asBitmap().apply(requestPptions).load(data.icon).into(iconIv);
            desTv.setText(data.marketName);
            // The match on market code is exact and case-sensitive; an empty selection marks no
            // row.
            boolean isSelected = !TextUtils.isEmpty(selectedMarket) && selectedMarket.equals(data.market);
            itemView.setSelected(isSelected);
            // INVISIBLE keeps the check mark's space, so the row text does not shift.
            chooseIconIv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
