/*
 * Shows a height picker that switches between centimetres and feet plus inches. The constructor
 * fills the shared centimetre list, loads fixed label lists into the wheels and preselects the
 * given height. Changing the unit wheel calls switchUnit, which converts the current reading into
 * the other unit's wheels and then toggles which wheels are visible. unitIndex records the unit on
 * screen and changes only together with updatePickerVisibility. Done reports the selection to
 * DoneListener, then the listener and context are released.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeDialogV8 extends BaseEventDialog {

    /**
     * A feet label's position equals its value's position in feetValues, so one picker index reads
     * both lists.
     */
    private static final List<Integer> feetValues = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
    private static final List<String> feetLabels = Arrays.asList("1'", "2'", "3'", "4'", "5'", "6'", "7'");
    private static final List<Integer> inchValues = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    private static final List<String> inchLabels = Arrays.asList("0\"", "1\"", "2\"", "3\"", "4\"", "5\"", "6\"", "7\"", "8\"", "9\"", "10\"", "11\"");
    /**
     * Holds 30 to 240 cm once filled, so position = cm - 30; for example, 170 cm sits at 140.
     */
    private static final List<Integer> heightValues = new ArrayList<>();
    private static final List<String> unitLabels = Arrays.asList("cm", "inch");

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.height_picker)
    WheelPicker heightPicker;
    @BindView(R2.id.left_picker)
    WheelPicker leftPicker;
    @BindView(R2.id.center_picker)
    WheelPicker centerPicker;
    @BindView(R2.id.right_picker)
    WheelPicker rightPicker;

    /**
     * 0 while centimetres are shown and 1 for feet and inches, matching the positions in
     * unitLabels.
     */
    private int unitIndex;
    private DoneListener doneListener;

    private TimeDialogV8(Context context
            , String title
            , int[] height
            , int unit
            , final DoneListener doneListener) {
        super(context);
        ignoreBackPressed();
        changeDialogOutside(false);

        titleTv.setText(title);
        this.doneListener = doneListener;

        // 填充身高的数据
        fillHeightValues();

        // 初始化 Picker 数据 , 并添加事件监听
        leftPicker.setOnItemSelectedListener((WheelPicker picker, Object data, int position) -> {});
        // Only the unit wheel reacts to scrolling. The feet, inch and centimetre wheels are read
        // only when done is pressed or the unit changes.
        rightPicker.setOnItemSelectedListener((WheelPicker picker, Object data, int position) -> {
            onRightPickerChanged(picker, data, position);
        });
        centerPicker.setOnItemSelectedListener((WheelPicker picker, Object data, int position) -> {});

        // heightValues must already be filled here, which is why fillHeightValues runs first.
        heightPicker.setData(heightValues);
        leftPicker.setData(feetLabels);
        centerPicker.setData(inchLabels);
        rightPicker.setData(unitLabels);

        // 根据参数显示 Picker 内容
        if (height == null) {
            // With no height given, 170 cm is preselected and centimetres are forced. max(0, …)
            // falls back to the first item if a value is not in the list.
            int heightIndex = Math.max(0, heightValues.indexOf(170));
            heightPicker.setSelectedItemPosition(heightIndex);
            unit = 0;
        } else {
            // The unit is clamped to 0 or 1. In centimetres, height[0] is the value, so {165}
            // selects position 135 and an unlisted value selects 30 cm.
            unit = Math.min(1, Math.max(0, unit));
            if (unit == 0) {
                int heightIndex = Math.max(0, heightValues.indexOf(height[0]));
                heightPicker.setSelectedItemPosition(heightIndex);
            } else {
                // In imperial units, height is {feet, inches}, so {5, 7} selects feet position 4
                // and inch position 7. The centimetre wheel keeps its default until switchUnit
                // converts.
                int feetIndex = Math.max(0, feetValues.indexOf(height[0]));
                int inchIndex = Math.max(0, inchValues.indexOf(height[1]));
                leftPicker.setSelectedItemPosition(feetIndex);
                centerPicker.setSelectedItemPosition(inchIndex);
            }
        }
        rightPicker.setSelectedItemPosition(unit);
        this.unitIndex = unit;
        updatePickerVisibility();
    }

    /**
     * Converts from the wheels of the unit still stored in unitIndex, so it must run before
     * unitIndex is updated. Picking the unit already shown does nothing.
     */
    private void switchUnit(int position) {
        if (this.unitIndex == position) return;

        if (this.unitIndex == 0) {
            int height = heightValues.get(heightPicker.getCurrentItemPosition());
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "height:" + height);
            }
            // Converts centimetres to inches, capped at 95. For example, 170 cm becomes 66.93 in,
            // giving 66/12 = 5 ft after the int cast and ceil(6.93) = 7 in, which are feet
            // position 4 and inch position 7.
            float temp = height * 0.3937f;
            if (temp > 95) {
                temp = 95;
            }
            int fir= (int) temp / 12;
            int sec = (int) Math.ceil(temp-fir*12);
            // Rounding up can reach 12 inches: 182 cm becomes 71.65 in, giving 5 ft and
            // ceil(11.65) = 12 in, which is carried to 6 ft 0 in.
            if (sec >= 12) {
                fir += 1;
                sec -= 12;
            }
            int firPos = feetValues.indexOf(fir);
            int secPos = inchValues.indexOf(sec);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG,"fir:" +firPos+"--sec:"+secPos);
            }
            leftPicker.setSelectedItemPosition(firPos);
            centerPicker.setSelectedItemPosition(secPos);
        } else {
            int fir = feetValues.get(leftPicker.getCurrentItemPosition());
            int sec = inchValues.get(centerPicker.getCurrentItemPosition());
            // Converts to total inches, then to centimetres rounded down and capped at 240, the
            // top of heightValues. For example, 5 ft 7 in is 67 in, which gives 170.18 and then
            // 170 cm at position 140; 7 ft 11 in gives 241.3, capped to 240.
            int height = fir*12+sec;
            if (LogInfra.openLog()){
                LogInfra.Log.w(TAG,"height:"+height);
            }
            float temp = (float) Math.floor(height* 2.54f);
            if (temp>240) temp = 240;
            int firPos = heightValues.indexOf((int) temp);
            if (LogInfra.openLog()){
                LogInfra.Log.w(TAG,"fir:"+firPos);
            }
            heightPicker.setSelectedItemPosition(firPos);
        }

        // Visibility follows the new unit only after the converted values are set.
        this.unitIndex = position;
        updatePickerVisibility();
    }


    /**
     * Builds the dialog without showing it.
     */
    public static TimeDialogV8 create(Context context, String title, int[] height, int unit, DoneListener listener) {
        return new TimeDialogV8(context, title, height, unit, listener);
    }

    private void fillHeightValues() {
        // the list is static and shared by all dialogs, so it is filled only once
        if (!heightValues.isEmpty()) return;
        for (int i = 30; i <= 240; i++) heightValues.add(i);
    }

    private void onRightPickerChanged(WheelPicker picker, Object data, int position) {
        switchUnit(position);
    }

    /**
     * Centimetres keep the feet and inch wheels INVISIBLE, so their layout space stays reserved.
     * Imperial units remove heightPicker with GONE. The unit wheel stays visible in both cases.
     */
    private void updatePickerVisibility() {
        heightPicker.setVisibility(this.unitIndex == 0 ? View.VISIBLE : View.GONE);
        leftPicker.setVisibility(this.unitIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        centerPicker.setVisibility(this.unitIndex == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_time_v8_layout;
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        // Clearing the listener first means a done click after hiding reports nothing.
        doneListener = null;
        super.hide();
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
        // Cancel drops the context and reports no result.
        this.context = null;
    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The unit is read from the unit wheel's position, not from unitIndex; 0 means
        // centimetres.
        int unit = rightPicker.getCurrentItemPosition();
        int first = 0;
        int second = 0;

        // Centimetres are reported as {cm, 0} and imperial units as {feet, inches}, for example
        // {5, 7}.
        if (unit == 0) {
            int index = heightPicker.getCurrentItemPosition();
            first = heightValues.get(index);
        } else {
            int leftIndex = leftPicker.getCurrentItemPosition();
            first = feetValues.get(leftIndex);

            int centerIndex = centerPicker.getCurrentItemPosition();
            second = inchValues.get(centerIndex);
        }
        if(doneListener!=null){
            doneListener.chooseHeight(new int[]{first,second},unit==0);
        }

        hide();
        this.context = null;
    }

    public interface DoneListener {
        /**
         * isCm is true when height[0] holds centimetres and height[1] is 0.
         */
        void chooseHeight(int[] height, boolean isCm);
    }
}
