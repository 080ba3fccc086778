/*
 * Adds two selectable light switches to the base color fragment so that each color command carries
 * which of the two lights it targets. Each switch is an ImageView whose selected state marks that
 * light as chosen. bg1 and bg2 show each light's current color, and colorValues mirrors those
 * colors for getSavedColorIndexes. Color picks and color-temperature changes go to the abstract
 * applyLight with a snapshot of both switch states. initViews registers the fragment as its own
 * enable-check handler, and its check() returns false while neither switch is selected.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持各种 切换开关的 组合模式
 */
public abstract class AbsColorFragmentV4 extends AbsColorFragmentV1 implements IEnableCheckHandler {
    @BindView(R2.id.switch_1)
    ImageView switch1;
    @BindView(R2.id.switch_2)
    ImageView switch2;
    @BindView(R2.id.bg_1)
    View bg1;
    @BindView(R2.id.bg_2)
    View bg2;
    /**
     * Last color applied to each light: index 0 is light 1, index 1 is light 2. It is written
     * together with the bg1/bg2 backgrounds in setBgColors and applyColorToSelected, but not when
     * updateSwitchVisibility resets a hidden light's background.
     */
    private int[] colorValues = new int[2];
    /**
     * switches holds the selected state of light 1 and light 2 at the time of the call; plan is 0
     * for plain color picks and a power value for color temperature.
     */
    protected abstract void applyLight(int id, int value, int plan, boolean[] switches);

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * Builds a new two-element array on each call, so a caller of applyLight can keep it without
     * it changing when the user later toggles a switch.
     */
    private boolean[] getSwitchStates() {
        boolean[] states = new boolean[2];
        states[0] = switch1.isSelected();
        states[1] = switch2.isSelected();
        return states;
    }

    private boolean isAllSwitchesOff() {
        return !switch1.isSelected() && !switch2.isSelected();
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    /**
     * Reduces the two stored colors to a distinct list in light 1, light 2 order, mapping any
     * color found in Constant.warmColorList to white first. For example, if both lights hold warm
     * colors, both become white and the list has one entry.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        List<Integer> colors = new ArrayList<>();
        for (int color : colorValues) {
            if (Constant.warmColorList.contains(color)) {
                if(LogInfra.openLog()) LogInfra.Log.e(logTag,"色温表范围内，显示白色");
                color = UtilColor.getWhite();
            }
            if (!colors.contains(color)) {
                colors.add(color);
            }
        }
        return colors;
    }

    @Override
    protected void sendColorCommand(int id, int value) {
        // Plain color picks go out with plan 0, which applyColorToSelected treats as no power
        // mode.
        applyLight(id, value, 0, getSwitchStates());
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        // Color temperature always uses id 3 and derives the plan from the temperature through
        // Constant.getPowerForColor.
        applyLight(3, colorTem, Constant.getPowerForColor(colorTem), getSwitchStates());
    }

    /**
     * Only the first two entries are used; a one-element array updates light 1 and leaves light 2
     * unchanged, and null or empty input is ignored.
     */
    public void setBgColors(int[] colors) {
        if (null == colors || colors.length == 0) {
            return;
        }
        bg1.setBackgroundColor(colors[0]);
        colorValues[0] = colors[0];
        if (colors.length >= 2) {
            bg2.setBackgroundColor(colors[1]);
            colorValues[1] = colors[1];
        }
    }

    /**
     * Unlike the other setters, this reads index 1 without a length check, so callers must pass at
     * least two entries. A hidden switch is also deselected, so it drops out of getSwitchStates
     * and cannot keep check() passing, and its background reverts to the default style color.
     */
    public void updateSwitchVisibility(boolean[] visibleSwitches) {
        if (null == visibleSwitches || visibleSwitches.length == 0) {
            return;
        }
        if (!visibleSwitches[0]) {
            switch1.setSelected(false);
            bg1.setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
        }
        switch1.setVisibility(visibleSwitches[0] ? View.VISIBLE : View.GONE);

        if (!visibleSwitches[1]) {
            switch2.setSelected(false);
            bg2.setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
        }
        switch2.setVisibility(visibleSwitches[1] ? View.VISIBLE : View.GONE);
    }

    public void setSwitchSelected(boolean[] selected) {
        if (null == selected || selected.length == 0) {
            return;
        }
        switch1.setSelected(selected[0]);
        if (selected.length >= 2) {
            switch2.setSelected(selected[1]);
        }
    }

    /**
     * 将颜色值应用到已选中开关对应的灯
     *
     * @param value 颜色值
     * @param plan  功率模式，非0时使用功率模式对应的颜色
     */
    public void applyColorToSelected(int value, int plan) {
        // A nonzero plan replaces the passed value with the third entry of that power plan's
        // array, so the shown color follows the plan rather than the caller's value.
        if (plan != 0) {
            //有功率模式颜色需要更新
            value = Constant.getPowerPlan(plan)[2];
        }
        // Only selected lights change; with neither switch selected, nothing is updated.
        if (switch1.isSelected()) {
            bg1.setBackgroundColor(value);
            colorValues[0] = value;
        }
        if (switch2.isSelected()) {
            bg2.setBackgroundColor(value);
            colorValues[1] = value;
        }
    }

    @Override
    public boolean check(boolean showHint) {
        // showHint controls only the toast; the result is false whenever both switches are off.
        if (isAllSwitchesOff())  {
            if(showHint)  showToast(R.string.app_light_choose_light);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v4;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered after super.initViews(), with the fragment acting as its own checker.
        setEnableCheckHandler(this);
    }

    /**
     * Both the light area and its switch icon are bound here, so tapping either toggles light 1;
     * rapid repeat taps are dropped by ClickUtil.
     */
    @OnClick({R2.id.light_1, R2.id.switch_1})
    public void onClickLight1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // A hidden switch marks that light as unavailable, so the tap shows a hint instead of
        // toggling.
        if (switch1.getVisibility() == View.GONE) {
            showToast(R.string.b2light_please_open_the_light);
            return;
        }
        switch1.setSelected(!switch1.isSelected());
    }

    @OnClick({R2.id.light_2, R2.id.switch_2})
    public void onClickLight2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (switch2.getVisibility() == View.GONE) {
            showToast(R.string.b2light_please_open_the_light);
            return;
        }
        switch2.setSelected(!switch2.isSelected());
    }
}
