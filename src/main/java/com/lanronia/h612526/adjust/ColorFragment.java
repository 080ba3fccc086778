/*
 * Drives the colour page for a strip of up to 15 bulbs in three rows of five. The user picks bulbs
 * by tapping, dragging or select-all, then applies a colour or colour temperature to them. State
 * lives in one SubModeColor: each change builds a new one from the checkbox states, stores it and
 * posts it inside a Mode on the EventBus. Bulb colours and gradual status arrive through
 * EventLightColor and EventGradualChange on the main thread and are painted by refreshLightColor,
 * which posts ReadLightColorEvent while no colours are known. initBulbViews must run before any
 * painting, because painting walks the lists it fills.
 */
package com.lanronia.h612526.adjust;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h612526.R;
import com.lanronia.h612526.R2;
import com.lanronia.h612526.ble.EventGradualChange;
import com.lanronia.h612526.ble.EventLightColor;
import com.lanronia.h612526.ble.Mode;
import com.lanronia.h612526.ble.SubModeColor;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFragment extends AbsColorFragmentV1 implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, LightLinearlayout.onMoveListener,IEnableCheckHandler
{
    @BindView(R2.id.ll_light1)
    LightLinearlayout llLight1;
    @BindView(R2.id.ll_light2)
    LightLinearlayout llLight2;
    @BindView(R2.id.ll_light3)
    LightLinearlayout llLight3;
    @BindView(R2.id.checkbox_bulb1)
    CheckBox checkboxBulb1;
    @BindView(R2.id.checkbox_bulb2)
    CheckBox checkboxBulb2;
    @BindView(R2.id.checkbox_bulb3)
    CheckBox checkboxBulb3;
    @BindView(R2.id.checkbox_bulb4)
    CheckBox checkboxBulb4;
    @BindView(R2.id.checkbox_bulb5)
    CheckBox checkboxBulb5;
    @BindView(R2.id.checkbox_bulb6)
    CheckBox checkboxBulb6;
    @BindView(R2.id.checkbox_bulb7)
    CheckBox checkboxBulb7;
    @BindView(R2.id.checkbox_bulb8)
    CheckBox checkboxBulb8;
    @BindView(R2.id.checkbox_bulb9)
    CheckBox checkboxBulb9;
    @BindView(R2.id.checkbox_bulb10)
    CheckBox checkboxBulb10;
    @BindView(R2.id.checkbox_bulb11)
    CheckBox checkboxBulb11;
    @BindView(R2.id.checkbox_bulb12)
    CheckBox checkboxBulb12;
    @BindView(R2.id.checkbox_bulb13)
    CheckBox checkboxBulb13;
    @BindView(R2.id.checkbox_bulb14)
    CheckBox checkboxBulb14;
    @BindView(R2.id.checkbox_bulb15)
    CheckBox checkboxBulb15;
    @BindView(R2.id.iv_gradual_change)
    ImageView ivGradual;

    /**
     * Current mode state, replaced wholesale by onModeSaved and by each colour or temperature
     * change; the colors array inside it is carried over by reference, not copied.
     */
    private SubModeColor subMode = new SubModeColor();

    /**
     * Filled in bulb order by initBulbViews, so index i in either list is bulb i+1; both always
     * hold all 15 entries regardless of lightCount.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private List<View> bulbViews = new ArrayList<>();
    /**
     * Number of bulbs present, read from the fragment arguments with 15 as the default; the
     * select-all, drag, event and refresh loops stop at it.
     */
    private int lightCount = 15;
    /**
     * True when the label offers "unselect all"; it flips only once all present bulbs are checked
     * or all unchecked.
     */
    private boolean allSelected;
    /**
     * Warm preset colours; a current colour found here is shown as white, with that value as the
     * colour temperature.
     */
    private List<Integer> presetColors = Arrays.asList(Constant.warmColors);

    @BindView(R2.id.select_all)
    TextView selectAll;
    @BindView(R2.id.view_bulb1)
    View lightBulb1;
    @BindView(R2.id.view_bulb2)
    View lightBulb2;
    @BindView(R2.id.view_bulb3)
    View lightBulb3;
    @BindView(R2.id.view_bulb4)
    View lightBulb4;
    @BindView(R2.id.view_bulb5)
    View lightBulb5;
    @BindView(R2.id.view_bulb6)
    View lightBulb6;
    @BindView(R2.id.view_bulb7)
    View lightBulb7;
    @BindView(R2.id.view_bulb8)
    View lightBulb8;
    @BindView(R2.id.view_bulb9)
    View lightBulb9;
    @BindView(R2.id.view_bulb10)
    View lightBulb10;
    @BindView(R2.id.view_bulb11)
    View lightBulb11;
    @BindView(R2.id.view_bulb12)
    View lightBulb12;
    @BindView(R2.id.view_bulb13)
    View lightBulb13;
    @BindView(R2.id.view_bulb14)
    View lightBulb14;
    @BindView(R2.id.view_bulb15)
    View lightBulb15;

    @Override
    public byte getMode() {
        // Same mode byte, 11, as ColorFragmentV1.
        return 11;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h612526_mode_color_layout;
    }

    /**
     * Returns distinct colour values, not positions. Any warm preset becomes white and repeats are
     * dropped, so [warmA, red, warmB, red] gives [white, red].
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if(subMode == null){
            return null;
        }
        List<Integer> colors = new ArrayList<>();
        for (int c : subMode.colors) {
            if(Constant.warmColorList.contains(c)){
                c = UtilColor.getWhite();
            }
            if (!colors.contains(c)) {
                colors.add(c);
            }
        }
        return colors;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Clears the picker selection before the saved state is painted over it.
        setSelectedColor(0);
        setEnableCheckHandler(this);
        Bundle extras = getArguments();
        if (extras != null) {
            // Must be read before refreshLightColor, which sizes the colours array by lightCount.
            lightCount = extras.getInt("intent_ac_key_light_num", 15);
        }
        // Fills the checkbox and bulb lists that refreshLightColor and updateBulbUi index into.
        initBulbViews();
        refreshLightColor();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * Cross-links each bulb swatch and its checkbox through their tags. onClick reads a checkbox
     * from a bulb's tag, and updateBulbUi reads a bulb from a checkbox's tag. Each checkbox
     * reports changes to onCheckedChanged.
     */
    private void initBulbViews() {
        lightBulb1.setTag(checkboxBulb1);
        lightBulb1.setOnClickListener(this);
        checkboxBulb1.setTag(lightBulb1);
        checkboxBulb1.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb1);
        bulbViews.add(lightBulb1);
        lightBulb2.setTag(checkboxBulb2);
        lightBulb2.setOnClickListener(this);
        checkboxBulb2.setTag(lightBulb2);
        checkboxBulb2.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb2);
        bulbViews.add(lightBulb2);
        lightBulb3.setTag(checkboxBulb3);
        lightBulb3.setOnClickListener(this);
        checkboxBulb3.setTag(lightBulb3);
        checkboxBulb3.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb3);
        bulbViews.add(lightBulb3);
        lightBulb4.setTag(checkboxBulb4);
        lightBulb4.setOnClickListener(this);
        checkboxBulb4.setTag(lightBulb4);
        checkboxBulb4.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb4);
        bulbViews.add(lightBulb4);
        lightBulb5.setTag(checkboxBulb5);
        lightBulb5.setOnClickListener(this);
        checkboxBulb5.setTag(lightBulb5);
        checkboxBulb5.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb5);
        bulbViews.add(lightBulb5);
        lightBulb6.setTag(checkboxBulb6);
        lightBulb6.setOnClickListener(this);
        checkboxBulb6.setTag(lightBulb6);
        checkboxBulb6.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb6);
        bulbViews.add(lightBulb6);
        lightBulb7.setTag(checkboxBulb7);
        lightBulb7.setOnClickListener(this);
        checkboxBulb7.setTag(lightBulb7);
        checkboxBulb7.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb7);
        bulbViews.add(lightBulb7);
        lightBulb8.setTag(checkboxBulb8);
        lightBulb8.setOnClickListener(this);
        checkboxBulb8.setTag(lightBulb8);
        checkboxBulb8.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb8);
        bulbViews.add(lightBulb8);
        lightBulb9.setTag(checkboxBulb9);
        lightBulb9.setOnClickListener(this);
        checkboxBulb9.setTag(lightBulb9);
        checkboxBulb9.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb9);
        bulbViews.add(lightBulb9);
        lightBulb10.setTag(checkboxBulb10);
        lightBulb10.setOnClickListener(this);
        checkboxBulb10.setTag(lightBulb10);
        checkboxBulb10.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb10);
        bulbViews.add(lightBulb10);
        lightBulb11.setTag(checkboxBulb11);
        lightBulb11.setOnClickListener(this);
        checkboxBulb11.setTag(lightBulb11);
        checkboxBulb11.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb11);
        bulbViews.add(lightBulb11);
        lightBulb12.setTag(checkboxBulb12);
        lightBulb12.setOnClickListener(this);
        checkboxBulb12.setTag(lightBulb12);
        checkboxBulb12.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb12);
        bulbViews.add(lightBulb12);
        lightBulb13.setTag(checkboxBulb13);
        lightBulb13.setOnClickListener(this);
        checkboxBulb13.setTag(lightBulb13);
        checkboxBulb13.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb13);
        bulbViews.add(lightBulb13);
        lightBulb14.setTag(checkboxBulb14);
        lightBulb14.setOnClickListener(this);
        checkboxBulb14.setTag(lightBulb14);
        checkboxBulb14.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb14);
        bulbViews.add(lightBulb14);
        lightBulb15.setTag(checkboxBulb15);
        lightBulb15.setOnClickListener(this);
        checkboxBulb15.setTag(lightBulb15);
        checkboxBulb15.setOnCheckedChangeListener(this);
        checkBoxes.add(checkboxBulb15);
        bulbViews.add(lightBulb15);

        // The row index sets which five bulbs onMove tests: row 1 covers list positions 5 to 9.
        llLight1.setOnMoveListener(0, this);
        llLight2.setOnMoveListener(1, this);
        llLight3.setOnMoveListener(2, this);
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved mode must be a SubModeColor, or the cast throws.
        this.subMode = (SubModeColor) subMode;
        refreshLightColor();
    }

    /**
     * Builds the new state from the picked colour and the current check of all 15 checkboxes,
     * keeps the previous colours array and status, stores it, then posts it so the command goes
     * out. SubModeColor's enabledSegments needs at least one slot per checkbox.
     */
    @Override
    protected void sendColorCommand(int which, int colorValue) {
        SubModeColor subMode = this.subMode;
        if(subMode == null){
            return;
        }
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setColor(colorValue);
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            subModeColor.enabledSegments[i] = checkBox.isChecked();
        }
        // The same array is shared with the old state, so later writes by refreshLightColor or
        // onLightColorEvent affect both.
        subModeColor.colors = this.subMode.colors;
        subModeColor.setStatus(this.subMode.getStatus());
        this.subMode = subModeColor;
        AbsMode mode = new Mode();
        mode.subMode = this.subMode;
        EventBus.getDefault().post(mode);

        String type = ParamFixedValue.modeColorTypeParam(which);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), type);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * Same flow as sendColorCommand, but the progress value is stored as the colour.
     * refreshLightColor then shows it as a temperature when it is one of the warm presets.
     * Analytics records it as colour type 3.
     */
    @Override
    protected void onColorTemChanged(int progress) {
        SubModeColor subMode = this.subMode;
        if(subMode == null){
            return;
        }
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setColor(progress);
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            subModeColor.enabledSegments[i] = checkBox.isChecked();
        }
        subModeColor.colors = this.subMode.colors;
        subModeColor.setStatus(this.subMode.getStatus());
        this.subMode = subModeColor;

        AbsMode mode = new Mode();
        mode.subMode = this.subMode;
        EventBus.getDefault().post(mode);

        String type = ParamFixedValue.modeColorTypeParam(3);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), type);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public int getModeCode() {
        // Returns the screen width scaled by 37/750 with integer division; a 1080 px screen gives
        // 39960 / 750 = 53.
        int w = 750;
        int screenW = AppUtil.getScreenWidth();
        int itemWidth = screenW * 37 / w;
        return itemWidth;
    }

    @Override
    public void onClick(View v) {
        // Only bulb swatches have this listener, and their tag is always their checkbox. Toggling
        // it fires onCheckedChanged.
        CheckBox checkbox = (CheckBox) v.getTag();
        checkbox.setChecked(!checkbox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the first lightCount boxes count. A mixed state leaves the label and allSelected
        // unchanged, so the label keeps whichever action it last offered.
        if (isAllBulbsChecked(true)) {
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        } else if (isAllBulbsChecked(false)) {
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        }
    }

    @OnClick(R2.id.select_all)
    void onSelectAllClick(View v) {
        // Repeated taps within the click-throttle window are ignored.
        if (isClickTooFast(v)) return;

        if (allSelected) {
            // Each setChecked fires onCheckedChanged, which may rewrite the label mid-loop; the
            // text set after the loop is the final one.
            for (int i = 0; i < lightCount; i++) {
                checkBoxes.get(i).setChecked(false);
            }
            selectAll.setText(getString(R.string.b2light_select_all));
            allSelected = false;
        } else {
            for (int i = 0; i < lightCount; i++) {
                checkBoxes.get(i).setChecked(true);
            }
            selectAll.setText(getString(R.string.b2light_unselect_all));
            allSelected = true;
        }
    }

    /**
     * True when each of the first lightCount boxes matches isCheck; with lightCount 0 the loop
     * never runs and both checks report true.
     */
    private boolean isAllBulbsChecked(boolean isCheck) {
        boolean flag = true;
        for (int i = 0; i < lightCount; i++) {
            CheckBox cb = checkBoxes.get(i);
            if (cb.isChecked() != isCheck) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Tests the up-to-five bulbs of one row against the horizontal span swept between lastValue
     * and curValue. Every bulb hit is set to dragChecked. Returns false only for a gesture start
     * that hits no bulb.
     */
    @Override
    public boolean onMove(int row, float lastValue, float curValue, boolean startFlag) {
        boolean result = false;
        boolean flag = false;
        for (int i = 0; i < 5; i++) {
            boolean isSelected;
            // Stops at lightCount: with 12 bulbs, row 2 tests positions 10 and 11 and then breaks
            // at 12.
            int position = row * 5 + i;
            if (position >= lightCount) {
                break;
            }
            View view = bulbViews.get(position);
            // Hit when the bulb's right edge lies strictly inside the span, or when the bulb
            // covers the whole span (right edge past it and left edge before it). That handles
            // short moves inside one bulb.
            isSelected = (view.getRight() > Math.min(lastValue, curValue) && view.getRight() < Math.max(lastValue, curValue))
                    || (view.getRight() > Math.max(lastValue, curValue) && view.getLeft() < Math.min(lastValue, curValue));
            if (isSelected) {
                flag = true;
                CheckBox checkBox = (CheckBox) view.getTag();
                if (startFlag) {// 如果是开始状态，需要先去反上一次手势划过的所有灯珠
                    // If the start event hits several bulbs, the last one's inverse becomes the
                    // drag state.
                    dragChecked = !checkBox.isChecked();
                }
                checkBox.setChecked(dragChecked);// 且如果去反，不会影响到后续灯珠。起到了一条线上，末尾去反后，前面的就都一致了。
            }
        }
        if (flag || !startFlag) {
            result = true;
        }
        return result;
    }

    /**
     * Target check state for the current drag, kept between onMove calls and shared by all three
     * rows.
     */
    private boolean dragChecked = false;

    /**
     * Reports whether a colour can be applied: false when no bulb is checked, with a toast only
     * when asked.
     */
    @Override
    public boolean check(boolean toast){
        if(isNoneChecked()){
            if(toast) {
                ToastUtil.getInstance().toast(R.string.h612526_ctrlight_empty);
            }
            return false;
        }
        return true;
    }

    /**
     * Scans all 15 checkboxes, not just the first lightCount.
     */
    private boolean isNoneChecked(){
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if(checkBox.isChecked()){
                return false;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightColorEvent(EventLightColor event) {
        // Needs subMode.colors to exist with at least lightCount slots; refreshLightColor
        // allocates it before posting ReadLightColorEvent.
        if (event.hasData()) {
            int color = 0;
            LogInfra.Log.i(logTag, "onBulbColorEvent");
            for (int i = 0; i < lightCount; i++) {
                // An all-zero triple leaves the stored colour as it was. Otherwise each channel
                // passes through BleUtil.unsignedByte and the result is built as an opaque colour
                // with alpha 255.
                if (event.getColors()[i][0] != 0 || event.getColors()[i][1] != 0 || event.getColors()[i][2] != 0) {
                    color = Color.argb(255, BleUtil.unsignedByte(event.getColors()[i][0]), BleUtil.unsignedByte(event.getColors()[i][1]), BleUtil.unsignedByte(event.getColors()[i][2]));
                    subMode.colors[i] = color;
                }
            }
            // The colours are stored even when the view is gone, so the next refresh paints them.
            if(isViewAlive()) {
                refreshLightColor();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGradualChange(EventGradualChange event) {
        if(subMode != null) {
            // The event value becomes the new status and decides the switch icon through isOn.
            subMode.setStatus(event.getValue());
            updateGradualUi();
        }
    }

    private void updateGradualUi() {
        LogInfra.Log.i(logTag, "updateGradual");
        ivGradual.setImageResource(subMode.isOn() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(R2.id.iv_gradual_change)
    void onClickGrudual(View view) {
        if (isClickTooFast(view)) return;
        // Asks for the opposite status, 0 when on and 1 when off. The icon changes only once
        // EventGradualChange comes back.
        ColorGradualEvent.post(subMode.isOn() ? 0 : 1);
    }

    private boolean isPresetColor(int color) {
        return presetColors.contains(color);
    }

    /**
     * Paints the picker, bulbs and gradual switch from subMode. When colours are unknown, it only
     * allocates a zeroed array sized to lightCount and posts ReadLightColorEvent. The bulbs and
     * switch stay as they were until the colours arrive and onLightColorEvent refreshes again.
     */
    private void refreshLightColor() {
        if(isViewAlive()) {
            // A warm preset is shown as white with that value as the temperature; any other colour
            // is shown with temperature 0.
            if (isPresetColor(subMode.getColor())) {
                setSelectedColorWithTem(UtilColor.rgbToArgb(255, 255, 255), subMode.getColor());
            } else {
                setSelectedColorWithTem(subMode.getColor(), 0);
            }

            if (subMode.colors == null) {
                LogInfra.Log.i(logTag, "lightColor == null");
                subMode.colors = new int[lightCount];
                ReadLightColorEvent.post();
            } else {
                LogInfra.Log.i(logTag, "lightColor != null");
                // Copies the current colour into each enabled segment among the present bulbs
                // before painting, so applied bulbs show the new colour immediately.
                for (int i = 0; i < lightCount; i++) {
                    if (subMode.enabledSegments[i]) {
                        subMode.colors[i] = subMode.getColor();
                    }
                }
                updateBulbUi();
                updateGradualUi();
            }
        }else{
            // 初始化默认值
            if (subMode.colors==null){
                // Without a view, only the array and the read request are set up; painting waits
                // for the next refresh.
                subMode.colors = new int[lightCount];
                ReadLightColorEvent.post();
            }
        }
    }

    private void updateBulbUi() {
        LogInfra.Log.i(logTag, "updateBulbUI");
        // Bounded by both lists, so a colours array shorter than 15 paints only the bulbs it
        // covers.
        for (int i = 0; i < checkBoxes.size() && i < subMode.colors.length; i++) {
            CheckBox checkBox = checkBoxes.get(i);
            View bulb = (View) checkBox.getTag();
            int bulbColor = subMode.colors[i];
            // Zero marks an unknown colour, so that bulb keeps its previous background.
            if (bulbColor != 0) {
                bulb.setBackgroundColor(bulbColor);
            }
        }
    }
}
