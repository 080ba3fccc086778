/*
 * Color panel made of a linear picker, a row of preset swatches, an optional color-temperature bar
 * and an optional camera shortcut. Releasing the picker and tapping a swatch both end in
 * onColorSelected, which posts a ColorEvent. setColor goes the other way and only updates the
 * picker and the swatch highlight. Each swatch keeps its color in its view tag, written once in
 * the constructor and read by clicks and by highlightColor. Subclasses turn on the temperature bar
 * and the camera entry by overriding the two supports methods, and they receive temperature picks
 * through onColorTempChosen.
 */
package com.solritor.lightbelt.adjust.fuc.color;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.ColorConstants;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.submode.color.ColorPickerActivity;
import com.solritor.lightbelt.adjust.view.ColorTemperatureSeekBar;
import com.solritor.lightbelt.adjust.view.LinearColorPicker;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;
import java.util.List;

public class ColorUI extends AbsUI implements ColorTemperatureSeekBar.CTProgressChangeListener,LinearColorPicker.LinearColorChangeListener
{
    private static final String logTag = "ColorUI";
    // color
    @BindView(R.id.mcl_color_selected) LinearColorPicker colorPickerColor;
    @BindView(R.id.mcl_color_indicator) View colorColorIndicator;
    @BindView(R.id.color_item_area) PercentRelativeLayout colorItemContainer;
    @BindView(R.id.color_8_icon) ImageView color8Icon;

    //wc
    @BindView(R.id.mcl_wc_container) View wcContainer;
    @BindView(R.id.mcl_wc_seekbar) ColorTemperatureSeekBar wcSeekbar;
    @BindView(R.id.mcl_wc_warm) TextView wcWarm;
    @BindView(R.id.mcl_wc_cold) TextView wcCold;

    //camera choose
    @BindView(R.id.mcl_camera_choose_container) View cameraChooseContainer;

    //color temp
    private List<Integer> colorTemps = Arrays.asList(Constant.colorTemperatures);
    /**
     * The number of temperature bands, kept at 1 or more so the bar max is never 0.
     */
    private int tempCount = 1;
    /**
     * The last band index and raw progress from onProgressChanged. Both stay -1 until the bar is
     * first moved.
     */
    private int tempIndex = -1;
    private int tempProgress = -1;


