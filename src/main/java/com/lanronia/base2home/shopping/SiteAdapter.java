/*
 * Adapter for the shopping-site picker: each item_buy_site row shows a SiteModel's name and icon.
 * The holder sets the row height from the screen width when it is created, so rows scale with
 * screen width. The flag view is bound but not changed here.
 */
package com.lanronia.base2home.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class SiteAdapter extends BaseListAdapter<SiteModel> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new SiteViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_buy_site;
    }

    public class SiteViewHolder extends ListItemViewHolder<SiteModel> {
        @BindView(R2.id.value_icon)
        ImageView valueIcon;
        @BindView(R2.id.value)
        TextView value;
        @BindView(R2.id.flag)
        View flag;

        public SiteViewHolder(View itemView) {
            super(itemView, true, false);
            adjustHeight();
        }

        /**
         * Height is 68/750 of the screen width, rounded: 1080 px gives 1080 × 68 / 750 = 97.92,
         * and adding 0.5 before truncating gives 98. It is skipped when the row has no layout
         * params.
         */
        private void adjustHeight() {
            ViewGroup.LayoutParams ls = this.itemView.getLayoutParams();
            if (ls != null) {
                float widthMeasureSpec = AppUtil.getScreenWidth() * 1f;
                ls.height = (int) ((widthMeasureSpec * 68 / 750) + 0.5f);
                LogInfra.Log.e("SiteAdapter", "height = " + ls.height);
                this.itemView.setLayoutParams(ls);
            }

        }

        @Override
        protected void bind(SiteModel data, int pos) {
            String name = data.getSiteName();
            value.setText(name);
            int iconRes = data.getIconRes();
            valueIcon.setImageResource(iconRes);
        }
    }
}
