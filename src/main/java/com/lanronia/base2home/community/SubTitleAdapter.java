/*
 * Adapter for the sub-tab title strip. Each row shows a title, marks the chosen tab as selected
 * and shows an unread marker when the item reports unread content.
 */
package com.lanronia.base2home.community;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class SubTitleAdapter extends BaseListAdapter<SubTitle> {

    /**
     * Selects every item whose key equals the title and deselects the rest, and a null or empty
     * title clears all. For example, "news" selects only items keyed "news". The full data-set
     * change then rebinds every row.
     */
    public void selectTitle(String title) {
        for (SubTitle subTitle : getItems()) {
            subTitle.selected = !TextUtils.isEmpty(title) && title.equals(subTitle.getKey());
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.community_sub_tab_title_item;
    }

    public class ViewHolder extends BaseListAdapter<SubTitle>.ListItemViewHolder<SubTitle> {
        @BindView(R2.id.bg)
        TextView bgTv;
        @BindView(R2.id.title)
        TextView titleTv;
        @BindView(R2.id.unread)
        View unreadV;
        public ViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(SubTitle subTitle, int position) {
            String title = subTitle.getTitle();
            titleTv.setText(title);
            titleTv.setSelected(subTitle.selected);
            bgTv.setSelected(subTitle.selected);
            unreadV.setVisibility(subTitle.hasUnread()?View.VISIBLE:View.GONE);
        }
    }
}
