/*
 * Shows an image hint dialog with a fixed title and picture for sharing a DIY. showHint() builds
 * and shows it, since the constructor is protected. hideHint() sends a hide event tagged with this
 * class name rather than holding an instance.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;

import com.lanronia.base2home.custom.AbsImgHintDialogV1;
import com.lanronia.base2light.R;
import com.solritor.base2app.dialog.BaseEventDialog;

/**
 *Desc  分享DIY提示弹窗
 */
public class DiyShareHintDialog extends AbsImgHintDialogV1 {
    protected DiyShareHintDialog(Context context, OnDialogShowListener listener,DoneListener doneListener) {
        super(context,doneListener);
        setHintTitle(R.string.diy_share_hint_4_make_point);
        setHintImage(R.mipmap.new_diy_popup_pics_share_tips);
        setShowListener(listener);
    }

    public static void hideHint(){
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(DiyShareHintDialog.class.getName());
    }

    public static void showHint(Context context, OnDialogShowListener listener, DoneListener doneListener) {
        new DiyShareHintDialog(context,listener,doneListener).show();
    }
}
