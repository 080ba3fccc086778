/*
 * Lists History entries, mixing title rows (type 0, with only a time text) and measurement rows
 * that show a Scale record's time, weight, BMI and body fat. setEditMode sets the shared editMode
 * flag, clears selections when leaving edit mode, and rebinds every row. Clicks on measurement
 * rows do one of two things. In edit mode they toggle the entry's selection and tell EditListener
 * whether any measurement is still selected; otherwise they pass the entry to EditListener to open
 * its details.
 */
package com.lanronia.scalev1.adjust.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class HistoryAdapter extends BaseListAdapter<History> {


    public boolean editMode;
    private EditListener editListener;

    /**
     * Only measurement entries count, so a selected title row never makes this true; an empty list
     * gives false.
     */
    private boolean hasSelectedItem() {
        List<History> items = getItems();
        if (items.isEmpty()) {
            return false;
        }

        for (History item : items) {
            if (item.isScale() && item.selected) {
                return true;
            }
        }
        return false;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode unselects every entry, titles included, so old choices do not reappear
        // when edit mode is entered again.
        if (!editMode) {
            //取消一些选中状态
            List<History> items = getItems();
            if (!items.isEmpty()) {
                for (History item : items) {
                    item.selected = false;
                }
            }
        }
        // A full rebind is needed because bind reads editMode to show either the arrow or the
        // choose icon on each data row.
        notifyDataSetChanged();
        if (editListener != null) {
            // Reports false both when entering and when leaving edit mode.
            editListener.editChange(false);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        // The type comes from each entry's type field: 0 makes a title holder, and any other value
        // makes a data holder.
        if (type == 0) {
            return new HistoryTitleViewHolder(view);
        }
        return new HistoryDataViewHolder(view);
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    protected int getLayout(int position) {
        // Only an argument of 0 selects the title layout; every other value gets the detail
        // layout.
        if (position == 0) {
            return R.layout.scalev1_item_history_title;
        }

        return R.layout.scalev1_item_history_detail;
    }

    public class HistoryTitleViewHolder extends BaseListAdapter<History>.ListItemViewHolder<History> {

        public HistoryTitleViewHolder(View itemView) {
            super(itemView, false, false);
        }

        @BindView(R2.id.tv_time)
        TextView tvTime;

        @Override
        protected void bind(History history, int position) {
            tvTime.setText(history.timeText);
        }
    }

    public class HistoryDataViewHolder extends BaseListAdapter<History>.ListItemViewHolder<History> {

        public HistoryDataViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @BindView(R2.id.iv_choose)
        View ivChoose;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_weight)
        TextView tvWeight;
        @BindView(R2.id.tv_weight_unit)
        TextView tvWeightUnit;
        @BindView(R2.id.tv_bmi)
        TextView tvBmi;
        @BindView(R2.id.tv_body_fat)
        TextView tvBodyFat;
        @BindView(R2.id.tv_body_fat_unit)
        TextView tvBodyFatUnit;
        @BindView(R2.id.iv_arrow)
        View ivArrow;


        @Override
        protected void bind(History history, int position) {
            Scale scale = history.scale;
            tvTime.setText(TimeFormatM.getInstance().formatHourMinute(scale.time,true));
            // A true result from validInvalid is treated as an unusable reading. Weight, BMI and
            // body fat each go through this check and show the placeholder text when it is true.
            boolean invalidWeight = scale.validInvalid(scale.weight);


            // weightUnitG holds the kg setting: true picks the kg label, and false picks the lb
            // label.
            boolean weightUnitG =  UserConfig.read().isWeightUnitKg();
            if (invalidWeight) {
                tvWeight.setText(R.string.invalid_value_str);
                // Blanking the unit keeps a kg or lb label left over from a recycled row from
                // appearing next to the placeholder.
                tvWeightUnit.setText("");
            } else {
                String weightVal = ScaleApi.INSTANCE.formatWeight(scale.weight);
                tvWeight.setText(weightVal);
                tvWeight.setTextColor(ResUtil.getColor(R.color.font_style_136_3_textColor));
                tvWeightUnit.setText(weightUnitG ? R.string.weight_unit_kg : R.string.weight_unit_lb);
                tvWeightUnit.setTextColor(ResUtil.getColor(R.color.font_style_136_3_textColor));
            }
            boolean invalidBmi = scale.validInvalid(scale.bmi);
            if (invalidBmi) {
                tvBmi.setText(R.string.invalid_value_str);
            } else {
                tvBmi.setText(String.valueOf(scale.bmi));
                tvBmi.setTextColor(ResUtil.getColor(R.color.font_style_136_3_textColor));
            }

            boolean invalidBodyFat = scale.validInvalid(scale.bodyFatRate);
            if (invalidBodyFat) {
                tvBodyFat.setText(R.string.invalid_value_str);
                // GONE takes the unit out of the layout, so the valid branch has to set it VISIBLE
                // again because rows are reused.
                tvBodyFatUnit.setVisibility(View.GONE);
            } else {
                tvBodyFat.setText(String.valueOf(scale.bodyFatRate));
                tvBodyFatUnit.setVisibility(View.VISIBLE);
            }
            ivArrow.setVisibility(editMode ? View.GONE : View.VISIBLE);
            ivChoose.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The icon mirrors the entry's selected flag, so any rebind shows the current choice.
            ivChoose.setSelected(history.selected);

        }

        @Override
        public void onClick(View v) {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // position comes from the base holder and is checked against the current item count
            // before getItem is called.
            if (position >= getItemCount() || position < 0) {
                return;
            }
            History item = getItem(position);
            if (!item.isScale()) {
                return;
            }
            if (editMode) {
                item.toggleSelected();
                // The icon is updated in place rather than by rebinding the row, and then the
                // listener learns whether any measurement is still selected.
                ivChoose.setSelected(item.selected);
                if (editListener != null) {
                    editListener.editChange(hasSelectedItem());
                }
            } else {
                if (editListener != null) {
                    editListener.toDetailHistory(item);
                }
            }


        }
    }

    /**
     * 编辑状态变化与跳转详情页的回调
     */
    public interface EditListener {
        /**
         * Receives false from setEditMode, and the result of hasSelectedItem after each toggle in
         * edit mode.
         */
        void editChange(boolean enable);

        void toDetailHistory(History history);
    }
}
