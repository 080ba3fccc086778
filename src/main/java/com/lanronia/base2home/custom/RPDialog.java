/*
 * A dialog with title, description and done button, built on BaseEventDialog, which takes the
 * layout and width from the overrides here. create builds it with a listener; tapping done calls
 * onNext and then hides, and hide drops the listener so later taps call nothing. Hide events
 * broadcast under this class's name are only logged unless setAcceptHideEvent(true) was called.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class RPDialog extends BaseEventDialog {

  @BindView(R.id.done)
  TextView done;

  @BindView(R.id.title)
  TextView title;;
  @BindView(R.id.des)
  TextView des;

  private RPListener listener;
  private boolean acceptHideEvent = false;
  /**
   * Sets up the window only; RPDialog2 uses this constructor and keeps its own listener.
   */
  RPDialog(Context context) {
    super(context);
    initWindow();
  }

  RPDialog(Context context, RPListener listener) {
    super(context);
    this.listener = listener;
    initWindow();
    immersionMode();
  }

  public static RPDialog create(Context context, RPListener listener) {
    return new RPDialog(context, listener);
  }

  /**
   * Turns outside-touch closing off and calls ignoreBackPressed; setCancelOutside can change the
   * first of these later.
   */
  private void initWindow() {
    changeDialogOutside(false);
    ignoreBackPressed();
  }

  @OnClick(R.id.done)
  public void OnClickDone(View view) {
    if (listener != null) {
      listener.onNext();
    }
    hide();
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_rp_apply;
  }

  @Override
  protected int getWidth() {
    // The dialog is 335/375 of the screen width, so a 1080 px screen gives 964 px.
    return AppUtil.getScreenWidth() * 335 / 375;
  }

  @Override
  public void hide() {
    listener = null;
    super.hide();
  }

  @Override
  public void onDialogHideEvent(DialogHideEvent event) {
    if (acceptHideEvent) {
      super.onDialogHideEvent(event);
    } else {
      Log.i(TAG, "不接受关闭dialog的处理");
    }
  }

  public RPDialog setAcceptHideEvent(boolean acceptHideEvent) {
    this.acceptHideEvent = acceptHideEvent;
    return this;
  }

  /**
   * Whether a touch outside the dialog closes it, for a chain of setters.
   */
  public RPDialog setCancelOutside(boolean cancelOutside) {
    changeDialogOutside(cancelOutside);
    return this;
  }

  public RPDialog setDesRes(@StringRes int desRes) {
    this.des.setText(desRes);
    updateDesGravity(des);
    return this;
  }

  /**
   * Null or empty text is shown as an empty string, and the gravity is recalculated for the new
   * text.
   */
  public RPDialog setDesText(String desText) {
    String shownText = desText;
    if (TextUtils.isEmpty(shownText)) {
      shownText = "";
    }
    this.des.setText(shownText);
    updateDesGravity(des);
    return this;
  }

  /**
   * Sends a hide event tagged with this class's name; instances that have not accepted hide events
   * only log it.
   */
  public static void sendHideEvent() {
    DialogHideEvent.sendDialogHideEvent(RPDialog.class.getName());
  }

  public interface RPListener {
    void onNext();
  }
}
