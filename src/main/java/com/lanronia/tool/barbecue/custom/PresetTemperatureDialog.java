/*
 * Bottom-sheet dialog for creating or editing a temperature alert preset. The working values live
 * in temperatures as [low, high]. Arrow buttons, NodeView drags and alert-type radio changes all
 * rewrite that array, and the confirm button hands the title, type and array to the callback. In
 * fixed mode only the preset's title, reference temperature and high value are shown, and the
 * title is not checked. Otherwise the user names the preset and picks High, Low or Range, and
 * editing an existing preset also shows a delete button.
 */
package com.lanronia.tool.barbecue.custom;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.custom.view.NodeView;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 预设温度设置弹出层
 */
public class PresetTemperatureDialog extends BottomSheetDialog implements RadioGroup.OnCheckedChangeListener, NodeView.NodeMoveListener {

    @BindView(R.id.title_edit)
    ClearEditText title_edit;
    @BindView(R.id.ll_fixed_setting)
    View ll_fixed_setting;
    @BindView(R.id.ll_others_setting)
    View ll_others_setting;
    @BindView(R.id.alert_group)
    RadioGroup alert_group;
    @BindView(R.id.tem_setting_bar)
    NodeView tem_setting_bar;
    @BindView(R.id.tem_setting_up)
    ImageView tem_setting_up;
    @BindView(R.id.tem_setting_down)
    ImageView tem_setting_down;
    @BindView(R.id.preset_delete)
    View preset_delete;
    @BindView(R.id.btn_layout)
    View btn_layout;
    @BindView(R.id.tem_title)
    TextView tem_title;
    @BindView(R.id.tem_reference)
    TextView tem_reference;

    private String tag = PresetTemperatureDialog.class.getSimpleName();

    private PresetTemperatureCallBack callBack;
    private TemperatureUnitType unitType;    //温度单位类型
    private TemperatureType temperatureType = TemperatureType.High; //当前选中的温度类型
    private PresetTemperatureModelNew presetModel;
    /**
     * Holds two slots: index 0 is the low bound and index 1 the high bound. High uses 0/high, Low
     * uses low/0 and Range uses both.
     */
    private int[] temperatures;
    /**
     * Fixed mode dereferences presetModel in initView, so it needs a non-null model.
     */
    private boolean fixedMode;

    /**
     * A null model means a new preset with a fresh two-slot array. Otherwise temperatures is a
     * copy of the model's array, so edits reach the model only through onDone.
     */
    private PresetTemperatureDialog(Context context, PresetTemperatureModelNew presetModel, TemperatureUnitType unitType, boolean fixedMode) {
        super(context, com.solritor.base2app.R.style.BottomSheetDialogStyle);
        this.presetModel = presetModel;
        this.unitType = unitType;
        if (null != presetModel) {
            temperatures = presetModel.temperature.clone();
        } else {
            temperatures = new int[2];
        }
        this.fixedMode = fixedMode;
        initView();
    }

    public static PresetTemperatureDialog create(Context context, PresetTemperatureModelNew model, TemperatureUnitType unitType, boolean fixedMode) {
        return new PresetTemperatureDialog(context, model, unitType, fixedMode);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.bbq_dlalog_preset_temperature, null);
        ButterKnife.bind(this, view);
        super.setContentView(view);
        tem_setting_bar.setUnitType(unitType);
        tem_setting_bar.setListener(this);
        if (fixedMode) {
            ll_fixed_setting.setVisibility(View.VISIBLE);

            tem_title.setText(presetModel.title);
            // The stored reference is in Celsius and is converted only for Fahrenheit display.
            int reference = unitType == TemperatureUnitType.Celsius ? presetModel.reference : TemUtil.toFahrenheit(presetModel.reference);
            tem_reference.setText(ResUtil.getStringFormat(R.string.bbq_preset_temperature_reference, reference, unitType.getValue()));

            tem_setting_bar.setSelectType(NodeView.SelectType.High);
            // Only the high slot is shown. temperatureType keeps its High default, and
            // temperatures is the copy of the model's array.
            tem_setting_bar.setIndicator(presetModel.temperature[1], 0);

            ll_others_setting.setVisibility(View.GONE);
        } else {
            ll_fixed_setting.setVisibility(View.GONE);
            ll_others_setting.setVisibility(View.VISIBLE);

            // The listener is attached before the check calls below, so the initial selection runs
            // onCheckedChanged and fills temperatures and the bar.
            alert_group.setOnCheckedChangeListener(this);
            if (null != presetModel) {
                PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) btn_layout.getLayoutParams();
                // When the delete button is shown, the side margins become 5.3% of screen width,
                // for example 57 px on a 1080 px wide screen.
                int margin = (int) (AppUtil.getScreenWidth() * 0.053f);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);

                preset_delete.setVisibility(View.VISIBLE);

