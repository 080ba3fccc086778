/*
 * Shows DialogListModel items in a list using one item layout for every row. Each row shows the
 * model's display text and shows the flag view only when the model is selected. Row height is
 * fixed in the holder's constructor, before any binding.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;

public class DialogListAdapter<T extends DialogListModel> extends BaseListAdapter<T> {

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_dialog_list;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ListItemViewHolder<T> {

        @BindView(R2.id.value)
        TextView value;
        @BindView(R2.id.flag)
        View flag;

        public ViewHolder(View view) {
            super(view, true, false);
            adjustItemHeight();
        }

        private void adjustItemHeight() {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Row height is 9.1% of the screen width, e.g. 98 px on a 1080 px wide screen.
                layoutParams.height = (int) (AppUtil.getScreenWidth() * 0.091f);
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        protected void bind(T model, int position) {
            // GONE rather than INVISIBLE, so an unselected row leaves no space for the flag.
            int flagVis = model.selected ? View.VISIBLE : View.GONE;
            flag.setVisibility(flagVis);
            value.setText(model.getDisplayText());
        }
    }
}
