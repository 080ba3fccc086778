/*
 * A two-button dialog. showDialog builds and shows it with a listener, while createDialog returns
 * one with no listener. Both buttons close the dialog, and done also opens the store page. The
 * listener, read before hide clears it, receives the result that matches the button.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

/**
 * Tells the user that this app is too old for what the device asks (its protocol is newer) and
 * offers the app's store page. The listener gets RESULT_UPDATE or RESULT_CANCEL.
 */
public class AppOlderDialog extends BaseEventDialog {
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_UPDATE = 1;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.cancel)
    TextView cancel;

    private OlderListener listener;

    public interface OlderListener {
        void onResult(int result);
    }

    private AppOlderDialog(Context context) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    public static AppOlderDialog createDialog(Context context) {
        return new AppOlderDialog(context);
    }

    public static void showDialog(Context context, OlderListener listener) {
        AppOlderDialog dialog = new AppOlderDialog(context);
        dialog.listener = listener;
        dialog.show();
    }

    /**
     * Closes every open AppOlderDialog.
     */
    public static void hideDialog() {
        DialogHideEvent.sendDialogHideEvent(AppOlderDialog.class.getName());
    }

    @OnClick(R.id.done)
    public void onClickDone(View view) {
        // The context and listener are read before hide, which nulls listener, so the result still
        // reaches the caller. The store opens only when there is a context.
        Context context = this.context;
        OlderListener l = listener;
        hide();
        if (context != null) AppUtil.toGooglePlayStore(context);
        if (l != null) l.onResult(RESULT_UPDATE);
    }

    @OnClick(R.id.cancel)
    public void onClickCancel(View view) {
        OlderListener l = listener;
        hide();
        if (l != null) l.onResult(RESULT_CANCEL);
    }

    @Override
    public void hide() {
        // Every close through hide drops the listener. Only the button handlers, which read it
        // first, report a result.
        listener = null;
        super.hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_app_older;
    }

    @Override
    protected int getWidth() {
        // Width is 335/375 of the screen in integer math. For example, 1080 px gives 1080 * 335 /
        // 375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }
}
