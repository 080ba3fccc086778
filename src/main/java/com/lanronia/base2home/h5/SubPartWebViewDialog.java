/*
 * Shows a URL under a title in a web-view dialog built on AbsDialogWebView. showDialog creates one
 * and shows it. The constructor stores the URL that getUrl returns, shows the title bar and sizes
 * the dialog. hideDialog only sends a hide event for a tag and does not touch any instance.
 */
package com.lanronia.base2home.h5;

import android.content.Context;
import android.graphics.Point;

import com.lanronia.base2home.R;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class SubPartWebViewDialog extends AbsDialogWebView {

    private String url;

    protected SubPartWebViewDialog(Context context, String url, String title) {
        super(context);
        this.url = url;
        ignoreBackPressed();
        updateTitleBarVisibility(true, false);
        setSubTitle(title);
        setFullScreenSize();
    }

    public static void hideDialog(String tag) {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(tag);
    }

    private void setFullScreenSize() {
        // Width comes from the screen and height from the activity's content view. When the
        // context is not an AbsActivity, no size is applied.
        Point size = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        if (context instanceof AbsActivity) {
            AbsActivity activity = (AbsActivity) this.context;
            int contentViewHeight = activity.getContentViewHeight();
            size.y = contentViewHeight;
            fullScreen(size);
        }
    }

    public static void showDialog(Context context, String url, String title) {
        new SubPartWebViewDialog(context, url, title).show();
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogInputMethods;
    }

    @Override
    public void hide() {
        // Clears the context reference once the dialog is hidden.
        super.hide();
        context = null;
    }

    @Override
    protected void onBackNotHandled() {
        // A back press the dialog leaves unhandled closes it through hide.
        super.onBackNotHandled();
        hide();
    }
}
