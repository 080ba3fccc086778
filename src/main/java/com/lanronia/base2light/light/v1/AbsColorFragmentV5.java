/*
 * Builds the newer color-picking panel: eight preset swatches, a palette dialog, a swipe color
 * bar, an optional color-temperature bar, an optional camera picker and a saved-colors strip.
 * Every color pick ends in the abstract applyColor with an id for its source: 1 for a swatch, 2
 * for the color bar, 4 for the palette, 5 for the camera and 6 for a saved color. Temperature goes
 * to onColorTemChanged instead. initViews registers the fragment on EventBus, and onDestroyView
 * unregisters it, drops pending delayed posts and closes the dialogs. applyColorState pushes a
 * known color and temperature back into every control.
 */
package com.lanronia.base2light.light.v1;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.PaletteDialogV1;
import com.lanronia.base2home.event.CameraChooseColorEvent;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.camera.ColorPickerActivity;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV2;
import com.lanronia.ui.component.MyColorView;
import com.lanronia.ui.dialog.ColorDialog;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用新颜色选择 UI 的颜色模式
 */
public abstract class AbsColorFragmentV5 extends AbsModeFragment {
    @BindView(R2.id.my_colors)
    public MyColorView myColors;
    /**
     * Bubble that follows the finger along the color bar, tinted with the color under it. Its
     * background must be a GradientDrawable because updateColorIndicator casts it.
     */
    @BindView(R2.id.anim_color_indicator)
    View animColorIndicator;
    /**
     * Order matters: onClickColorPiece maps color_1 through color_8 to indexes 0 through 7, and
     * updateColorItems highlights the item whose position equals the color's index in
     * UtilColor.colors.
     */
    @BindViews({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8})
    ColorItemView[] colorItemViews;
    @BindView(R2.id.color_temp_container)
    View colorTemContainer;
    @BindView(R2.id.color_tem_seek_bar_v2)
    ColorTemSeekBarV2 colorTemSeekBarV2;
    @BindView(R2.id.camera_container)
    View cameraContainer;
    @BindView(R2.id.color_seek_bar_v1)
    ColorSeekbarV1 colorSeekbarV1;
    /**
     * Main-thread handler for the delayed color-bar apply; onDestroyView removes everything
     * pending on it, so no command runs after the view is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private IEnableCheckHandler enableCheckHandler;

    protected abstract List<Integer> getColorList();

    protected abstract boolean isColorTemSupported();

    protected abstract boolean isCameraSupported();

    /**
     * id identifies where the color came from; the calls in this class use 1, 2, 4, 5 and 6.
     */
    protected abstract void applyColor(int id, int value);

    protected abstract void onColorTemChanged(int colorTem);

    private void onPalettePicked(int color) {
        applyColor(4, color);
    }

    /**
     * EventBus throws when the same subscriber registers twice, so registration is guarded by
     * isRegistered; unregistering is guarded the same way.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Runs on the main thread and applies the event's color with source id 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraChooseColorEvent(CameraChooseColorEvent event) {
        int color = event.color;
        if(LogInfra.openLog()) LogInfra.Log.i(logTag, "onCameraChooseColorEvent()");
        applyColor(5, color);
    }

    /**
     * Reloads the saved-color strip whenever ColorsM reports a change, using the same
     * fetchColors(false) call as initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate event) {
        myColors.setColors(ColorsM.instance.fetchColors(false));
    }

    @OnClick({R2.id.color_wheel})
    public void onClickColorWheel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // The dialog is tagged with the key AbsColorFragmentV1, which dismissDialogs uses to close
        // it.
        PaletteDialogV1.create(getContext(), 0, (resultColor -> {
            onPalettePicked(resultColor);
        })).setEventKey("AbsColorFragmentV1").show();
    }

    @OnClick({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8})
    public void onClickColorPiece(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // Defaults to 0, so color_1 or any unmatched id uses the first swatch. For example,
        // tapping color_5 yields index 4 and applies colorItemViews[4]'s color with id 1.
        int index = 0;
        int id = view.getId();
        if (id == R.id.color_2) {
            index = 1;
        } else if (id == R.id.color_3) {
            index = 2;
        } else if (id == R.id.color_4) {
            index = 3;
        } else if (id == R.id.color_5) {
            index = 4;
        } else if (id == R.id.color_6) {
            index = 5;
        } else if (id == R.id.color_7) {
            index = 6;
        } else if (id == R.id.color_8) {
            index = 7;
        }
        applyColor(1, colorItemViews[index].getColor());
    }

    @OnClick({R2.id.camera_container})
    public void onClickCameraGetColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        JumpUtil.jump(getActivity(), ColorPickerActivity.class);
    }

    /**
     * Hides the shared color dialog and the palette dialog through the key that onClickColorWheel
     * gave it.
     */
    protected void dismissDialogs() {
        ColorDialog.hideDialog();
        PaletteDialogV1.hideDialog("AbsColorFragmentV1");
    }

