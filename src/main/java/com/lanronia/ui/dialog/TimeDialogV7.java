/*
 * Shows a weight picker with three wheels: the whole-number part on the left, a tenth from .0 to
 * .9 in the center and a unit on the right. Unit position 0, labelled kg, uses the whole-number
 * list named lbsValues (0 to 180). Position 1, labelled Lbs, uses kgValues (0 to 400). Only the
 * unit wheel has a listener: onUnitChanged converts the shown value from the unit in unitIndex to
 * the new one and refills the left wheel. The done button reads all three wheels and passes the
 * two parts with a flag that is true for unit position 0.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 体重选择器弹窗
 */
public class TimeDialogV7 extends BaseEventDialog {
    private DoneListener doneListener;
    private static final List<String> decimalLabels = Arrays.asList(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9");
    private static final List<Integer> decimalValues = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
    private static final List<String> unitLabels = Arrays.asList("kg", "Lbs");
    /**
     * Static and shared by every instance; fillWeightLists clears and refills them in each
     * constructor.
     */
    private static final List<Integer> kgValues = new ArrayList<>();
    private static final List<Integer> lbsValues = new ArrayList<>();
    /**
     * Unit position last applied to the left wheel; onUnitChanged converts from this unit when the
     * right wheel moves.
     */
    private int unitIndex;

    public interface DoneListener {

        /**
         * weight holds {whole part, tenth 0-9}; selectKg is true when unit position 0 was chosen.
         */
        void chooseWeight(int weight[], boolean selectKg);

    }

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.left_picker)
    WheelPicker leftPicker;
    @BindView(R2.id.center_picker)
    WheelPicker centerPicker;
    @BindView(R2.id.right_picker)
    WheelPicker rightPicker;

    /**
     * A null curWeight starts at 50 in the unit-0 list with .0; otherwise curUnit is clamped to 0
     * or 1 and picks the list for curWeight[0].
     */
    private TimeDialogV7(Context context, String title, int[] curWeight, int curUnit, DoneListener doneListener) {
        super(context);
        this.ignoreBackPressed();
        this.changeDialogOutside(false);
        titleTv.setText(title);
        this.doneListener = doneListener;
        fillWeightLists();
        rightPicker.setOnItemSelectedListener((wp, data, pos) -> onRightPicked(wp, data, pos));

        int firstIndex = 0;
        int secondIndex = 0;
        int unitIndex = 0;
        if (curWeight == null) {
            firstIndex = lbsValues.indexOf(50);
            leftPicker.setData(lbsValues);
        } else {
            unitIndex = Math.min(1, Math.max(0, curUnit));
            if (LogInfra.openLog()) {
                LogInfra.Log.d(TAG, "TimeDialogV7() curWeight[0] = " + curWeight[0] + " ; curWeight[1] = " + curWeight[1]);
            }
            if (unitIndex == 0) {
                firstIndex = lbsValues.indexOf(curWeight[0]);
                // The second value is divided by 10 and looked up in the whole-number list, whose
                // index equals its value, so 50 selects center position 5 (.5).
                secondIndex = lbsValues.indexOf(curWeight[1] / 10);
                leftPicker.setData(lbsValues);
            } else {
                firstIndex = kgValues.indexOf(curWeight[0]);
                secondIndex = kgValues.indexOf(curWeight[1] / 10);
                leftPicker.setData(kgValues);
            }

            // A value missing from the list gives -1 from indexOf, which becomes position 0.
            firstIndex = Math.max(0, firstIndex);
            secondIndex = Math.max(0, secondIndex);
        }
        centerPicker.setData(decimalLabels);
        rightPicker.setData(unitLabels);


        leftPicker.setSelectedItemPosition(firstIndex);
        centerPicker.setSelectedItemPosition(secondIndex);
        rightPicker.setSelectedItemPosition(unitIndex);
        this.unitIndex = unitIndex;
    }

