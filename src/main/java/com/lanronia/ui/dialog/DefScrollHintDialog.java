/*
 * Shows a hint with a title, a description that can scroll, and a single done button. Instances
 * come from create, createEmpty or showDialog, and the setters return this so they can be chained
 * before show. Tapping done calls the DoneListener first, then hides if dismissOnDone was set.
 * hide drops the listener, so a dialog shown again needs setDoneListener again.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class DefScrollHintDialog extends BaseEventDialog {
    public static int dialogWidth = (int) (AppUtil.getScreenWidth() * 0.856f);
    @BindView(R2.id.title)
    public TextView title;
    @BindView(R2.id.des)
    public TextView des;
    @BindView(R2.id.done)
    public TextView done;
    private boolean dismissOnDone;
    private DoneListener doneListener;

    /**
     * des is used right after super(context), so the base constructor must already have inflated
     * and bound the layout. Back press is ignored, and outside touches follow isDialogOutside,
     * which subclasses may override.
     */
    protected DefScrollHintDialog(Context context, boolean dismissOnDone) {
        super(context);
        this.dismissOnDone = dismissOnDone;
        immersionMode();
        changeDialogOutside(isDialogOutside());
        ignoreBackPressed();
        des.setLineSpacing(0,1.3f);
    }

    public static DefScrollHintDialog create(Context context, String title, String des, String doneText,boolean dismissOnDone) {
        DefScrollHintDialog hintDialog = new DefScrollHintDialog(context, dismissOnDone);
        hintDialog.setTitleText(title);
        hintDialog.setDesText(des);
        hintDialog.setDoneText(doneText);
        return hintDialog;
    }

    /**
     * All three texts keep whatever the layout defines until the setters are called.
     */
    public static DefScrollHintDialog createEmpty(Context context, boolean dismissOnDone) {
        DefScrollHintDialog hintDialog = new DefScrollHintDialog(context, dismissOnDone);
        return hintDialog;
    }

    public static void sendHideEvent(){
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(DefScrollHintDialog.class.getName());
    }
    /**
     * Unlike create, this also sets the listener and the maximum description height, then shows at
     * once; the caller gets no reference to the dialog.
     */
    public static void showDialog(Context context, String title, String des, String doneText, int desMaxHeight, boolean dismissOnDone, DoneListener doneListener){
        DefScrollHintDialog dialog = new DefScrollHintDialog(context, dismissOnDone);
        dialog.setDoneListener(doneListener);
        dialog.setTitleText(title);
        dialog.setDesText(des);
        dialog.setDoneText(doneText);
        dialog.setDesMaxHeight(desMaxHeight);
        dialog.show();
    }
    /**
     * With ScrollingMovementMethod, text taller than desMaxHeight scrolls inside the TextView
     * instead of being cut off.
     */
    public DefScrollHintDialog setDesMaxHeight(int desMaxHeight) {
        des.setMaxHeight(desMaxHeight);
        des.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_scroll_hint_dialog;
    }

    /**
     * Multiplying before dividing keeps the 335/375 ratio from truncating to zero. For example, a
     * 375 px screen gives 335, and a 1080 px screen gives 361800 / 375 = 964.
     */
    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * setDesSpannable sets the same view but does not call updateDesGravity.
     */
    public DefScrollHintDialog setDesText(String desText) {
        des.setText(desText);
        updateDesGravity(des);
        return this;
    }

    /**
     * The listener is cleared before hiding, so a dialog reused later will not call back into a
     * stale caller.
     */
    @Override
    public void hide() {
        doneListener = null;
        super.hide();
    }

    public DefScrollHintDialog setDoneRes(@StringRes int res) {
        done.setText(res);
        return this;
    }

    public DefScrollHintDialog setDoneText(String text) {
        done.setText(text);
        return this;
    }

    protected boolean isDialogOutside() {
        return false;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }


    /**
     * StrUtil receives the arrays in the order values, colors, sizes, which differs from this
     * method's parameter order of values, sizes, colors.
     */
    public DefScrollHintDialog setDesSpannable(String[] colorValues, int[] sizes, int[] colors) {
        CharSequence spannable = StrUtil.buildColoredSizedText(colorValues, colors, sizes);
        des.setText(spannable);
        return this;
    }

    public DefScrollHintDialog setTitleRes(@StringRes int res) {
        title.setText(res);
        return this;
    }

    public DefScrollHintDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    /**
     * The listener runs before hide, because hide nulls doneListener; reversing the order would
     * skip the callback.
     */
    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        if (doneListener != null)
            doneListener.doDone(this);
        if (dismissOnDone)
            hide();
    }

    public interface DoneListener {
        void doDone(DefScrollHintDialog dialog);
    }
}
