/*
 * Full-screen dimmed dialog with three image targets whose taps are reported to a listener as
 * integer type codes. When it is built from an AbsActivity, the constructor stretches the content
 * over the status bar and moves the targets' percent margins by half of the unexpected
 * navigation-bar height. hide drops the listener and the context, so taps that arrive later reach
 * no one. sendHideEvent broadcasts a hide event keyed by a path, or by this class's name when no
 * path is given.
 */
package com.lanronia.base2home.shopping;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class TwoPopupV1 extends BaseEventDialog {
    private TwoPopupV1Listener listener;

    @BindView(R2.id.dialog_container)
    View dialogContainer;
    @BindView(R2.id.btn_feature)
    ImageView btnFeatureTv;
    @BindView(R2.id.btn_top_feature)
    ImageView btnTopFeatureIv;
    @BindView(R2.id.btn_bottom_feature)
    ImageView btnBottomFeatureIv;

    /**
     * Private so callers go through create. The layout adjustment reads the image views' layout
     * params, so they must already be bound when the superclass constructor returns. Contexts that
     * are not an AbsActivity keep the layout as inflated.
     */
    private TwoPopupV1(Context context, TwoPopupV1Listener listener) {
        super(context, R.style.DialogDimBlurV1);
        this.listener = listener;
        this.immersionMode();
        if (context instanceof AbsActivity) {
            adjustLayoutForActivity((AbsActivity) context);
        }
    }

    public static TwoPopupV1 create(Context context, TwoPopupV1Listener listener) {
        return new TwoPopupV1(context, listener);
    }

    /**
     * A null or empty path falls back to the fully qualified class name as the event key.
     */
    public static void sendHideEvent(String path) {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(path) ? TwoPopupV1.class.getName() : path);
    }

    /**
     * The image views must sit in a PercentRelativeLayout, because their layout params are cast to
     * its LayoutParams.
     */
    private void adjustLayoutForActivity(AbsActivity absActivity) {
        Point displaySize = absActivity.getFullScreenSize();

        int statusBar = AppUtil.getStatusBarHeight(context);
        // With top gravity, this negative offset lifts the window by the status-bar height so the
        // content starts at the very top of the screen.
        int negativeBar = statusBar != 0 ? -statusBar : 0;

        int screenHeightPx = displaySize.y;
        int navPx = absActivity.getNavigationBarOffset();

        PercentRelativeLayout.LayoutParams btnFeatureLp = (PercentRelativeLayout.LayoutParams) btnFeatureTv.getLayoutParams();
        PercentRelativeLayout.LayoutParams btnTopFeatureLp = (PercentRelativeLayout.LayoutParams) btnTopFeatureIv.getLayoutParams();
        PercentRelativeLayout.LayoutParams btnBottomFeatureLp = (PercentRelativeLayout.LayoutParams) btnBottomFeatureIv.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo btnFeatureLpLayoutPercent = btnFeatureLp.getPercentLayoutInfo();

        // navPx minus insetTop is the unexpected navigation height. Example: navPx 120, insetTop
        // 80 and width 1080 give 40 * 0.5 / 1080 ≈ 0.0185, so the feature bottom margin becomes
        // about -0.1025. The top target moves up by the same fraction and the bottom target moves
        // down by it. When insetTop is 0 or less, the whole navPx counts.
        if (navPx > 0) {
            int expectNavPx = FullDisplayConfig.read().insetTop;
            if (expectNavPx > 0) {
                // Only a positive insetTop makes the content taller than the reported display
                // height.
                screenHeightPx = screenHeightPx + expectNavPx;
            }
            btnFeatureLpLayoutPercent.bottomMarginPercent.percent = -0.084f - (navPx - expectNavPx) * 0.5f / AppUtil.getScreenWidth();
            btnTopFeatureLp.getPercentLayoutInfo().bottomMarginPercent.percent -= (navPx - expectNavPx) * 0.5f / AppUtil.getScreenWidth();
            btnBottomFeatureLp.getPercentLayoutInfo().topMarginPercent.percent += (navPx - expectNavPx) * 0.5f / AppUtil.getScreenWidth();
        } else {
            // With no navigation offset, only the feature button's margin is reset. The other two
            // keep their layout percentages.
            btnFeatureLpLayoutPercent.bottomMarginPercent.percent = -0.084f;
        }
        updatePosition(0,
                negativeBar,
                Gravity.TOP);
        // Content width is the full display width. Height is the display height, plus insetTop
        // when that was added above.
        updateContentViewLayoutParams(true, displaySize.x, true, screenHeightPx);
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_guide_two_v1_layout;
    }

    /**
     * The listener is cleared before the superclass hides, and the context only after, so the
     * context is still set while super.hide runs.
     */
    @Override
    public void hide() {
        listener = null;
        super.hide();
        context = null;
    }

    /**
     * The background container and the feature button both report the fold type. Rapid repeat
     * clicks are dropped before the listener is consulted.
     */
    @OnClick({R2.id.dialog_container, R2.id.btn_feature})
    public void onClickDialogContainer() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (null != listener) {
            listener.onClick(TwoPopupV1Listener.click_type_fold);
        }
    }

    @OnClick(R2.id.btn_top_feature)
    public void onClickTopFeature() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (null != listener) {
            listener.onClick(TwoPopupV1Listener.click_type_top_feature);
        }
    }

    @OnClick(R2.id.btn_bottom_feature)
    public void onClickBottomFeature() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (null != listener) {
            listener.onClick(TwoPopupV1Listener.click_type_bottom_feature);
        }
    }

    /**
     * Type codes passed to onClick: 1 for the top target, 2 for the bottom target, 3 for fold.
     */
    public interface TwoPopupV1Listener {
        int click_type_fold = 3;
        int click_type_top_feature = 1;
        int click_type_bottom_feature = 2;

        void onClick(int type);
    }
}
