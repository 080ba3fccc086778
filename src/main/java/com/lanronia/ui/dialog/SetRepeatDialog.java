/*
 * Lets the user toggle days of the week and reports the chosen days as numbers from 1 to 7, with
 * Sunday as 1 and Saturday as 7. A day's selected state on its view is the only record of the
 * choice. showWithSelection marks the given days before showing the dialog. Done reads every
 * view's state, passes the selected days in ascending order to the listener, and hides. Cancel and
 * Done both hide the dialog, which drops the listener.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SetRepeatDialog extends BaseDialog {
  /**
   * The array order sets the numbering: index 0 (Sunday) is day 1 and index 6 (Saturday) is day 7.
   */
  @BindViews({R2.id.repeat_sun, R2.id.repeat_mon, R2.id.repeat_tue, R2.id.repeat_wed, R2.id.repeat_thu, R2.id.repeat_fri, R2.id.repeat_sat})
  TextView[] repeats;

  private OnDoneListener listener;

  private SetRepeatDialog(Context context) {
    super(context);

    immersionMode();
    ignoreBackPressed();
    changeDialogOutside(false);
  }

  public static void showWithSelection(Context context, int[] repeats, OnDoneListener listener) {
    SetRepeatDialog dialog = new SetRepeatDialog(context);
    dialog.selectRepeats(repeats);
    dialog.setOnDoneListener(listener);
    dialog.show();
  }

  public void setOnDoneListener(OnDoneListener listener) {
    this.listener = listener;
  }

  /**
   * Every value must be from 1 to 7, because 0 or 8 indexes outside the seven views and throws. A
   * repeated value just selects the same day again, and null leaves every day unselected.
   */
  public void selectRepeats(int[] repeats) {
    if (repeats == null) {
      return;
    }

    for (int repeat : repeats) {
      this.repeats[repeat - 1].setSelected(true);
    }
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_set_repeat;
  }

  @Override
  protected int getWidth() {
    return AppUtil.getScreenWidth() * 335 / 375;
  }

  @Override
  public void hide() {
    // After hiding, onDone cannot fire for this dialog unless a new listener is set.
    listener = null;
    super.hide();
  }

  @OnClick(R2.id.btn_cancel)
  public void onClickCancel() {
    if (ClickUtil.instance.isRapidClick()) return;

    hide();
  }

  @OnClick(R2.id.btn_done)
  public void onClickDone() {
    if (ClickUtil.instance.isRapidClick()) return;

    if (listener != null) {
      List<Integer> list = new ArrayList<>();
      // For example, with Sunday and Wednesday selected, indices 0 and 3 give the list [1, 4].
      for (int i = 0; i < repeats.length; i++) {
        if (repeats[i].isSelected()) {
          list.add(i + 1);
        }
      }
      // This local array shadows the repeats field, and its length equals the count of selected
      // days, so it is empty when no day is selected.
      int[] repeats = new int[list.size()];
      for (int i = 0; i < list.size(); i++) {
        repeats[i] = list.get(i);
      }
      listener.onDone(repeats);
    }

    hide();
  }

  @OnClick({R2.id.repeat_sun, R2.id.repeat_mon, R2.id.repeat_tue, R2.id.repeat_wed, R2.id.repeat_thu, R2.id.repeat_fri, R2.id.repeat_sat})
  public void onClickRepeat(View view) {
    if (ClickUtil.instance.isRapidClick()) return;

    // Toggling only the view's selected state is enough, because onClickDone reads the choice back
    // from the views.
    view.setSelected(!view.isSelected());
  }

  public interface OnDoneListener {
    void onDone(int[] repeats);
  }
}
