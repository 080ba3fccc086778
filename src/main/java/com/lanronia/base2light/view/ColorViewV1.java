/*
 * A color selection panel in which a color slider, eight preset swatches, a saved-colors list, a
 * palette dialog and a camera color picker all report through notifyColorChange. Each source uses
 * its own operation code: 1 for a swatch, 2 for a slider release, 4 for the palette, 5 for the
 * camera and 6 for a saved color. Temperature slider changes go to onColorTempChange on the single
 * registered OnUpdateListener instead. The constructor body uses the bound view fields right after
 * super returns, so binding must already have happened by then. applyColors pushes a color and
 * temperature from outside into the controls without notifying anyone. Most user actions first
 * pass the optional colorCheckHandler, and the wheel, camera and swatch taps also drop rapid
 * repeat clicks.
 */
package com.lanronia.base2light.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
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

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.PaletteDialogV1;
import com.lanronia.base2home.custom.baseview.BaseEventView;
import com.lanronia.base2home.event.CameraChooseColorEvent;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.camera.ColorPickerActivity;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV1;
import com.lanronia.ui.component.MyColorView;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorViewV1 extends BaseEventView {
    private static final String TAG = "ColorViewV1";

    @BindView(R2.id.color_tem_seekbar)
    ColorTemSeekBarV1 colorTemSeekBarV1;

    @BindView(R2.id.color_seekbar)
    ColorSeekbarV1 colorSeekbarV1;

    @BindView(R2.id.anim_color_indicator)
    View animColorIndicator;

    @BindViews({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8})
    ColorItemView[] colorItemViews;

    @BindView(R2.id.my_colors)
    public MyColorView myColors;

    @BindView(R2.id.camera_contaienr)
    View cameraContainer;

    /**
     * Bound to the main looper, so the delayed slider-release notification runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private OnUpdateListener updateListener;

    /**
     * Optional gate: when it is set and check(true) returns false, the user action is dropped
     * without notifying.
     */
    private IEnableCheckHandler colorCheckHandler;

    public ColorViewV1(Activity activity) {
        super(activity);
        colorTemSeekBarV1.setListenerV1(this::onColorTempChanged);
        // Hidden from the start, although its click binding stays in place.
        cameraContainer.setVisibility(View.GONE);

        colorSeekbarV1.setListener((color, x, action) -> onSeekColorChange(color, x, action));

        // Loads the saved colors once here; onEventColorUpdate reloads them when the store posts
        // an update.
        myColors.setColors(ColorsM.instance.fetchColors(false));
        myColors.setActionVisibility(false, true);
        myColors.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors colors) {
                if (colorCheckHandler != null&&!colorCheckHandler.check(true)) return;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", "apply");
                // Only entries with viewType 0 are applied, and only their first color; entries of
                // other view types are ignored.
                if (colors.viewType == 0) {
                    notifyColorChange(6, colors.colorSet[0]);
                }
            }

            @Override
            public void onClickDetail() {
                Activity activity = getActivity();
                // Prevents launching the edit screen from an activity that is finishing or already
                // destroyed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                MyColorEditAc.launch(activity, "other");
            }

            @Override
            public void onClickSave() {

            }
        });
    }

    /**
     * On every slider event, recolors the floating indicator and moves it to the touch position.
     * On release, it animates the indicator away and reports the color as code 2 after 300 ms.
     * This path is not subject to colorCheckHandler.
     */
    private void onSeekColorChange(int color, int x, int action) {
        if (getActivity() == null) return;
        //没有初始化
        if (animColorIndicator == null) return;
        //指示器背景色
        GradientDrawable gradientDrawable = (GradientDrawable) animColorIndicator.getBackground();
        gradientDrawable.setColor(color);
        //指示器位置
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        // Centers the indicator on the touch x by shifting it left by half its width.
        x -= animColorIndicator.getWidth() / 2;
        // Clamps the left margin to a band measured in 750ths of the screen width; on a 1080-px
        // screen, for example, the margin stays between 1080*27/750 = 38 and 1080*613/750 = 882 px
        // (integer division).
        layoutParams.leftMargin = Math.min(Math.max(AppUtil.getScreenWidth() * 27 / 750, x), AppUtil.getScreenWidth() * 613 / 750);
        // The start margin is set as well, so right-to-left layouts place the indicator the same
        // way.
        layoutParams.setMarginStart(layoutParams.leftMargin);
        animColorIndicator.setLayoutParams(layoutParams);

        if (action == MotionEvent.ACTION_UP) {
            // Drop distance for the release animation, 164/750 of the screen width; that is 236 px
            // on a 1080-px screen.
            int y = AppUtil.getScreenWidth() * 164 / 750;
            animateIndicator(animColorIndicator, y);
            // The 300 ms delay equals the 300 ms duration set in animateIndicator, so the
            // notification fires as the drop animation finishes.
            uiHandler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    notifyColorChange(2, color);
                }
            }, 300L);
        } else {
            // Any action other than release, such as down or move, keeps the indicator visible.
            animColorIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the swatch whose position matches colorValue's index in UtilColor.colors with the
     * selected outline color, and gives every other swatch a transparent one; when there is no
     * match (index -1), no swatch is marked. The last swatch also gets showOuter set whenever it
     * is not the selected one. For example, with 8 swatches and index 2, swatch 2 is highlighted
     * and swatch 7 shows its outer ring.
     */
    private void selectColor(int colorValue) {
        myColors.setSelectColor(colorValue);
        int index = Arrays.asList(UtilColor.colors).indexOf(colorValue);
        int length = colorItemViews.length;
        int colorSelected = ResUtil.getColor(R.color.FF88B9FF);
        int colorNormal = ResUtil.getColor(R.color.transparent);
        int colorIndex;
        boolean showOuter;
        int tailIndex = length - 1;
        for (int i = 0; i < length; i++) {
            if (i == index) {
                colorIndex = colorSelected;
            } else {
                colorIndex = colorNormal;
            }
            showOuter = i == tailIndex && i != index;
            colorItemViews[i].setOutColor(colorIndex, showOuter);
        }
    }

    /**
     * Single exit point for every color choice; the choice is silently dropped when no listener is
     * registered.
     */
    private void notifyColorChange(int ptType, int colorValue) {
        if (updateListener != null) {
            updateListener.onColorChange(ptType, colorValue);
        }
    }

    /**
     * Combines a scale animation loaded from resources with a downward translate of deltaY. Both
     * share one 300 ms anticipate-overshoot timing, and the view is hidden when the animation
     * ends.
     */
    private void animateIndicator(View view, float deltaY) {
        // Cancels a drop that is still running before starting a new one, as happens when releases
        // come quickly.
        view.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, deltaY);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.palette_dialog_scale_indicator);
        set.setDuration(300L);
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.addAnimation(anim);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Avoids touching the view once the activity has started finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    @OnClick(R2.id.color_wheel_container)
    public void onClickCOlorWheel() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (colorCheckHandler != null&&!colorCheckHandler.check(true)) return;
        PaletteDialogV1.create(getActivity(), 0, color -> onPaletteColorChosen(color))
                .show();
    }

    private void onPaletteColorChosen(int color) {
        // A palette choice first updates the controls, with temperature 0, and then reports the
        // color as code 4.
        applyColors(color, 0);
        notifyColorChange(4, color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_color_layout;
    }

    @Override
    public void destroy() {
        // Closes every open palette dialog before the base class tears down.
        releasePalette();
        super.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraChooseColorEvent(CameraChooseColorEvent event) {
        if (colorCheckHandler != null&&!colorCheckHandler.check(true)) return;
        int color = event.color;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onCameraChooseColorEvent()");
        }
        notifyColorChange(5, color);
    }

    @OnClick(R2.id.camera_contaienr)
    public void onClickCameraGetColor() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (colorCheckHandler != null&&!colorCheckHandler.check(true)) return;
        JumpUtil.jump(getActivity(), ColorPickerActivity.class);
    }

    @OnClick({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8})
    public void onClickColorPiece(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        if (colorCheckHandler != null&&!colorCheckHandler.check(true)) return;
        // Maps the tapped view's id to a swatch index. colorItemViews is bound in the same color_1
        // to color_8 order, so index i reads that swatch's color. An id that matches none of the
        // branches keeps the default 0, which means the first swatch.
        int indexOfChild = 0;
        if (view.getId() == R.id.color_1) {
            indexOfChild = 0;
        } else if (view.getId() == R.id.color_2) {
            indexOfChild = 1;
        } else if (view.getId() == R.id.color_3) {
            indexOfChild = 2;
        } else if (view.getId() == R.id.color_4) {
            indexOfChild = 3;
        } else if (view.getId() == R.id.color_5) {
            indexOfChild = 4;
        } else if (view.getId() == R.id.color_6) {
            indexOfChild = 5;
        } else if (view.getId() == R.id.color_7) {
            indexOfChild = 6;
        } else if (view.getId() == R.id.color_8) {
            indexOfChild = 7;
        }
        ColorItemView colorItemView = colorItemViews[indexOfChild];
        int colorValue = colorItemView.getColor();
        notifyColorChange(1, colorValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate eventColorUpdate) {
        myColors.setColors(ColorsM.instance.fetchColors(false));
    }

    protected void releasePalette() {
        PaletteDialogV1.hideAll();
    }

    /**
     * Forwards temperature changes unchanged once an activity is present; the check gate does not
     * apply here.
     */
    protected void onColorTempChanged(int status, int temp) {
        if (getActivity() == null) return;
        if (updateListener != null) {
            updateListener.onColorTempChange(status, temp);
        }
    }

    /**
     * Hides the indicator in case a slider drag left it visible.
     */
    public void applyColors(int color, int temp) {
        selectColor(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        colorTemSeekBarV1.setTemColor(temp);
    }

    public interface OnUpdateListener {
        void onColorChange(int opType, int value);

        void onColorTempChange(int status, int value);
    }

    /**
     * Replaces any earlier listener; passing null stops all notifications.
     */
    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