                title_edit.setText(presetModel.title);
                title_edit.setSelection(presetModel.title.length());
                // The model's type picks the radio button, and that check then restores the
                // model's stored values through onCheckedChanged.
                switch (presetModel.type) {
                    case High:
                        alert_group.check(R.id.alert_hight);
                        break;
                    case Low:
                        alert_group.check(R.id.alert_low);
                        break;
                    case Range:
                        alert_group.check(R.id.alert_range);
                    default:
                        break;
                }
            } else {
                // A new preset starts as High, which onCheckedChanged sets to 0/300.
                alert_group.check(R.id.alert_hight);
            }
        }

        // 弹窗背景透明
        try {
            // If the sheet view is missing the default background stays, and lookup errors are
            // only logged.
            View bottomSheetView = getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (null != bottomSheetView) {
                bottomSheetView.setBackgroundColor(ResUtil.getColor(android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a callback, confirm and delete only dismiss the dialog.
     */
    public PresetTemperatureDialog setCallBack(PresetTemperatureCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @OnClick(R.id.tem_setting_down)
    public void tem_setting_down(View view) {
        // The bar moves in every case, while the array stays clamped to 0..300. Range has no
        // visible arrows, so neither slot changes for it here.
        tem_setting_bar.decreaseIndicator();
        if (temperatureType == TemperatureType.High) {
            if (temperatures[1] > 0) temperatures[1] -= 1;
        } else if (temperatureType == TemperatureType.Low) {
            if (temperatures[0] > 0) temperatures[0] -= 1;
        }
    }

    @OnClick(R.id.tem_setting_up)
    public void tem_setting_up(View view) {
        tem_setting_bar.increaseIndicator();
        if (temperatureType == TemperatureType.High) {
            // Example: a High value of 300 stays 300 in the array, while the bar is still told to
            // increase.
            if (temperatures[1] < 300) temperatures[1] += 1;
        } else if (temperatureType == TemperatureType.Low) {
            if (temperatures[0] < 300) temperatures[0] += 1;
        }
    }

    @OnClick(R.id.preset_done)
    public void preset_done(View view) {
        if (null != callBack) {
            // The title is read in fixed mode too but checked only outside it. Empty text, or text
            // failing the 22-length check, shows a toast and keeps the dialog open.
            String title = title_edit.getText().toString().trim();
            Log.i(tag, "title = " + title);
            if (!fixedMode) {
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.getInstance().toast(R.string.bbq_presettem_name_hint);
                    return;
                }
                boolean nameCheck = StrUtil.isLengthWithin22(title);
                Log.i(tag, "isValidName = " + nameCheck);
                if (!nameCheck) {
                    ToastUtil.getInstance().toast(R.string.invalid_input);
                    return;
                }
            }
            // Passes the dialog's own array, a copy of the model's when editing.
            callBack.onDone(title, temperatureType, temperatures);
        }
        // Also reached when there is no callback, so the dialog closes unless validation returned
        // early.
        dismiss();
    }

    @OnClick(R.id.preset_delete)
    public void preset_delete(View view) {
        if (null != callBack) {
            // The delete button is visible only when an existing preset is edited outside fixed
            // mode.
            callBack.onDelete();
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch sets the bar's selection mode and temperatureType together, so
        // onIndicatorChanged and the arrows agree on which slot to change.
        if (checkedId == R.id.alert_hight) {
            tem_setting_bar.setSelectType(NodeView.SelectType.High);
            temperatureType = TemperatureType.High;
            // Reselecting the model's own type restores its stored value on the bar and in
            // temperatures. Any other choice resets to defaults: High 0/300, Low 0/0,
            // Range 0..300.
            if (null != presetModel && presetModel.type == temperatureType) {
                tem_setting_bar.setIndicator(presetModel.temperature[1], 0);
                // A fresh clone replaces the working array, so later edits still leave the model
                // untouched.
                temperatures = presetModel.temperature.clone();
            } else {
                tem_setting_bar.setIndicator(300, 0);
                temperatures[0] = 0;
                temperatures[1] = 300;
            }
            setArrowVisibility(View.VISIBLE);
        } else if (checkedId == R.id.alert_low) {
            tem_setting_bar.setSelectType(NodeView.SelectType.Low);
            temperatureType = TemperatureType.Low;
            if (null != presetModel && presetModel.type == temperatureType) {
                tem_setting_bar.setIndicator(presetModel.temperature[0], 0);
                temperatures = presetModel.temperature.clone();
            } else {
                temperatures[0] = 0;
                temperatures[1] = 0;
            }
            setArrowVisibility(View.VISIBLE);
        } else if (checkedId == R.id.alert_range) {
            tem_setting_bar.setSelectType(NodeView.SelectType.Range);
            temperatureType = TemperatureType.Range;
            if (null != presetModel && presetModel.type == temperatureType) {
                tem_setting_bar.setIndicator(presetModel.temperature[0], presetModel.temperature[1]);
                temperatures = presetModel.temperature.clone();
            } else {
                temperatures[0] = 0;
                temperatures[1] = 300;
            }
            // Range is adjusted only by dragging the bar's two ends, so the single-step arrows are
            // hidden.
            setArrowVisibility(View.GONE);
        }
    }

    private void setArrowVisibility(int visibility) {
        tem_setting_down.setVisibility(visibility);
        tem_setting_up.setVisibility(visibility);
    }


    @Override
    public void onIndicatorChanged(NodeView source, int indicatorStart, int indicatorEnd) {
        LogInfra.Log.d(tag, "onThumbMove indicatorStart = " + indicatorStart + ", indicatorEnd = " + indicatorEnd);
        // The bar's own selection mode decides which slots take the indicators, and the unused
        // slot is zeroed; for example, a High drag to 250 gives [0, 250].
        NodeView.SelectType currSelect = source.getSelectType();
        switch (currSelect) {
            case High:
                temperatures[0] = 0;
                temperatures[1] = indicatorStart;
                break;
            case Low:
                temperatures[0] = indicatorStart;
                temperatures[1] = 0;
                break;
            case Range:
                temperatures[0] = indicatorStart;
                temperatures[1] = indicatorEnd;
                break;
        }
    }

    public interface PresetTemperatureCallBack {
        /**
         * temperatures arrives as [low, high], and onDelete is called only from the delete button.
         */
        void onDone(String title, TemperatureType type, int... temperatures);

        void onDelete();
    }
}
