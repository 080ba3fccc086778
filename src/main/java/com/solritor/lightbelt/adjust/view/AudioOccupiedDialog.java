/*
 * Hint dialog whose title, description and confirm text all come from string resource ids passed
 * to create. The constructor passes isHintCancelable, which returns false here, to
 * changeDialogOutside, so a subclass can override it to change how touches outside are treated.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import androidx.annotation.StringRes;

import com.lanronia.base2home.custom.AbsHintDialog;

/**
 * 已经录音
 */
public class AudioOccupiedDialog extends AbsHintDialog {

    private AudioOccupiedDialog(Context context, @StringRes int title, @StringRes int content, @StringRes int cfm) {
        super(context);
        this.setTitleRes(title);
        this.setDesRes(content);
        this.setDoneRes(cfm);
        changeDialogOutside(isHintCancelable());
    }

    public static AudioOccupiedDialog create(Context context, @StringRes int title, @StringRes int content, @StringRes int cfm) {
        return new AudioOccupiedDialog(context, title, content, cfm);
    }

    protected boolean isHintCancelable() {
        return false;
    }
}
