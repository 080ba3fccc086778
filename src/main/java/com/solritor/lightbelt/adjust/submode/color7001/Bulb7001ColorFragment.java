/*
 * Lets the user pick one color for a chosen subset of twelve bulbs and sends it as a
 * ColorMode7001. initViews pairs each bulb view with its checkbox through tags and collects the
 * checkboxes in order, so list index i stands for bulb i+1 and for slot i of ledMask and
 * colorSteps. applyMode stores the incoming mode and then either queues a read of the current bulb
 * colors or paints the colors it already holds. onBulbColorEvent receives that read, fills
 * colorSteps and repaints. onColorSelected refuses to send while no bulb is checked; otherwise it
 * copies the stored mode, applies the picked color and the checkbox mask, and sends the copy.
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

public class Bulb7001ColorFragment extends ColorFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.select_all)
    TextView select_all;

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
    @BindView(R.id.light_bulb7)
    View light_bulb7;
    @BindView(R.id.light_bulb8)
    View light_bulb8;
    @BindView(R.id.light_bulb9)
    View light_bulb9;
    @BindView(R.id.light_bulb10)
    View light_bulb10;
    @BindView(R.id.light_bulb11)
    View light_bulb11;
    @BindView(R.id.light_bulb12)
    View light_bulb12;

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
    @BindView(R.id.checkbox_bulb7)
    CheckBox checkbox_bulb7;
    @BindView(R.id.checkbox_bulb8)
    CheckBox checkbox_bulb8;
    @BindView(R.id.checkbox_bulb9)
    CheckBox checkbox_bulb9;
    @BindView(R.id.checkbox_bulb10)
    CheckBox checkbox_bulb10;
    @BindView(R.id.checkbox_bulb11)
    CheckBox checkbox_bulb11;
    @BindView(R.id.checkbox_bulb12)
    CheckBox checkbox_bulb12;


    /**
     * Tracks what the select-all label offers: true means it reads unselect-all and the next tap
     * clears every box. It only changes when all boxes agree, so a mixed selection keeps the last
     * value.
     */
    private boolean allSelected;
    /**
     * Filled in initViews in bulb order; the tag of each entry is its bulb view, and index i lines
     * up with ledMask[i] and colorSteps[i].
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Last mode given to applyMode; while it is null, onColorSelected does nothing.
     * onColorSelected sends a deep copy, so this object keeps the values it was given.
     */
    protected ColorMode7001 colorMode2;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_bulb_color_layout;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setColorAndSelect(0);

        // Tags link both ways: onClick finds a tapped bulb's checkbox, and isH6001Connected finds
        // the view to paint from each checkbox.
        light_bulb1.setTag(checkbox_bulb1);
        light_bulb1.setOnClickListener(this);
        checkbox_bulb1.setOnCheckedChangeListener(this);
        checkbox_bulb1.setTag(light_bulb1);
        // The order of these adds fixes which ledMask and colorSteps slot each bulb uses.
        checkBoxes.add(checkbox_bulb1);

        light_bulb2.setTag(checkbox_bulb2);
        light_bulb2.setOnClickListener(this);
        checkbox_bulb2.setOnCheckedChangeListener(this);
        checkbox_bulb2.setTag(light_bulb2);
        checkBoxes.add(checkbox_bulb2);

        light_bulb3.setTag(checkbox_bulb3);
        light_bulb3.setOnClickListener(this);
        checkbox_bulb3.setOnCheckedChangeListener(this);
        checkbox_bulb3.setTag(light_bulb3);
        checkBoxes.add(checkbox_bulb3);

        light_bulb4.setTag(checkbox_bulb4);
        light_bulb4.setOnClickListener(this);
        checkbox_bulb4.setOnCheckedChangeListener(this);
        checkbox_bulb4.setTag(light_bulb4);
        checkBoxes.add(checkbox_bulb4);

        light_bulb5.setTag(checkbox_bulb5);
        light_bulb5.setOnClickListener(this);
        checkbox_bulb5.setOnCheckedChangeListener(this);
        checkbox_bulb5.setTag(light_bulb5);
        checkBoxes.add(checkbox_bulb5);

        light_bulb6.setTag(checkbox_bulb6);
        light_bulb6.setOnClickListener(this);
        checkbox_bulb6.setOnCheckedChangeListener(this);
        checkbox_bulb6.setTag(light_bulb6);
        checkBoxes.add(checkbox_bulb6);

        light_bulb7.setTag(checkbox_bulb7);
        light_bulb7.setOnClickListener(this);
        checkbox_bulb7.setOnCheckedChangeListener(this);
        checkbox_bulb7.setTag(light_bulb7);
        checkBoxes.add(checkbox_bulb7);

        light_bulb8.setTag(checkbox_bulb8);
        light_bulb8.setOnClickListener(this);
        checkbox_bulb8.setOnCheckedChangeListener(this);
        checkbox_bulb8.setTag(light_bulb8);
        checkBoxes.add(checkbox_bulb8);

        light_bulb9.setTag(checkbox_bulb9);
        light_bulb9.setOnClickListener(this);
        checkbox_bulb9.setOnCheckedChangeListener(this);
        checkbox_bulb9.setTag(light_bulb9);
        checkBoxes.add(checkbox_bulb9);

        light_bulb10.setTag(checkbox_bulb10);
        light_bulb10.setOnClickListener(this);
        checkbox_bulb10.setOnCheckedChangeListener(this);
        checkbox_bulb10.setTag(light_bulb10);
        checkBoxes.add(checkbox_bulb10);

        light_bulb11.setTag(checkbox_bulb11);
        light_bulb11.setOnClickListener(this);
        checkbox_bulb11.setOnCheckedChangeListener(this);
        checkbox_bulb11.setTag(light_bulb11);
        checkBoxes.add(checkbox_bulb11);

        light_bulb12.setTag(checkbox_bulb12);
        light_bulb12.setOnClickListener(this);
        checkbox_bulb12.setOnCheckedChangeListener(this);
        checkbox_bulb12.setTag(light_bulb12);
        checkBoxes.add(checkbox_bulb12);
    }

    @OnClick(R.id.select_all)
    public void onClickSelectAll(View view){
        // Example: with all 12 checked, allSelected is true; unchecking one leaves it true, so the
        // next tap here clears the other 11 rather than checking the missing one.
        if(allSelected){
            for(int i = 0; i < checkBoxes.size(); i++){
                // Each change fires onCheckedChanged, which updates the label too; the text set
                // after the loop gives the same result.
                checkBoxes.get(i).setChecked(false);
            }
            select_all.setText(getString(R.string.lightbelt_select_all));

            allSelected = false;
        }else {
            for(int i = 0; i < checkBoxes.size(); i++){
                checkBoxes.get(i).setChecked(true);
            }
            select_all.setText(getString(R.string.lightbelt_unselect_all));

            allSelected = true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A mixed selection matches neither branch and leaves both the label and allSelected as
        // they were.
        if(isAllChecked(true)){
            select_all.setText(getString(R.string.lightbelt_unselect_all));

            allSelected = true;
        }else if(isAllChecked(false)){
            select_all.setText(getString(R.string.lightbelt_select_all));

            allSelected = false;
        }
    }

    /**
     * Returns true only when every box equals checked; on an empty list it returns true for both
     * values.
     */
    private boolean isAllChecked(boolean checked){
        for(int i = 0; i < checkBoxes.size(); i++){
            if(checkBoxes.get(i).isChecked() != checked){
                return false;
            }

        }

        return true;
    }

    /**
     * 检查灯珠是否为空
     */
    private boolean applyCurrentColor()
    {
        // Returns true only when no box is checked, stopping with false at the first checked one;
        // callers use true to block choosing a color.
        for (int i = 0; i < checkBoxes.size(); i ++)
        {
            if (checkBoxes.get(i).isChecked())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClickCameraChooseColor(View view)
    {
        // With no bulb chosen the camera picker is not opened and a toast is shown instead.
        if (applyCurrentColor())
        {
            ToastUtil.getInstance().toast(R.string.lightbelt_ctrlight_empty_7001);
            return;
        }
        super.onClickCameraChooseColor(view);
    }

    @Override
    public void onClick(View v) {
        // The bulb view's tag is its checkbox, set in initViews; toggling it fires
        // onCheckedChanged just as tapping the box would.
        CheckBox box = (CheckBox)v.getTag();
        box.setChecked(!box.isChecked());
    }

    @Override
    public void onColorSelected(int color) {
        boolean ctrlightsEmpty = applyCurrentColor();
        if (ctrlightsEmpty)
        {
            ToastUtil.getInstance().toast(R.string.lightbelt_ctrlight_empty_7001);
            // Sets the picker's color to 0 before returning, so nothing is sent for this pick.
            colorPickerColor.setColor(0);
            return;
        }
        // No mode has been applied yet, so there is nothing to copy.
        if (colorMode2 == null)
        {
            return;
        }
        int[] bw = ColorUtil.toRgb(color);
        bw = fixBlackColor(bw);

        // Works on a copy so colorMode2 keeps the values applyMode gave it.
        ColorMode7001 colorMode = colorMode2.deepCopy();
        // The three components go into brightness, warmWhite and coldWhite, in that order.
        colorMode.brightness = bw[0];
        colorMode.warmWhite = bw[1];
        colorMode.coldWhite = bw[2];
        // Checkbox i sets ledMask[i]; only the first twelve slots are written, and later slots
        // keep the values copied from colorMode2.
        for(int i = 0; i < checkBoxes.size(); i++){
            CheckBox box = checkBoxes.get(i);
            colorMode.ledMask[i] = box.isChecked();
        }

        // The sent copy is also stored in the inherited colorMode field.
        this.colorMode = colorMode;
        ModeModel.send(colorMode);
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.color7001;
    }

    @Override
    public void applyMode(SubMode subModel) {
        super.applyMode(subModel);
        // The cast expects a ColorMode7001, which is what Bulb7001ColorUiMode.createSubMode
        // creates.
        colorMode2 = (ColorMode7001) subModel;
        // When the activity is invalid the read is still queued, but no loading indicator is
        // shown.
        if (isActivityInvalid())
        {
            // A null colorSteps means the bulb colors are not known yet: a 24-slot array is
            // created for onBulbColorEvent to fill, and a read is queued.
            if (colorMode2.colorSteps == null){
                colorMode2.colorSteps = new int[24];

                ReadBulbColorController controller = new ReadBulbColorController(false);
                BleSingleComm.getInstance().enqueue(controller);
            }
        }else if (isInitialized())
        {
            if (colorMode2.colorSteps == null)
            {
                colorMode2.colorSteps = new int[24];

                showLoading();

                ReadBulbColorController controller = new ReadBulbColorController(false);
                BleSingleComm.getInstance().enqueue(controller);
            }else {
                // Every masked slot takes the mode's values packed as an opaque color, with
                // brightness as red, warmWhite as green and coldWhite as blue. Example: brightness
                // 255 with warmWhite and coldWhite 0 gives 0xFFFF0000.
                for (int i = 0; i < 24; i ++){
                    if(colorMode2.ledMask[i]){
                        colorMode2.colorSteps[i] = Color.argb(0xff, colorMode2.brightness, colorMode2.warmWhite, colorMode2.coldWhite);
                    }
                }

                // Repaints the bulb views from colorSteps.
                isH6001Connected();
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. colorSteps is updated even when the
     * activity is invalid; only hiding the loading indicator and repainting are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(BulbColorEvent event){

        for(int i = 0; i < 24; i++){
            // A slot whose three read components are all zero is skipped, so its earlier color
            // stays. Any other triple is converted by BleUtil.toColorComponent and packed as an
            // opaque color.
            if(event.bulbColor[i][0] != 0 || event.bulbColor[i][1] != 0 || event.bulbColor[i][2] != 0) {
                colorMode2.colorSteps[i] = Color.argb(0xff, BleUtil.toColorComponent(event.bulbColor[i][0]),
                        BleUtil.toColorComponent(event.bulbColor[i][1]),
                        BleUtil.toColorComponent(event.bulbColor[i][2]));
            }
        }

        if(isActivityInvalid()){
            return;
        }
        hideLoading();

        isH6001Connected();
    }

    // Paints each bulb view with its known color
    private void isH6001Connected(){
        // Only the first twelve of the 24 slots have views; a zero slot leaves that view's
        // background unchanged.
        for(int i = 0; i < 12; i++){
            View view = (View)checkBoxes.get(i).getTag();
            if(colorMode2.colorSteps[i] != 0) {
                view.setBackgroundColor(colorMode2.colorSteps[i]);
            }
        }
    }

    @Override
    protected boolean hasCameraChoose() {
        return true;
    }
}
