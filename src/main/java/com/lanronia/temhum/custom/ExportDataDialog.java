/*
 * Builds the data export dialog from a fixed layout, sized from the screen width. Any caller can
 * close it with the static hideDialog, which sends a hide event keyed by the class name and needs
 * no instance.
 */
package com.lanronia.temhum.custom;

import android.content.Context;

import com.lanronia.temhum.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ExportDataDialog extends BaseEventDialog {

    private ExportDataDialog(Context context) {
        super(context);
        changeDialogOutside(false);
    }

    public static ExportDataDialog newInstance(Context context) {
        return new ExportDataDialog(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_dialog_data_export;
    }

    @Override
    protected int getHeight() {
        // Height is also derived from the screen width, not its height: on a 1080-pixel-wide
        // screen it is (int)(1080 * 0.501f) = 541 pixels.
        return (int) (AppUtil.getScreenWidth() * 0.501f);
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    public static void hideDialog() {
        DialogHideEvent.sendDialogHideEvent(ExportDataDialog.class.getName());
    }
}
