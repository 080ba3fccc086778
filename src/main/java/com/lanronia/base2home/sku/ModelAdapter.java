/*
 * List adapter of AbsModel options in which at most one item is marked selected. Lookups map
 * between option values and positions. setSelectedPosition moves the flag and redraws the whole
 * list, and each row's text and background colours follow the flag.
 */
package com.lanronia.base2home.sku;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class ModelAdapter extends BaseListAdapter<AbsModel> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_model;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ModelViewHolder(view);
    }

    /**
     * Linear scan that returns the first position whose value matches, or -1 if none does.
     */
    public int findPositionByValue(int value) {
        List<AbsModel> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AbsModel model = items.get(i);
            if (model.getValue() == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range positions return -1, which cannot be told apart from an item whose value is -1.
     */
    public int getValueAt(int position) {
        List<AbsModel> items = getItems();
        if (position >= 0 && position < items.size()) {
            return items.get(position).getValue();
        }
        return -1;
    }

    /**
     * Clears every flag except the one at position, so a position outside the list leaves nothing
     * selected. notifyDataSetChanged is needed because the flags change in place, and rows must
     * rebind to restyle.
     */
    public void setSelectedPosition(int position) {
        List<AbsModel> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AbsModel model = items.get(i);
            if (position == i) {
                model.setSelected(true);
            } else {
                model.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    class ModelViewHolder extends ListItemViewHolder<AbsModel> {
        @BindView(R.id.model_item)
        TextView modelItem;

        @Override
        protected void bind(AbsModel model, int position) {
            bindModel(model, position);
        }

        ModelViewHolder(View itemView) {
            super(itemView, true, false);
        }

        /**
         * Selected and unselected rows use different text and background colour resources,
         * resolved through ResUtil on every bind.
         */
        protected void bindModel(AbsModel model, int position) {
            int textColor = model.isSelected() ? R.color.FF3AA7FF : R.color.FF979797;
            modelItem.setTextColor(ResUtil.getColor(textColor));
            modelItem.setText(model.getName());
            int bgColor = model.isSelected() ? R.color.FFFFFFFF : R.color.FFF7F7F7;
            itemView.setBackgroundColor(ResUtil.getColor(bgColor));
        }
    }
}
