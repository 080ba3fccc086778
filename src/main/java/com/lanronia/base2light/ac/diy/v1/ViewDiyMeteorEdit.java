/*
 * Hosts an editor for a meteor light effect, made of a color editor, a speed control and two text
 * views that work as a two-choice direction toggle. Every constructor ends in initView, which
 * inflates the layout, binds the child views and sets up the color editor, so the children exist
 * before any other method runs. Callers load state with setMeteorParams and read it back with
 * buildParams, which packs colors, speed and the dynamic selection into a MeteorParams. Smart
 * color-pick requests from the color editor go on to the listener set with
 * setSmartPickColorListener.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyMeteorEdit extends PercentRelativeLayout {
    @BindView(R.id.meteor_color)
    ViewDiyColorEditV1 meteorColor;
    @BindView(R.id.diy_speed)
    ViewDiySpeed diySpeed;
    @BindView(R.id.music_sub_mode_dynamic)
    TextView dynamic;
    @BindView(R.id.music_sub_mode_soft)
    TextView soft;
    /**
     * Null until setSmartPickColorListener is called; notifySmartPickColor checks for null, so a
     * request made before then is dropped.
     */
    private ViewDiyMeteorEdit.SmartPickColorListener smartPickListener;

    public ViewDiyMeteorEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyMeteorEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ViewDiyMeteorEdit(Context context) {
        this(context, null);
    }

    private void notifySmartPickColor() {
        if (smartPickListener != null) {
            // Passes 8 as the listener's maxCount, the same count given to setColors below.
            smartPickListener.smartPickColor(8);
        }
    }


    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_meteor_edit, this);
        // Binding has to come before configure and setDirection, because meteorColor, dynamic and
        // soft stay null until then and those calls would throw NullPointerException.
        ButterKnife.bind(this);
        meteorColor.configure(ResUtil.getString(R.string.meteor_color_label), true, false, true, true);
        meteorColor.setShowTransparent(true);
        // Starts with dynamic selected and soft unselected, which matches the MeteorParams default
        // direction of true.
        setDirection(true);
        meteorColor.setSmartPickColorListener(() -> notifySmartPickColor());
    }

    private void applyColors(int[] colors) {
        meteorColor.setColors(0, 8, colors);
    }

    private void applySpeed(int speed) {
        diySpeed.setRange(255, 200, speed);
    }

    /**
     * Keeps exactly one of the two views selected; buildParams later reads only
     * dynamic.isSelected() as the direction.
     */
    private void setDirection(boolean dynamicSelected) {
        dynamic.setSelected(dynamicSelected);
        soft.setSelected(!dynamicSelected);
    }
    public ViewDiyMeteorEdit.MeteorParams buildParams(boolean showToast) {
        int[] colors = meteorColor.getColors();
        if (showToast) {
            // Checked only when showToast is true; with showToast false a null or empty color
            // array goes into the returned params unchanged.
            if (colors == null || colors.length == 0) {
                ToastUtil.getInstance().toast(R.string.b2light_diy_color_empty);
                return null;
            }
        }
        int speed = diySpeed.getSpeed();
        boolean dir = dynamic.isSelected();
        return new ViewDiyMeteorEdit.MeteorParams(colors, speed, dir);
    }

    public void setColors(int[] colors) {
        meteorColor.setColors(0, 8, colors);
    }

    int[] getColors() {
        return meteorColor != null ? meteorColor.getColors() : null;
    }

    public void setMeteorParams(String sku, ViewDiyMeteorEdit.MeteorParams params) {
        // A null params falls back to defaults (null colors, speed 253, direction true), which
        // leaves dynamic selected.
        if (params == null) {
            params = ViewDiyMeteorEdit.MeteorParams.create();
        }
        meteorColor.setSku(sku);
        applyColors(params.colors);
        // The speed reaches the control along with the fixed arguments 255 and 200; a default
        // instance supplies 253.
        applySpeed(params.speed);
        setDirection(params.direction);
    }

    @OnClick(R.id.music_sub_mode_soft)
    public void onClickAnticlockwise() {
        // Returns without changing the selection when ClickUtil reports a rapid click, on top of
        // the debouncing in the generated binding.
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(false);
        soft.setSelected(true);
    }

    @OnClick(R.id.music_sub_mode_dynamic)
    public void onClickClockwise() {
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(true);
        soft.setSelected(false);
    }

    public void setSmartPickColorListener(SmartPickColorListener pickColorListener) {
        smartPickListener = pickColorListener;
    }

    public interface SmartPickColorListener {
        void smartPickColor(int maxCount);
    }
    // 流星参数: 颜色 + 速度 + 流向
    public static class MeteorParams {
        /**
         * Null in instances from create(); isEmpty treats null and zero length alike.
         */
        public int[] colors;
        public int speed = 253;
        public boolean direction = true;

        MeteorParams() {
        }

        public static ViewDiyMeteorEdit.MeteorParams create() {
            return new ViewDiyMeteorEdit.MeteorParams();
        }

        /**
         * True for null or zero-length colors, the same test buildParams applies before it shows
         * its toast.
         */
        public boolean isEmpty() {
            return colors == null || colors.length == 0;
        }

        public MeteorParams(int[] colors, int speed, boolean direction) {
            this.colors = colors;
            this.speed = speed;
            this.direction = direction;
        }

    }
}
