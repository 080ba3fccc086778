/*
 * Editor for a stacking effect, with a moving-color editor, a stacking-color editor, a brightness
 * bar and two direction buttons of which only one is selected. Smart color picking goes out
 * through SmartPickColorListener, and the moveMode flag records which editor asked, so the next
 * setColors call fills that same editor. setParams loads values and falls back to defaults when
 * given null. buildParams reads the values back and can refuse with a hint when either color list
 * is empty. The stacking editor takes its saved-color list from the distinct moving colors.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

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

public class ViewDiyStackEdit extends PercentRelativeLayout {
    @BindView(R2.id.move_color)
    ViewDiyColorEditV1 moveColor;
    @BindView(R2.id.stack_color)
    ViewDiyColorEditV1 stackColor;
    /**
     * This field is bound to the id diy_speed, but it is a brightness bar, and its progress
     * becomes the brightness in StackParams.
     */
    @BindView(R2.id.diy_speed)
    ViewDiyRlBrightness brightnessView;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView dynamic;//动态
    @BindView(R2.id.music_sub_mode_soft)
    TextView soft;//柔和
    @BindView(R2.id.sub_effect_container)
    View subEffectContainer;

    public ViewDiyStackEdit(Context context) {
        this(context, null);
    }

    public ViewDiyStackEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyStackEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_stack_edit, this);
        ButterKnife.bind(this);
        moveColor.configure( ResUtil.getString(R.string.move_color),true, false, false,true);
        moveColor.setShowTransparent(true);
        // The fourth flag is true here but false for the moving-color editor; its meaning is
        // defined by ViewDiyColorEditV1.
        stackColor.configure(ResUtil.getString(R.string.stack_color),true,false,true,true);
        stackColor.setShowTransparent(true);
        moveColor.setSmartPickColorListener(() -> onMoveColorPick());
        stackColor.setSmartPickColorListener(() -> onStackColorPick());
        // The stacking editor's saved colors are the distinct moving colors, read again on each
        // call.
        stackColor.setSaveColorsListener(()->getUniqueMoveColors());
        // Brightness can only be set between 25 and 255.
        brightnessView.setRange(25,255);
        // The panel starts with the dynamic button selected, which matches the StackParams default
        // direction of true.
        setDirection(true);
    }
    /**
     * The flag starts true, so a setColors call made before any pick fills the moving-color
     * editor.
     */
    private boolean moveMode = true;
    private void onMoveColorPick(){
        if (pickColorListener!=null){
            // The flag changes only when a listener exists, so a tap with no listener leaves the
            // earlier target in place.
            moveMode = true;
            pickColorListener.smartPickColor(8);
        }
    }
    private void onStackColorPick(){
        if (pickColorListener!=null){
            moveMode = false;
            pickColorListener.smartPickColor(8);
        }
    }

    /**
     * Returns a raw List of boxed Integers in first-seen order; for example, moving colors {A, B,
     * A} give [A, B].
     */
    private List getUniqueMoveColors(){
        List list = new ArrayList();
        if (moveColor!=null&&moveColor.getColors()!=null){
            for (int color:moveColor.getColors()){
                if (!list.contains(color)){
                    list.add(color);
                }
            }
        }
        return list;
    }

    private void setBrightness(int brightness){
        brightnessView.setProgress(brightness);
    }

    private void applyMoveColors(int[] colors) {
        moveColor.setColors(0, 8, colors);
    }

    private void applyStackColors(int[] colors) {
        stackColor.setColors(0, 8, colors);
    }

    /**
     * true selects the dynamic button and false the soft one; buildParams reads the direction back
     * from dynamic.isSelected().
     */
    private void setDirection(boolean clockwise){
        dynamic.setSelected(clockwise);
        soft.setSelected(!clockwise);
    }

    private SmartPickColorListener pickColorListener;

    public void setSmartPickColorListener(SmartPickColorListener pickColorListener) {
        this.pickColorListener = pickColorListener;
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickAnticlockwise() {
        // Rapid repeat taps are dropped, and both handlers leave exactly one of the two buttons
        // selected.
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(false);
        soft.setSelected(true);
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickClockwise() {
        if (ClickUtil.instance.isRapidClick()) return;
        dynamic.setSelected(true);
        soft.setSelected(false);
    }

    /**
     * Moving colors are checked before stacking colors, so when both are empty only the
     * moving-color hint appears. When checkColorEmptyTips is false, null or empty lists go
     * through, and StackParams.isInvalid reports them.
     */
    public StackParams buildParams(boolean checkColorEmptyTips) {
        int[] moveColors = moveColor.getColors();
        if (checkColorEmptyTips && (moveColors == null || moveColors.length < 1)) {
            //需要设置移动颜色
            ToastUtil.getInstance().toast(R.string.set_move_color_first);
            return null;
        }
        int[] stackColors = stackColor.getColors();
        if (checkColorEmptyTips && (stackColors == null || stackColors.length < 1)) {
            //请先设置堆积颜色
            ToastUtil.getInstance().toast(R.string.no_stack_color_hint);
            return null;
        }
        int brightness = brightnessView.getProgress();
        boolean direction = dynamic.isSelected();
        return new StackParams(moveColors, stackColors, brightness, direction);
    }
    int[] getColors(){
        return moveColor!=null?moveColor.getColors():null;
    }

    /**
     * Sends picked colors to whichever editor last started a smart pick, as recorded in moveMode.
     */
    public void setColors(int[] colors) {
        if (moveMode){
            moveColor.setColors(0,8,colors);
        }else {
            stackColor.setColors(0,8,colors);
        }
    }
    public void setMoveColors(int[] colors) {
            moveColor.setColors(0,8,colors);
    }

    public void setParams(String sku,StackParams params) {
        moveColor.setSku(sku);
        stackColor.setSku(sku);
        // Defaults leave both color arrays null, and those nulls go straight to the editors'
        // setColors.
        if (params == null) {
            params = StackParams.createDefault();
        }
        applyMoveColors(params.colors);
        applyStackColors(params.stackColors);
        setBrightness(params.brightness);
        setDirection(params.direction);
    }

    /**
     * Defaults are brightness 126 and direction true; both color arrays start as null, so a
     * default instance is invalid until colors are set.
     */
    public static class StackParams {
        public int[] colors;
        public int[] stackColors;
        public int brightness = 126;
        public boolean direction = true;

        public static StackParams createDefault() {
            return new StackParams();
        }

        StackParams() {
        }

        public StackParams(int[] colors, int[] stackColors, int brightness, boolean direction) {
            this.colors = colors;
            this.stackColors = stackColors;
            this.brightness = brightness;
            this.direction = direction;
        }

        /**
         * Each list needs at least one color, a looser rule than the sky editor's minimum of two.
         */
        public boolean isInvalid() {
            return (colors == null || colors.length < 1)
                    || (stackColors == null || stackColors.length < 1);
        }
    }

    public interface SmartPickColorListener{
        void smartPickColor(int maxNum);
    }
}
