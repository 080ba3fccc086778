/*
 * Floating, draggable support icon shown as a non-focusable, non-modal dialog window, so touches
 * outside it pass to the screen below. Its size, image and start position come from UiConfig. A
 * tap forwards to the ISup listener; a drag past the touch slop moves the window with the finger,
 * and on release it snaps to the left or right edge. On the right edge it is shifted relative to
 * the band last received through EventDenyArea. release() unregisters from the bus, detaches
 * listeners and hides.
 */
package com.lanronia.base2home.support;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupportDialogV1 extends BaseEventDialog implements View.OnTouchListener {
    @BindView(R2.id.icon)
    ImageView icon;

    private ISup listener;

    private UiConfig config;

    private int screenWidth;
    private int screenHeight;
    /**
     * Deny band in window y coordinates, set by onDenyAreaUpdate; both at 0 means no band is
     * known.
     */
    private int denyTop = 0;
    private int denyBottom = 0;
    /**
     * Top inset subtracted from raw touch Y. It comes from FullDisplayConfig when nonzero,
     * otherwise from the status bar height.
     */
    int insetTop;

    SupportDialogV1(Context context, UiConfig config, ISup listener) {
        super(context);
        this.config = config;
        this.listener = listener;
        int defInsetTop = AppUtil.getStatusBarHeight(context);
        if (FullDisplayConfig.read().insetTop!=0){
            insetTop = FullDisplayConfig.read().insetTop;
        }else {
            insetTop = defInsetTop;
        }
        // Movement beyond this many pixels turns a press into a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        screenWidth = AppUtil.getScreenWidth();
        screenHeight = AppUtil.getScreenHeight();

        // The initial y subtracts the status bar height, not insetTop, from the configured offset.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the icon reach windows behind it.
        int y = config.offsetY - defInsetTop;
        int x = config.offsetX;
        updatePositionWithFlags(x, y, config.gravity,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        applyConfig();

        // This touch listener drives dragging; taps still reach the click binding through
        // performClick on release.
        icon.setOnTouchListener(this);
    }

    /**
     * Reads the window's current position. An x left of mid-screen snaps left, otherwise right;
     * e.g. width 1080 and x 600 snap right. Without a window both values stay 0, so it snaps left.
     */
    private void snapToNearestEdge() {
        Window window = dialog.getWindow();
        int x = 0, y = 0;
        if (window != null) {
            x = window.getAttributes().x;
            y = window.getAttributes().y;
        }
        if (x < screenWidth / 2) {
            snapToEdge(0, y);
        } else {
            snapToEdge(1, y);
        }
    }

    private void applyConfig() {
        // Does nothing unless isViewOk reports the views ready, since the icon must be bound.
        if (!isViewOk()) {
            return;
        }
        // The cast requires the icon's parent to be a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) icon.getLayoutParams();

        layoutParams.width = config.iconWidth;
        layoutParams.height = config.iconHeight;

        icon.setLayoutParams(layoutParams);
        icon.setImageResource(config.iconResId);

        // A background id of 0 keeps the layout's own background.
        if (config.backgroundResId != 0) {
            icon.setBackgroundResource(config.backgroundResId);
        }
    }

    /**
     * The window origin is the finger's raw position minus the touch offset inside the icon,
     * clamped to keep the icon on screen. For example, rawX 500 with downX 20 gives x 480, while
     * rawX 1070 on a 1080 screen with a 160-wide icon clamps 1050 to 920.
     */
    private void dragIcon() {
        int offsetX = Math.min((int) (rawX - downX), screenWidth - config.iconWidth);
        int offsetY = Math.min((int) (rawY - downY), screenHeight - config.iconHeight);
        updatePosition(Math.max(0, offsetX), Math.max(0, offsetY), Gravity.TOP | Gravity.START);
    }

    /**
     * edge 0 snaps to the left, edge 1 to the right; on the right the icon is moved above an overlapping deny area.
     */
    private void snapToEdge(int edge, int y) {
        switch (edge) {
            case 0: {
                updatePosition(true, 0, false, 0);
            }
            break;
            case 1: {
                int x = screenWidth - config.iconWidth;
                // Band checks run only once a nonzero band has been received.
                if (denyTop > 0 || denyBottom > 0) {
                    int iconBottom = y + config.iconHeight;
                    // Band top inside the icon: the icon moves to sit just above it, e.g. y 800,
                    // height 160, denyTop 900 gives y 740.
                    if (denyTop > y && denyTop < iconBottom) {
                        y = denyTop - config.iconHeight;
                    } else if (denyBottom > y && denyBottom < iconBottom) {
                        y = denyTop - config.iconHeight;
                    } else if (denyBottom > iconBottom && y > denyTop) {
                        y = denyTop - config.iconHeight;
                    }
                }

                updatePosition(true, x, true, y);
            }
            break;
        }
    }

    /**
     * Unregisters first so no deny-area update arrives during teardown, and hides before unbinding
     * while the views are still bound.
     */
    public void release() {
        unregisterEventBus();
        listener = null;
        context = null;
        if (icon != null) {
            icon.setOnTouchListener(null);
        }
        hide();
        unbinderButterKnife();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_after_sale_v1;
    }

    @OnClick({R2.id.icon})
    public void onClickIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDenyAreaUpdate(EventDenyArea event) {
        // Bands are ignored when the config turns avoidance off, as createAboutUs does.
        if (!config.avoidDenyArea) {
            return;
        }
        // Event values are screen coordinates, and subtracting the status bar height converts them
        // to window y; e.g. top 1200 with a 72 px bar gives 1128. The icon then re-snaps at once
        // against the new band.
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
        denyTop = event.getTop() - statusBarHeight;
        denyBottom = event.getBottom() - statusBarHeight;
        LogInfra.Log.e(TAG, "onDenyAreaUpdate:" + denyTop + "---" + denyBottom);
        snapToNearestEdge();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        rawX = event.getRawX();
        // Raw Y minus insetTop matches the window's y origin used by dragIcon.
        rawY = event.getRawY() - insetTop;
        boolean result = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = false;
                // The touch offset inside the icon, which dragIcon uses to keep the grab point
                // under the finger.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragIcon();
                    result = true;
                } else {
                    // Dragging starts only when avoidance is enabled, so configs with it off keep
                    // the icon fixed.
                    if (config.avoidDenyArea && (Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop)) {
                        dragIcon();
                        dragging = true;
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToNearestEdge();
                    result = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                    result = false;
                }
                // Resets drag state for the next gesture and clears the pressed look left by the
                // touch.
                dragging = false;
                downY = 0;
                downX = 0;
                if (icon != null) {
                    icon.setPressed(false);
                }
                break;
        }
        // True consumes the event, so drag moves and drag releases are not also handled as a tap.
        return result;
    }

    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private int touchSlop;
    private boolean dragging;
}