    @Override
    public void onDestroyView() {
        // Pending delayed applies are dropped first, then the EventBus registration and dialogs
        // are released, and only then is super called.
        handler.removeCallbacksAndMessages(null);
        registerEventBus(false);
        dismissDialogs();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout_v5;
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroyView, giving one registration per view lifetime.
        registerEventBus(true);
        // The temperature and camera sections are shown only when the subclass reports support.
        colorTemContainer.setVisibility(isColorTemSupported() ? View.VISIBLE : View.GONE);
        cameraContainer.setVisibility(isCameraSupported() ? View.VISIBLE : View.GONE);
        colorTemSeekBarV2.setListener((temKelvin -> {
            onColorTemChanged(temKelvin);
        }));
        // The color bar reports a color, a touch x and a type; updateColorIndicator applies the
        // color only for type 1 and just moves the bubble for other types.
        colorSeekbarV1.setListener(((color, x, type) -> {
            updateColorIndicator(color, x, type);
        }));
        myColors.setColors(ColorsM.instance.fetchColors(false));
        // The action buttons are shown; the second flag reflects whether an account token is
        // stored.
        myColors.setActionVisibility(true, AccountConfig.read().isHadToken());
        myColors.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors colors) {
                if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
                    return;
                }
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", "apply");
                // Only viewType 0 entries are applied, using their first color; other view types
                // are still counted in analytics but send nothing.
                if (colors.viewType == 0) {
                    applyColor(6,colors.colorSet[0]);
                }
            }

            @Override
            public void onClickDetail() {
                final Activity activity = getActivity();
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                MyColorEditAc.launch(activity,getSku());
            }

            @Override
            public void onClickSave() {
                final Activity activity = getActivity();
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Saving requires a login: without a token the user is offered a jump to
                // LoginActivity, and nothing is saved.
                if(!AccountConfig.read().isHadToken()){
                    ConfirmDialogV3.showWithTexts(activity, ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            LoginActivity.launch(activity,"",false);
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                    return;
                }
                // Saves the subclass's current color list; a null or empty list is skipped before
                // analytics is recorded.
                List<Integer> list = getColorList();
                if (null == list || list.size() == 0) {
                    return;
                }
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save", ParamFixedValue.joinParams(getSku(), "color"));
                ColorsM.instance.saveColorSet(activity, list,null);
            }
        });
    }

    /**
     * Syncs the controls to a given state: it highlights the matching swatch, moves the color bar,
     * hides the bubble, sets the temperature bar and marks the matching saved color.
     */
    protected void applyColorState(int color, int colorTem) {
        updateColorItems(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        colorTemSeekBarV2.setTemKevlin(colorTem);
        myColors.setSelectColor(color);
    }

    private void updateColorIndicator(int newColor, int x, int type) {
        ((GradientDrawable) animColorIndicator.getBackground()).setColor(newColor);
        //改变指示器显示位置
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        // Centers the bubble on x, then clamps its left edge to the bar's span in a 750-unit
        // design width. For example, on a 1080-pixel screen the minimum is 1080*27/750 = 38 px and
        // the maximum is 1080*613/750 = 882 px, using integer division.
        params.leftMargin = Math.max(AppUtil.getScreenWidth() * (21 + 6) / 750, x - animColorIndicator.getWidth() / 2);
        params.leftMargin = Math.min(AppUtil.getScreenWidth() * (167 + 446) / 750, params.leftMargin);
        params.setMarginStart(params.leftMargin);
        animColorIndicator.setLayoutParams(params);
        if (type == 1) {
            // The drop distance is 164 design units scaled to the screen width; for example,
            // 1080*164/750 = 236 px.
            int cH = AppUtil.getScreenWidth() * (164) / 750;
            animateIndicatorOut(animColorIndicator, cH);
            // The color is applied 300 ms later, matching the animation length set in
            // animateIndicatorOut; onDestroyView cancels the post if the view goes away first.
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    applyColor(2, newColor);
                }
            }, 300);
        } else {
            // Other types only show the bubble at its new position and send nothing.
            animColorIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Combines the scale animation loaded from XML with a downward slide of cH pixels. Both run
     * for the set's 300 ms duration and use one overshoot interpolator, because the set is built
     * with shareInterpolator true.
     */
    private void animateIndicatorOut(View indicator, float cH) {
        // Clearing first restarts the drop if a previous one is still running.
        indicator.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, cH);
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.palette_dialog_scale_indicator);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bubble is hidden at the end only while the activity is still alive, since
                // the animation can finish after the screen closes.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indicator.startAnimation(animationSet);
    }

    private void updateColorItems(int newColor) {
        // p is -1 when newColor is not found in UtilColor.colors, in which case no swatch is
        // highlighted.
        int p = Arrays.asList(UtilColor.colors).indexOf(newColor);
        int length = colorItemViews.length;
        int indicatorColor = ResUtil.getColor(R.color.FF88B9FF);
        int defaultColor = ResUtil.getColor(R.color.transparent);
        for (int i = 0; i < length; i++) {
            final int outColor;
            final boolean isLast;
            if (i == p) {
                outColor = indicatorColor;
            } else {
                outColor = defaultColor;
            }
            // isLast is true only for the last swatch when it is the highlighted one; with eight
            // items, that means only when p is 7.
            isLast = i == length - 1 && i == p;
            colorItemViews[i].setOutColor(outColor, isLast);
        }
    }
}
