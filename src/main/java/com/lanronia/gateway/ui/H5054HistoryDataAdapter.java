/*
 * Shows leak-alarm history records in a RecyclerView, with one row per H5054Data. Every row shows
 * the same leak description text, which is given at construction or through setLeakDescription.
 * Each row also shows the record's formatted time and an icon chosen by the record's read flag.
 */
package com.lanronia.gateway.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.mode.H5054Data;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

class H5054HistoryDataAdapter extends BaseListAdapter<H5054Data> {
    /**
     * Shared by all rows rather than read from each H5054Data, so changing it affects every row at
     * once.
     */
    private String leakDescription;

    public H5054HistoryDataAdapter(String leakDescription) {
        this.leakDescription = leakDescription;
    }

    /**
     * notifyDataSetChanged is needed because the text is not per item; every visible row must be
     * rebound to pick up the new description.
     */
    public void setLeakDescription(String leakDescription) {
        this.leakDescription = leakDescription;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Rows are created with both item click and long click disabled.
        return new ViewHolder(itemView, false, false);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.gateway_item_h5054_history_data;
    }

    class ViewHolder extends ListItemViewHolder<H5054Data> {
        @BindView(R2.id.warning_type)
        TextView warning_type;
        @BindView(R2.id.warning_time)
        TextView warning_time;

        public ViewHolder(View itemView, boolean enableItemClick, boolean enableItemLongClick) {
            super(itemView, enableItemClick, enableItemLongClick);
        }

        @Override
        protected void bind(H5054Data data, int position) {
            warning_type.setText(ResUtil.getStringFormat(R.string.leak_des, leakDescription));
            warning_time.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(data.time));
            // Read records get the gray humidity icon and unread ones the red icon.
            int id = data.read ? R.mipmap.new_h7213_pics_humidity_gray : R.mipmap.new_h7212_details_icon_humidity_red;
            // The icon edge is 9.6% of screen width; for example, a 1080 px screen gives (int)
            // 103.68 = 103 px. setBounds is required because setCompoundDrawables draws with the
            // drawable's own bounds.
            int size = (int) (AppUtil.getScreenWidth() * 0.096f);
            Drawable drawable = ResUtil.getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            warning_type.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
