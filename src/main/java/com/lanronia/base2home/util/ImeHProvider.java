/*
 * Measures the soft keyboard's height with an invisible popup window that is zero wide and full
 * height and resizes with the input method. Each global layout of the popup's content runs
 * handleGlobalLayout. It compares the window's visible frame with the screen size, adjusted by the
 * stored top inset and the navigation bar state, and passes height, orientation and offset to the
 * current observer. show must be called once the activity's content view is attached, and
 * setObserver or useDefaultObserver picks the receiver. release drops the observer and activity
 * and dismisses the popup.
 */
package com.lanronia.base2home.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanronia.base2home.R;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class ImeHProvider extends PopupWindow {

    private Activity activity;
    private ImeHObserver observer;
    private View contentView;
    private View anchorView;
    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    /**
     * lastHeight belongs to this provider's default observer. Repeated layouts at the same height
     * are dropped, so only changes such as 0 to 800 to 0 are posted. A change in offset alone, at
     * the same height, is not posted.
     */
    private ImeHObserver defaultObserver = new ImeHObserver() {
        private int lastHeight = 0;

        @Override
        public void onKeyboardHeightChanged(int height, int orientation, int offset) {
            if (height == lastHeight) {
                return;
            }
            lastHeight = height;
            ImeHEvent.post(height, offset);
        }
    };

    public ImeHProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(contentView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, and the
        // visible-frame measurement depends on that.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        anchorView = activity.findViewById(android.R.id.content);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering anything, while full height lets its visible
        // frame follow the keyboard's top edge.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The listener stays registered for the life of contentView. After release,
        // handleGlobalLayout returns early because activity is null.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            onGlobalLayout();
        });
    }

    /**
     * Returns true when the device reports neither a permanent menu key nor a back key. In this
     * class it is consulted only on Android 6.0 (M) and lower.
     */
    public static boolean hasNoVirtualKey(Activity activity) {
        boolean hasNoVirtualKey = false;
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !backKey) {
            hasNoVirtualKey = true;
        }
        return hasNoVirtualKey;
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleGlobalLayout() {
        if (activity == null) {
            return;
        }
        FullDisplayConfig fullDisplayConfig = FullDisplayConfig.read();
        // insetTop is added to the screen height below. When the navigation bar is hidden, it is
        // subtracted again from the keyboard height.
        int insetTop = fullDisplayConfig.insetTop;

        Point screenSize;
        boolean navigationHide;
        // An AbsActivity supplies its own screen size and navigation state; the two navigation
        // heights are only logged. Any other activity uses the display size and treats navigation
        // as shown.
        if (activity instanceof AbsActivity) {
            screenSize = ((AbsActivity) activity).getScreenSize();
            navigationHide = ((AbsActivity) activity).isNavigationHide();
            int navigationHeight = ((AbsActivity) activity).getNavigationHeight();
            int navigationHeight4Real = ((AbsActivity) activity).getNavigationHeight4Real();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() navigationHeight = " + navigationHeight + " ; navigationHeight4Real = " + navigationHeight4Real);
            }
        } else {
            screenSize = new Point();
            navigationHide = false;
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() insetTop = " + insetTop + " ; screenSize = " + screenSize + " ; navigationHide = " + navigationHide);
        }
        // Shifts only y, so the screen height grows by insetTop.
        screenSize.offset(0, insetTop);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() screenSize offset = " + screenSize);
        }

        Rect rect = new Rect();
        // The visible display frame excludes the area under the keyboard, so rect.bottom moves up
        // while the keyboard is open.
        contentView.getWindowVisibleDisplayFrame(rect);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() rect = " + rect);
        }

        int orientation = getOrientation();
        // Example: a screen height of 2340 with insetTop 80 gives y = 2420. With rect.bottom at
        // 1500 the height is 920 when navigation is shown, and 2420 - 1500 - 80 = 840 when it is
        // hidden. Only an exact 0 counts as closed.
        int keyboardHeight = screenSize.y - rect.bottom - (!navigationHide ? 0 : insetTop);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() keyboardHeight = " + keyboardHeight);
        }
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation, 0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int navigationBarHeight = AppUtil.getNavigationBarHeight(BaseApplication.getContext());
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() navigationBarHeight = " + navigationBarHeight);
            }
            // The raw portrait height is stored first, and the branches below may reduce it.
            portraitKeyboardHeight = keyboardHeight;
            int offset = 0;
            if (navigationHide) {
                boolean noVirtualKey = false;
                // On releases above M, noVirtualKey stays false and the navigation bar height is
                // never subtracted.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    noVirtualKey = hasNoVirtualKey(activity);
                }
                if (noVirtualKey) {
                    portraitKeyboardHeight -= navigationBarHeight;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() keyboardPortraitHeight offset = " + portraitKeyboardHeight + " ; navigationBarHeight = " + navigationBarHeight + " ; noVirtualKey = " + noVirtualKey);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && navigationBarHeight < 60 && navigationBarHeight > 0) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImeHProvider", "handleOnGlobalLayout() 特殊的全面屏;底部残留低像素导航栏");
                }
                portraitKeyboardHeight -= rect.top;
                offset = rect.top - 4;
            }
            notifyKeyboardHeightChanged(portraitKeyboardHeight, orientation, offset);
        } else {
            // Landscape heights are passed on unadjusted, with offset 0.
            landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardHeight, orientation, 0);
        }
    }

    private void onGlobalLayout() {
        if (contentView != null) {
            handleGlobalLayout();
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation, int offset) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation, offset);
        }
    }

    /**
     * After this call, layouts no longer reach any observer, because activity is null and
     * handleGlobalLayout exits.
     */
    public void release() {
        observer = null;
        activity = null;
        dismiss();
    }

    public void useDefaultObserver() {
        observer = defaultObserver;
    }

    public void setObserver(ImeHObserver observer) {
        this.observer = observer;
    }

    /**
     * Skips when the popup is already showing or the anchor has no window token yet, because
     * showAtLocation needs an attached window. The transparent background keeps the popup from
     * drawing anything.
     */
    public void show() {
        if (isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        setBackgroundDrawable(new ColorDrawable(0));
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * height is in pixels, orientation is a Configuration.ORIENTATION_* value, and offset is
     * non-zero only in the portrait case with a short navigation bar.
     */
    public interface ImeHObserver {
        void onKeyboardHeightChanged(int height, int orientation, int offset);
    }
}
