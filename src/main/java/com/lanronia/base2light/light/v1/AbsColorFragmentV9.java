/*
 * Drives a screen for picking colors for up to 19 bulb segments, where each operation targets only
 * the bulbs whose checkboxes are ticked. Ticks come from tapping a bulb, the select-all toggle, or
 * dragging across one of four rows of five bulbs. Every command is sent through the abstract
 * sendSegmentCommand with a 19-slot mask built from the checkboxes at the moment of sending. The
 * fragment registers itself as the enable-check handler, so check() can refuse an action when no
 * bulb is ticked. It stays registered on the default EventBus from initViews until onDestroy, so
 * it can redraw its color swatches when colors change.
 */
package com.lanronia.base2light.light.v1;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.light.EventRefreshSegment;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.component.MoveLinearlayout;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsColorFragmentV9 extends AbsColorFragmentV1 implements CompoundButton.OnCheckedChangeListener,
        MoveLinearlayout.onMoveListener, IEnableCheckHandler {

    /**
     * Slots beyond the checkbox count stay false, so the mask is always exactly 19 long. For
     * example, with ticks at positions 0 and 2 the result is {true, false, true, false, ...}.
     */
    private boolean[] getCheckImage() {
        boolean mArrayCheck[] = new boolean[19];
        for (int i = 0; i < Math.min(checkBoxBulbArray.length, 19); i++) {
            CheckBox c = checkBoxBulbArray[i];
            mArrayCheck[i] = c.isChecked();
        }
        return mArrayCheck;
    }

    @BindView(R2.id.iv_gradual)
    ImageView ivGradual;

    @BindView(R2.id.ll_light_1)
    MoveLinearlayout llLight1;
    @BindView(R2.id.ll_light_2)
    MoveLinearlayout llLight2;
    @BindView(R2.id.ll_light_3)
    MoveLinearlayout llLight3;
    @BindView(R2.id.ll_light_4)
    MoveLinearlayout llLight4;

    @BindView(R2.id.select_all)
    TextView selectAll;
    /**
     * Changes only when every box is ticked or every box is clear, so a mixed selection keeps the
     * previous value and label.
     */
    private boolean allSelected;

    /**
     * Position i here lines up with position i in the image, bulb and brightness-text lists, and
     * also with slot i of the mask sent to the device.
     */
    @BindViews({R2.id.checkbox_all, R2.id.checkbox_bulb1, R2.id.checkbox_bulb2, R2.id.checkbox_bulb3, R2.id.checkbox_bulb4, R2.id.checkbox_bulb5, R2.id.checkbox_bulb6, R2.id.checkbox_bulb7, R2.id.checkbox_bulb8, R2.id.checkbox_bulb9, R2.id.checkbox_bulb10, R2.id.checkbox_bulb11, R2.id.checkbox_bulb12, R2.id.checkbox_bulb13, R2.id.checkbox_bulb14, R2.id.checkbox_bulb15, R2.id.checkbox_bulb16, R2.id.checkbox_bulb17, R2.id.checkbox_bulb18})
    CheckBox[] checkBoxBulbArray;

    @BindViews({R2.id.image_bulb0, R2.id.image_bulb1, R2.id.image_bulb2, R2.id.image_bulb3, R2.id.image_bulb4, R2.id.image_bulb5, R2.id.image_bulb6, R2.id.image_bulb7, R2.id.image_bulb8, R2.id.image_bulb9, R2.id.image_bulb10, R2.id.image_bulb11, R2.id.image_bulb12, R2.id.image_bulb13, R2.id.image_bulb14, R2.id.image_bulb15, R2.id.image_bulb16, R2.id.image_bulb17, R2.id.image_bulb18})
    List<ImageView> imageViewArray;

    @BindViews({R2.id.bulb0, R2.id.bulb1, R2.id.bulb2, R2.id.bulb3, R2.id.bulb4, R2.id.bulb5, R2.id.bulb6, R2.id.bulb7, R2.id.bulb8, R2.id.bulb9, R2.id.bulb10, R2.id.bulb11, R2.id.bulb12, R2.id.bulb13, R2.id.bulb14, R2.id.bulb15, R2.id.bulb16, R2.id.bulb17, R2.id.bulb18})
    List<View> bulbArray;

    @BindViews({R2.id.tv_rbrightness0, R2.id.tv_rbrightness1, R2.id.tv_rbrightness2, R2.id.tv_rbrightness3, R2.id.tv_rbrightness4, R2.id.tv_rbrightness5, R2.id.tv_rbrightness6, R2.id.tv_rbrightness7, R2.id.tv_rbrightness8, R2.id.tv_rbrightness9, R2.id.tv_rbrightness10, R2.id.tv_rbrightness11, R2.id.tv_rbrightness12, R2.id.tv_rbrightness13, R2.id.tv_rbrightness14, R2.id.tv_rbrightness15, R2.id.tv_rbrightness16, R2.id.tv_rbrightness17, R2.id.tv_rbrightness18})
    List<TextView> brightnessArray;

    @BindView(R2.id.relativeBrightnessProgress)
    LinearProgressSeekBarV2 relativeBrightnessProgress;

    /**
     * Read from the fragment arguments, defaulting to 1 when the key is absent, and 0 when there
     * are no arguments at all. It limits drag selection only; tapping a bulb ignores it.
     */
    protected int segmentCount;

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v11;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Only the first 19 stored colors are used. Any warm-temperature color is replaced by
        // white, and duplicates are dropped in first-seen order. For example, [red, warmA, red,
        // warmB] yields [red, white].
        if (null == colorValues) return null;

        List<Integer> colorIndexes = new ArrayList<>();
        int length = colorValues.length;
        if (length > 19) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "数组异常");
            }
            length = 19;
        }
        for (int i = 0; i < length; i++) {
            int color = colorValues[i];
            if (Constant.warmColorList.contains(color)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(logTag, "色温表范围内，显示白色");
                }
                color = UtilColor.getWhite();
            }
            if (!colorIndexes.contains(color)) {
                colorIndexes.add(color);
            }
        }
        return colorIndexes;
    }

    private int[] colorValues;
    private int[] brightnessValues;

    @Override
    protected Colors getSavedColor() {
        if (null == colorValues) return null;
        // copyOf pads with zeros or truncates to 19 entries. Every brightness slot is then
        // overwritten with 100, so the copied brightness values never reach the result.
        int[] colors = Arrays.copyOf(colorValues, 19);
        int[] brightness = Arrays.copyOf(brightnessValues, 19);
        for (int i = 0; i < 19; i++) {
            brightness[i] = 100;
        }
        return new Colors(colors, brightness, "");
    }

    @Override
    protected void sendColorCommand(int tag1, int tag2) {
        if (!isViewAlive()) return;
        // tag1 and tag2 travel as mode and color value, with zero for both the third value and
        // brightness.
        sendSegmentCommand(tag1, tag2, 0, getCheckImage(), 0);
    }

    @Override
    protected void onColorTemChanged(int rgbValue) {
        if (!isViewAlive()) return;
        // Mode 3 carries the color together with the value that Constant.getPowerForColor derives
        // from it.
        sendSegmentCommand(3, rgbValue, Constant.getPowerForColor(rgbValue), getCheckImage(), 0);
    }

    private void resetBrightnessTexts() {
        if (null != brightnessArray) {
            for (TextView textView : brightnessArray) {
                textView.setText(R.string.relative_brightness_100);
            }
        }
    }

    /**
     * Each per-box listener recolors its own brightness label, then forwards to the fragment-level
     * onCheckedChanged so the select-all label follows. This relies on brightnessArray holding at
     * least as many entries as there are checkboxes. The row numbers 0 to 3 given to the move
     * listeners become lightIndex in selectBulbsInRange.
     */
    private void initBulbListeners() {
        for (int i = 0; i < checkBoxBulbArray.length; i++) {
            CheckBox c = checkBoxBulbArray[i];
            TextView textView = brightnessArray.get(i);
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    textView.setTextColor(ResUtil.getColor(isChecked ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                    AbsColorFragmentV9.this.onCheckedChanged(compoundButton, isChecked);
                }
            });
        }
        llLight1.setMoveListener(0, this);
        llLight2.setMoveListener(1, this);
        llLight3.setMoveListener(2, this);
        llLight4.setMoveListener(3, this);
    }

    @Override
    protected void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        super.setEnableCheckHandler(enableCheckHandler);
        // The same handler is also passed to the seek bar, so it uses the handler this fragment
        // installs.
        relativeBrightnessProgress.setEnableCheckHandler(enableCheckHandler);
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setEventBusRegistered2(true);
        // Needs the views to be bound already, because the override touches
        // relativeBrightnessProgress.
        setEnableCheckHandler(this);
        initBulbListeners();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.segmentCount = bundle.getInt("intent_ac_key_segment_num", 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "bulbNums:" + segmentCount);
            }
        }

        // The progress is set before the range. onProgressChangeEnd sends mode 0x07 with progress
        // + 1 as brightness, so progress 49 sends 50.
        relativeBrightnessProgress.setProgress(49);
        relativeBrightnessProgress.setRange(1, 100);
        relativeBrightnessProgress.setListener(new LinearProgressSeekBarV2.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "segment_brightness", "times");
                sendSegmentCommand(0x07, 0, 0, getCheckImage(), progress + 1);
            }
        });
        // Passes 19, the same slot count used for the mask and color arrays.
        refreshMyColors(19);
        resetBrightnessTexts();
    }

    @Override
    protected boolean isNinthColorEnabled() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Also fires for programmatic changes, such as the loops in onSelectAllClick. A mixed
        // selection matches neither branch and leaves the label unchanged.
        if (isAllChecked(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        } else if (isAllChecked(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        }
    }

    /**
     * Passing false makes this the same test as isNoneChecked.
     */
    private boolean isAllChecked(boolean isChecked) {
        for (CheckBox checkbox : checkBoxBulbArray) {
            if (checkbox.isChecked() != isChecked) {
                return false;
            }
        }
        return true;
    }

    private boolean isNoneChecked() {
        for (CheckBox checkbox : checkBoxBulbArray) {
            if (checkbox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @OnClick(R2.id.iv_gradual)
    void onClickGradual() {
        if (ClickUtil.instance.isRapidClick()) return;
        showGradualDialog();
    }

    @OnClick({R2.id.bulb0, R2.id.bulb1, R2.id.bulb2, R2.id.bulb3, R2.id.bulb4, R2.id.bulb5, R2.id.bulb6, R2.id.bulb7, R2.id.bulb8, R2.id.bulb9, R2.id.bulb10, R2.id.bulb11, R2.id.bulb12, R2.id.bulb13, R2.id.bulb14, R2.id.bulb15, R2.id.bulb16, R2.id.bulb17, R2.id.bulb18})
    public void onClickLightBulbs(View v) {
        // The @OnClick ids are the same ones bound into bulbArray, so v is always found in the
        // list. The text color is picked from the state before the toggle.
        int index = bulbArray.indexOf(v);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        }
        boolean isChecked = (checkBoxBulbArray[index].isChecked());
        checkBoxBulbArray[index].setChecked(!isChecked);
        brightnessArray.get(index).setTextColor(ResUtil.getColor(isChecked ? R.color.font_style_172_1_textColor : R.color.font_style_172_2_textColor));
    }

    @OnClick(R2.id.iv_hint_refresh)
    public void onClickRefresh() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventRefreshSegment.post();
    }

    @OnClick(R2.id.iv_hint_what)
    public void onClickWhat() {
        if (ClickUtil.instance.isRapidClick()) return;
        DefScrollHintDialog.showDialog(getContext(), ResUtil.getString(R.string.b2light_refresh_segment)
                , ResUtil.getString(R.string.b2light_refresh_segment_des)
                , ResUtil.getString(R.string.hint_done_got_it)
                , DefScrollHintDialog.dialogWidth, true, null);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no events are delivered while the
        // fragment is being destroyed.
        setEventBusRegistered2(false);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate eventColorUpdate) {
        // Runs on the main thread because it touches views.
        refreshMyColors(19);
    }

    @Override
    public boolean onMove(int index, float startX, float endX, boolean isFirstLight) {
        // The floats are truncated to ints. startX lands in rightX and endX in leftX, but the
        // order does not matter because selectBulbsInRange takes their min and max.
        return selectBulbsInRange(index, (int) (startX), (int) (endX), isFirstLight);
    }

    @OnClick(R2.id.select_all)
    void onSelectAllClick() {
        if (ClickUtil.instance.isRapidClick()) return;
        // 全选和全不选
        if (allSelected) {
            for (CheckBox checkbox : checkBoxBulbArray) {
                checkbox.setChecked(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
            if (null != brightnessArray) {
                for (TextView textView : brightnessArray) {
                    textView.setTextColor(ResUtil.getColor(R.color.font_style_172_1_textColor));
                }
            }
        } else {
            for (CheckBox checkbox : checkBoxBulbArray) {
                checkbox.setChecked(true);
            }
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;

            if (null != brightnessArray) {
                for (TextView textView : brightnessArray) {
                    textView.setTextColor(ResUtil.getColor(R.color.font_style_172_2_textColor));
                }
            }
        }
    }

    /**
     * Row lightIndex covers bulbs lightIndex*5 to lightIndex*5+4, so row 3 reaches 15 to 18 before
     * the break at 19. A bulb is hit when its right edge lies strictly inside (minX, maxX), or
     * when it spans the whole range. With minX 100 and maxX 200, a bulb at 150..180 is hit and one
     * at 90..210 is hit, but one at 180..240 is not. Returns false only for a first event that
     * hits nothing.
     */
    private boolean selectBulbsInRange(int lightIndex, int rightX, int leftX, boolean isFirstLight) {
        boolean select = false;

        for (int i = 0; i < 5; i++) {
            int index = (lightIndex * 5) + i;
            if (index >= 19) {
                // 已经到头
                break;
            }
            if (index >= segmentCount) {
                // 不在可以选中的范围内
                continue;
            }
            View mBulb = bulbArray.get(index);
            CheckBox checkbox = checkBoxBulbArray[index];
            TextView textView = brightnessArray.get(index);
            int maxX = Math.max(rightX, leftX);
            int minX = Math.min(rightX, leftX);
            if ((mBulb.getRight() > minX && mBulb.getRight() < maxX) || (mBulb.getRight() > maxX && mBulb.getLeft() < minX)) {
                if (isFirstLight) {
                    // On the first event, each hit bulb takes the opposite of its own state, and
                    // the last value chosen carries into later move events of the drag.
                    dragChecked = !checkbox.isChecked();
                }
                checkbox.setChecked(dragChecked);
                textView.setTextColor(ResUtil.getColor(dragChecked ? R.color.font_style_172_2_textColor : R.color.font_style_172_1_textColor));
                select = true;
            }
        }
        if (!select && isFirstLight) {
            return false;
        }
        return true;
    }

    /**
     * Kept between calls so that every later move in a drag applies the value chosen on its first
     * event.
     */
    private boolean dragChecked = false;

    /**
     * Opened from the iv_gradual click once the rapid-click guard passes.
     */
    protected abstract void showGradualDialog();

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    /**
     * indexArray is always the 19-slot mask from getCheckImage. This fragment calls it with mode 3
     * plus a derived third value for color temperature, and with mode 0x07 plus bright for
     * brightness.
     */
    protected abstract void sendSegmentCommand(int mode, int rgbValue, int co, boolean[] indexArray, int bright);

    private void setEventBusRegistered2(boolean register) {
        if (register) {
            // The isRegistered guards make repeated calls harmless, since EventBus refuses to
            // register the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public boolean check(boolean showMsg) {
        // Returns false when no bulb is ticked, showing a toast only if showMsg is set.
        if (isNoneChecked()){
            if (showMsg){
                showToast(R.string.h612526_ctrlight_empty);
            }
            return false;
        }
        return true;
    }
}
