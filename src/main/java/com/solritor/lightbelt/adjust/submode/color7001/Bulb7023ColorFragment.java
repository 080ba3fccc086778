/*
 * Lets the user pick one color and apply it to a chosen subset of six bulbs, and shows each bulb's
 * current color. Each bulb has a light view and a checkbox that are tagged to each other, and the
 * checkbox's position in bulbCheckBoxes is the bulb's index into ledMask and colorSteps. applyMode
 * keeps the incoming ColorMode7001. When that mode has no colorSteps yet, applyMode enqueues a
 * ReadBulbColorController, whose BulbColorEvent fills colorSteps and repaints the light views.
 * Picking a color sends a copy of the mode that holds the color and the mask of checked bulbs.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.color.ColorFragment;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode7001;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Bulb7023ColorFragment extends ColorFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.checkbox_bulb1)
    CheckBox checkbox_bulb1;
    @BindView(R.id.checkbox_bulb2)
    CheckBox checkbox_bulb2;
    @BindView(R.id.checkbox_bulb3)
    CheckBox checkbox_bulb3;
    @BindView(R.id.checkbox_bulb4)
    CheckBox checkbox_bulb4;
    @BindView(R.id.checkbox_bulb5)
    CheckBox checkbox_bulb5;
    @BindView(R.id.checkbox_bulb6)
    CheckBox checkbox_bulb6;


    /**
     * Filled in initViews in bulb order, so index i here is bulb i in ledMask and colorSteps.
     */
    private List<CheckBox> bulbCheckBoxes = new ArrayList<>();
    /**
     * Last mode received in applyMode; it stays null until then, and onColorSelected sends nothing
     * while it is null.
     */
    protected ColorMode7001 colorMode3;
    @BindView(R.id.light_bulb1)
    View light_bulb1;
    @BindView(R.id.light_bulb2)
    View light_bulb2;
    @BindView(R.id.light_bulb3)
    View light_bulb3;
    @BindView(R.id.light_bulb4)
    View light_bulb4;
    @BindView(R.id.light_bulb5)
    View light_bulb5;
    @BindView(R.id.light_bulb6)
    View light_bulb6;
    @BindView(R.id.select_all)
    TextView select_all;
    /**
     * Tracks whether the select-all label currently offers "unselect all"; onClickSelectAll and
     * onCheckedChanged both update it.
     */
    private boolean allSelected;

    @Override
    protected void initViews() {
        super.initViews();
        setColorAndSelect(0);

        // The light view holds its checkbox so a tap on the light toggles it, and the checkbox
        // holds its light view so isH6001Connected can paint it.
        light_bulb1.setTag(checkbox_bulb1);
        light_bulb1.setOnClickListener(this);
        checkbox_bulb1.setOnCheckedChangeListener(this);
        checkbox_bulb1.setTag(light_bulb1);
        bulbCheckBoxes.add(checkbox_bulb1);


        light_bulb2.setTag(checkbox_bulb2);
        light_bulb2.setOnClickListener(this);
        checkbox_bulb2.setOnCheckedChangeListener(this);
        checkbox_bulb2.setTag(light_bulb2);
        bulbCheckBoxes.add(checkbox_bulb2);

        light_bulb3.setTag(checkbox_bulb3);
        light_bulb3.setOnClickListener(this);
        checkbox_bulb3.setOnCheckedChangeListener(this);
        checkbox_bulb3.setTag(light_bulb3);
        bulbCheckBoxes.add(checkbox_bulb3);

        light_bulb4.setTag(checkbox_bulb4);
        light_bulb4.setOnClickListener(this);
        checkbox_bulb4.setOnCheckedChangeListener(this);
        checkbox_bulb4.setTag(light_bulb4);
        bulbCheckBoxes.add(checkbox_bulb4);

        light_bulb5.setTag(checkbox_bulb5);
        light_bulb5.setOnClickListener(this);
        checkbox_bulb5.setOnCheckedChangeListener(this);
        checkbox_bulb5.setTag(light_bulb5);
        bulbCheckBoxes.add(checkbox_bulb5);

        light_bulb6.setTag(checkbox_bulb6);
        light_bulb6.setOnClickListener(this);
        checkbox_bulb6.setOnCheckedChangeListener(this);
        checkbox_bulb6.setTag(light_bulb6);
        bulbCheckBoxes.add(checkbox_bulb6);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_bulb_7023_color_layout;
    }

    @OnClick(R.id.select_all)
    public void onClickSelectAll(View v) {
        // Each setChecked call also fires onCheckedChanged, which sets the same label; the flag is
        // set again after the loop either way.
        if (allSelected) {
            for (int i = 0; i < bulbCheckBoxes.size(); i++) {
                bulbCheckBoxes.get(i).setChecked(false);
            }
            select_all.setText(getString(R.string.lightbelt_select_all));
            allSelected = false;
        } else {
            for (int i = 0; i < bulbCheckBoxes.size(); i++) {
                bulbCheckBoxes.get(i).setChecked(true);
            }
            select_all.setText(getString(R.string.lightbelt_unselect_all));
            allSelected = true;
        }
    }

    @Override
    public void onClick(View v) {

        CheckBox checkBox = (CheckBox) v.getTag();
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Only the all-checked and none-checked states change the label. Example: with all six
     * checked, unchecking one leaves allSelected true, so the next select-all tap clears every
     * box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isAllBulbsChecked(true)) {
            select_all.setText(getString(R.string.lightbelt_unselect_all));
            allSelected = true;
        } else if (isAllBulbsChecked(false)) {
            select_all.setText(getString(R.string.lightbelt_select_all));
            allSelected = false;
        }
    }

    @Override
    public void onColorSelected(int color) {
        // With no bulb checked, the color is not sent, and the picker is reset to 0.
        boolean applyMode = applyCurrentColor();
        if (!applyMode) {
            ToastUtil.getInstance().toast(R.string.lightbelt_ctrlight_empty_7001);
            colorPickerColor.setColor(0);
            return;
        }
        if (colorMode3 == null) {
            return;
        }

        // The red, green and blue parts go into brightness, warmWhite and coldWhite, in that
        // order.
        int[] rgb = ColorUtil.toRgb(color);
        rgb = fixBlackColor(rgb);
        // Changes go to a copy of the mode, which is then sent as colorMode.
        ColorMode7001 copy = (ColorMode7001) colorMode3.copy();
        copy.brightness = rgb[0];
        copy.warmWhite = rgb[1];
        copy.coldWhite = rgb[2];

        // Only the first six mask slots are written here, one per checkbox; the other slots keep
        // the values copied from colorMode3.
        for (int i = 0; i < bulbCheckBoxes.size(); i++) {
            CheckBox checkBox = bulbCheckBoxes.get(i);
            //设置mask
            copy.ledMask[i] = checkBox.isChecked();
        }
        // colorMode is replaced only after the copy is complete, so colorMode3 stays as received
        // until the next applyMode.
        colorMode = copy;
        ModeModel.send(colorMode);
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.color7001;
    }

    @Override
    public void applyMode(SubMode mode) {
        super.applyMode(mode);
        // Throws ClassCastException if the mode is not a ColorMode7001.
        colorMode3 = (ColorMode7001) mode;
        // Even without a usable activity, a missing colorSteps starts the read, so the colors can
        // arrive before the views exist.
        if (isActivityInvalid()) {
            if (colorMode3.colorSteps == null) {
                colorMode3.colorSteps = new int[24];
                ReadBulbColorController readBulbColorController = new ReadBulbColorController(false, 2);
                BleSingleComm.getInstance().enqueue(readBulbColorController);
            }

            return;
        }
        if (!isInitialized()) {
            return;
        }
        // colorSteps is allocated before the read is enqueued, so a second applyMode call does not
        // start another read; the loading view shown here is hidden in onBulbColorEvent.
        if (colorMode3.colorSteps == null) {
            colorMode3.colorSteps = new int[24];
            showLoading();
            ReadBulbColorController readBulbColorController = new ReadBulbColorController(false, 2);
            BleSingleComm.getInstance().enqueue(readBulbColorController);
        } else {
            // Masked slots take the mode's single color, made opaque with alpha 255, so they are
            // never 0 and isH6001Connected paints them.
            for (int i = 0; i < 24; i++) {
                if (colorMode3.ledMask[i]) {
                    colorMode3.colorSteps[i] = Color.argb(255, colorMode3.brightness,
                            colorMode3.warmWhite, colorMode3.coldWhite);
                }
            }
            isH6001Connected();
        }
    }

    /**
     * Runs on the main thread. It handles events from both success and failure, because result is
     * not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(BulbColorEvent event) {
        //根据配置，画出其中的彩灯
        for (int i = 0; i < 24; i++) {
            // A triple of all zero bytes is skipped, so that slot keeps its earlier value.
            if (event.bulbColor[i][0] != 0
                    || event.bulbColor[i][1] != 0
                    || event.bulbColor[i][2] != 0) {
                // Each byte is converted with BleUtil.toUnsignedInt before Color.argb, so a byte
                // such as -1 is read as a high channel value rather than a negative one.
                colorMode3.colorSteps[i] = Color.argb(255, BleUtil.toUnsignedInt(event.bulbColor[i][0]),
                        BleUtil.toUnsignedInt(event.bulbColor[i][1]),
                        BleUtil.toUnsignedInt(event.bulbColor[i][2])
                );
            }
        }

        // The colors are stored even when the activity is unusable; only the loading and repaint
        // steps are skipped.
        if (isActivityInvalid()) {
            return;
        }
        hideLoading();
        isH6001Connected();
    }

    /**
     * Paints the six light views from colorSteps[0..5], using each checkbox's tag to find its
     * view.
     */
    private void isH6001Connected() {
        for (int i = 0; i < bulbCheckBoxes.size(); i++) {
            CheckBox checkBox = bulbCheckBoxes.get(i);
            View light_bulb = (View) checkBox.getTag();
            // A value of 0 means no color is known, so the view's background is left unchanged.
            if (colorMode3.colorSteps[i] != 0)
                light_bulb.setBackgroundColor(colorMode3.colorSteps[i]);
        }
    }

    /**
     * @return 返回true 说明至少有一盏选中，返回false 说明都没选
     */
    private boolean applyCurrentColor() {
        // Stops at the first checked box; an empty list returns false.
        boolean anyChecked = false;
        for (int i = 0; i < bulbCheckBoxes.size(); i++) {
            CheckBox checkBox = bulbCheckBoxes.get(i);
            if (checkBox.isChecked()) {
                anyChecked = true;
                break;
            }
        }
        return anyChecked;
    }

    /**
     * Returns true when every box matches checked, and also when the list is empty.
     */
    private boolean isAllBulbsChecked(boolean checked) {
        for (int i = 0; i < bulbCheckBoxes.size(); i++) {
            CheckBox checkBox = bulbCheckBoxes.get(i);
            if (checkBox.isChecked() != checked)
                return false;
        }
        return true;
    }

    @Override
    protected boolean hasCameraChoose() {
        return true;
    }

    /**
     * Uses the same guard as onColorSelected, but does not reset the picker.
     */
    @Override
    public void onClickCameraChooseColor(View view) {
        boolean applyMode = applyCurrentColor();
        if (!applyMode) {
            ToastUtil.getInstance().toast(R.string.lightbelt_ctrlight_empty_7001);
            return;
        }
        super.onClickCameraChooseColor(view);
    }
}
