/*
 * Shows DelayTime entries in a list, one row per entry, using the same layout for every row. A row
 * has a label with the entry's text and a status marker; only the selected entry shows the marker
 * and gets the highlight colour. updateSelection re-marks the entries from a stored hours/minutes
 * pair and redraws every row.
 */
package com.solritor.lightbelt.adjust.timer;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;

public class DelayTimeAdapter extends BaseListAdapter<DelayTime> {

    @Override
    protected int getLayout(int position) {
        return R.layout.lightbelt_item_delay_time;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType){
        return new DelayTimeViewHolder(view);
    }

    public class DelayTimeViewHolder extends ListItemViewHolder<DelayTime> {
        int position;

        public DelayTimeViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @BindView(R.id.time_label)
        TextView label;
        @BindView(R.id.time_status)
        View status;

        @Override
        public void bind(DelayTime o, int pos) {
            bindItem((DelayTime) o, pos);
        }

        public void bindItem(DelayTime delayTime, int position) {
            this.position  = position;
            boolean selected = delayTime.selected;
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the marker.
            int status = selected ? View.VISIBLE : View.GONE;
            this.status.setVisibility(status);

            final String labelStr = delayTime.getLabel();
            Log.i(DelayTimeAdapter.this.TAG, "labelStr = " + labelStr);
            label.setText(labelStr);

            // The label colour is reset on every bind, so a recycled row that was selected earlier
            // does not keep the highlight.
            int colorId = selected ? R.color.lightbelt_FF2A81FF : R.color.FF000000;
            label.setTextColor(ResUtil.getColor(colorId));
        }
    }

    public void updateSelection(int hour, int minute) {
        for (DelayTime delayTime : getItems()) {
            // Every item's flag is overwritten, which clears the previous choice; with the
            // distinct preset list, at most one item matches.
            delayTime.selected = delayTime.matches(hour, minute);
        }
        // Redraws all rows because both the old and the new selection may change.
        notifyDataSetChanged();
    }
}
