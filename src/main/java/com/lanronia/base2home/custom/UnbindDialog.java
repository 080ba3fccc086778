/*
 * AbsDialog whose description, done and cancel texts are all string resource ids passed in by the
 * caller. Done hides the dialog and then notifies the DoneListener; cancel only hides it.
 */
package com.lanronia.base2home.custom;

import android.content.Context;

public class UnbindDialog extends AbsDialog {

    private UnbindDialog(Context context, DoneListener doneListener, int des, int doneText, int cancel) {
        super(context);
        changeDialogOutside(false);
        setDoneListener(doneListener);
        setDesText(des);
        setDoneText(doneText);
        setCancelText(cancel);
    }

    public static UnbindDialog newInstance(Context context, DoneListener doneListener, int des, int doneText, int cancel) {
        return new UnbindDialog(context, doneListener, des, doneText, cancel);
    }
}
