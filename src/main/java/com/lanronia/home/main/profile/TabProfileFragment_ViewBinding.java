/*
 * Binds the profile fragment's views and click handlers from an inflated layout, in the
 * ButterKnife style. The constructor looks up each view by resource id in the source view, assigns
 * it to a field on the target fragment, and attaches debounced click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept in this binding's own
 * fields, because unbind later needs them to detach those listeners. The constructor must run on
 * the UI thread after the layout is inflated. unbind may be called only once: it clears the
 * fragment's view fields and the listeners and drops the target.
 */
package com.lanronia.home.main.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class TabProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is non-null from construction until unbind, and null
   * afterwards, which is how a second unbind is detected.
   */
  private TabProfileFragment target;

  /**
   * This field and the ones down to aboutUsContainerView hold only the views that got a click
   * listener, so that unbind can detach each listener without reading the fragment's fields, which
   * it has already nulled.
   */
  private View loginNowView;

  private View issueContainerView;

  private View scrollTitleView;

  private View fastBackView;

  private View feedbackView;

  private View timeSetSwitchView;

  private View skinSetView;

  private View skinHintView;

  private View followingContainerView;

  /**
   * From here on, the views are bound only for their click handler and have no matching field on
   * the fragment, so this binding holds the only reference it can later use to clear them.
   */
  private View emailUsContainerView;

  private View notificationContainerView;

  private View userInfoContainerView;

  private View userIconContainerView;

  private View faqContainerView;

  private View widgetContainerView;

  private View darkModeContainerView;

  private View aboutUsContainerView;

  /**
   * Runs the lookups in order, and the first id missing from source stops the whole binding with
   * an exception. A layout used with this fragment must therefore contain every id referenced
   * here.
   */
  @UiThread
  public TabProfileFragment_ViewBinding(final TabProfileFragment target, View source) {
    this.target = target;

    // A scratch slot reused for each view that needs both a field and a listener, so the same
    // lookup can be cast into the field and also have the listener attached.
    View view;
    // findRequiredViewAsType both finds and casts. If the id is absent or the view has a different
    // class, ButterKnife fails with a message built from the quoted description, so the
    // description text only matters for diagnostics.
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.myIssueUnRead = Utils.findRequiredView(source, R.id.my_issue_unread, "field 'myIssueUnRead'");
    // The description names both the field and the method because this single lookup serves both.
    // A failure here points at whichever of the two a maintainer renamed.
    view = Utils.findRequiredView(source, R.id.login_now, "field 'logIn' and method 'onClickLogin'");
    // castView checks the type of the view that was already found instead of looking it up a
    // second time. The field gets the typed TextView, while the listener below is attached to the
    // same object.
    target.logIn = Utils.castView(view, R.id.login_now, "field 'logIn'", TextView.class);
    loginNowView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the first has
    // been handled, and it forwards only through doClick, which passes the clicked view on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin(v);
      }
    });
    // Plain View lookups with no cast, used for separators or decorations that the fragment only
    // shows, hides or recolours. Each numbered pair, such as viewIssue and viewIssue2, maps to its
    // own distinct id.
    target.viewIssue = Utils.findRequiredView(source, R.id.view_issue_1, "field 'viewIssue'");
    target.viewIssue2 = Utils.findRequiredView(source, R.id.view_issue_2, "field 'viewIssue2'");
    target.viewFaq = Utils.findRequiredView(source, R.id.view_faq_1, "field 'viewFaq'");
    target.viewFaq2 = Utils.findRequiredView(source, R.id.view_faq_2, "field 'viewFaq2'");
    target.viewWidget = Utils.findRequiredView(source, R.id.view_widget_1, "field 'viewWidget'");
    target.viewWidget2 = Utils.findRequiredView(source, R.id.view_widget_2, "field 'viewWidget2'");
    target.viewDark = Utils.findRequiredView(source, R.id.view_dark_1, "field 'viewDark'");
    target.viewDark2 = Utils.findRequiredView(source, R.id.view_dark_2, "field 'viewDark2'");
    target.viewDark3 = Utils.findRequiredView(source, R.id.view_dark_3, "field 'viewDark3'");
    target.viewDark4 = Utils.findRequiredView(source, R.id.view_dark_4, "field 'viewDark4'");
    target.viewEmailUs = Utils.findRequiredView(source, R.id.view_email_us_1, "field 'viewEmailUs'");
    target.viewEmailUs2 = Utils.findRequiredView(source, R.id.view_email_us_2, "field 'viewEmailUs2'");
    target.viewDark11 = Utils.findRequiredView(source, R.id.view_dark_11, "field 'viewDark11'");
    target.viewDark12 = Utils.findRequiredView(source, R.id.view_dark_12, "field 'viewDark12'");
    target.controller1 = Utils.findRequiredView(source, R.id.controller1, "field 'controller1'");
    target.controller2 = Utils.findRequiredView(source, R.id.controller2, "field 'controller2'");
    // llIssue is stored as a plain View, so no castView step is needed. The container is both a
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.ll_issue, "field 'llIssue' and method 'onClickMyIssue'");
    target.llIssue = view;
    issueContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyIssue(v);
      }
    });
    target.tvSuPoint = Utils.findRequiredViewAsType(source, R.id.tv_su_point, "field 'tvSuPoint'", TextView.class);
    target.tvSuFlag = Utils.findRequiredViewAsType(source, R.id.tv_su_flag, "field 'tvSuFlag'", TextView.class);
    target.tvSuHint = Utils.findRequiredViewAsType(source, R.id.tv_su_hint, "field 'tvSuHint'", TextView.class);
    // The scroll title is cast to TextView for the field, but its handler onClickTitle takes no
    // argument, so the clicked view is discarded in doClick.
    view = Utils.findRequiredView(source, R.id.scroll_title, "field 'scrollTitle' and method 'onClickTitle'");
    target.scrollTitle = Utils.castView(view, R.id.scroll_title, "field 'scrollTitle'", TextView.class);
    scrollTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
    target.topFlag = Utils.findRequiredView(source, R.id.top_flag, "field 'topFlag'");
    target.ivSuCenter = Utils.findRequiredViewAsType(source, R.id.iv_su_center, "field 'ivSuCenter'", ImageView.class);
    target.darkUnread = Utils.findRequiredView(source, R.id.dark_unread, "field 'darkUnread'");
    // The root container is typed as the percent-support layout, so the layout's ac_container
    // element must be exactly that class or a subclass, or the cast check fails.
    target.container = Utils.findRequiredViewAsType(source, R.id.ac_container, "field 'container'", PercentRelativeLayout.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.magicView = Utils.findRequiredViewAsType(source, R.id.magic_view, "field 'magicView'", ImageView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.suArrow = Utils.findRequiredViewAsType(source, R.id.su_arrow, "field 'suArrow'", ImageView.class);
    target.tvSuCenter = Utils.findRequiredViewAsType(source, R.id.tv_su_center, "field 'tvSuCenter'", TextView.class);
    target.suCenterArrow = Utils.findRequiredViewAsType(source, R.id.su_center_arrow, "field 'suCenterArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_fast_back, "field 'ivFastBack' and method 'onClickFastback'");
    target.ivFastBack = Utils.castView(view, R.id.iv_fast_back, "field 'ivFastBack'", ImageView.class);
    fastBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFastback(v);
      }
    });
    target.tvFastBack = Utils.findRequiredViewAsType(source, R.id.tv_fast_back, "field 'tvFastBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback' and method 'onClickFeedback'");
    target.ivFeedback = Utils.castView(view, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedback(v);
      }
    });
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.controller1Bg = Utils.findRequiredViewAsType(source, R.id.controller1_bg, "field 'controller1Bg'", TextView.class);
    target.tvMyIssue = Utils.findRequiredViewAsType(source, R.id.tv_my_issue, "field 'tvMyIssue'", TextView.class);
    target.ivIssueArrow = Utils.findRequiredViewAsType(source, R.id.iv_issue_arrow, "field 'ivIssueArrow'", ImageView.class);
    target.tvFaq = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'tvFaq'", TextView.class);
    target.ivFaqArrow = Utils.findRequiredViewAsType(source, R.id.iv_faq_arrow, "field 'ivFaqArrow'", ImageView.class);
    target.tvWidget = Utils.findRequiredViewAsType(source, R.id.tv_widget, "field 'tvWidget'", TextView.class);
    target.ivWidgetArrow = Utils.findRequiredViewAsType(source, R.id.iv_widget_arrow, "field 'ivWidgetArrow'", ImageView.class);
    target.tvDarkMode = Utils.findRequiredViewAsType(source, R.id.tv_dark_mode, "field 'tvDarkMode'", TextView.class);
    target.ivDarkModeArrow = Utils.findRequiredViewAsType(source, R.id.iv_dark_mode_arrow, "field 'ivDarkModeArrow'", ImageView.class);
    target.tvMsgSetting = Utils.findRequiredViewAsType(source, R.id.tv_msg_setting, "field 'tvMsgSetting'", TextView.class);
    target.ivNotificationArrow = Utils.findRequiredViewAsType(source, R.id.iv_notification_arrow, "field 'ivNotificationArrow'", ImageView.class);
    target.controller2Bg = Utils.findRequiredViewAsType(source, R.id.controller2_bg, "field 'controller2Bg'", TextView.class);
    target.tvEmailUs = Utils.findRequiredViewAsType(source, R.id.tv_email_us, "field 'tvEmailUs'", TextView.class);
    target.ivEmailUsArrow = Utils.findRequiredViewAsType(source, R.id.iv_email_us_arrow, "field 'ivEmailUsArrow'", ImageView.class);
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    target.ivAboutUsArrow = Utils.findRequiredViewAsType(source, R.id.iv_about_us_arrow, "field 'ivAboutUsArrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'tvTimeSet'", TextView.class);
    // The id iv_time_set_arrow is bound to the field ivTimeSwitch, and the names differ on purpose
    // in the bindings. Renaming either side means editing this string pair and the matching
    // null-out in unbind.
    view = Utils.findRequiredView(source, R.id.iv_time_set_arrow, "field 'ivTimeSwitch' and method 'onClickTimeSet'");
    target.ivTimeSwitch = Utils.castView(view, R.id.iv_time_set_arrow, "field 'ivTimeSwitch'", ImageView.class);
    timeSetSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickTimeSet is called without the view, like the other no-argument handlers for the
        // title, skin set, skin hint and dark mode.
        target.onClickTimeSet();
      }
    });
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    // The skin set arrow and the skin hint are separate ImageViews with separate handlers, so a
    // tap on either reaches a different fragment method.
    view = Utils.findRequiredView(source, R.id.iv_skin_set_arrow, "field 'skinSet' and method 'onClickSkinSet'");
    target.skinSet = Utils.castView(view, R.id.iv_skin_set_arrow, "field 'skinSet'", ImageView.class);
    skinSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkinSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_hint, "field 'skinHint' and method 'onClickSkinHint'");
    target.skinHint = Utils.castView(view, R.id.skin_hint, "field 'skinHint'", ImageView.class);
    skinHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkinHint();
      }
    });
    target.tvSkin = Utils.findRequiredViewAsType(source, R.id.tv_skin, "field 'tvSkin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_following, "field 'llFollowing' and method 'onClickFollowing'");
    target.llFollowing = view;
    followingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFollowing(v);
      }
    });
    // The field tvFollowing is bound to the id tv_my_following, which has a different stem from
    // the other following ids bound alongside it.
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_my_following, "field 'tvFollowing'", TextView.class);
    target.ivFollowingArrow = Utils.findRequiredViewAsType(source, R.id.iv_following_arrow, "field 'ivFollowingArrow'", ImageView.class);
    target.viewFollowing = Utils.findRequiredView(source, R.id.view_following_1, "field 'viewFollowing'");
    target.viewFollowing2 = Utils.findRequiredView(source, R.id.view_following_2, "field 'viewFollowing2'");
    target.myFollowingUnRead = Utils.findRequiredView(source, R.id.my_following_unread, "field 'myFollowingUnRead'");
    // The description contains only a method, because no fragment field receives this view.
    // emailUsContainerView is its sole holder.
    view = Utils.findRequiredView(source, R.id.ll_email_us, "method 'onClickEmailUs'");
    emailUsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notification, "method 'onClickMsgSetting'");
    notificationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMsgSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_container, "method 'onClickUserInfo'");
    userInfoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserInfo(v);
      }
    });
    // The user icon container routes to onClickSuCenter and not to a user-icon handler, while the
    // separate user_info_container above routes to onClickUserInfo.
    view = Utils.findRequiredView(source, R.id.user_icon_container, "method 'onClickSuCenter'");
    userIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSuCenter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'onClickFaq'");
    faqContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFaq(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_widget, "method 'onClickWidget'");
    widgetContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWidget(v);
      }
    });
    // The dark mode container's handler takes no view, unlike its neighbours for FAQ, widget and
    // about us, which all receive the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_dark_mode, "method 'onClickDarkMode'");
    darkModeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDarkMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onClickAboutUs'");
    aboutUsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutUs(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still has the
    // fragment to work on after this.target is set to null.
    TabProfileFragment target = this.target;
    // Calling unbind twice reaches this check with target already null and throws, so callers must
    // unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other step. If a later line throws, the binding is still
    // marked as used.
    this.target = null;

    // Nulls every fragment field that the constructor assigned, so the fragment keeps no
    // references to views after its layout is torn down. Any field added to the constructor must
    // be added here as well.
    target.pullDown = null;
    target.scrollView = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.myIssueUnRead = null;
    target.logIn = null;
    target.viewIssue = null;
    target.viewIssue2 = null;
    target.viewFaq = null;
    target.viewFaq2 = null;
    target.viewWidget = null;
    target.viewWidget2 = null;
    target.viewDark = null;
    target.viewDark2 = null;
    target.viewDark3 = null;
    target.viewDark4 = null;
    target.viewEmailUs = null;
    target.viewEmailUs2 = null;
    target.viewDark11 = null;
    target.viewDark12 = null;
    target.controller1 = null;
    target.controller2 = null;
    target.llIssue = null;
    target.tvSuPoint = null;
    target.tvSuFlag = null;
    target.tvSuHint = null;
    target.scrollTitle = null;
    target.topFlag = null;
    target.ivSuCenter = null;
    target.darkUnread = null;
    target.container = null;
    target.ivTopBg = null;
    target.magicView = null;
    target.bgView = null;
    target.suArrow = null;
    target.tvSuCenter = null;
    target.suCenterArrow = null;
    target.ivFastBack = null;
    target.tvFastBack = null;
    target.ivFeedback = null;
    target.tvFeedback = null;
    target.controller1Bg = null;
    target.tvMyIssue = null;
    target.ivIssueArrow = null;
    target.tvFaq = null;
    target.ivFaqArrow = null;
    target.tvWidget = null;
    target.ivWidgetArrow = null;
    target.tvDarkMode = null;
    target.ivDarkModeArrow = null;
    target.tvMsgSetting = null;
    target.ivNotificationArrow = null;
    target.controller2Bg = null;
    target.tvEmailUs = null;
    target.ivEmailUsArrow = null;
    target.tvAboutUs = null;
    target.ivAboutUsArrow = null;
    target.title = null;
    target.tvTimeSet = null;
    target.ivTimeSwitch = null;
    target.ivIconFlag = null;
    target.skinSet = null;
    target.skinHint = null;
    target.tvSkin = null;
    target.llFollowing = null;
    target.tvFollowing = null;
    target.ivFollowingArrow = null;
    target.viewFollowing = null;
    target.viewFollowing2 = null;
    target.myFollowingUnRead = null;

    // Each stored view has its listener removed before its reference is dropped. The anonymous
    // listeners capture the fragment, so leaving them attached would keep the fragment reachable
    // from the views.
    loginNowView.setOnClickListener(null);
    loginNowView = null;
    issueContainerView.setOnClickListener(null);
    issueContainerView = null;
    scrollTitleView.setOnClickListener(null);
    scrollTitleView = null;
    fastBackView.setOnClickListener(null);
    fastBackView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    timeSetSwitchView.setOnClickListener(null);
    timeSetSwitchView = null;
    skinSetView.setOnClickListener(null);
    skinSetView = null;
    skinHintView.setOnClickListener(null);
    skinHintView = null;
    followingContainerView.setOnClickListener(null);
    followingContainerView = null;
    emailUsContainerView.setOnClickListener(null);
    emailUsContainerView = null;
    notificationContainerView.setOnClickListener(null);
    notificationContainerView = null;
    userInfoContainerView.setOnClickListener(null);
    userInfoContainerView = null;
    userIconContainerView.setOnClickListener(null);
    userIconContainerView = null;
    faqContainerView.setOnClickListener(null);
    faqContainerView = null;
    widgetContainerView.setOnClickListener(null);
    widgetContainerView = null;
    darkModeContainerView.setOnClickListener(null);
    darkModeContainerView = null;
    // This is the last of the seventeen listener views. The set here must match the views that
    // received a listener in the constructor, because any view in that set that was not bound
    // would still be null at this point and throw.
    aboutUsContainerView.setOnClickListener(null);
    aboutUsContainerView = null;
  }
}
