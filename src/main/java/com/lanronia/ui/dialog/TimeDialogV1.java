/*
 * Lets the user pick an open time and a close time with hour and minute pickers, plus an AM/PM
 * wheel when the device clock is in 12-hour mode. Both times are stored as 24-hour hour and minute
 * values. At any moment the pickers edit one of the two times, chosen by tapping the open or close
 * container. refreshSelection loads the chosen time into the pickers. Every picker change writes
 * back into that time and redraws both time labels. Done rejects an open time equal to the close
 * time, otherwise reports all four values, and hides only if closeOnDone was set.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class TimeDialogV1 extends BaseEventDialog {
  private DoneListener listener;
  @BindView(R2.id.btn_cancel)
  TextView btnCancelTv;
  @BindView(R2.id.btn_done)
  TextView btnDoneTv;
  @BindView(5717)
  NumberPickerView hourPicker;
  @BindView(6031)
  NumberPickerView minPicker;
  @BindView(5149)
  WheelPicker amPicker;
  @BindView(6158)
  TextView openTimeLabelTv;
  @BindView(6159)
  TextView openTimeShowingTv;
  @BindView(5416)
  TextView closeTimeLabelTv;
  @BindView(5417)
  TextView closeTimeShowingTv;

  /**
   * These hours are kept in the range 0 to 23 in both clock modes, and the minutes in 0 to 59.
   */
  private int openHour;
  private int openMin;
  private int closeHour;
  private int closeMin;

  /**
   * This flag decides which time the pickers edit. It starts on the open time, so the first
   * refreshSelection loads the open time.
   */
  private boolean isOpenTimeSelected = true;
  /**
   * When false, Done reports the time but leaves the dialog open with its listener intact.
   */
  private boolean closeOnDone;
  private boolean is24Hour;

  private TimeDialogV1(Context context, int openHour, int openMin, int closeHour, int closeMin, boolean closeOnDone, DoneListener listener) {
    super(context);
    this.openHour = openHour;
    this.openMin = openMin;
    this.closeHour = closeHour;
    this.closeMin = closeMin;
    this.closeOnDone = closeOnDone;
    this.listener = listener;
    immersionMode();
    changeDialogOutside(false);

    // getLayout asks the same setting, so the picker range set here matches the layout chosen for
    // that mode.
    is24Hour = TimeFormatM.getInstance().refreshHourClock(false);
    if (is24Hour) {
      // In 24-hour mode the picker value is the hour itself. In 12-hour mode the values 0 to 11
      // stand for 1 to 12, which setHour and refreshSelection convert by adding or subtracting
      // one.
      hourPicker.setMaxValue(23);
    } else {
      hourPicker.setMaxValue(11);
    }
    hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
      onHourChanged(picker, oldVal, newVal);
    });
    minPicker.setMaxValue(59);
    minPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMinuteChanged(picker, oldVal, newVal));
    amPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolled(int position) {

      }

      @Override
      public void onWheelScrollStateChanged(int position) {

      }

      @Override
      public void onWheelSelected(int position) {
        onAmPmChanged(position);
      }
    });
  }

  public static TimeDialogV1 create(Context context, int openHour, int openMin, int closeHour, int closeMin, boolean closeOnDone, DoneListener listener) {
    TimeDialogV1 TimeDialogV1 = new TimeDialogV1(context, openHour, openMin, closeHour, closeMin, closeOnDone, listener);
    return TimeDialogV1;
  }

  /**
   * A negative value is clamped to 0 before formatting.
   */
  private String formatTime(int hour, int min) {
    hour = Math.max(0, hour);
    min = Math.max(0, min);
    return TimeFormatM.getInstance().formatHourMinuteOfDay(hour, min);
  }

  public static void sendHideEvent(String tag) {
    BaseEventDialog.DialogHideEvent.sendDialogHideEvent(tag);
  }

  private void onHourChanged(NumberPickerView picker, int oldVal, int newVal) {
    setHour(newVal);
  }

  private void onMinuteChanged(NumberPickerView picker, int oldVal, int newVal) {
    setMinute(newVal);
  }

  // position 0 is AM, 1 is PM; the stored hour is kept in 24-hour form
  private void onAmPmChanged(int position) {
    if (isOpenTimeSelected) {
      // Hour 12 is first set to 0 for AM or kept as 12 for PM. The lines below then leave it
      // alone, because neither shift applies to 0 with AM or 12 with PM.
      if (openHour == 12) {
        openHour = position == 0 ? 0 : 12;
      }

      // This keeps the clock hour and flips the half of the day: 9 with PM gives 21, 21 with AM
      // gives 9, and 0 (12 AM) with PM gives 12.
      if (position == 0 && openHour > 12) {
        openHour -= 12;
      } else if (position == 1 && openHour < 12) {
        openHour += 12;
      }
    } else {
      if (closeHour == 12) {
        closeHour = position == 0 ? 0 : 12;
      }

      if (position == 0 && closeHour > 12) {
        closeHour -= 12;
      } else if (position == 1 && closeHour < 12) {
        closeHour += 12;
      }
    }

    refreshTimeText();
  }

  private void refreshSelection() {
    // The label of the time being edited gets the first color, and the other label gets the
    // second.
    int colorAccent = ResUtil.getColor(R.color.font_style_36_4_textColor);
    int colorPrimary = ResUtil.getColor(R.color.font_style_36_5_textColor);
    if (isOpenTimeSelected) {
      openTimeLabelTv.setTextColor(colorAccent);
      closeTimeLabelTv.setTextColor(colorPrimary);
      if (is24Hour) {
        hourPicker.setValue(openHour);
        minPicker.setValue(openMin);
      } else {
        int hour = openHour;
        boolean isPm = hour >= 12;
        // This converts 24-hour to 12-hour: 0 becomes 12, 13 to 23 drop by 12, and 1 to 12 stay.
        // For example, 15 gives 3 with PM, and the picker is set to 2.
        hour = isPm && hour > 12 ? hour - 12 : hour == 0 ? 12 : hour;

        hourPicker.setValue(hour - 1);
        minPicker.setValue(openMin);
        amPicker.setSelectedItemPosition(isPm ? 1 : 0);
      }
    } else {
      openTimeLabelTv.setTextColor(colorPrimary);
      closeTimeLabelTv.setTextColor(colorAccent);
      if (is24Hour) {
        hourPicker.setValue(closeHour);
        minPicker.setValue(closeMin);
      } else {
        int hour = closeHour;
        boolean isPm = closeHour >= 12;
        hour = isPm && hour > 12 ? hour - 12 : hour == 0 ? 12 : hour;
        hourPicker.setValue(hour - 1);
        minPicker.setValue(closeMin);
        amPicker.setSelectedItemPosition(isPm ? 1 : 0);
      }
    }
  }

  private void setHour(int hour) {
    if (!is24Hour) {
      // This is the inverse of refreshSelection: picker 2 means 3, which becomes 15 with PM.
      // Picker 11 means 12, which becomes 0 with AM and stays 12 with PM.
      hour += 1;
      boolean isPm = amPicker.getCurrentItemPosition() == 1;
      if (isPm && hour < 12) {
        hour += 12;
      } else if (!isPm && hour == 12) {
        hour = 0;
      }
    }

    if (isOpenTimeSelected) {
      openHour = hour;
    } else {
      closeHour = hour;
    }

    refreshTimeText();
  }

  private void setMinute(int min) {
    if (isOpenTimeSelected) {
      openMin = min;
    } else {
      closeMin = min;
    }

    refreshTimeText();
  }

  /**
   * Both labels are redrawn on every change, although only one time was edited.
   */
  private void refreshTimeText() {
    openTimeShowingTv.setText(formatTime(openHour, openMin));
    closeTimeShowingTv.setText(formatTime(closeHour, closeMin));
  }

  @Override
  protected void dialogOnShow() {
    super.dialogOnShow();

    // Running both at show time displays the starting values and moves the pickers to whichever
    // time is selected.
    refreshTimeText();
    refreshSelection();
  }

  @Override
  protected int getLayout() {
    // Here 12-hour mode gets its own layout, which holds the AM/PM wheel.
    return TimeFormatM.getInstance().refreshHourClock(false) ? R.layout.dialog_time_v1_layout : R.layout.dialog_time_v1_layout_4_12;
  }

  @Override
  protected int getWidth() {
    return AppUtil.getScreenWidth() * 335 / 375;
  }

  @Override
  public void hide() {
    // Clearing the listener means that no later Done on this instance can report a time.
    listener = null;
    super.hide();
  }

  @OnClick(R2.id.btn_cancel)
  public void onClickBtnCancel() {
    if (ClickUtil.instance.isRapidClick()) return;
    hide();
  }

  @OnClick(R2.id.btn_done)
  public void onClickBtnDone() {
    if (ClickUtil.instance.isRapidClick()) return;

    // Only equal times are refused, for example 9:00 to 9:00. A close time earlier than the open
    // time, such as 22:00 to 6:00, passes.
    if (openHour == closeHour && openMin == closeMin) {
      toast(R.string.invalid_time_set_hint);
      return;
    }

    if (listener != null) {
      if (LogInfra.openLog()) {
        LogInfra.Log.w(TAG, "openHour:" + openHour + "---openMin:" + openMin + "---closeHour:" + closeHour + "---closeMin:" + closeMin);
      }
      // The listener always receives 24-hour hours, whatever the clock mode of the pickers.
      listener.chooseTime(openHour, openMin, closeHour, closeMin);
    }
    if (closeOnDone) {
      hide();
    }
  }

  @OnClick(6157)
  public void onClickTimeOpenContainer() {
    if (ClickUtil.instance.isRapidClick()) return;

    isOpenTimeSelected = true;
    refreshSelection();
  }

  @OnClick(5415)
  public void onClickTimeCloseContainer() {
    if (ClickUtil.instance.isRapidClick()) return;

    isOpenTimeSelected = false;
    refreshSelection();
  }

  public interface DoneListener {
    void chooseTime(int openHour, int openMin, int closeHour, int closeMin);
  }
}
