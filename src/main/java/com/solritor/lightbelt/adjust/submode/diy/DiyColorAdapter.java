/*
 * Lists a DIY effect's colours as swatches, each with a delete cross. The empty slot is a colour
 * value of 0. A cross removes its colour from the adapter's own item list. If no empty slot is
 * left afterwards, one is appended, and the whole list redraws.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;

import java.util.List;

/**
 * The colours of a DIY effect being edited; a colour of 0 is the empty "add" slot. A colour is
 * deleted by its cross while more than two slots remain.
 */
public class DiyColorAdapter extends BaseListAdapter<DiyColor> {

    @Override
    protected int getLayout(int viewType) {
        return R.layout.lightbelt_item_diy_color;
    }

    /**
     * Any entry whose value is 0 counts as the empty slot, so a colour that is exactly 0 is also
     * taken as empty.
     */
    public boolean hasEmptyColor() {
        for (DiyColor diyColor : getItems()) {
            if (diyColor.getColorValue() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends ListItemViewHolder<DiyColor> {
        @BindView(R.id.item_color_view)
        ImageView itemColorView;
        @BindView(R.id.item_color_dete)
        ImageView itemColorDete;
        private DiyColor diyColor;

        ViewHolder(View itemView) {
            super(itemView, true, false);
            // Only the cross gets this holder as listener here. Taps on the rest of the row reach
            // super.onClick through the check below.
            itemColorDete.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            if (v.getId() == itemColorDete.getId()) {
                List<DiyColor> list = getItems();
                // The list never shrinks below two entries through a cross, and bind hides the
                // crosses at that size anyway.
                if (list.size() == 2) {
                    return;
                }
                // DiyColor does not override equals, so this removes the very object bound to this
                // row.
                list.remove(diyColor);
                // For example, [red, green, blue] with green deleted becomes [red, blue, 0]. With
                // [red, blue, 0] and red deleted, the result is [blue, 0] and nothing is appended.
                if (!hasEmptyColor()) {
                    list.add(new DiyColor(0));
                }
                notifyDataSetChanged();
                return;
            }
            super.onClick(v);
        }

        @Override
        protected void bind(DiyColor item, int position) {
            diyColor = item;
            itemColorView.setImageDrawable(new ColorDrawable(item.getColorValue()));
            // The cross shows only on a real colour and only while the list has other than two
            // entries.
            itemColorDete.setVisibility(item.getColorValue() != 0 && getItems().size() != 2 ? View.VISIBLE : View.GONE);
        }
    }
}
