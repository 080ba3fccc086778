/*
 * List adapter for Faq items that renders two row kinds: items whose getViewType is 1 use the
 * title layout and FaqViewTitleHolder, and every other value uses the regular layout and
 * FaqViewHolder. BaseListAdapter passes the type from getItemViewType to getLayout and
 * createViewHolder, so those two must map types the same way. Both holders put the item's title
 * into the faq_title view bound by their generated ViewBinding.
 */
package com.lanronia.home.main.cs;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.main.tab.Faq;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

public class FaqAdapter extends BaseListAdapter<Faq> {
    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data itself, so one Faq list can mix heading rows and
        // entries in any order.
        return getItems().get(position).getViewType();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new FaqViewTitleHolder(view);
        }
        return new FaqViewHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == 1) {
            return R.layout.app_item_faq_1;
        }
        return R.layout.app_item_faq;
    }

    public class FaqViewHolder extends ListItemViewHolder<Faq> {
        @BindView(R.id.faq_title)
        TextView faqTitle;

        @Override
        protected void bind(Faq itemData, int position) {
            bindFaq((Faq) itemData, position);
        }

        public FaqViewHolder(View itemView) {
            // The holders differ only in the flags passed to ListItemViewHolder: true here, false
            // for the title holder.
            super(itemView, true, false);
        }

        protected void bindFaq(Faq item, int position) {
            String title = item.getTitle();
            faqTitle.setText(title);
        }
    }

    public class FaqViewTitleHolder extends ListItemViewHolder<Faq> {
        @BindView(R.id.faq_title)
        TextView faqTitle;

        @Override
        protected void bind(Faq itemData, int position) {
            bindFaq((Faq) itemData, position);
        }

        public FaqViewTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        protected void bindFaq(Faq item, int position) {
            String title = item.getTitle();
            faqTitle.setText(title);
        }
    }
}
