/*
 * Shows each Statistic as a row with a count label, a time label and a bar image whose height
 * follows the count, and tracks one selected row. selectedPos is shared by the adapter and its
 * holders: bind marks a row's three views selected when its position matches, and a click moves
 * the selection, tells the ChangeSelectedListener and redraws every row. columns scales bar
 * heights down when rows sit side by side.
 */
package com.lanronia.skipv1.adjust.statistic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.skipv1.R;
import com.lanronia.skipv1.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class StatisticsAdapter extends BaseListAdapter<Statistic> {
    /**
     * -1 means no row is selected, so no row matches in bind until a click or setSelectedPosition
     * sets it.
     */
    private int selectedPos = -1;
    private ChangeSelectedListener changeListener;
    private int columns = 1;

    @Override protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new StatisticsViewHolder(view);
    }

    @Override protected int getLayout(int viewType) {
        return R.layout.skipv1_item_statistics;
    }

    public void setChangeSelectedListener(ChangeSelectedListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setColumns(int columns) {
        // Values below 1 become 1, so the later division by columns can never divide by zero or
        // turn a height negative.
        this.columns = Math.max(1, columns);
    }

    public void setSelectedPosition(int pos) {
        this.selectedPos = pos;
        notifyDataSetChanged();
    }

    public interface ChangeSelectedListener {
        void changePos(Statistic selected);
    }

    public class StatisticsViewHolder extends ListItemViewHolder<Statistic> {
        @BindView(R2.id.tv_pics)
        TextView tvPics;
        @BindView(R2.id.iv_num)
        ImageView ivNum;
        @BindView(R2.id.tv_time)
        TextView tvTime;

        public StatisticsViewHolder(@NonNull View itemView) {
            super(itemView, true, false);
        }

        @Override protected void bind(Statistic item, int currentPos) {
            boolean selected = currentPos == selectedPos;
            tvTime.setText(item.getTimeLabel());
            tvTime.setSelected(selected);
            tvPics.setText(String.valueOf(item.getCount()));
            tvPics.setSelected(selected);
            ivNum.setSelected(selected);

            // The height shrinks with the column count. For example, a count of 375 gives 182 with one
            // column and 91 with two.
            float w = item.getCount() * 182f / 375f / columns;
            PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) ivNum.getLayoutParams();
            if (params != null) {
                // The derived height is stored as a fraction of the parent, so 182 becomes 1.82,
                // and the params are set again so the layout applies the change.
                params.getPercentLayoutInfo().heightPercent.percent = w / 100f;
                ivNum.setLayoutParams(params);
            }
        }

        @Override public void onClick(View v) {
            // position comes from the base holder, and values outside the current list are
            // ignored.
            if (position >= getItemCount() || position < 0) {
                return;
            }
            // Clicking the row that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (selectedPos == position) {
                return;
            }
            selectedPos = position;
            Statistic item = getItems().get(position);
            if (changeListener != null) {
                changeListener.changePos(item);
            }
            notifyDataSetChanged();
        }
    }
}
