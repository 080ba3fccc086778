package com.solritor.lightbelt.add.wifi;

import android.content.Context;

import com.lanronia.base2home.custom.AbsDialog;
import com.solritor.lightbelt.R;

/**
 * Asks whether to skip giving the light a Wi-Fi; the listener runs when the user confirms.
 */
public class SkipWifiDialog extends AbsDialog {
    private SkipWifiDialog(Context context, DoneListener doneListener) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDesText(R.string.lightbelt_dialog_skip_wifi_des);
        setCancelText(R.string.cancel);
        setDoneText(R.string.confirm);
    }

    public static SkipWifiDialog create(Context context, DoneListener doneListener) {
        return new SkipWifiDialog(context, doneListener);
    }
}
