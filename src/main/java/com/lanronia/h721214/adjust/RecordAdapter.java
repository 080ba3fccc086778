/*
 * Lists alarm messages in one of two styles chosen once by Type. NEW rows use a layout with a
 * divider that is hidden on the last row; MORE rows use a layout without one. Each row shows the
 * alarm time, an icon picked by alarm type and a text from resourceIds filled with the shared
 * formatArg. Changing formatArg through setFormatArg therefore redraws every row.
 */
package com.lanronia.h721214.adjust;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class RecordAdapter extends BaseListAdapter<AlarmMsg> {
    /**
     * The single argument passed into every alarm text format; it starts as the alarmHumLow
     * constructor value.
     */
    private String formatArg;
    private Type type;
    /**
     * Indexed directly by alarm type, so its order must match getIcon's cases: type 0 takes the
     * first text and type 5 the last.
     */
    private static int[] resourceIds = {
            R.string.h721214_alarm_warm_hint_cry,
            R.string.h721214_alarm_warm_hint_wake,
            R.string.h721214_alarm_warm_hint_tem_low,
            R.string.h721214_alarm_warm_hint_tem_high,
            R.string.h721214_alarm_warm_hint_hum_low,
            R.string.h721214_alarm_warm_hint_hum_high
    };

    /**
     * Only alarmHumLow and type are stored; type fixes the layout and holder for every row of this
     * adapter.
     */
    RecordAdapter(String unit, String alarmHumLow, Type type) {
        this.formatArg = alarmHumLow;
        this.type = type;
    }

    enum Type{
        NEW, MORE
    }

    @Override
    protected int getLayout(int viewType) {
        // viewType is ignored; the adapter-wide type alone picks the layout.
        if(type == Type.MORE){
            return R.layout.h721214_more_alarm_item;
        }
        return R.layout.h721214_new_alarm_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        if(type == Type.MORE){
            return new MoreMessageViewHolder(v);
        }
        return new NewMessageViewHolder(v);
    }

    private Drawable getIcon(int type){
        // Types 2 and 3 share the temperature icon and types 4 and 5 the humidity icon. Any other
        // value falls back to the same icon as type 0.
        switch (type){
            case 0: 
                return ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_weep_red);
            case 1:
                return ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_wake_up_blue);
            case 2:
            case 3:
                return ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_temperature_red);
            case 4:
            case 5:
                return ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_humidity_red);
            default:
                ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_weep_red);
                return ResUtil.getDrawable(R.mipmap.new_h7212_details_icon_weep_red);
        }
    }

    public void setFormatArg(String formatArg) {
        this.formatArg = formatArg;
        // Every row is rebound because each text embeds formatArg.
        notifyDataSetChanged();
    }

    public class NewMessageViewHolder extends ListItemViewHolder<AlarmMsg> {
        @BindView(R2.id.tv_des)
        TextView tvDes;
        @BindView(R2.id.time)
        TextView tvTime;
        @BindView(R2.id.line)
        View line;

        private NewMessageViewHolder(@NonNull View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(AlarmMsg model, int position) {
            tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(model.getTime()));
            Drawable icon = getIcon(model.getType());
            if(icon != null){
                // The icon side is 9.6% of screen width, truncated: a 1080 pixel screen gives 103.
                // setCompoundDrawables needs these explicit bounds, unlike the intrinsic-size
                // variant.
                int w = (int) (AppUtil.getScreenWidth() * 0.096f);
                icon.setBounds(0,0,w,w);
                tvDes.setCompoundDrawables(icon, null, null, null);
            }
            tvDes.setText(ResUtil.getStringFormat(resourceIds[model.getType()], formatArg));
            // Hides the divider only under the last row, for example position 4 when there are 5
            // items.
            line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    public class MoreMessageViewHolder extends ListItemViewHolder<AlarmMsg> {
        @BindView(R2.id.tv_des)
        TextView tvDes;
        @BindView(R2.id.time)
        TextView tvTime;

        private MoreMessageViewHolder(@NonNull View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(AlarmMsg model, int position) {
            tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(model.getTime()));
            Drawable icon = getIcon(model.getType());
            if(icon != null){
                int w = (int) (AppUtil.getScreenWidth() * 0.096f);
                icon.setBounds(0,0,w,w);
                tvDes.setCompoundDrawables(icon, null, null, null);
            }
            tvDes.setText(ResUtil.getStringFormat(resourceIds[model.getType()], formatArg));
        }
    }
}
