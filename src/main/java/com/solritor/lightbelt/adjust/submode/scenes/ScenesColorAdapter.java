/*
 * Lists a scene's colours, where a colour value of 0 marks the empty slot. Each row shows its
 * colour as a ColorDrawable plus a delete button for non-empty colours; deleting removes that
 * row's ScenesColor, appends an empty slot if none is left, and redraws every row.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;

import java.util.List;

public class ScenesColorAdapter extends BaseListAdapter<ScenesColor> {


    @Override protected int getLayout(int type) {
        return R.layout.lightbelt_item_diy_color;
    }

    public boolean hasEmptyColor() {
        for (ScenesColor scenesColor : getItems()) {
            if (scenesColor.getColor() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override protected RecyclerView.ViewHolder createViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends ListItemViewHolder<ScenesColor>{

        @BindView(R.id.item_color_view)
        ImageView itemColorView;

        @BindView(R.id.item_color_dete)
        ImageView itemColorDete;

        ScenesColor scenesColor;

        public ViewHolder(View itemView) {
            super(itemView, true, false);
            // itemColorDete must already be bound when the super constructor returns, or this line
            // throws NullPointerException.
            itemColorDete.setOnClickListener(this);
        }

        @Override public void onClick(@NonNull View v) {
            if (v.getId() == itemColorDete.getId()) {
                // A two-item list cannot shrink; bindColor hides the delete buttons in that case
                // too.
                if (getItems().size() == 2) {
                    return;
                }

                List<ScenesColor> list = getItems();
                // ScenesColor has no equals override, so this removes the exact instance bound to
                // this row.
                list.remove(scenesColor);

                // Example: deleting B from [A, B, C] leaves [A, C], then a 0 slot is added to give
                // [A, C, 0]; deleting B from [A, B, 0] just leaves [A, 0].
                if (!hasEmptyColor()) {
                    list.add(new ScenesColor(0));
                }

                // The whole list is refreshed because the size change alters delete visibility on
                // every row.
                notifyDataSetChanged();
                return;
            }
            super.onClick(v);
        }

        public void bindColor(ScenesColor c, int position) {
            this.scenesColor = c;
            itemColorView.setImageDrawable(new ColorDrawable(scenesColor.getColor()));

            itemColorDete.setVisibility(c.getColor() != 0 && getItems().size() != 2 ? View.VISIBLE : View.GONE);
        }

        @Override public void bind(ScenesColor o, int position) {
            bindColor((ScenesColor) o, position);
        }
    }

}
