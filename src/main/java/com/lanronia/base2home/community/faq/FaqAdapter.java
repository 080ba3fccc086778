/*
 * Supplies the FAQ list rows: every view type uses the same item layout, each row gets a
 * FaqViewHolder, and binding a Faq writes its title into the holder's faqTv text view.
 */
package com.lanronia.base2home.community.faq;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class FaqAdapter extends BaseListAdapter<Faq> {
    @Override
    protected int getLayout(int type) {
        // The type argument is ignored, so all rows share one layout.
        return R.layout.community_faq_tab_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new FaqViewHolder(view);
    }

    public class FaqViewHolder extends BaseListAdapter<Faq>.ListItemViewHolder<Faq> {
        @BindView(R2.id.faq_tv)
        TextView faqTv;

        FaqViewHolder(View view) {
            super(view, true, false);
        }

        @Override
        protected void bind(Faq faq, int position) {
            String title = faq.getTitle();
            faqTv.setText(title);
        }

    }
}
