/*
 * Shows a dialog with hour, minute and second number pickers for adding, editing or deleting a
 * time of day, and reports the result through DoneListener. The constructor stores the starting
 * time, shows either the add button or the edit and delete buttons depending on whether that time
 * is all zero, and sets the picker ranges and listeners. dialogOnShow then pushes the stored
 * values into the pickers. Picker changes update the hour, minute and second fields, which the
 * buttons report before hiding the dialog.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class TimeDialogV5
  extends BaseEventDialog
{
  @BindView(5717)
  NumberPickerView hourPicker;
  @BindView(6031)
  NumberPickerView minPicker;
  @BindView(6327)
  NumberPickerView secondPicker;

  @BindView(5288)
  TextView btnDeletetv;
  @BindView(5298)
  TextView btnEditTv;
  @BindView(5273)
  TextView btnAddTv;

  /**
   * Current selection, seeded by the constructor and updated by the picker listeners; this is what
   * the add and edit buttons report.
   */
  private int hour;
  private int minute;
  private int second;

  private DoneListener doneListener;

  protected TimeDialogV5(Context context, int hour, int minute,int second, DoneListener doneListener)
  {
    super(context);
    immersionMode();
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    // An all-zero time means a new entry: only the add button is shown
    boolean isAdd = hour==0 && minute == 0 && second==0;
    this.btnDeletetv.setVisibility(isAdd? View.GONE:View.VISIBLE);
    this.btnEditTv.setVisibility(isAdd? View.GONE:View.VISIBLE);
    this.btnAddTv.setVisibility(isAdd? View.VISIBLE:View.GONE);
    this.doneListener = doneListener;
    // Upper bounds are 23 for hours and 59 for minutes and seconds.
    hourPicker.setMaxValue(23);
    hourPicker.setOnValueChangedListener((view, oldValue, newValue) -> onHourPicked(view, oldValue, newValue));
    minPicker.setMaxValue(59);
    minPicker.setOnValueChangedListener((view, oldValue, newValue) -> onMinutePicked(view, oldValue, newValue));
    secondPicker.setMaxValue(59);
    secondPicker.setOnValueChangedListener((view, oldValue, newValue) -> onSecondPicked(view, oldValue, newValue));
  }

  public static TimeDialogV5 newInstance(Context context, int hour, int minute,int second, DoneListener listener)
  {
    return new TimeDialogV5(context, hour, minute,second, listener);
  }

  public static void sendHideEvent(String sign)
  {
    // TextUtils.isEmpty treats both null and "" as empty, so without a tag the class name is used
    // as the event tag.
    DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(sign) ? TimeDialogV5.class.getName() : sign);
  }

  private void onHourPicked(NumberPickerView picker, int oldVal, int newVal)
  {
    this.hour = newVal;
  }

  private void onMinutePicked(NumberPickerView picker, int oldVal, int newVal)
  {
    this.minute = newVal;
  }

  private void onSecondPicked(NumberPickerView picker, int oldVal, int newVal)
  {
    this.second = newVal;
  }

  @Override
  protected void dialogOnShow()
  {
    super.dialogOnShow();
    // Values are applied when the dialog is shown, after the constructor has set the ranges.
    hourPicker.setValue(hour);
    minPicker.setValue(minute);
    secondPicker.setValue(second);
  }

  @Override
  protected int getLayout()
  {
    return R.layout.compoent_dialog_time_v5_layout;
  }

  @Override
  protected int getWidth()
  {
    return 335 * AppUtil.getScreenWidth() / 375;
  }


  @Override
  public void hide()
  {
    // Clearing the listener first stops any later click from reporting a time.
    this.doneListener = null;
    super.hide();
  }

  @OnClick(R2.id.btn_delete)
  public void onClickBtnDelete(
  )
  {
    if (ClickUtil.instance.isRapidClick())
    {
      return;
    }
    if (this.doneListener != null)
    {
      // Deletion is reported as 0:00:00, the same value that opens the dialog in add mode.
      this.doneListener.changeTime(0, 0,0);
    }
    hide();
  }

  /**
   * Add and edit share this handler; the constructor shows only one of the two buttons.
   */
  @OnClick({
    R2.id.btn_add,
    R2.id.btn_edit})
  public void onClickBtnSet(
  )
  {
    if (ClickUtil.instance.isRapidClick())
    {
      return;
    }
    if (this.doneListener != null)
    {
      this.doneListener.changeTime(hour, minute,second);
    }
    hide();
  }

  public interface DoneListener
  {
    void changeTime(
      int hour,int minute,int second);
  }

}