    public ColorUI(AppCompatActivity activity)
    {
        super(activity,R.layout.lightbelt_color_common_layout);
        // Bound views are used right after super returns, so the binding must already be in place
        // by then.
        colorPickerColor.setListener(this);
        // Each swatch child must be a FrameLayout whose first child is an ImageView, and
        // ColorConstants.COLORS needs an entry per child. The tag holds the color read back on
        // click and in highlightColor.
        for(int i =0;i < colorItemContainer.getChildCount();i++){
            FrameLayout itemContainer = (FrameLayout) colorItemContainer.getChildAt(i);
            itemContainer.setTag(ColorConstants.COLORS[i]);
            ColorDrawable bg = new ColorDrawable(ColorConstants.COLORS[i]);
            ((ImageView)itemContainer.getChildAt(0)).setImageDrawable(bg);
            itemContainer.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_normal));
        }

        // supportsColorTemp and supportsCameraColor run inside this constructor, so an override
        // must not depend on fields its own subclass sets later.
        boolean supportsColorTemp = supportsColorTemp();
        wcContainer.setVisibility(supportsColorTemp?View.VISIBLE:View.GONE);
        tempCount = Math.max(1,colorTemps.size());

        if(supportsColorTemp){
            wcSeekbar.setListener(this);
            // Each band gets 24 steps, so with 5 temperatures the bar runs 0..120.
            wcSeekbar.setMax(tempCount * 24);
        }
        cameraChooseContainer.setVisibility(supportsCameraColor()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onColorChanged(View indicator, float x, float y, int color, LinearColorPicker.LinearColorChangeListener.ACTION action)
    {
        if(isDestroy()) return;
        if(colorColorIndicator != null){
            updateIndicator(colorColorIndicator,x,y,color,action);
            // While dragging, the indicator only follows the finger. A color is chosen only on UP.
            if(action == LinearColorPicker.LinearColorChangeListener.ACTION.UP){
                onColorSelected(color);
            }
        }
    }

    @OnClick({R.id.color_1,R.id.color_2,R.id.color_3,R.id.color_4,R.id.color_5,R.id.color_6,R.id.color_7,R.id.color_8})
    public void onClickColor(View view){
        if(isClickIgnored(view)) return;

        // The tag is the Integer written in the constructor, unboxed here.
        onColorSelected((int)view.getTag());
    }

    /**
     * Hooks for subclasses. Returning false hides the temperature bar and the camera entry.
     */
    protected boolean supportsColorTemp(){
        return false;
    }
    protected boolean supportsCameraColor(){
        return false;
    }

    protected void onColorSelected(int color)
    {
        ColorEvent.sendColorEvent(color);
    }

    private void highlightColor(int color)
    {
        int childCount = colorItemContainer.getChildCount();
        boolean isPickPosition = false;
        for(int i =0;i < childCount;i++){
            FrameLayout itemContainer = (FrameLayout) colorItemContainer.getChildAt(i);
            int colorTag = (int) itemContainer.getTag();
            if(colorTag == color){
                // Only a match on the last swatch counts as the picker position, and that match
                // takes the white backing off its icon. Resource 0 removes the background.
                if(i == childCount - 1) isPickPosition = true;
                itemContainer.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_seleted));
            }else {
                itemContainer.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_normal));
            }
        }
        int resId = isPickPosition ? 0 : R.drawable.lightbelt_color_item_b_white;
        color8Icon.setBackgroundResource(resId);
    }

    private void updateIndicator(View indicatorView, float x, float y, int color, LinearColorPicker.LinearColorChangeListener.ACTION action)
    {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
        // Centers the indicator on x. For example, x 100 and width 31 give leftMargin 100 - 15 =
        // 85, because width / 2 is integer division.
        layoutParams.leftMargin = (int) (x - indicatorView.getWidth() / 2);
        indicatorView.setLayoutParams(layoutParams);
        GradientDrawable indicatorBg = (GradientDrawable) indicatorView.getBackground();
        indicatorBg.setColor(color);

        if (LinearColorPicker.LinearColorChangeListener.ACTION.UP.equals(action))
        {
            // On release the indicator drops by y plus half its height, its bottom margin and its
            // paddings, then hides. While dragging it stays visible.
            animateIndicator(indicatorView,y + (indicatorView.getHeight() * 0.5f) + layoutParams.bottomMargin + indicatorView.getPaddingBottom() + indicatorView.getPaddingTop());
        } else
        {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    private void animateIndicator(final View view, float y)
    {
        // Cancels a drop that is still running from an earlier release.
        view.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, y);
        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.lightbelt_scale_indicator);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The translation does not move the view's layout, so hiding the view at the end
                // keeps it from snapping back into sight.
                if(isDestroy()) return;

                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Sets state from outside, and this method itself posts no ColorEvent.
     */
    public void setColor(int color)
    {
        colorPickerColor.setColor(color);
        highlightColor(color);
    }

    @OnClick(R.id.mcl_camera_choose_container)
    public void onClickCameraChooseColor(View view){
        JumpUtil.jump(activity,ColorPickerActivity.class);
    }

    @Override
    public void onProgressChanged(ColorTemperatureSeekBar seekBar, int progress)
    {
        // The band index is ceil(progress / 24) - 1, floored at 0. Progress 0 and 1..24 give 0,
        // 25..48 give 1, and the max of tempCount * 24 gives the last band.
        int chooseColorTempIndexOf = Math.max(0,progress/24 + (progress%24 == 0?0:1) - 1);

        LogInfra.Log.i(logTag,"chooseColorTempIndexOf = " + chooseColorTempIndexOf + " progress = " + progress);
        tempIndex = chooseColorTempIndexOf;
        tempProgress = progress;
        onColorTempChosen(colorTemps.get(tempIndex));
    }

    /**
     * Empty hook through which subclasses receive the chosen value from colorTemps.
     */
    public void onColorTempChosen(int tempter){

    }
}
