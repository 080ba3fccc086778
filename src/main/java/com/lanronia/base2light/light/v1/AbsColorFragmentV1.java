/*
 * Builds a light's color-mode screen from preset swatches, a hue seekbar with an animated
 * indicator, an optional color-temperature seekbar, a camera picker, a palette dialog and a
 * saved-colors strip. Each color pick goes to the subclass through sendColorCommand, with a code
 * that tells which control it came from. An optional enable check handler is asked before swatch,
 * camera, palette and saved-color clicks send anything. initViews registers on EventBus and wires
 * the listeners, and onDestroyView drops pending delayed commands, unregisters and closes dialogs,
 * so the two must stay paired.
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

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.account.AccountEvent;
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
import com.lanronia.base2light.ac.club.EventColorStrip;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.ColorTemSeekBarV1;
import com.lanronia.ui.component.MyColorView;
import com.lanronia.ui.dialog.ColorDialog;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsColorFragmentV1 extends AbsModeFragment {
    /**
     * When false, setEnableCheckHandler does not pass the handler to the temperature seekbar, so
     * that seekbar is not gated by it.
     */
    protected boolean colorTemEnabled = true;
    /**
     * Called as check(true) before swatch, camera, palette and saved-color clicks; a false result
     * stops the click, and null means no gating at all.
     */
    private IEnableCheckHandler enableCheckHandler;
    @BindView(R2.id.color_tem_container)
    View colorTemContainer;
    @BindView(R2.id.camera_contaienr)
    View cameraContainer;
    @BindView(R2.id.color_tem_seekbar)
    ColorTemSeekBarV1 colorTemSeekBarV1;
    @BindView(R2.id.color_seekbar)
    ColorSeekbarV1 colorSeekbarV1;
    @BindViews({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6
            , R2.id.color_7, R2.id.color_8, R2.id.color_9})
    ColorItemView[] colorItemViews;
    @BindView(R2.id.anim_color_indicator)
    View animColorIndicator;
    @BindView(R2.id.my_colors)
    public MyColorView myColors;
    /**
     * Main-thread handler holding the delayed seekbar command; it is cleared in onDestroyView so
     * the command cannot fire after the view is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last bulb size given to refreshMyColors, reused when a color-update event asks for a
     * refresh.
     */
    private int myColorsBulbSize = 1;

    /**
     * Plays the loaded scale animation together with a vertical move of targetY pixels over 300 ms
     * on an anticipate-overshoot curve, then hides the indicator. clearAnimation first stops any
     * run still in flight, so a quick second release restarts from the top.
     */
    private void animateIndicator(View indicator, float targetY) {
        indicator.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, targetY);
        Animation scaleAni = AnimationUtils.loadAnimation(getActivity(),
                R.anim.palette_dialog_scale_indicator);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());
        animationSet.addAnimation(scaleAni);
        animationSet.addAnimation(anim);
        animationSet.
                setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end callback can arrive after the fragment has left its activity, so
                        // the view is touched only while the activity is still alive.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            indicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        indicator.startAnimation(animationSet);
    }

    protected abstract void onColorTemChanged(int value);

    protected abstract void sendColorCommand(int cmd, int value);

    /**
     * Command code 4 marks a pick from the palette dialog; this method is the callback handed to
     * PaletteDialogV1.create.
     */
    private void applyPaletteColor(int color) {
        sendColorCommand(4, color);
    }

    /**
     * Checks isRegistered first, so repeated calls neither register twice nor unregister an object
     * that is not registered.
     */
    private void setEventBusRegistered(boolean register) {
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

    protected abstract boolean hasColorTem();

    protected abstract boolean isCameraVisible();

    /**
     * Seekbar listener: paints the floating indicator with the color and centers it on touch x,
     * clamped to the seekbar's span. Action 1 drops the indicator and sends command 2 once the 300
     * ms animation ends; any other action only shows the indicator.
     */
    private void updateColorIndicator(final int color, int x, int action) {
        GradientDrawable bg = (GradientDrawable) animColorIndicator.getBackground();
        bg.setColor(color);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        // Example on a 1080 px wide screen: the bounds are 27*1080/750 = 38 and 613*1080/750 = 882
        // after integer division; with x = 20 and a 60 px indicator, marginStart is -10 and is
        // raised to 38. Both leftMargin and marginStart receive the clamped value.
        int marginStart = x - animColorIndicator.getWidth() / 2;
        // Keep the indicator within the horizontal bounds of the seekbar
        params.setMarginStart(params.leftMargin = Math.min(Math.max((27 * AppUtil.getScreenWidth() / 750), marginStart), 613 * AppUtil.getScreenWidth() / 750));
        animColorIndicator.setLayoutParams(params);

        // On the same 1080 px screen the indicator drops 164*1080/750 = 236 px. The 300 ms delay
        // matches the animation duration, so the command goes out as the drop finishes.
        if (action == 1) {
            int h = 164 * AppUtil.getScreenWidth() / 750;
            animateIndicator(animColorIndicator, h);
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    sendColorCommand(2, color);
                }
            }, 300);
        } else {
            animColorIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outlines the preset swatch whose color equals the given one exactly; if the color is not in
     * UtilColor.colors, indexOf gives -1 and every swatch gets the transparent outline.
     */
    private void selectColorItem(@ColorInt int color) {
        List<Integer> list = Arrays.asList(UtilColor.colors);
        int selectedIndex = list.indexOf(color);
        final int len = colorItemViews.length;
        final int outColor = ResUtil.getColor(R.color.FF88B9FF);
        final int displayColor = ResUtil.getColor(R.color.transparent);
        for (int j = 0; j < len; j++) {
            boolean select = j == selectedIndex;
            // With nine views this flag is true only for index 7, and only when that swatch is not
            // the selected one.
            boolean isLast = j == (len - 2) && !select;
            colorItemViews[j].setOutColor(select ? outColor : displayColor, isLast);
        }
    }

    /**
     * The key passed to hideDialog matches the event key set in onClickColorWheel.
     */
    protected void hidePaletteDialog() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "hidePaletteDialog()");
        }
        PaletteDialogV1.hideDialog("AbsColorFragmentV1");
        ColorDialog.dismissAll();
    }

    /**
     * Syncs the swatches, seekbar and saved-colors strip to a color that came from elsewhere,
     * without sending any command, and hides the seekbar indicator.
     */
    protected void setSelectedColor(@ColorInt int color) {
        selectColorItem(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        myColors.setSelectColor(color);
    }


    /**
     * Same as setSelectedColor, and also moves the temperature seekbar to temColor.
     */
    protected void setSelectedColorWithTem(@ColorInt int color, @ColorInt int temColor) {
        selectColorItem(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        colorTemSeekBarV1.setTemColor(temColor);
        myColors.setSelectColor(color);
    }

    /**
     * Same as setSelectedColor, and also positions the temperature seekbar by a kelvin value.
     */
    protected void setSelectedColorWithKelvin(@ColorInt int color, int kelvin) {
        selectColorItem(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        colorTemSeekBarV1.setTemKevlin(kelvin);
        myColors.setSelectColor(color);
    }

    /**
     * The handler is kept for this class's own click checks and passed to the hue seekbar; the
     * temperature seekbar gets it only while colorTemEnabled is true.
     */
    protected void setEnableCheckHandler(IEnableCheckHandler handler) {
        enableCheckHandler = handler;
        if (colorTemEnabled) colorTemSeekBarV1.setEnableCheckHandler(handler);
        colorSeekbarV1.setEnableCheckHandler(handler);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_color_layout;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroyView, so the subscriptions live exactly as
        // long as the view.
        setEventBusRegistered(true);
        colorTemContainer.setVisibility(hasColorTem() ? View.VISIBLE : View.GONE);
        cameraContainer.setVisibility(isCameraVisible() ? View.VISIBLE : View.GONE);
        colorTemSeekBarV1.setListener(this::onColorTemChanged);
        colorSeekbarV1.setListener(this::updateColorIndicator);
        // colorItemViews[8] is color_9; hiding it is not the only guard, as onClickColorPiece also
        // ignores it while isNinthColorEnabled is false.
        colorItemViews[8].setVisibility(isNinthColorEnabled() ? View.VISIBLE : View.GONE);

        // This first list is not filtered by bulb size; refreshMyColors(1) at the end of initViews
        // replaces it with the filtered one.
        myColors.setColors(ColorsM.instance.fetchColors(false));
        myColors.setActionVisibility(shouldShowLoginHint(),AccountConfig.read().isHadToken());
        myColors.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors color) {
                // viewType 0 entries send their first color as command 6 after the enable check;
                // other entries are posted as an EventColorStrip without that check. A failed
                // check returns before the analytics count is recorded.
                if (color.viewType == 0) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(true))
                        return;
                    sendColorCommand(6, color.colorSet[0]);
                } else {
                    EventColorStrip.post(color);
                }
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", "apply");
            }

            @Override
            public void onClickDetail() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                MyColorEditAc.launch(activity, getSku());
            }

            @Override
            public void onClickSave() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // Without a token the user is offered the login screen and nothing is saved.
                if (!AccountConfig.read().isHadToken()) {
                    ConfirmDialogV3.showWithTexts(
                            activity,
                            ResUtil.getString(R.string.login_first_label),
                            ResUtil.getString(R.string.cancel),
                            ResUtil.getString(R.string.to_login_now),
                            new ConfirmDialogV3.DoneListener() {
                                @Override
                                public void doDone() {
                                    LoginActivity.launch(activity, "", false);
                                }

                                @Override
                                public void doCancel() {
                                }
                            });
                    return;
                }
                final List<Integer> indexes = getSavedColorIndexes();
                final Colors colorItem = getSavedColor();
                // Nothing is saved when there are no indexes and no color item; either one alone
                // is enough to proceed.
                if ((indexes == null || indexes.size() == 0) && colorItem == null)
                    return;
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save", ParamFixedValue.joinParams(getSku(), "color"));
                ColorsM.instance.saveColorSet(activity, indexes, colorItem);
            }
        });
        refreshMyColors(1);
    }

    /**
     * Shows only saved entries usable with the current bulb count: viewType 1 entries whose
     * colorSet length differs from bulbSize are dropped, while other view types are kept. Example:
     * with bulbSize 3, a viewType 1 set of 3 colors stays and one of 5 is removed. The fetched
     * list is copied first, so removing entries does not change it.
     */
    public void refreshMyColors(int bulbSize) {
        myColorsBulbSize = bulbSize;
        myColors.setBulbSize(bulbSize);
        List<Colors> colorsList = new ArrayList<>(ColorsM.instance.fetchColors(false));
        Iterator<Colors> it = colorsList.iterator();
        while (it.hasNext()) {
            Colors colors = it.next();
            if (colors.viewType == 1 && colors.colorSet.length != bulbSize) {
                it.remove();
            }
        }
        myColors.setColors(colorsList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraChooseColorEvent(CameraChooseColorEvent event) {
        int color = event.color;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onCameraChooseColorEvent()");
        }
        // Command code 5 marks a color chosen through the camera picker.
        sendColorCommand(5, color);
    }

    @OnClick(R2.id.camera_contaienr)
    public void onClickCameraGetColor() {
        if (ClickUtil.instance.isRapidClick())
            return;
        if (enableCheckHandler != null && !enableCheckHandler.check(true))
            return;
        // Subclasses returning true from isCameraPickerV2 go through startColorPicker; otherwise
        // the picker activity is opened directly.
        if (isCameraPickerV2()) {
            ColorPickerActivity.startColorPicker(getActivity(), true);
        } else {
            JumpUtil.jump(getActivity(), ColorPickerActivity.class);
        }
    }

    protected boolean isCameraPickerV2() {
        return false;
    }

    @OnClick({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4
            , R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8, R2.id.color_9})
    public void onClickColorPiece(View view) {
        if (ClickUtil.instance.isRapidClick())
            return;
        if (enableCheckHandler != null && !enableCheckHandler.check(true))
            return;
        // Maps the clicked id to its index in colorItemViews; color_1 and any other id fall to 0.
        // The color sent as command 1 is read from the swatch view itself, not from
        // UtilColor.colors.
        int position;
        int viewId = view.getId();
        if (viewId == R.id.color_2) {
            position = 1;
        } else if (viewId == R.id.color_3) {
            position = 2;
        } else if (viewId == R.id.color_4) {
            position = 3;
        } else if (viewId == R.id.color_5) {
            position = 4;
        } else if (viewId == R.id.color_6) {
            position = 5;
        } else if (viewId == R.id.color_7) {
            position = 6;
        } else if (viewId == R.id.color_8) {
            position = 7;
        } else if (viewId == R.id.color_9) {
            if (!isNinthColorEnabled()) return;
            position = 8;
        } else {
            position = 0;
        }
        ColorItemView colorItemView = colorItemViews[position];
        sendColorCommand(1, colorItemView.getColor());
    }

    protected boolean isNinthColorEnabled() {
        return false;
    }

    @OnClick(R2.id.color_wheel_container)
    public void onClickColorWheel() {
        if (ClickUtil.instance.isRapidClick())
            return;
        if (enableCheckHandler != null && !enableCheckHandler.check(true))
            return;
        // The event key lets hidePaletteDialog close this dialog by name.
        PaletteDialogV1.create(getContext(), 0, this::applyPaletteColor).setEventKey("AbsColorFragmentV1")
                .show();
    }

    @Override
    public void onDestroyView() {
        // Removing pending callbacks first keeps a delayed command 2 from reaching
        // sendColorCommand after the view is torn down.
        handler.removeCallbacksAndMessages(null);
        setEventBusRegistered(false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onDestroyView()");
        }
        hidePaletteDialog();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate event) {
        refreshMyColors(myColorsBulbSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onLoginResultEvent() result = " + result);
        }
        // On success the strip is reloaded with fetchColors(true), and the save and login actions
        // are shown to match the new token state; a failed login changes nothing.
        if (result) {
            myColors.setColors(ColorsM.instance.fetchColors(true));
            myColors.setActionVisibility(shouldShowLoginHint(), AccountConfig.read().isHadToken());
        }
    }

    protected abstract boolean shouldShowLoginHint();

    /**
     * This or getSavedColor must yield something for onClickSave to save.
     */
    protected abstract List<Integer> getSavedColorIndexes();

    protected abstract Colors getSavedColor();
}
