/*
 * Editor panel for a bloom effect. It inflates its layout and binds two colour editors for move
 * and bloom colours, a brightness control limited to 50–255, and three direction buttons of which
 * the click handlers select exactly one. showParams loads a BloomParams into the controls, and
 * buildParams reads them back, optionally refusing with a toast when either editor holds fewer
 * than two colours. Smart colour picking is handed to an outside listener; the view records which
 * editor asked, so setColorsByMode returns the picked colours to that editor.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyBloomEdit extends PercentRelativeLayout {
    /**
     * The view with id music_sub_mode_dynamic serves as the clockwise button, and
     * music_sub_mode_soft serves as anticlockwise.
     */
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView tvClockwise;
    @BindView(R2.id.music_sub_mode_soft)
    TextView tvAnticlockwise;
    @BindView(R2.id.music_sub_mode_two_way)
    TextView tvTwoWay;
    @BindView(R2.id.move_color)
    ViewDiyColorEditV1 moveColor;
    @BindView(R2.id.bloom_color)
    ViewDiyColorEditV1 bloomColor;
    @BindView(R2.id.diy_speed)
    ViewDiyRlBrightness brightnessView;

    /**
     * Plain value object exchanged with showParams and buildParams. isIncomplete applies the same
     * at-least-two-colours rule that buildParams enforces when checkColorNum is true.
     */
    public static class BloomParams {
        public int[] moveColors;
        public int[] bloomColors;
        /**
         * 255 is the top of the editor's brightness range, so defaults show full brightness.
         */
        public int brightness = 255;
        public int direction = 1;// 1: two-way, 2: clockwise, 3: anticlockwise
        public int mode;

        public boolean isIncomplete() {
            return moveColors == null || moveColors.length < 2 || bloomColors == null || bloomColors.length < 2;
        }

        /**
         * Package-private; outside code gets the defaults through create().
         */
        BloomParams() {

        }

        public BloomParams(int[] moveColors, int[] bloomColors, int brightness, int direction) {
            this.moveColors = moveColors;
            this.bloomColors = bloomColors;
            this.brightness = brightness;
            this.direction = direction;
        }

        public static BloomParams create() {
            return new BloomParams();
        }
    }

    public ViewDiyBloomEdit(Context context) {
        this(context, null);
    }

    public ViewDiyBloomEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyBloomEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * When no listener is set, a smart-pick request does nothing, and moveSelected is not changed
     * either.
     */
    private SmartPickColorListener pickListener;

    public interface SmartPickColorListener {
        void smartPickColor(int maxSize);
    }

    public void setSmartPickColorListener(SmartPickColorListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Starts true, so setColorsByMode targets the move editor until the bloom editor requests a
     * pick.
     */
    private boolean moveSelected=true;
    private void pickMoveColor() {
        if (pickListener != null) {
            moveSelected=true;
            // 8 is the requested maximum, the same value passed as the second argument of every
            // setColors call here.
            pickListener.smartPickColor(8);
        }
    }

    private void pickBloomColor() {
        if (pickListener != null) {
            moveSelected=false;
            pickListener.smartPickColor(8);
        }
    }

    /**
     * Deduplicates the move editor's colours, keeping first-occurrence order. For example,
     * [0xFF0000, 0x0000FF, 0xFF0000] gives [0xFF0000, 0x0000FF]. Each int is boxed, so contains
     * compares by value.
     */
    private List collectMoveColors(){
        List colors =new ArrayList();
        if (moveColor != null&& moveColor.getColors()!=null) {
            for (int color : moveColor.getColors()) {
                if(!colors.contains(color)) {
                    colors.add(color);
                }
            }
        }
        return  colors;
    }

    /**
     * Clockwise is checked first, and when no button is selected the result falls back to 1,
     * two-way.
     */
    private int getDirection(){
        int direction;
        if (tvClockwise.isSelected()) {
            direction = 2;
        } else if (tvAnticlockwise.isSelected()) {
            direction = 3;
        } else {
            direction = 1;
        }
        return direction;
    }

    private void setBloomColors(int[] colors) {
        bloomColor.setColors(0, 8, colors);
    }

    private void setBrightness(int progress) {
        brightnessView.setProgress(progress);
    }

    /**
     * Maps a direction code to a button index: 2 gives 0, 3 gives 1, 1 gives 2. Any other code,
     * including 0, leaves index 0 and selects clockwise.
     */
    private void setDirection(int direction) {
        int index = 0;
        if (direction == 1) {
            index = 2;
        } else if (direction == 3) {
            index = 1;
        }

        tvClockwise.setSelected(index == 0);
        tvAnticlockwise.setSelected(index == 1);
        tvTwoWay.setSelected(index == 2);
    }

    private void setMoveColors(int[] colors) {
        moveColor.setColors(0, 8, colors);
    }

    /**
     * With checkColorNum false, params are returned even when an editor has null or single-colour
     * arrays.
     */
    public BloomParams buildParams(boolean checkColorNum) {
        int[] moveColors = moveColor.getColors();
        if (checkColorNum && (moveColors == null || moveColors.length < 2)) {
            ToastUtil.getInstance().toast(R.string.set_move_color_2_num_hint);
            return null;
        }
        int[] bloomColors = bloomColor.getColors();
        if (checkColorNum && (bloomColors == null || bloomColors.length < 2)) {
            ToastUtil.getInstance().toast(R.string.set_bloom_color_2_num_hint);
            return null;
        }
        int brightness = brightnessView.getProgress();
        int direction = getDirection();
        return new BloomParams(moveColors, bloomColors, brightness, direction);
    }

    /**
     * Returns only the move editor's colours, or null before binding has filled moveColor.
     */
    int[] getColors() {
        return moveColor != null ? moveColor.getColors() : null;
    }

    protected void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_bloom_edit, this);
        ButterKnife.bind(this);

        // The two editors are configured alike except for the fourth flag.
        moveColor.configure(ResUtil.getString(R.string.move_color), true, false,false, true);
        bloomColor.configure(ResUtil.getString(R.string.bloom_color_label), true, false, true, true);
        brightnessView.setRange(50, 255);

        moveColor.setShowTransparent(true);
        bloomColor.setShowTransparent(true);

        moveColor.setSmartPickColorListener(()->{pickMoveColor();});
        bloomColor.setSmartPickColorListener(()->{pickBloomColor();});
        // The bloom editor's save-colours hook receives the deduplicated move colours, not its
        // own.
        bloomColor.setSaveColorsListener(()->{return collectMoveColors();});
    }

    /**
     * Sends picked colours to whichever editor last requested a smart pick.
     */
    public void setColorsByMode(int[] colors) {
        if (moveSelected) {
            moveColor.setColors(0, 8, colors);
        } else {
            bloomColor.setColors(0, 8, colors);
        }
    }

    public void applyMoveColors(int[] colors) {
        moveColor.setColors(0, 8, colors);
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickDynamic() {
        // This check comes on top of the binding's debounced listener, so rapid taps are filtered
        // twice.
        if (ClickUtil.instance.isRapidClick()) return;
        tvClockwise.setSelected(true);
        tvAnticlockwise.setSelected(false);
        tvTwoWay.setSelected(false);
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickSort() {
        if (ClickUtil.instance.isRapidClick()) return;
        tvClockwise.setSelected(false);
        tvAnticlockwise.setSelected(true);
        tvTwoWay.setSelected(false);
    }

    @OnClick(R2.id.music_sub_mode_two_way)
    public void onClickTwoWay() {
        if (ClickUtil.instance.isRapidClick()) return;
        tvClockwise.setSelected(false);
        tvAnticlockwise.setSelected(false);
        tvTwoWay.setSelected(true);
    }

    /**
     * A null diyBloom is replaced with defaults: no colours, brightness 255, and direction 1. The
     * mode is written into the passed object, so the caller's BloomParams is changed. Nothing else
     * in this view reads that mode.
     */
    public void showParams(String sku, int mode, BloomParams diyBloom) {
        moveColor.setSku(sku);
        bloomColor.setSku(sku);
        if (diyBloom == null) {
            diyBloom = BloomParams.create();
        }
        diyBloom.mode = mode;
        setMoveColors(diyBloom.moveColors);
        setBloomColors(diyBloom.bloomColors);
        setBrightness(diyBloom.brightness);
        setDirection(diyBloom.direction);
    }

}
