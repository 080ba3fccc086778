/*
 * A list adapter that shows DealsModel rows with the app_item_site layout. Each SiteViewHolder
 * shows an icon and a value text, plus a flag view that marks the selected row. Row height is
 * fixed once per holder when it is created, as a share of screen width, so rows keep the same
 * proportions on every screen.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class SiteAdapter extends BaseListAdapter<DealsModel> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.app_item_site;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new SiteViewHolder(itemView);
    }

    public class SiteViewHolder extends ListItemViewHolder<DealsModel> {
        @BindView(R.id.value_icon)
        ImageView valueIcon;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.flag)
        View flag;

        public SiteViewHolder(View itemView) {
            super(itemView, true, false);
            adjustItemHeight();
        }

        private void adjustItemHeight() {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Height is 68/750 of screen width, rounded to the nearest pixel: 1080 × 68 / 750
                // = 97.92, plus 0.5 truncates to 98. If the item view has no layout params yet,
                // its height is left unchanged.
                layoutParams.height = (int) (AppUtil.getScreenWidth() * 1f * 68 / 750 + 0.5f);
                LogInfra.Log.e("SiteAdapter", "height = " + layoutParams.height);
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        protected void bind(DealsModel item, int position) {
            // Visibility is set on every bind because holders are reused; a GONE flag would
            // otherwise carry over to a selected row.
            flag.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            value.setText(item.getValue());
            valueIcon.setImageResource(item.getValueIcon());
        }
    }
}
