/*
 * Yes/no confirmation that shows the pairing_exit text. Only the yes button reaches the given
 * DoneListener; the no button just hides the dialog.
 */
package com.lanronia.base2home.custom;

import android.content.Context;

import com.lanronia.base2home.R;

public class ExitPairingDialog extends AbsDialog {

    private ExitPairingDialog(Context context, DoneListener doneListener) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDoneText(R.string.yes);
        setCancelText(R.string.no);
        setDesText(R.string.pairing_exit);
    }

    public static ExitPairingDialog newInstance(Context context,
                                                DoneListener doneListener) {
        return new ExitPairingDialog(context, doneListener);
    }
}
