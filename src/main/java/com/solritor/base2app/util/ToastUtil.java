/*
 * Singleton that shows toasts through a custom TextView styled from app resources. The call is
 * skipped when BaseApplication reports that no activity has been created yet or that the app is in
 * the background. The string-resource and CharSequence overloads each end in one of two core toast
 * methods, which differ only in an empty-text check. Bottom-gravity toasts are lifted 100dp, and
 * any exception while building or showing is printed and swallowed.
 */
package com.solritor.base2app.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.R;

/**
 * Toast工具类，异常捕获，界面在后台时不执行
 */
public final class ToastUtil {

    /**
     * Only plain BOTTOM gets an offset. A combined gravity such as BOTTOM|CENTER_HORIZONTAL fails
     * the equality test and gets 0.
     */
    private int getYOffset(int gravity) {
        int yOffset = 0;
        if (Gravity.BOTTOM == gravity) {
            yOffset = ResUtil.getDimensionDp2Px(100f);
        }
        return yOffset;
    }

    public void toast(@StringRes int param, int duration, int gravity) {
        try {
            // Both guards return silently, so callers get no signal that the message was dropped.
            if (!BaseApplication.getBaseApplication().hadAcCreated()) {
                return;
            }

            if (BaseApplication.getBaseApplication().isInBackground()) {
                return;
            }
            // makeText provides the duration and base toast setup. Its default view is then
            // replaced by tv through setView.
            Toast toast = Toast.makeText(BaseApplication.getContext(), param, duration);
            TextView tv = new TextView(BaseApplication.getContext());
            tv.setBackground(ResUtil.getDrawable(R.drawable.component_toast_style_1));
            tv.setTextColor(ResUtil.getColor(R.color.ui_toast_style_1_textColor));
            // The text is loaded through ResUtil.getText, which keeps any styled spans defined in
            // the string resource.
            tv.setText(ResUtil.getText(param));
            int verticalPadding = ResUtil.getDimensionDp2Px(6f);
            int horizontalPadding = ResUtil.getDimensionDp2Px(16f);
            tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            toast.setView(tv);
            toast.setGravity(gravity, 0, getYOffset(gravity));
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM initializes instance on first access to Builder, which happens in
     * getInstance. This gives lazy, thread-safe creation without locking.
     */
    private static class Builder {
        private static ToastUtil instance = new ToastUtil();
    }

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return ToastUtil.Builder.instance;
    }

    /**
     * Defaults to short duration at the bottom, lifted by getYOffset.
     */
    public void toast(@StringRes int param) {
        toast(param, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public void toastShort(@StringRes int param, int gravity) {
        toast(param, Toast.LENGTH_SHORT, gravity);
    }

    public void toastLong(@StringRes int param, int gravity) {
        toast(param, Toast.LENGTH_LONG, gravity);
    }

    public void toastCenter(@StringRes int param) {
        toastLong(param, Gravity.CENTER);
    }

    public void toast(CharSequence sequence, int duration, int gravity) {
        try {
            // Null or empty text returns before any guard or view work. The resource-id overload
            // has no such check.
            if (sequence == null || TextUtils.isEmpty(sequence.toString())) {
                return;
            }
            if (!BaseApplication.getBaseApplication().hadAcCreated()) {
                return;
            }

            if (BaseApplication.getBaseApplication().isInBackground()) {
                return;
            }
            Toast toast = Toast.makeText(BaseApplication.getContext(), sequence, duration);
            TextView tv = new TextView(BaseApplication.getContext());
            tv.setBackground(ResUtil.getDrawable(R.drawable.component_toast_style_1));
            tv.setTextColor(ResUtil.getColor(R.color.ui_toast_style_1_textColor));
            tv.setText(sequence);
            int verticalPadding = ResUtil.getDimensionDp2Px(6f);
            int horizontalPadding = ResUtil.getDimensionDp2Px(16f);
            tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            toast.setView(tv);
            toast.setGravity(gravity, 0, getYOffset(gravity));
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toast(CharSequence sequence) {
        toast(sequence, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public void toastShort(CharSequence sequence, int gravity) {
        toast(sequence, Toast.LENGTH_SHORT, gravity);
    }

    public void toastLong(CharSequence sequence, int gravity) {
        toast(sequence, Toast.LENGTH_LONG, gravity);
    }

    public void toastCenter(CharSequence sequence) {
        toastLong(sequence, Gravity.CENTER);
    }
}
