package com.solritor.lightbelt.adjust.fuc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solritor.base2app.util.ToastUtil;

/**
 * A part of a control screen: its layout inflated and bound, shown and hidden by the screen,
 * dimmed while the light is off or unreachable.
 */
public abstract class AbsUI {
    /** Taps on one view closer together than this are ignored. */
    private static final long CLICK_INTERVAL_MS = 500;

    protected AppCompatActivity activity;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final View contentView;
    private final Unbinder unbinder;
    private boolean enabled = true;
    private boolean destroyed;
    private int lastClickId = View.NO_ID;
    private long lastClickTime;

    public AbsUI(AppCompatActivity activity, @LayoutRes int layoutResId) {
        this.activity = activity;
        contentView = View.inflate(activity, layoutResId, null);
        unbinder = ButterKnife.bind(this, contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        contentView.setVisibility(View.VISIBLE);
        onShow();
    }

    public void hide() {
        contentView.setVisibility(View.GONE);
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** Enables or disables the part; a disabled part is drawn with the given alpha. */
    public void onStateChanged(boolean enabled, float alpha) {
        this.enabled = enabled;
        contentView.setEnabled(enabled);
        contentView.setAlpha(enabled ? 1f : alpha);
    }

    public boolean canOperate() {
        return enabled;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /** True for a second tap on the same view within CLICK_INTERVAL_MS. */
    protected boolean isClickIgnored(View view) {
        long now = System.currentTimeMillis();
        boolean ignored = view.getId() == lastClickId && now - lastClickTime < CLICK_INTERVAL_MS;
        lastClickId = view.getId();
        lastClickTime = now;
        return ignored;
    }

    protected void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
