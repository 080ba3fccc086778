/*
 * List adapter for classification entries with single selection. selectItem marks one position,
 * and each row uses the item_product_classification layout. ModelViewHolder shows the label and
 * picks the row background from the selection flag.
 */
package com.lanronia.base2home.sku;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

import java.util.List;

public class ClassificationAdapter extends BaseListAdapter<Classification> {

    /**
     * Sets every item's flag so that only pos is selected, then redraws all rows; a pos outside 0
     * to size-1 leaves no item selected.
     */
    public void selectItem(int pos) {
        List<Classification> items = getItems();

        for (int index = 0, len = items.size(); index < len; index++) {
            Classification item = items.get(index);
            item.setSelected(pos == index);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_product_classification;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ModelViewHolder(view);
    }

    class ModelViewHolder extends ListItemViewHolder<Classification> {
        @BindView(6058)
        TextView modelItem;


        ModelViewHolder(@NonNull View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Classification classification, int position) {
            // The same flag drives both the text view's selected state and the row background.
            boolean selected = classification.getSelected();
            modelItem.setSelected(selected);

            modelItem.setText(classification.label);
            // Selected rows use block style 1, others block style 2.
            int bgRes = selected ? R.color.ui_color_block_style_1 : R.color.ui_color_block_style_2;
            itemView.setBackgroundResource(bgRes);
        }
    }
}
