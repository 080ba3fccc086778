package com.solritor.base2app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.permission.PermissionEvent;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.QuickClickUtil;
import com.solritor.base2app.util.StatusBarUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's screens: sets the layout (getLayout, or getLayoutId), binds its views
 * (ButterKnife), draws under a transparent status bar (adjustTopMargin moves a top bar below it)
 * with the content root (getAcContentRootViewId, or getContentId) kept above the navigation bar,
 * keeps the screen in ActivityMgr, and posts activity and permission results on the EventBus.
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected Unbinder unbinder;
    private final QuickClickUtil quickClickUtil = new QuickClickUtil(500);
    private boolean destroyed;
    private int contentHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().addActivity(this);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
            unbinder = ButterKnife.bind(this);
            applyStatusBar();
            watchContentHeight();
        }
    }

    private void watchContentHeight() {
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int height = content.getHeight();
            if (height > 0 && height != contentHeight) {
                updateContentHeight(height);
            }
        });
    }

    /**
     * Told each time the screen's content gets a new height (after layout, on rotation).
     */
    protected void updateContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * The screen's layout; 0 sets none.
     */
    protected int getLayout() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * The view that is kept below the status bar; 0 for none.
     */
    protected int getAcContentRootViewId() {
        return getContentId();
    }

    protected int getContentId() {
        return 0;
    }

    /**
     * True for dark status bar icons on a light screen.
     */
    protected boolean isLightMode() {
        return true;
    }

    private void applyStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isLightMode()) {
            StatusBarUtil.statusBarLightMode(this);
        } else {
            StatusBarUtil.statusBarTranslucentMode(this);
        }
        FullDisplayConfig.read().updateInsetTop(AppUtil.getStatusBarHeight(this));
        // The content root stays above the navigation bar.
        int rootId = getAcContentRootViewId();
        View root = rootId == 0 ? null : findViewById(rootId);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(),
                    root.getPaddingBottom() + getNavigationHeight4Real());
        }
    }

    /**
     * Moves the view (the screen's top bar, drawn under the status bar) down so that it clears the
     * status bar: its top margin becomes the status bar's height less defMargin.
     */
    protected void adjustTopMargin(int viewId, int defMargin) {
        View view = findViewById(viewId);
        int insetTop = FullDisplayConfig.read().insetTop;
        if (view == null || insetTop <= defMargin) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = insetTop - defMargin;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Gives the view (by id) the height in px, e.g. a top bar sized by the screen width.
     */
    protected void adjustViewHeight(int viewId, int height) {
        View view = findViewById(viewId);
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * The root view of the screen's layout (what getLayout set), or null before it is set.
     */
    protected View getContentView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    /**
     * True for a click on the same view within 500 ms of the last one.
     */
    protected boolean isTooQuickClick(int viewId) {
        return !quickClickUtil.clickRecord(viewId);
    }

    protected boolean isTooQuick(int viewId) {
        return isTooQuickClick(viewId);
    }

    protected boolean isFastClick(int viewId) {
        return isTooQuickClick(viewId);
    }

    protected boolean isActivityDestroyed() {
        return destroyed || isDestroyed();
    }

    protected boolean isFinishedOrDestroyed() {
        return isFinishing() || isActivityDestroyed();
    }

    /**
     * True while the screen can take no new action: it is finishing or gone.
     */
    protected boolean isBusy() {
        return isFinishedOrDestroyed();
    }

    /**
     * The top margin that adjustTopMargin(viewId, defMargin) gives its view: the status bar's
     * height less defMargin, or 0 when the status bar is not higher.
     */
    protected int getTopOffset(int defMargin) {
        int insetTop = FullDisplayConfig.read().insetTop;
        return insetTop > defMargin ? insetTop - defMargin : 0;
    }

    /**
     * Hides the event dialogs that this screen opened with its TAG as their key.
     */
    protected void hideAllDialogs() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(TAG);
    }

    protected boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True while the screen shows without the navigation bar (e.g. a video in landscape); read
     * whenever the window gets the focus.
     */
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && shouldHideNavigationBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The size of the app's part of the display (without the navigation bar).
     */
    public Point getScreenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The height that the navigation bar takes now (0 while it is hidden).
     */
    public int getNavigationHeight4Real() {
        Point real = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(real);
        return Math.max(0, real.y - getScreenSize().y);
    }

    /**
     * The navigation bar's height as the system defines it.
     */
    public int getNavigationHeight() {
        return AppUtil.getNavigationBarHeight(this);
    }

    public boolean isNavigationHide() {
        return getNavigationHeight4Real() == 0;
    }

    /**
     * How far the navigation bar pushes the app's part of the display up (0 while it is hidden).
     */
    public int getNavigationBarOffset() {
        return getNavigationHeight4Real();
    }

    /**
     * The size of the whole display, system bars included.
     */
    public Point getFullScreenSize() {
        Point real = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(real);
        return real;
    }

    /**
     * The height of the screen's content once laid out, else of the app's part of the display.
     */
    public int getContentViewHeight() {
        return contentHeight > 0 ? contentHeight : getScreenSize().y;
    }

    protected void toast(@StringRes int strRes) {
        ToastUtil.getInstance().toast(strRes);
    }

    protected void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().toast(msg);
    }

    protected void showToast(@StringRes int strRes) {
        toast(strRes);
    }

    protected void showToast(String msg) {
        toast(msg);
    }

    /** The toast shown on the main thread, for callers on a worker thread (a toast needs a looper). */
    protected void showToastResOnUi(@StringRes int strRes) {
        runOnUiThread(() -> toast(strRes));
    }

    protected void showToastOnUiThread(@StringRes int strRes) {
        showToastResOnUi(strRes);
    }

    protected void showToastSafely(@StringRes int strRes) {
        showToastResOnUi(strRes);
    }

    protected void toastOnUiThread(@StringRes int strRes) {
        showToastResOnUi(strRes);
    }

    protected void showToastOnUi(String msg) {
        runOnUiThread(() -> toast(msg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new EventActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EventBus.getDefault().post(new PermissionEvent(requestCode, permissions, grantResults));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ActivityMgr.getInstance().removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
