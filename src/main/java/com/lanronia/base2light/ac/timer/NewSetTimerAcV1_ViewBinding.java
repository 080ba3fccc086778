/*
 * Binds the views of a NewSetTimerAcV1 layout into fields of that activity and sends their clicks
 * to its handler methods, and unbind undoes all of it. The constructor looks up each id under the
 * source root, casts it where a field needs it, and keeps its own reference to every clickable
 * view so that unbind can detach the listener later. For the on type, both the image and its label
 * call onClickChooseTypeOn, and the off type pairs the same way, so either element selects the
 * type. unbind may run only once: it clears the target reference first, so a second call throws.
 */
package com.lanronia.base2light.ac.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class NewSetTimerAcV1_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings are already
   * cleared.
   */
  private NewSetTimerAcV1 target;

  /**
   * Each private view field below exists only so that unbind can remove that view's click listener
   * and drop the reference.
   */
  private View viewTypeOnChoose;

  private View viewTypeOnShowing;

  private View viewTypeOffChoose;

  private View viewTypeOffShowing;

  private View viewBack;

  private View viewWeekMon;

  private View viewWeekTue;

  private View viewWeekWed;

  private View viewWeekThu;

  private View viewWeekFri;

  private View viewWeekSat;

  private View viewWeekSun;

  private View viewTimerShowingContainer;

  private View viewSure;

  /**
   * Every lookup under source is required, so a layout without one of these ids makes binding
   * throw at that lookup instead of leaving a null field in the target.
   */
  @UiThread
  public NewSetTimerAcV1_ViewBinding(NewSetTimerAcV1 target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // The view is looked up once and used twice: it is stored in the target as an ImageView and
    // also wired to onClickChooseTypeOn. The quoted text only names the field and method in the
    // error raised on failure.
    view = Utils.findRequiredView(source, R.id.type_1_choose, "field 'typeOnSwitchIv' and method 'onClickChooseTypeOn'");
    target.typeOnSwitchIv = Utils.castView(view, R.id.type_1_choose, "field 'typeOnSwitchIv'", ImageView.class);
    viewTypeOnChoose = view;
    // A debounced listener is used so that a quick burst of taps does not call the handler several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseTypeOn();
      }
    });
    // The label gets the same handler as the image next to it, so a tap on either one chooses the
    // on type.
    view = Utils.findRequiredView(source, R.id.type_1_showing, "field 'typeOnSwitchLabelTv' and method 'onClickChooseTypeOn'");
    target.typeOnSwitchLabelTv = Utils.castView(view, R.id.type_1_showing, "field 'typeOnSwitchLabelTv'", TextView.class);
    viewTypeOnShowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseTypeOn();
      }
    });
    // The off type mirrors the on type: its image and its label both call onClickChooseTypeOff.
    view = Utils.findRequiredView(source, R.id.type_2_choose, "field 'typeOffSwitchIv' and method 'onClickChooseTypeOff'");
    target.typeOffSwitchIv = Utils.castView(view, R.id.type_2_choose, "field 'typeOffSwitchIv'", ImageView.class);
    viewTypeOffChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseTypeOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_2_showing, "field 'typeOffSwitchLabelTv' and method 'onClickChooseTypeOff'");
    target.typeOffSwitchLabelTv = Utils.castView(view, R.id.type_2_showing, "field 'typeOffSwitchLabelTv'", TextView.class);
    viewTypeOffShowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseTypeOff();
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timer_showing, "field 'timeTv'", TextView.class);
    // The back button is not stored in any target field; only its click is bound, and the clicked
    // view is passed on to the handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    // All seven weekday views share onClickRepeatViews, which gets the clicked view so it can tell
    // the days apart.
    view = Utils.findRequiredView(source, R.id.week_mon, "method 'onClickRepeatViews'");
    viewWeekMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_tue, "method 'onClickRepeatViews'");
    viewWeekTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_wed, "method 'onClickRepeatViews'");
    viewWeekWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_thu, "method 'onClickRepeatViews'");
    viewWeekThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_fri, "method 'onClickRepeatViews'");
    viewWeekFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_sat, "method 'onClickRepeatViews'");
    viewWeekSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_sun, "method 'onClickRepeatViews'");
    viewWeekSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeatViews(v);
      }
    });
    // A tap anywhere in the time container calls onClickTimerArea, which takes no argument.
    view = Utils.findRequiredView(source, R.id.timer_showing_container, "method 'onClickTimerArea'");
    viewTimerShowingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerArea();
      }
    });
    // The save button passes the clicked view to onClickSave.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickSave'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave(v);
      }
    });
    // repeatViews reuses the seven weekday ids in order from Monday to Sunday, so the index
    // follows the week: index 0 is week_mon and index 6 is week_sun. Each lookup is required, so
    // the null filter never shortens the array once execution gets this far.
    target.repeatViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.week_mon, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_tue, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_wed, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_thu, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_fri, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_sat, "field 'repeatViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_sun, "field 'repeatViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else, so a repeated
    // call fails at the check instead of clearing the bindings twice.
    NewSetTimerAcV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it keeps no views after unbinding.
    target.titleTv = null;
    target.typeOnSwitchIv = null;
    target.typeOnSwitchLabelTv = null;
    target.typeOffSwitchIv = null;
    target.typeOffSwitchLabelTv = null;
    target.timeTv = null;
    target.repeatViews = null;

    // Each listener captures target, so it is detached before the reference is dropped; otherwise
    // a view would keep the activity reachable.
    viewTypeOnChoose.setOnClickListener(null);
    viewTypeOnChoose = null;
    viewTypeOnShowing.setOnClickListener(null);
    viewTypeOnShowing = null;
    viewTypeOffChoose.setOnClickListener(null);
    viewTypeOffChoose = null;
    viewTypeOffShowing.setOnClickListener(null);
    viewTypeOffShowing = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWeekMon.setOnClickListener(null);
    viewWeekMon = null;
    viewWeekTue.setOnClickListener(null);
    viewWeekTue = null;
    viewWeekWed.setOnClickListener(null);
    viewWeekWed = null;
    viewWeekThu.setOnClickListener(null);
    viewWeekThu = null;
    viewWeekFri.setOnClickListener(null);
    viewWeekFri = null;
    viewWeekSat.setOnClickListener(null);
    viewWeekSat = null;
    viewWeekSun.setOnClickListener(null);
    viewWeekSun = null;
    viewTimerShowingContainer.setOnClickListener(null);
    viewTimerShowingContainer = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
