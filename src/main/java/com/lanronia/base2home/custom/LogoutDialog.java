/*
 * Yes/no dialog built on AbsDialog that asks the user to log out. Yes hides it and then calls the
 * DoneListener; no only hides it.
 */
package com.lanronia.base2home.custom;

import android.content.Context;

import com.lanronia.base2home.R;

public class LogoutDialog extends AbsDialog {

    private LogoutDialog(Context context, DoneListener doneListener) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDoneText(R.string.yes);
        setCancelText(R.string.no);
        setDesText(R.string.dialog_logout_des);
    }

    public static LogoutDialog newInstance(Context context, DoneListener doneListener) {
        return new LogoutDialog(context, doneListener);
    }
}
