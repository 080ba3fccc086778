/*
 * Displays NormModel rows in a RecyclerView, three measurements per row, and reports which
 * measurement the user taps. NormAdapter supplies the row layout and a ViewHolder4Norm for each
 * row. bind hands the row's first, second and third Norm to bindLeft, bindCenter and bindRight,
 * and each fills an icon, a description, a value, a unit and a status flag for its column. Taps on
 * any view in a column reach onClickLeft, onClickCenter or onClickRight. Those handlers turn the
 * row and column into one flat index and pass it to the NormDetailListener set through
 * setListener; while no listener is set, taps do nothing.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

public class NormAdapter extends BaseListAdapter<NormModel> {
    /**
     * Receives flat indices from the holders' click handlers. It is null until setListener is
     * called, and every handler checks for null before using it.
     */
    private NormDetailListener listener;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder4Norm(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.scalev1_item_detail_v2;
    }

    public void setListener(NormDetailListener listener) {
        this.listener = listener;
    }

    /**
     * choosePos receives a flat index in which columns count left 0, centre 1 and right 2. For
     * example, the right cell of row 4 gives 4 * 3 + 2 = 14.
     */
    public interface NormDetailListener {
        void choosePos(int pos);
    }

    public class ViewHolder4Norm extends ListItemViewHolder<NormModel> {

        /**
         * These fields are assigned by the binding class at construction and set to null by its
         * unbind. They are not private, so that class can assign them directly.
         */
        @BindView(R2.id.iv_icon_center)
        ImageView ivIconCenter;
        @BindView(R2.id.iv_icon_left)
        ImageView ivIconLeft;
        @BindView(R2.id.iv_icon_right)
        ImageView ivIconRight;
        @BindView(R2.id.tv_des_center)
        TextView tvDesCenter;
        @BindView(R2.id.tv_des_left)
        TextView tvDesLeft;
        @BindView(R2.id.tv_des_right)
        TextView tvDesRight;
        @BindView(R2.id.tv_content_center)
        TextView tvContentCenter;
        @BindView(R2.id.tv_center_unit)
        TextView tvCenterUnit;
        @BindView(R2.id.tv_content_left)
        TextView tvContentLeft;
        @BindView(R2.id.tv_left_unit)
        TextView tvLeftUnit;
        @BindView(R2.id.tv_content_right)
        TextView tvContentRight;
        @BindView(R2.id.tv_right_unit)
        TextView tvRightUnit;
        @BindView(R2.id.tv_norm_center)
        protected TextView tvNormCenter;
        @BindView(R2.id.tv_norm_left)
        TextView tvNormLeft;
        @BindView(R2.id.tv_norm_right)
        TextView tvNormRight;

        public ViewHolder4Norm(View view) {
            super(view, false, false);
        }

        /**
         * norm.type is used as a drawable resource and norm.level as a string resource, and level
         * also selects the special cases below. When isNonPositive() returns true, the value shows
         * the invalid-value string and the unit and flag are GONE, so they take no space in the
         * layout.
         */
        private void bindCenter(Norm norm) {
            ivIconCenter.setImageResource(norm.type);
            tvDesCenter.setText(norm.level);
            if (norm.isNonPositive()) {
                tvContentCenter.setText(R.string.invalid_value_str);
                tvCenterUnit.setVisibility(View.GONE);
                tvNormCenter.setVisibility(View.GONE);
            } else {
                tvContentCenter.setText(String.valueOf(norm.value));
                tvCenterUnit.setVisibility(View.VISIBLE);
                tvCenterUnit.setText(norm.label);
                tvNormCenter.setVisibility(View.VISIBLE);
                // Lean body mass never shows the flag. In kg the value stays
                // String.valueOf(norm.value); otherwise ScaleApi formats it as a rounded weight.
                // The unit text stays norm.label in both cases.
                if (norm.level == R.string.scalev1_lean_body_mass) {
                    tvNormCenter.setVisibility(View.GONE);
                    if (!UserConfig.read().isWeightUnitKg()){
                        String weight = ScaleApi.INSTANCE.formatRoundedWeight(norm.value);
                        tvContentCenter.setText(weight);
                    }
                }
                // BMR shows only the whole part of the value: the int cast drops any fraction, so
                // 1432.8 shows as 1432. The flag is visible only when highlighted is true.
                if (norm.level == R.string.scalev1_bmr) {
                    tvContentCenter.setText(String.valueOf((int) norm.value));
                    if (!norm.highlighted) {
                        tvNormCenter.setVisibility(View.GONE);
                    } else {
                        tvNormCenter.setVisibility(View.VISIBLE);
                    }
                }
                // Style is applied even when the flag was set to GONE above. The array from
                // getFlagStyle is read as background drawable, text string and colour resource, in
                // that order, so it must hold at least three entries.
                int[] style = IndicateUtils.getFlagStyle(norm.sortOrder);
                tvNormCenter.setBackgroundResource(style[0]);
                tvNormCenter.setText(style[1]);
                tvNormCenter.setTextColor(ResUtil.getColor(style[2]));
            }
        }

        /**
         * Works like the centre column but without its special cases. An invalid value sets the
         * flag INVISIBLE rather than GONE, so the flag keeps its space while the unit is removed.
         */
        private void bindLeft(Norm norm) {
            ivIconLeft.setImageResource(norm.type);
            tvDesLeft.setText(norm.level);
            if (norm.isNonPositive()) {
                tvContentLeft.setText(R.string.invalid_value_str);
                tvLeftUnit.setVisibility(View.GONE);
                tvNormLeft.setVisibility(View.INVISIBLE);
            } else {
                tvContentLeft.setText(String.valueOf(norm.value));
                tvLeftUnit.setVisibility(View.VISIBLE);
                // The log message string is built only when LogInfra.openLog() returns true.
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(NormAdapter.this.TAG, "updateLeft() item.unit = " + norm.label + " ; item.value" + norm.value);
                }
                tvLeftUnit.setText(norm.label);
                int[] style = IndicateUtils.getFlagStyle(norm.sortOrder);
                tvNormLeft.setVisibility(View.VISIBLE);
                tvNormLeft.setBackgroundResource(style[0]);
                tvNormLeft.setText(style[1]);
                tvNormLeft.setTextColor(ResUtil.getColor(style[2]));
            }
        }

        /**
         * For valid values the flag is always shown and styled first. The body age, muscle mass
         * and bone mass checks below then rewrite the value text set just above.
         */
        private void bindRight(Norm norm) {
            ivIconRight.setImageResource(norm.type);
            tvDesRight.setText(norm.level);

            if (norm.isNonPositive()) {
                tvContentRight.setText(R.string.invalid_value_str);
                tvRightUnit.setVisibility(View.GONE);
                tvNormRight.setVisibility(View.INVISIBLE);
            } else {
                tvRightUnit.setVisibility(View.VISIBLE);
                tvRightUnit.setText(norm.label);
                tvContentRight.setText(String.valueOf(norm.value));
                int normType = norm.sortOrder;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(NormAdapter.this.TAG, "updateRight() normType = " + normType);
                }
                int[] style = IndicateUtils.getFlagStyle(normType);
                tvNormRight.setVisibility(View.VISIBLE);
                tvNormRight.setBackgroundResource(style[0]);
                tvNormRight.setText(style[1]);
                tvNormRight.setTextColor(ResUtil.getColor(style[2]));
                // Body age shows the truncated whole number, so 41.9 shows as 41.
                if (norm.level == R.string.scalev1_body_age) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(NormAdapter.this.TAG, "updateRight() bodyAge");
                    }
                    tvContentRight.setText(String.valueOf((int) norm.value));
                }
                // Muscle mass shows the formatted rounded weight. It also replaces norm.label with
                // the kg or lb unit string chosen from UserConfig, so its unit follows the user
                // setting rather than the model.
                if (norm.level == R.string.scalev1_muscle_mass) {
                    String weight = ScaleApi.INSTANCE.formatRoundedWeight(norm.value);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("TAG", "updateRight() mm = " + weight + " ; item.value = "
                                + norm.value);
                    }
                    tvContentRight.setText(weight);
                    tvRightUnit.setText(ResUtil.getString(UserConfig.read().isWeightUnitKg() ? R.string.weight_unit_kg : R.string.weight_unit_lb));
                }

                // Bone mass also shows the formatted weight, but its unit stays norm.label as set
                // above.
                if (norm.level == R.string.scalev1_bone_mass) {
                    String weight = ScaleApi.INSTANCE.formatRoundedWeight(norm.value);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("TAG", "updateRight() bm = " + weight + " ; item.value = "
                                + norm.value);
                    }
                    tvContentRight.setText(weight);
                }
            }
        }

        /**
         * item.norms must hold at least three entries, since indexes 0, 1 and 2 map to left,
         * centre and right. A shorter array throws ArrayIndexOutOfBoundsException, and any extra
         * entries are not shown.
         */
        @Override
        protected void bind(NormModel item, int position) {
            Norm[] norms = item.norms;
            bindLeft(norms[0]);
            bindCenter(norms[1]);
            bindRight(norms[2]);
        }

        // Each row shows three norms; the chosen index is row * 3 + column.
        @OnClick({R2.id.iv_icon_center, R2.id.tv_des_center, R2.id.tv_content_center, R2.id.tv_center_unit, R2.id.tv_norm_center})
        public void onClickCenter() {
            // Returns without notifying when ClickUtil reports a rapid click. This check is in
            // addition to the debouncing done by the click listener.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                // The centre column is offset 1: position 2 gives 2 * 3 + 1 = 7.
                listener.choosePos(position * 3 + 1);
            }
        }

        @OnClick({R2.id.iv_icon_left, R2.id.tv_des_left, R2.id.tv_content_left, R2.id.tv_left_unit, R2.id.tv_norm_left})
        public void onClickLeft() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                // The left column is offset 0: position 2 gives 6.
                listener.choosePos(position * 3);
            }
        }

        @OnClick({R2.id.iv_icon_right, R2.id.tv_des_right, R2.id.tv_content_right, R2.id.tv_right_unit, R2.id.tv_norm_right})
        public void onClickRight() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                // The right column is offset 2: position 2 gives 8. Each row spans three
                // consecutive indices, so indices from different rows never collide.
                listener.choosePos(position * 3 + 2);
            }
        }
    }
}