    /**
     * Runs only when pos differs from unitIndex. It combines the whole and tenth wheels into one
     * float and scales it. It then caps the result at the top of the target list plus .9 and turns
     * it into tenths with NumberUtil.roundToInt. Finally it splits that back into a whole-number
     * position and a tenth position on the refilled left wheel.
     */
    private void onUnitChanged(int pos) {
        if (unitIndex != pos) {
            if (unitIndex == 0) {
                float weight;
                weight = lbsValues.get(leftPicker.getCurrentItemPosition()) + decimalValues.get(centerPicker.getCurrentItemPosition()) / 10f;
                if (LogInfra.openLog()) LogInfra.Log.w(TAG, "weight:" + weight);
                // Unit 0 to unit 1 multiplies by 2.2046; 50.0 gives about 110.23, and if
                // roundToInt turns 1102.3 into 1102 the wheels show 110 and .2.
                weight *= 2.2046f;
                weight = weight > 400.9f ? 400.9f : weight;
                int tenths = NumberUtil.roundToInt(weight * 10);
                int fir = tenths / 10;
                int firPos = kgValues.indexOf(fir);
                int sec = tenths % 10;
                int secPos = decimalValues.indexOf(sec);
                if (LogInfra.openLog())
                    LogInfra.Log.w(TAG, "fir:" + firPos + "--sec:" + secPos);
                leftPicker.setData(kgValues);
                leftPicker.setSelectedItemPosition(firPos);
                centerPicker.setSelectedItemPosition(secPos);
            } else {
                float weight;
                weight = kgValues.get(leftPicker.getCurrentItemPosition()) + decimalValues.get(centerPicker.getCurrentItemPosition()) / 10f;
                if (LogInfra.openLog()) LogInfra.Log.w(TAG, "weight:" + weight);
                // Unit 1 to unit 0 multiplies by 0.4536; 400.9 gives about 181.85, which the cap
                // lowers to 180.9, selecting 180 and .9.
                weight *= 0.4536f;
                weight = weight > 180.9f ? 180.9f : weight;
                int tenths = NumberUtil.roundToInt(weight * 10);
                int fir = tenths / 10;
                int firPos = lbsValues.indexOf(fir);
                int sec = tenths % 10;
                int secPos = decimalValues.indexOf(sec);
                if (LogInfra.openLog())
                    LogInfra.Log.w(TAG, "fir:" + firPos + "--sec:" + secPos);
                leftPicker.setData(lbsValues);
                leftPicker.setSelectedItemPosition(firPos);
                centerPicker.setSelectedItemPosition(secPos);
            }
            // Stored after the conversion, because the branch above depends on the previous unit.
            unitIndex = pos;
        }
    }


    public static TimeDialogV7 create(Context context, String title, int[] curWeight, int curUnit, DoneListener doneListener) {
        return new TimeDialogV7(context, title, curWeight, curUnit, doneListener);
    }

    /**
     * Clearing first keeps the shared static lists from growing each time a dialog is created.
     */
    private void fillWeightLists() {
        kgValues.clear();
        lbsValues.clear();
        for (int i = 0; i <= 400; i++) {
            kgValues.add(i);
        }
        for (int i = 0; i <= 180; i++) {
            lbsValues.add(i);
        }
    }


    private void onRightPicked(WheelPicker wp, Object data, int pos) {
        onUnitChanged(pos);
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
        context = null;
    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int unit = rightPicker.getCurrentItemPosition();
        // The whole part is read from the list that belongs to the selected unit.
        int firstWeight = unit == 0 ? lbsValues.get(leftPicker.getCurrentItemPosition()) : kgValues.get(leftPicker.getCurrentItemPosition());
        int secondWeight = decimalValues.get(centerPicker.getCurrentItemPosition());
        if (doneListener != null) {
            doneListener.chooseWeight(new int[]{firstWeight, secondWeight}, unit == 0);
        }
        hide();
        context = null;
    }

    @Override
    protected int getLayout() {
        // Reuses the TimeDialogV6 layout, with its title, three wheels and two buttons.
        return R.layout.compoent_dialog_time_v6_layout;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width, as in TimeDialogV6.
        return AppUtil.getScreenWidth() * 335 / 375;
    }


    @Override
    public void hide() {
        // The listener is dropped so a hidden dialog cannot report a weight.
        doneListener = null;
        super.hide();
    }
}
