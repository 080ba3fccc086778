/*
 * Renders AlarmMsg rows for both the compact recent list and the full history screen. The Type
 * given at construction decides the layout and the holder class for every row, and getLayout and
 * createViewHolder ignore the view type passed in. Each holder shows the formatted time and a
 * warning line built from the device name, with the icon and text chosen by whether sku is H5023.
 * setDeviceName redraws all rows so that the new name appears.
 */
package com.lanronia.h502324.adjust;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h502324.R;
import com.lanronia.h502324.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class RecordAdapter extends BaseListAdapter<AlarmMsg> {

    /**
     * sku is compared with H5023 on each bind; deviceName fills the hint text and may change
     * later.
     */
    private String sku,deviceName;
    private RecordAdapter.Type type;
    public void setDeviceName(String name){
        deviceName=name;
        notifyDataSetChanged();
    }
    RecordAdapter(String sku,String deviceName,RecordAdapter.Type type) {
        this.sku = sku;
        this.deviceName=deviceName;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int typeView) {
        if (type == RecordAdapter.Type.MORE) {
            return new MoreMessageViewHolder(view);
        } else {
            return new NewMessageViewHolder(view);
        }
    }

    @Override
    protected int getLayout(int viewType) {
        if (type == Type.MORE) {
            return R.layout.h502324_more_alarm_item;
        } else {
            return R.layout.h502324_new_alarm_item;
        }
    }

    public class MoreMessageViewHolder extends ListItemViewHolder<AlarmMsg> {

        @BindView(R2.id.time)
        TextView tvTime;
        @BindView(R2.id.tv_des)
        TextView tvDes;

        private MoreMessageViewHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(AlarmMsg data, int position) {

            tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(data.getTime()));
            // Any sku other than H5023 gets the H5024 icon and text.
            if ("H5023".equals(sku)) {
                // The icon side is 9.6% of screen width: a 1080 px screen gives (int) 103.68 = 103
                // px.
                int size = (int) (AppUtil.getScreenWidth() * 0.096F);
                Drawable drawable = ResUtil.getDrawable(R.mipmap.new_h5023_details_pics_warn);
                // Bounds must be set, because setCompoundDrawables draws the drawable at its own
                // bounds, unlike the WithIntrinsicBounds variant.
                drawable.setBounds(0, 0, size, size);
                tvDes.setText(ResUtil.getStringFormat(R.string.h502324_alarm_warm_hint_5023, deviceName));
                tvDes.setCompoundDrawables(drawable, null, null, null);
            } else {
                int size = (int) (AppUtil.getScreenWidth() * 0.096F);
                Drawable drawable = ResUtil.getDrawable(R.mipmap.new_h5024_details_pics_warn);
                drawable.setBounds(0, 0, size, size);
                tvDes.setText(ResUtil.getStringFormat(R.string.h502324_alarm_warm_hint_5024, deviceName));
                tvDes.setCompoundDrawables(drawable, null, null, null);

            }
        }
    }

    public class NewMessageViewHolder extends ListItemViewHolder<AlarmMsg> {

        @BindView(R2.id.time)
        TextView tvTime;
        @BindView(R2.id.tv_des)
        TextView tvDes;

        @BindView(R2.id.line)
        View line;

        private NewMessageViewHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(AlarmMsg data, int position) {


            tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(data.getTime()));
            if ("H5023".equals(sku)) {
                // The recent list uses a slightly larger icon: a 1080 px screen gives (int)
                // 115.236 = 115 px.
                int size = (int) (AppUtil.getScreenWidth() * 0.1067F);
                Drawable drawable = ResUtil.getDrawable(R.mipmap.new_h5023_details_pics_warn);
                drawable.setBounds(0, 0, size, size);
                tvDes.setText(ResUtil.getStringFormat(R.string.h502324_alarm_warm_hint_5023,deviceName));
                tvDes.setCompoundDrawables(drawable, null, null, null);
            } else {
                int size = (int) (AppUtil.getScreenWidth() * 0.1067F);
                Drawable drawable = ResUtil.getDrawable(R.mipmap.new_h5024_details_pics_warn);
                drawable.setBounds(0, 0, size, size);
                tvDes.setText(ResUtil.getStringFormat(R.string.h502324_alarm_warm_hint_5024, deviceName));
                tvDes.setCompoundDrawables(drawable, null, null, null);

            }

            // The divider is hidden only under the last row: for 3 items, positions 0 and 1 show
            // it and position 2 does not.
            line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }


    enum Type {
        NEW, MORE;
    }
}
