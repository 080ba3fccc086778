/*
 * Color picker panel with eight preset swatches, a color bar with a floating indicator, a color
 * temperature bar, a saved-colors strip and a palette dialog. Each pick is posted as an
 * EventWifiColorClickEvent (1 temperature, 2 color, 3 connect) on the default EventBus. Swatch
 * highlights, the bars and selectedColor change only when setColorOrTemp or applyColor is called.
 * The panel registers on EventBus to reload saved colors when ColorsM reports an update, and
 * destroy unregisters it. hide and destroy both close the dialogs it may open.
 */
package com.lanronia.ui.component;

import android.app.Activity;
import android.graphics.Color;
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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.custom.PaletteDialogV1;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.dialog.ColorDialog;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiColorUI extends AbsUI {
    /**
     * The array follows the id order color_1 to color_8; onClickColorPiece and updateColorItems
     * index into it by that order.
     */
    @BindViews({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6,
            R2.id.color_7, R2.id.color_8})
    ColorItemView[] colorItemViews;
    @BindView(R2.id.color_seekbar)
    ColorSeekbarV1 colorSeekbarV1;
    @BindView(R2.id.my_colors)
    public MyColorView myColors;
    @BindView(R2.id.color_tem_container)
    View colorTemContainer;
    @BindView(R2.id.color_tem_seekbar)
    ColorTemSeekBarV1 colorTemSeekBarV1;
    @BindView(R2.id.camera_color_container)
    View cameraContainer;
    @BindView(R2.id.anim_color_indicator)
    View animColorIndicator;
    /**
     * Eight entries, one per swatch. updateColorItems finds a color's position here, so a color
     * not in the list highlights no swatch.
     */
    private static Integer[] presetColors = new Integer[]{Color.rgb(255, 0, 0), Color.rgb(255, 127, 0),
            Color.rgb(255, 255, 0), Color.rgb(0, 255, 0), Color.rgb(0, 0, 255), Color.rgb(0, 255, 255),
            Color.rgb(139, 0, 255), Color.rgb(255, 255, 255)};
    /**
     * Main-looper handler used to post the snapped color after the indicator animation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last color given to applyColor, and the value onClickSave stores; it stays 0 until
     * applyColor runs.
     */
    private int selectedColor;

    public WifiColorUI(AppCompatActivity activity, String sku) {
        this(activity, true, sku);
    }

    public WifiColorUI(AppCompatActivity activity, boolean showColorTem, String sku) {
        super(activity, R.layout.compoent_wifi_color_ui_layout);
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These bound fields are used right after super, so they must already be bound when it
        // returns.
        this.colorTemContainer.setVisibility(showColorTem ? View.VISIBLE : View.GONE);
        this.cameraContainer.setVisibility(View.GONE);

        this.colorTemSeekBarV1.setListener(this::postColorTempSelected);
        this.colorSeekbarV1.setListener(this::moveIndicator);

        myColors.setColors(ColorsM.instance.fetchColors(false));
        // Login state is read once here and not refreshed later in this class.
        myColors.setActionVisibility(true, AccountConfig.read().isHadToken());
        myColors.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors color) {
                // Only entries of viewType 0 post a pick, using the first color of their set;
                // other types do nothing here.
                if (color.viewType == 0) {
                    postColorSelected(color.colorSet[0]);
                }
            }

            @Override
            public void onClickDetail() {
                // Skips launching when the activity is gone or closing.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    MyColorEditAc.launch(activity, sku);
                }
            }

            @Override
            public void onClickSave() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Without a token, a dialog offers login and its cancel does nothing. With
                    // one, the current selectedColor is saved as a one-color set.
                    if (!AccountConfig.read().isHadToken()) {
                        ConfirmDialogV3.showWithTexts(activity, ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                            @Override
                            public void doDone() {
                                LoginActivity.launch(activity, "", false);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    } else {
                        List<Integer> selfColors = new ArrayList<>();
                        selfColors.add(selectedColor);
                        ColorsM.instance.saveColorSet(activity, selfColors, null);
                    }
                }
            }
        });
    }

    /**
     * Called by the color bar with a color, an x position and a snap flag. The indicator's left
     * edge is x minus half its width, clamped to between 27/750 and 613/750 of the screen width.
     * On a 1080 px screen that range is 38 to 882, so x 500 with width 60 gives 470. A snap flag
     * of 1 slides the indicator down by 164/750 of the width (236 px here) and posts the color
     * after 300 ms. Any other value just shows the indicator.
     */
    private void moveIndicator(int color, int marginStart, int isSnapTo) {
        // Nothing is done once the UI reports destroyed or the indicator is unbound.
        if (isDestroyed()) return;
        if (animColorIndicator == null) return;
        ((GradientDrawable) animColorIndicator.getBackground()).setColor(color);
        // Assumes the indicator's parent gives it margin layout params and that its background is
        // a GradientDrawable.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        int veryLeftMaring = marginStart - animColorIndicator.getWidth() / 2;
        // The inner assignment sets leftMargin, and the same clamped value is passed to
        // setMarginStart. Multiplying before dividing keeps integer precision.
        layoutParams.setMarginStart(layoutParams.leftMargin = Math.min(Math.max(AppUtil.getScreenWidth() * 27 / 750, veryLeftMaring),
                AppUtil.getScreenWidth() * 613 / 750));
        animColorIndicator.setLayoutParams(layoutParams);
        if (isSnapTo == 1) {
            int dy = AppUtil.getScreenWidth() * 164 / 750;
            slideOutIndicator(animColorIndicator, dy);
            // The 300 ms delay matches the slide-out animation's duration, so the color is posted
            // as the animation ends.
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    postColorSelected(color);
                }
            }, 300);
        } else {
            animColorIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * indexOf compares boxed Integers by value and gives -1 for a non-preset color, so no swatch
     * is marked. For example, Color.rgb(0, 255, 0) gives index 3: swatch 3 gets the FF88B9FF
     * outline, the others transparent, and swatch 7 gets the flag set.
     */
    private void updateColorItems(int color) {
        int index = Arrays.asList(presetColors).indexOf(color);
        final int count = colorItemViews.length;
        int normalIndicatorColor = ResUtil.getColor(R.color.FF88B9FF);
        int defaultInnerColor = ResUtil.getColor(R.color.transparent);
        for (int i = 0; i < count; i++) {
            boolean equal = i == index;
            boolean isLast = i == count - 1;
            // the last item gets the flag only while it is not the selected one
            boolean firstLastEqual = isLast && !equal;
            int outColor;
            if (equal) {
                outColor = normalIndicatorColor;
            } else {
                outColor = defaultInnerColor;
            }
            colorItemViews[i].setOutColor(outColor, firstLastEqual);
        }
    }

    /**
     * clearAnimation cancels a running slide, so a new snap restarts it from the top. The scale
     * from the resource and the downward move play together for 300 ms with an overshoot
     * interpolator.
     */
    private void slideOutIndicator(final View view, float dy) {
        view.clearAnimation();

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, dy);
        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.palette_dialog_scale_indicator);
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
                Activity currentActivity = activity;
                // Hides the view only while the activity is still alive. INVISIBLE keeps its
                // layout space, so later margin changes still apply.
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    @Override
    public void hide() {
        // Closes the palette and color dialogs before the base hide.
        dismissDialogs();
        super.hide();
    }

    @Override
    public void destroy() {
        // After this, color-update events stop reaching the panel; the guard mirrors the one in
        // the constructor.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissDialogs();
        super.destroy();
    }

    private void postColorSelected(int color) {
        EventWifiColorClickEvent.post(2, color);
    }


    private void postColorTempSelected(int color) {
        EventWifiColorClickEvent.post(1, color);
    }

    @OnClick({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8})
    public void onClickColorPiece(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        int i = view.getId();
        // An id matching none of the branches, including color_1, keeps index 0.
        int index = 0;
        if (i == R.id.color_2) {
            index = 1;
        } else if (i == R.id.color_3) {
            index = 2;
        } else if (i == R.id.color_4) {
            index = 3;
        } else if (i == R.id.color_5) {
            index = 4;
        } else if (i == R.id.color_6) {
            index = 5;
        } else if (i == R.id.color_7) {
            index = 6;
        } else if (i == R.id.color_8) {
            index = 7;
        }
        // Posts the color the swatch view reports, not the presetColors entry.
        postColorSelected(colorItemViews[index].getColor());
    }

    @OnClick(5445)
    public void onClickColorWheel() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The dialog starts from color 0. Its event key must match the one dismissDialogs passes
        // to hideDialog, or that call will not close it.
        PaletteDialogV1
                .create(activity, 0, color -> postColorSelected(color))
                .setEventKey("WifiColorUI")
                .show();
    }

    @OnClick(R2.id.btn_2_connect)
    public void onClick2BtnConnect() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Type 3 carries no color, so the value is 0.
        EventWifiColorClickEvent.post(3, 0);
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate eventColorUpdate){
        myColors.setColors(ColorsM.instance.fetchColors(false));
    }

    protected void dismissDialogs() {
        PaletteDialogV1.hideDialog("WifiColorUI");
        ColorDialog.hideDialog();
    }

    public void setColorTempVisible(boolean show) {
        colorTemContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the color for saving, then refreshes the saved strip, swatches and color bar. It
     * hides the indicator so a stale drag position is not shown, and sets the temperature bar.
     */
    protected void applyColor(int color, int colorTem) {
        selectedColor = color;
        myColors.setSelectColor(color);
        updateColorItems(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        colorTemSeekBarV1.setTemColor(colorTem);
    }

    public void setColorOrTemp(int color) {
        // A color found in Constant.warmColorList is treated as a temperature. As an int, -1
        // equals Color.rgb(255, 255, 255), the eighth preset, so that swatch is highlighted. Any
        // other color goes to the color controls with temperature 0.
        if (Constant.warmColorList.contains(color)) {
            applyColor(-1, color);
        } else {
            applyColor(color, 0);
        }
    }

    public static class EventWifiColorClickEvent {
        /**
         * The picked color for types 1 and 2; always 0 for type 3.
         */
        public int value;
        /**
         * 1 点击 颜色温度条
         * 2 点击 颜色 | 色轮
         * 3 点击 连接按钮
         */
        public int type;

        private EventWifiColorClickEvent() {
        }

        /**
         * Public, unlike the timer events' post, so other classes can post this event as well.
         */
        public static void post(int type, int value) {
            EventWifiColorClickEvent event = new EventWifiColorClickEvent();
            event.value = value;
            event.type = type;
            EventBus.getDefault().post(event);
        }
    }

}
