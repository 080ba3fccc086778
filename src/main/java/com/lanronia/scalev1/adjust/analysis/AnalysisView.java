/*
 * A scrollable page that shows one body metric. It inflates its layout into itself and binds the
 * child views once. bindDetail then fills them from a NormDetail, using the Scale reading for
 * overrides that apply to a single metric. The score text, unit and norm container depend on
 * hasScore, while the NormBar and the status flag depend on hasValues. Special cases are chosen by
 * comparing the detail's title with localized strings, so titles must come from the same string
 * resources.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.util.ResUtil;

public class AnalysisView extends NestedScrollView {

    @BindView(6258)
    ImageView ivType;
    @BindView(7371)
    TextView tvType;
    @BindView(7333)
    TextView tvNum;
    @BindView(7372)
    TextView tvUnit;
    @BindView(6592)
    protected NormBar normBar;
    @BindView(6593)
    TextView normDesTv;
    @BindView(6594)
    TextView normDesTitleTv;
    @BindView(6591)
    TextView normTv;
    @BindView(7249)
    TextView curAdjustTv;
    @BindView(5714)
    TextView curDesTv;
    @BindView(5716)
    View normContainer;



    public AnalysisView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AnalysisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnalysisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout, so ButterKnife.bind must come after it for
     * the child lookups to succeed. Every constructor runs this before bindDetail can be called.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.scalev1_layout_data_analysis, this);
        ButterKnife.bind(this);
    }

    private void setNormBarVisible(boolean visible) {
        normBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * In the scored branch scale.leanBodyMass is read without a null check, so scale must be
     * non-null whenever hasScore is true. The later null checks guard only the norm bar part.
     */
    void bindDetail(NormDetail detail,Scale scale) {
        ivType.setImageResource(detail.iconRes);
        tvType.setText(detail.title);
        boolean hasValues = detail.hasScore();
        if (hasValues) {
            // String.valueOf keeps any fraction. The body age and BMR branches below cast to int
            // and truncate, so a score of 1502.7 shows as "1502".
            String score = String.valueOf(detail.score);

            tvNum.setText(score);
            tvUnit.setText(detail.suffix);
            // Computed for every scored detail, but shown only for lean body mass when the user's
            // unit is not kg.
            String leanValue = ScaleApi.INSTANCE.formatRoundedWeight(scale.leanBodyMass);
            if (detail.title.equals(ResUtil.getString(R.string.scalev1_lean_body_mass))) {
                normContainer.setVisibility(View.GONE);
                // When the unit is not kg, the score text is replaced with the formatted
                // leanBodyMass from the reading.
                if (!UserConfig.read().isWeightUnitKg()) {
                    tvNum.setText(leanValue);
                }
            }
            if (detail.title.equals(ResUtil.getString(R.string.scalev1_body_age))) {
                tvNum.setText(String.valueOf((int) detail.score));
            }
            if (detail.title.equals(ResUtil.getString(R.string.scalev1_bmr))) {
                tvNum.setText(String.valueOf((int) detail.score));// No decimal places
                // For BMR, the norm container follows age: hidden under 18 and shown otherwise.
                // This overrides any earlier visibility.
                if(scale.age<18){//No normal display age less than 18
                    normContainer.setVisibility(View.GONE);
                }else {
                    normContainer.setVisibility(View.VISIBLE);
                }
                if (detail.title.equals(ResUtil.getString(R.string.scalev1_body_age))) {
                    tvNum.setText(String.valueOf((int) detail.score));
                }
            }
        } else {
            // With no score, a placeholder is shown, the unit is cleared and the norm container is
            // hidden.
            tvNum.setText(R.string.invalid_value_str);
            tvUnit.setText("");
            normContainer.setVisibility(View.GONE);
        }
        // The bar's visibility is decided separately from the score, so a detail can show a bar
        // while tvNum shows the placeholder. setData still receives the score flag.
        boolean hasNormBar = detail.hasValues();
        setNormBarVisible(hasNormBar);
        if (hasNormBar) {
            String desc = "";
            desc += ResUtil.getString(R.string.scalev1_5010_your);
            normBar.setFloatNum(detail.decimals);
            // setData runs first with detail.score. For muscle and bone mass in a non-kg unit with
            // a nonzero boneMass, it runs again with the reading's own value, which
            // DataAnalysisAc.onCreate has already rounded.
            normBar.setData(detail.values, detail.colorRes, detail.labelRes, detail.score, detail.suffix, hasValues);
            if(!UserConfig.read().isWeightUnitKg()&&scale!=null&&scale.boneMass!=0){
                if (detail.title.equals(ResUtil.getString(R.string.scalev1_muscle_mass))) {
                    normBar.setData(detail.values, detail.colorRes, detail.labelRes, scale.muscleMass, detail.suffix, hasValues);
                }
                if (detail.title.equals(ResUtil.getString(R.string.scalev1_bone_mass))) {
                    normBar.setData(detail.values, detail.colorRes, detail.labelRes, scale.boneMass, detail.suffix, hasValues);
                }
            }

            desc += detail.title + "：";
            curDesTv.setText(desc);

            // This runs after setNormBarVisible, so for BMR under 18 it hides a bar that was just
            // shown.
            if (detail.title.equals(ResUtil.getString(R.string.scalev1_bmr))) {
                if(scale!=null&&scale.age<18){//No normal display age less than 18
                    normBar.setVisibility(View.GONE);
                }else {
                    normBar.setVisibility(View.VISIBLE);
                }
            }

            // The returned array is read as a background resource at index 0, a string resource at
            // index 1 and a color resource at index 2.
            int[] flagBackgroundInfo = IndicateUtils.getFlagStyle(detail.minValue);
            normTv.setBackgroundResource(flagBackgroundInfo[0]);
            normTv.setText(flagBackgroundInfo[1]);
            normTv.setTextColor(ResUtil.getColor(flagBackgroundInfo[2]));

            curAdjustTv.setText(detail.maxValue);
        }
        // The description title and text are set in every case, with or without a score or values.
        normDesTitleTv.setText(detail.titleRes);
        normDesTv.setText(detail.descRes);

    }
}
