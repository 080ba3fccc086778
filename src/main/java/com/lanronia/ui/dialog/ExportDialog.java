/*
 * Shows a fixed layout with no bound views or buttons. Outside touches do not dismiss it.
 * showWithKey tags the dialog with an event key before showing it. sendHideEvent posts a hide
 * event for a key through BaseEventDialog.DialogHideEvent.
 */
package com.lanronia.ui.dialog;

import android.content.Context;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ExportDialog extends BaseEventDialog {

    private ExportDialog(Context context) {
        super(context);
        immersionMode();
        changeDialogOutside(false);
    }

    /**
     * Pass the same key that was given to showWithKey.
     */
    public static void sendHideEvent(String key) {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(key);
    }

    public static void showWithKey(Context context, String key) {
        new ExportDialog(context).setEventKey(key).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_export;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }
}
