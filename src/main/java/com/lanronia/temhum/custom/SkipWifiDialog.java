/*
 * Confirm/cancel dialog with a fixed description string resource, so callers supply only the done
 * listener. The constructor is private, so instances are created through newInstance.
 */
package com.lanronia.temhum.custom;

import android.content.Context;

import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.temhum.R;

public class SkipWifiDialog extends AbsDialog {
    private SkipWifiDialog(Context context, DoneListener doneListener) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDesText(R.string.temhum_dialog_skip_wifi_des);
        setCancelText(R.string.cancel);
        setDoneText(R.string.confirm);
    }

    public static SkipWifiDialog newInstance(Context context, DoneListener doneListener) {
        return new SkipWifiDialog(context, doneListener);
    }
}
