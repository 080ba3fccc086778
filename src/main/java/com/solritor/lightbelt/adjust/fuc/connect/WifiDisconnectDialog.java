/*
 * Builds a hint dialog from three string resources for the title, the message and the confirm
 * text, only through create, since the constructor is private. The false returned by
 * cancelOnTouchOutside is passed to changeDialogOutside during construction.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import android.content.Context;
import androidx.annotation.StringRes;

import com.lanronia.base2home.custom.AbsHintDialog;

public class WifiDisconnectDialog extends AbsHintDialog {
    private WifiDisconnectDialog(Context context, @StringRes int titleRes, @StringRes int messageRes, @StringRes int okRes) {
        super(context);
        setTitleRes(titleRes);
        setDesRes(messageRes);
        setDoneRes(okRes);
        changeDialogOutside(cancelOnTouchOutside());
    }

    public static WifiDisconnectDialog create(Context context, @StringRes int titleRes, @StringRes int messageRes, @StringRes int okRes) {
        return new WifiDisconnectDialog(context, titleRes, messageRes, okRes);
    }

    protected boolean cancelOnTouchOutside() {
        return false;
    }
}
