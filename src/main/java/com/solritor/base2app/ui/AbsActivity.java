package com.solritor.base2app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.permission.PermissionEvent;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.StatusBarUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's screens: sets the layout (getLayout, or getLayoutId), binds its views
 * (ButterKnife), draws under a transparent status bar with the content root (getAcContentRootViewId,
 * or getContentId) kept below it, keeps the screen in ActivityMgr, and posts activity and
 * permission results on the EventBus.
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMgr.getInstance().addActivity(this);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
            unbinder = ButterKnife.bind(this);
            applyStatusBar();
        }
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
        int insetTop = AppUtil.getStatusBarHeight(this);
        FullDisplayConfig.read().updateInsetTop(insetTop);
        int rootId = getAcContentRootViewId();
        View root = rootId == 0 ? null : findViewById(rootId);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + insetTop, root.getPaddingRight(), root.getPaddingBottom());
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
        ActivityMgr.getInstance().removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
