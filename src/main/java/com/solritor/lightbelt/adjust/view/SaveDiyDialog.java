/*
 * Two-button confirmation dialog: cancel hides it, and done hides it and then calls the listener
 * if one was given. Instances come only from create, and the constructor passes false to
 * changeDialogOutside.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;

public class SaveDiyDialog extends BaseDialog {
    private OnClickDoneListener listener;
    private SaveDiyDialog(Context context, OnClickDoneListener listener) {
        super(context);
        this.listener = listener;
        changeDialogOutside(false);
    }

    public static SaveDiyDialog create(Context context, OnClickDoneListener listener) {
        return new SaveDiyDialog(context, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_save_diy;
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    @OnClick(R.id.cancel)
    public void onClickCancel(View view){
        hide();
    }


    @OnClick(R.id.done)
    public void onClickDone(View view){
       hide();
       if(listener!=null){
           listener.onDone();
       }
    }

    public interface OnClickDoneListener{
        void onDone();
    }
}
