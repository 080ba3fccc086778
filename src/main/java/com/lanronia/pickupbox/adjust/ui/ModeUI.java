/*
 * Shows the music-mode controls for a device, namely a colour seekbar, preset colour pieces, a
 * colour wheel, saved colours, a sensitivity bar, a dynamic/soft toggle and an auto-colour switch,
 * and turns each user action into a changed SubModeMusic. bindSubMode stores the current mode and
 * redraws every control from it. Each action copies that stored mode, changes one property and
 * hands the copy to OnEffectApplyListener; the stored mode itself changes only when bindSubMode is
 * called again. The constructor registers with EventBus, so destroy must be called to unregister
 * it, and the optional IEnableCheckHandler can veto most actions.
 */
package com.lanronia.pickupbox.adjust.ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.PaletteDialogV1;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.pickupbox.ble.SubModeMusic;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.component.MyColorView;
import com.lanronia.ui.dialog.ColorDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeUI extends AbsUI {
    private static final String TAG = "ModeUI";
    @BindView(R2.id.color_tem_container)
    View colorTemContainer;
    @BindView(R2.id.camera_contaienr)
    View cameraContainer;

    @BindView(R2.id.color_seekbar)
    ColorSeekbarV1 colorSeekbarV1;
    @BindView(R2.id.anim_color_indicator)
    View animColorIndicator;
    @BindView(R2.id.my_colors)
    public MyColorView myColors;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindViews({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8, R2.id.color_9})
    ColorItemView[] colorItemViews;

    /**
     * Bound to the main looper, so the delayed seekbar apply below runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until bindSubMode runs. Nothing in this class writes to it except bindSubMode;
     * handlers only copy it.
     */
    private SubModeMusic musicSubMode;
    private IEnableCheckHandler enableCheckHandler;
    private final String sourceTag;
    private final OnEffectApplyListener effectApplyListener;

    /**
     * super inflates the layout first, and the field accesses below depend on that. Seekbar moves
     * are sent to moveColorIndicator, and the saved-colour list is loaded once here and reloaded
     * on EventColorUpdate.
     */
    public ModeUI(AppCompatActivity activity, String sourceTag, OnEffectApplyListener effectApplyListener) {
        super(activity, R.layout.pickupbox_mode_ui);
        this.sourceTag = sourceTag;
        this.effectApplyListener = effectApplyListener;
        setEventBusRegistered(true);
        colorTemContainer.setVisibility(View.GONE);
        cameraContainer.setVisibility(View.GONE);
        colorSeekbarV1.setListener((color, position, noticeType) -> moveColorIndicator(color, position, noticeType));
        // Only the first eight colour pieces are shown.
        colorItemViews[8].setVisibility(View.GONE);
        myColors.setColors(ColorsM.instance.fetchColors(false));
        myColors.setActionVisibility(false, true);
        myColors.setOnClickListener(new MyColorView.OnClickListener() {
            @Override
            public void onClickColor(Colors c) {
                // A handler that returns false blocks the action; a null handler lets every action
                // through.
                if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
                    return;
                }
                AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", "apply");
                // Only a viewType of 0 applies a colour, using the first entry of its colorSet;
                // other types only reach the analytics count above.
                if (c.viewType == 0) {
                    applyMusicEffect(6, c.colorSet[0]);
                }
            }

            @Override
            public void onClickSave() {

            }

            @Override
            public void onClickDetail() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    MyColorEditAc.launch(activity, sourceTag);
                }
            }
        });
        // Matches the 0..99 clamp in setSensitivity.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressUser(int progress) {

            }

            // The effect is sent once, when the drag ends, not on every intermediate progress
            // value.
            @Override
            public void onProgressChangeEnd(int progress) {
                applySensitivity(progress);
            }
        });
    }

    private void setEventBusRegistered(boolean isEventBusRegistered) {
        if (isEventBusRegistered) {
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
     * Redraws every colour control for one colour. The indicator is hidden because the seekbar now
     * shows the colour itself.
     */
    private void selectColor(int color) {
        updateColorPieces(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
        myColors.setSelectColor(color);
    }

    /**
     * Hiding the colour controls also closes any open palette or colour dialog, so no picker stays
     * open for a panel that is gone.
     */
    private void setComponentColorVisible(boolean b) {
        componentColorLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        if (!b) {
            dismissPickers();
        }
    }

    private void setAutoColorSwitch(boolean checked) {
        autoColorSwitchIv.setImageResource(checked ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void setDynamicSubMode(boolean selected) {
        musicSubModeDynamicTv.setSelected(selected);
        musicSubModeSoftTv.setSelected(!selected);
    }

    /**
     * Brings a stored value into the bar's range, e.g. 120 becomes 99 and -5 becomes 0.
     */
    private void setSensitivity(int sensitivity) {
        sensitivity = Math.max(0, sensitivity);
        sensitivity = Math.min(99, sensitivity);
        sensitivityProgress.setProgress(sensitivity);
    }

    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // Flips useWhite on a copy only; the switch image changes when the caller binds the
        // resulting mode back.
        SubModeMusic music = musicSubMode.copy();
        music.setUseWhite(!music.getUseWhite());
        if (null != effectApplyListener) {
            effectApplyListener.onApplyEffect(music);
        }
    }

    @OnClick({R2.id.color_1, R2.id.color_2, R2.id.color_3, R2.id.color_4, R2.id.color_5, R2.id.color_6, R2.id.color_7, R2.id.color_8, R2.id.color_9})
    public void onClickColorPiece(View v) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // Ids color_2 to color_8 map to indexes 1 to 7. Any other id, color_1 included, leaves
        // index 0.
        int index = 0;
        if (v.getId() == R.id.color_2) {
            index = 1;
        } else if (v.getId() == R.id.color_3) {
            index = 2;
        } else if (v.getId() == R.id.color_4) {
            index = 3;
        } else if (v.getId() == R.id.color_5) {
            index = 4;
        } else if (v.getId() == R.id.color_6) {
            index = 5;
        } else if (v.getId() == R.id.color_7) {
            index = 6;
        } else if (v.getId() == R.id.color_8) {
            index = 7;
        }
        applyMusicEffect(1, colorItemViews[index].getColor());
    }

    @OnClick(R2.id.color_wheel_container)
    public void onClickColorWheel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // The wheel colour is applied with analytics colour type 4.
        PaletteDialogV1.create(activity, 0, (color) -> {
            applyWheelColor(color);
        }).setEventKey(TAG).show();
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        // Already dynamic, so nothing is sent; onClickSoftSubMode guards the opposite case the
        // same way.
        if (musicSubMode.getPower()) {
            return;
        }
        SubModeMusic music = musicSubMode.copy();
        music.setPower(true);
        if (null != effectApplyListener) {
            effectApplyListener.onApplyEffect(music);
        }
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != enableCheckHandler && !enableCheckHandler.check(true)) {
            return;
        }
        if (!musicSubMode.getPower()) {
            return;
        }
        SubModeMusic music = musicSubMode.copy();
        music.setPower(false);
        if (null != effectApplyListener) {
            effectApplyListener.onApplyEffect(music);
        }
    }

    /**
     * The same handler is also given to both seekbars, so their own drags are checked the same
     * way.
     */
    public void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        this.enableCheckHandler = enableCheckHandler;
        sensitivityProgress.setEnableCheckHandler(enableCheckHandler);
        colorSeekbarV1.setEnableCheckHandler(enableCheckHandler);
    }

    /**
     * Needs to run before any click handler, because they copy musicSubMode. The colour panel is
     * shown only when useWhite is off.
     */
    public void bindSubMode(SubModeMusic subMode) {
        this.musicSubMode = subMode;
        setSensitivity(subMode.getBrightness());
        setDynamicSubMode(subMode.getPower());
        setAutoColorSwitch(subMode.getUseWhite());
        setComponentColorVisible(!subMode.getUseWhite());
        selectColor(subMode.getColor());
    }

    /**
     * Positions and colours the floating indicator over the seekbar. For noticeType 1 it also
     * plays a drop animation and sends the colour after it.
     */
    private void moveColorIndicator(int color, int position, int noticeType) {
        GradientDrawable drawable = (GradientDrawable) animColorIndicator.getBackground();
        drawable.setColor(color);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        // Center the indicator on the touch position, clamped to the seekbar bounds
        lp.leftMargin = position - animColorIndicator.getWidth() / 2;
        // Example on a 1080-pixel-wide screen: the margin is kept between 1080*27/750 = 38 and
        // 1080*613/750 = 882, so a touch at 10 with a 40-wide indicator gives -10, which becomes
        // 38.
        lp.leftMargin = Math.max(AppUtil.getScreenWidth() * 27 / 750, lp.leftMargin);
        lp.leftMargin = Math.min(AppUtil.getScreenWidth() * 613 / 750, lp.leftMargin);
        lp.setMarginStart(lp.leftMargin);
        animColorIndicator.setLayoutParams(lp);
        // The integer expression is evaluated before widening to float, e.g. 1080*164/750 = 236
        // pixels of downward travel.
        if (noticeType == 1) {
            float distances = AppUtil.getScreenWidth() * 164 / 750;
            animateIndicator(animColorIndicator, distances);
            // The 300 ms delay matches the animation duration, so the colour is sent about when
            // the indicator finishes dropping.
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    applyMusicEffect(2, color);
                }
            }, 300);
        } else {
            animColorIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateColorPieces(int color) {
        // indexOf yields -1 when the colour is not in UtilColor.colors, and then no piece gets the
        // highlight colour.
        int index = Arrays.asList(UtilColor.colors).indexOf(color);
        int count = colorItemViews.length;
        final int colorFF88B9FF = ResUtil.getColor(com.lanronia.base2light.R.color.FF88B9FF);
        final int transparent = ResUtil.getColor(com.lanronia.base2light.R.color.transparent);
        for (int i = 0; i < count; i++) {
            boolean selected = i == index;
            boolean setMetadata = true;
            // True only for the second-to-last piece (index 7 of 9) when that piece is not
            // selected.
            setMetadata = setMetadata && i == count - 2 && !selected;
            colorItemViews[i].setOutColor(selected ? colorFF88B9FF : transparent, setMetadata);
        }
    }

    /**
     * Any running animation is cleared first, so repeated seekbar picks restart the drop rather
     * than stacking.
     */
    private void animateIndicator(View view, float distances) {
        view.clearAnimation();
        AnimationSet ips = new AnimationSet(true);
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, distances);
        Animation anim = AnimationUtils.loadAnimation(activity, com.lanronia.base2light.R.anim.palette_dialog_scale_indicator);
        ips.setDuration(300);
        ips.setInterpolator(new AnticipateOvershootInterpolator());
        ips.addAnimation(anim);
        ips.addAnimation(ta);
        ips.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the activity is already finishing, the view is left as it is.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(ips);
    }

    private void dismissPickers() {
        PaletteDialogV1.hideDialog(TAG);
        ColorDialog.hideDialog();
    }

    private void applyWheelColor(int color) {
        applyMusicEffect(4, color);
    }

    /**
     * The colorType only selects the analytics parameter. It does nothing when no mode is bound
     * yet.
     */
    private void applyMusicEffect(int colorType, int color) {
        if (null == musicSubMode) {
            return;
        }
        SubModeMusic music = musicSubMode.copy();
        music.setColor(color);
        if (null != effectApplyListener) {
            effectApplyListener.onApplyEffect(music);
        }
        // Recorded even when no listener is set.
        AnalyticsRecorder.getInstance().recordTimes("use_count", sourceTag, ParamFixedValue.modeColorTypeParam(colorType));
    }

    /**
     * Sends a copy whose brightness value carries the sensitivity from the bar.
     */
    private void applySensitivity(int sensitivity) {
        SubModeMusic music = musicSubMode.copy();
        music.setBrightness(sensitivity);
        if (null != effectApplyListener) {
            effectApplyListener.onApplyEffect(music);
        }
    }

    @Override
    public void destroy() {
        // Unregisters before the base teardown, pairing with the registration in the constructor.
        setEventBusRegistered(false);
        super.destroy();
    }

    /**
     * Delivered on the main thread, so the saved-colour view can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate event) {
        myColors.setColors(ColorsM.instance.fetchColors(false));
    }

    public interface OnEffectApplyListener {
        void onApplyEffect(SubModeMusic music);
    }
}
