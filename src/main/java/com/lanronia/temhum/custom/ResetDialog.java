/*
 * Yes/no confirmation dialog whose description text comes from a string resource id the caller
 * passes in, along with the done listener. The constructor is private, so instances come only from
 * newInstance.
 */
package com.lanronia.temhum.custom;

import android.content.Context;

import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.temhum.R;

public class ResetDialog extends AbsDialog {

    private ResetDialog(Context context, int desId, DoneListener doneListener) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDoneText(R.string.yes);
        setCancelText(R.string.no);
        setDesText(desId);
    }

    public static ResetDialog newInstance(Context context, int desId, DoneListener doneListener) {
        return new ResetDialog(context, desId, doneListener);
    }
}
