/*
 * Drives the profile tab: Butter Knife binds the header, account, VIP and settings rows, and click
 * handlers open screens, toggle settings or record analytics. Each time the tab becomes visible or
 * resumes, refreshData starts network fetches and at once redraws from cached state; EventBus
 * subscribers then redraw the affected parts as results arrive, and a VIP info event also ends a
 * pull-down refresh. onLazyLoad reapplies every themed color and image, and runs again on each
 * skin change event. Scrolling shrinks and moves the avatar and fades in a compact title, while
 * every touch is routed to the pull-down view, which may only start pulling when the page is at
 * its top.
 */
package com.lanronia.home.main.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseEventNetTabFragment;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.community.faq.FaqAc;
import com.lanronia.base2home.community.feedback.FbAcJump;
import com.lanronia.base2home.community.feedback.IssueAboutEvent;
import com.lanronia.base2home.community.feedback.IssueM;
import com.lanronia.base2home.community.feedback.MyIssueAc;
import com.lanronia.base2home.community.msg.MsgSettingAc;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.community.user.EventUserInfoUpdate;
import com.lanronia.base2home.community.user.UserInfo;
import com.lanronia.base2home.community.user.UserInfoAc;
import com.lanronia.base2home.community.user.UserInfoM;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.about.AboutUsAc;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.Messages;
import com.lanronia.base2home.main.tab.Skip;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.tab.TabPage;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EmailUtil;
import com.lanronia.base2home.util.EventTimeFormat;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2home.vip.EventVipSimpleInfo;
import com.lanronia.base2home.vip.VipCenterAc;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.base2light.following.MyFollowingAc;
import com.lanronia.base2light.following.MyFollowingHolder;
import com.lanronia.base2light.following.net.MyFollowingUnreadEvent;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.cs.CheckOrderActivity;
import com.lanronia.home.main.device.EventTab;
import com.lanronia.home.util.DisplayControlUtil;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.ListDialog;
import com.lanronia.ui.skin.SkinConfig;
import com.lanronia.ui.skin.SkinItem;
import com.lanronia.ui.skin.SkinManager;
import com.lanronia.widget.view.ChooseWidgetTypeActivity;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabProfileFragment extends BaseEventNetTabFragment implements BaseListAdapter.OnClickItemCallback<Messages> {
    /**
     * Root layout; its background is reset to the current skin color in each onLazyLoad pass.
     */
    @BindView(R.id.ac_container)
    PercentRelativeLayout container;
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(R.id.magic_view)
    ImageView magicView;
    /**
     * Pull-to-refresh host: its listener calls requestNetData, and the refresh is finished only
     * from onEventVipSimpleInfo.
     */
    @BindView(R.id.pull_down)
    PullDownView pullDown;
    /**
     * Receives a top inset in initView sized from the screen width rather than a fixed value.
     */
    @BindView(R.id.top_flag)
    View topFlag;
    @BindView(R.id.title)
    TextView title;
    /**
     * Compact title whose alpha runs from 0 at the top of the page to 1 once scrolled past the
     * header threshold in updateHeaderLayout.
     */
    @BindView(R.id.scroll_title)
    TextView scrollTitle;
    /**
     * The avatar and its overlay frame (next field) are resized and moved together by
     * updateHeaderLayout; both layout params are cast to PercentRelativeLayout.LayoutParams, so
     * both views must stay inside PercentRelativeLayout parents.
     */
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_icon_flag)
    ImageView ivIconFlag;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_su_flag)
    TextView tvSuFlag;
    @BindView(R.id.login_now)
    TextView logIn;
    @BindView(R.id.tv_su_hint)
    TextView tvSuHint;
    @BindView(R.id.tv_su_point)
    TextView tvSuPoint;
    @BindView(R.id.iv_su_center)
    ImageView ivSuCenter;
    @BindView(R.id.tv_su_center)
    TextView tvSuCenter;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.su_arrow)
    ImageView suArrow;
    /**
     * The issue and following rows are shown or hidden together with their divider pairs by
     * setIssueVisible and setFollowingVisible.
     */
    @BindView(R.id.ll_issue)
    View llIssue;
    @BindView(R.id.ll_following)
    View llFollowing;
    @BindView(R.id.su_center_arrow)
    ImageView suCenterArrow;
    @BindView(R.id.controller1)
    View controller1;
    @BindView(R.id.iv_fast_back)
    ImageView ivFastBack;
    @BindView(R.id.tv_fast_back)
    TextView tvFastBack;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.controller1_bg)
    TextView controller1Bg;
    @BindView(R.id.scroll_container)
    NestedScrollView scrollView;
    @BindView(R.id.tv_my_issue)
    TextView tvMyIssue;
    @BindView(R.id.iv_issue_arrow)
    ImageView ivIssueArrow;
    /**
     * Dot over the issue row, shown only while the row is visible and a new reply exists.
     */
    @BindView(R.id.my_issue_unread)
    View myIssueUnRead;
    @BindView(R.id.tv_my_following)
    TextView tvFollowing;
    @BindView(R.id.iv_following_arrow)
    ImageView ivFollowingArrow;
    @BindView(R.id.my_following_unread)
    View myFollowingUnRead;
    @BindView(R.id.tv_faq)
    TextView tvFaq;
    @BindView(R.id.iv_faq_arrow)
    ImageView ivFaqArrow;
    @BindView(R.id.tv_widget)
    TextView tvWidget;
    @BindView(R.id.iv_widget_arrow)
    ImageView ivWidgetArrow;
    @BindView(R.id.tv_dark_mode)
    TextView tvDarkMode;
    @BindView(R.id.iv_dark_mode_arrow)
    ImageView ivDarkModeArrow;
    /**
     * Dot on the dark mode row, visible until SkinConfig records that the entry was read.
     */
    @BindView(R.id.dark_unread)
    View darkUnread;
    @BindView(R.id.tv_msg_setting)
    TextView tvMsgSetting;
    @BindView(R.id.iv_notification_arrow)
    ImageView ivNotificationArrow;
    @BindView(R.id.controller2)
    View controller2;
    @BindView(R.id.controller2_bg)
    TextView controller2Bg;
    @BindView(R.id.tv_email_us)
    TextView tvEmailUs;
    @BindView(R.id.iv_email_us_arrow)
    ImageView ivEmailUsArrow;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.iv_about_us_arrow)
    ImageView ivAboutUsArrow;
    @BindView(R.id.view_issue_1)
    View viewIssue;
    @BindView(R.id.view_issue_2)
    View viewIssue2;
    @BindView(R.id.view_following_1)
    View viewFollowing;
    @BindView(R.id.view_following_2)
    View viewFollowing2;
    @BindView(R.id.view_faq_1)
    View viewFaq;
    @BindView(R.id.view_faq_2)
    View viewFaq2;
    @BindView(R.id.view_widget_1)
    View viewWidget;
    @BindView(R.id.view_widget_2)
    View viewWidget2;
    @BindView(R.id.view_dark_1)
    View viewDark;
    @BindView(R.id.view_dark_2)
    View viewDark2;
    @BindView(R.id.view_dark_3)
    View viewDark3;
    @BindView(R.id.view_dark_4)
    View viewDark4;
    @BindView(R.id.view_email_us_1)
    View viewEmailUs;
    @BindView(R.id.view_email_us_2)
    View viewEmailUs2;
    @BindView(R.id.tv_time_set)
    TextView tvTimeSet;
    /**
     * Hour format switch image, redrawn from TimeFormatM in initView, onLazyLoad and
     * onEventTimeFormat.
     */
    @BindView(R.id.iv_time_set_arrow)
    ImageView ivTimeSwitch;
    @BindView(R.id.iv_skin_set_arrow)
    ImageView skinSet;
    @BindView(R.id.skin_hint)
    ImageView skinHint;
    @BindView(R.id.tv_skin)
    TextView tvSkin;
    @BindView(R.id.view_dark_11)
    View viewDark11;
    @BindView(R.id.view_dark_12)
    View viewDark12;

    /**
     * Bridges NestedScrollView scroll callbacks to the header animation; only the vertical offset
     * is used.
     */
    private void onScrollChanged(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateHeaderLayout(scrollY);
    }

    @OnClick(2131297717)
    public void onClickSkinSet() {
        // Taps that ClickUtil reports as too rapid are dropped, so a quick double tap cannot
        // toggle the setting twice.
        if (ClickUtil.instance.isRapidClick()) return;
        SkinM.getInstance().toggleShowSkin();
        // The switch image comes from the value read back after toggling, so it shows the stored
        // state rather than an assumed flip.
        skinSet.setImageResource(SkinM.getInstance().getShowSkin() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(2131298621)
    public void onClickSkinHint() {
        if (ClickUtil.instance.isRapidClick()) return;
        FragmentActivity activity = getActivity();
        // The hint dialog is built on the activity, so nothing is shown once the fragment is
        // detached.
        if (activity == null) return;
        DefScrollHintDialog dialog = DefScrollHintDialog.create(activity, ResUtil.getString(R.string.app_skin_label), getString(R.string.app_skin_des), ResUtil.getString(R.string.hint_done_got_it), true);
        dialog.show();
    }

    @OnClick(2131297919)
    public void onClickDarkMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The current skin index preselects the matching row in the list dialog.
        int index = SkinManager.instance.getCurrentIndex();
        List<SkinItem> items = SkinManager.instance.getSkinItems();
        // Opening the picker marks the dark mode entry as read, so the dot hidden here stays
        // hidden when refreshViews later reads the same flag.
        SkinConfig.read().updateRead();
        darkUnread.setVisibility(View.GONE);
        ListDialog.showList(getContext(), ResUtil.getString(R.string.app_dark_mode_hint), index, true, items, this::applySkin);
    }

    /**
     * Callback from the list dialog with the picked row. Usage is recorded before switching; only
     * a successful switch sends a skin change notification, so on failure the current skin stays
     * and no change is broadcast.
     */
    private void applySkin(int pos, SkinItem item) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "apply_mode", ParamFixedValue.modeParam(item.getName()));
        boolean result = SkinManager.instance.switchSkin(item.getSkinId());
        LogInfra.Log.e(tag, "切换皮肤:" + result);
        if (result) SkinManager.instance.notifySkinChanged(false);
    }

    @OnClick(2131297745)
    public void onClickTimeSet() {
        if (ClickUtil.instance.isRapidClick()) return;
        FragmentActivity activity = getActivity();
        // The hour clock request needs a host activity, so it is skipped while the fragment is
        // detached.
        if (activity == null) return;
        TimeFormatM.getInstance().requestSetHourClock(activity);
    }

    @OnClick(2131298523)
    public void onClickTitle() {

    }

    /**
     * Runs on every tab show or resume. It starts the remote fetches, then redraws straight away
     * from whatever state is cached, so older values can show until the result events arrive and
     * redraw them. Afterwards it posts a false tab flag for index 3, marks the profile and reply
     * state as read, and counts a profile visit.
     */
    private void refreshData() {
        VipM.sharedInstance.fetchVipSimpleInfo();
        // 请求网络更新数据
        requestNetData();
        // 更新UI
        refreshViews();

        TabFlagEvent.postTabFlagEvent(3, false);
        SkinConfig.read().updateProfileRead();
        ReplyNetManager.shared.updateReadState(1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "main", "my_profile");
    }


    /**
     * Both visibility paths share refreshData, so returning from another screen reloads the same
     * data as switching to this tab.
     */
    @Override
    protected void onTabVisible() {
        refreshData();
    }

    @Override
    protected void onTabResumeVisible() {
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_tab_profile;
    }

    /**
     * One-time setup after the views are bound; later theme changes go through onLazyLoad instead.
     */
    @Override
    protected void initView() {
        // Pulling down only re-requests data; the spinner stops when onEventVipSimpleInfo calls
        // finishRefresh.
        pullDown.setListener(() -> requestNetData());
        // The inset is 77/750 of the screen width, e.g. 1080 * 77 / 750 = 110 px on a 1080 px wide
        // screen.
        applyTopInset(topFlag, AppUtil.getScreenWidth() * 77 / 750);

        // The point icon is 18/375 of the screen width (51 px at 1080). setCompoundDrawables draws
        // each drawable at the bounds already set on it, so without setBounds the icon would have
        // no size.
        int size = AppUtil.getScreenWidth() * 18 / 375;
        Drawable drawable = ResUtil.getDrawable(R.mipmap.new_mall_icon_point);
        drawable.setBounds(0, 0, size, size);
        tvSuPoint.setCompoundDrawables(null, null, drawable, null);

        // Both switches are drawn from stored settings here and again in onLazyLoad, so a skin
        // change keeps them in step with the settings.
        ivTimeSwitch.setImageResource(TimeFormatM.getInstance().refreshHourClock(true) ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        skinSet.setImageResource(!SkinM.getInstance().getShowSkin() ? R.mipmap.new_public_btn_switch_off : R.mipmap.new_public_btn_switch_on);
        updateSkinImages();
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    /**
     * Hands the header background, arrow and compact title color to SkinM with a default resource
     * and a string key each; called from initView and on every onLazyLoad pass.
     */
    private void updateSkinImages() {
        SkinM.getInstance().applyImageTag(ivTopBg, R.mipmap.new_bg_my_profile_blue, "new_bg_my_profile_blue");
        SkinM.getInstance().applyImageTag(suArrow, R.mipmap.new_profile_icon_arrow_blue, "new_profile_icon_arrow_blue");
        SkinM.getInstance().applyBackgroundColor(scrollTitle, ResUtil.getColor(R.color.ui_bg_color_style_8), "profile_header");
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // A skin change event can arrive while the views are not bound; the bound fields cannot be
        // used then, so it only logs and returns.
        if (!isViewBound()) {
            LogInfra.Log.w(tag, "refreshUI !isViewInflateOk");
            return;
        }

        updateSkinImages();
        // Every themed color, drawable and image below is read again from resources so the views
        // pick up the current skin; a newly bound view that is themed must also be set here, or it
        // keeps the previous skin after a change.
        container.setBackgroundColor(ResUtil.getColor(R.color.ui_bg_color_style_1));
        magicView.setImageResource(R.mipmap.new_public_bg_magic_gray);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.ui_bg_color_style_1));

        tvUserName.setTextColor(ResUtil.getColor(R.color.font_style_110_1_textColor));
        tvSuFlag.setTextColor(ResUtil.getColor(R.color.font_style_110_2_textColor));
        logIn.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_30));
        logIn.setTextColor(ResUtil.getColor(R.color.ui_btn_style_30_1_text_color));
        tvSuCenter.setTextColor(ResUtil.getColor(R.color.font_style_110_3_textColor));
        tvSuHint.setTextColor(ResUtil.getColor(R.color.font_style_110_4_textColor));
        tvSuPoint.setTextColor(ResUtil.getColor(R.color.font_style_110_5_textColor));
        // The VIP card is redrawn too, since its flag icon and texts come from resources.
        updateSuCenter();

        suCenterArrow.setImageResource(R.mipmap.new_update_list_arrow);
        ivFastBack.setImageResource(R.drawable.app_profile_replace);
        tvFastBack.setTextColor(ResUtil.getColor(R.color.font_style_18_textColor));
        ivFeedback.setImageResource(R.drawable.app_profile_report);
        tvFeedback.setTextColor(ResUtil.getColor(R.color.font_style_18_textColor));
        controller1Bg.setBackground(ResUtil.getDrawable(R.drawable.component_bg_style_3));

        tvMyIssue.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivIssueArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvFollowing.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivFollowingArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvFaq.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivFaqArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvWidget.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivWidgetArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvDarkMode.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivDarkModeArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvMsgSetting.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivNotificationArrow.setImageResource(R.mipmap.new_update_list_arrow);
        controller2Bg.setBackground(ResUtil.getDrawable(R.drawable.component_bg_style_3));
        tvEmailUs.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivEmailUsArrow.setImageResource(R.mipmap.new_update_list_arrow);
        tvAboutUs.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        ivAboutUsArrow.setImageResource(R.mipmap.new_update_list_arrow);

        title.setTextColor(ResUtil.getColor(R.color.font_style_1_textColor));

        // Divider pairs alternate two split-line styles: the first line of each pair uses style
        // 1_1 and the second style 1_2.
        viewIssue.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewIssue2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewFollowing.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewFollowing2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewFaq.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewFaq2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewWidget.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewWidget2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewDark.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewDark2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewDark3.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewDark4.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        viewEmailUs.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewEmailUs2.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));

        tvTimeSet.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));
        // The switch images are redrawn so their drawables match the new skin, using the same
        // stored settings as initView.
        ivTimeSwitch.setImageResource(TimeFormatM.getInstance().refreshHourClock(false) ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        skinSet.setImageResource(!SkinM.getInstance().getShowSkin() ? R.mipmap.new_public_btn_switch_off : R.mipmap.new_public_btn_switch_on);
        viewDark11.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_1));
        viewDark12.setBackgroundColor(ResUtil.getColor(R.color.ui_split_line_style_1_2));
        skinHint.setImageResource(R.drawable.compoent_btn_what_icon);
        tvSkin.setTextColor(ResUtil.getColor(R.color.font_style_19_textColor));


        // The progress indicator size and the user info are refreshed last, after all colors are
        // in place.
        pullDown.updateProgressSize();
        refreshUserInfo();
    }

    /**
     * Switches the VIP card between member and non-member look using VipM's cached status: flag
     * text and icon, hint, center icon and the points label, which only members see. The flag icon
     * is 20/375 of the screen width, e.g. 57 px at 1080.
     */
    private void updateSuCenter() {
        // Returns early when isActivityGone reports true; this method also runs from VIP info
        // events.
        if (isActivityGone()) return;
        boolean show = VipM.sharedInstance.isSavvyUser();
        int drawableRes = show ? R.mipmap.new_profile_icon_user_savvy_avatar : R.mipmap.new_profile_icon_user_savvy_avatar_un;
        tvSuFlag.setText(ResUtil.getString(show ? R.string.app_tab_savvy_center : R.string.app_su_center_flag_2));
        Drawable drawable = ResUtil.getDrawable(drawableRes);
        int size = AppUtil.getScreenWidth() * 20 / 375;
        drawable.setBounds(0, 0, size, size);
        tvSuFlag.setCompoundDrawables(drawable, null, null, null);
        tvSuHint.setText(ResUtil.getString(show ? R.string.app_su_hint_1 : R.string.app_su_hint_2));
        tvSuPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        ivSuCenter.setImageResource(show ? R.mipmap.new_profile_icon_center_savvy_user : R.mipmap.new_profile_icon_center_savvy_user_un);
        // Non-members return before the points text is set, so the hidden label keeps whatever
        // text it had.
        if (!show) return;
        // The total is turned into text by concatenation, e.g. 1200 becomes "1200".
        String point = "" + VipM.sharedInstance.getTotalPoints();
        tvSuPoint.setText(point);

    }

    /**
     * The row and both of its dividers share one visibility, so the list has no stray lines when
     * the row is hidden.
     */
    private void setFollowingVisible(boolean visible) {
        llFollowing.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewFollowing.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewFollowing2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setIssueVisible(boolean visible) {
        llIssue.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewIssue.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewIssue2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The following row only appears when an account token exists; the dot uses
     * MyFollowingHolder's cached unread flag, while onFollowingUnreadCheckEvent passes in the
     * fresh value instead.
     */
    private void refreshFollowingUnread() {
        boolean hasNewPost = MyFollowingHolder.getInstance().hasUnread();
        updateFollowingEntry(AccountConfig.read().isHadToken(), hasNewPost);
    }

    /**
     * While the row is hidden, the dot's visibility is left as it was; it is only updated when the
     * row shows.
     */
    private void updateFollowingEntry(boolean showView, boolean showDot) {
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "showView = " + showView + " ; showDot = " + showDot);
        setFollowingVisible(showView);
        if (showView) {
            myFollowingUnRead.setVisibility(showDot ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The issue row appears only once the user has reported something; its dot marks a new reply
     * to a report.
     */
    private void refreshIssueUnread() {
        boolean report = IssueM.instance.hasReported();
        boolean unread = IssueM.instance.hasNewReply();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "report = " + report + " ; newReply = " + unread);
        setIssueVisible(report);
        if (report) {
            myIssueUnRead.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws every state-dependent part from cached data without any network call; the login
     * button shows only when no token exists.
     */
    private void refreshViews() {
        updateSuCenter();
        refreshUserInfo();
        refreshIssueUnread();
        refreshFollowingUnread();
        darkUnread.setVisibility(SkinConfig.read().getRead() ? View.GONE : View.VISIBLE);
        boolean login = AccountConfig.read().isHadToken();
        logIn.setVisibility(login ? View.GONE : View.VISIBLE);
        // The header is reapplied for the current scroll offset so the avatar size matches the
        // page position after a redraw.
        updateHeaderLayout(scrollView.getScrollY());
    }

    /**
     * UserInfo.updateUserInfo takes the activity, so nothing is drawn while detached; it receives
     * the avatar, frame and name views plus a default avatar resource.
     */
    private void refreshUserInfo() {
        if (getActivity() == null) {
            return;
        }
        UserInfo.updateUserInfo(getActivity(), ivUserIcon, ivIconFlag, tvUserName, R.mipmap.new_profile_account_avatar);
    }

    /**
     * All profile click analytics share the use_count event and profile key, differing only by the
     * routine value.
     */
    private void recordProfileClick(String routine) {
        AnalyticsRecorder recorder = AnalyticsRecorder.getInstance();
        recorder.recordTimes("use_count", "profile", routine);
    }

    /**
     * Maps the scroll offset to header layout in three cases: at 0 the large avatar, past a
     * threshold of 150/750 of the screen width the compact one, and in between a linear blend by
     * alpha = scrollY / threshold. Sizes scale with the screen width on a 375 unit base. E.g.
     * width 750: threshold 150; at scrollY 75 alpha is 0.5, the avatar top margin 158 - 46 = 112
     * and its size 110 - 25 = 85. At alpha 1 the blend gives 66 and 60, the compact values, so
     * nothing jumps at the threshold.
     */
    private void updateHeaderLayout(int scrollY) {
        // Posting to the avatar's message queue applies the params outside the scroll callback;
        // each scroll event queues one runnable.
        ivUserIcon.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                PercentRelativeLayout.LayoutParams userIconParams = (PercentRelativeLayout.LayoutParams) ivUserIcon.getLayoutParams();
                PercentRelativeLayout.LayoutParams userFlagParams = (PercentRelativeLayout.LayoutParams) ivIconFlag.getLayoutParams();
                float alpha;
                int totalWidth = AppUtil.getScreenWidth();
                int scrollHeight = AppUtil.getScreenWidth() * 150 / 750;
                if (scrollY > scrollHeight) {
                    alpha = 1;
                    userIconParams.topMargin = totalWidth * 33 / 375;
                    userIconParams.height = userIconParams.width = totalWidth * 30 / 375;
                    userIconParams.leftMargin = (int) (12.5f * totalWidth / 375);
                    userFlagParams.topMargin = totalWidth * 25 / 375;
                    userFlagParams.height = userFlagParams.width = totalWidth * 46 / 375;
                    userFlagParams.leftMargin = (int) (4.8f * totalWidth / 375);
                } else if (scrollY == 0) {
                    alpha = 0;
                    userIconParams.topMargin = totalWidth * 79 / 375;
                    userIconParams.height = userIconParams.width = totalWidth * 55 / 375;
                    userIconParams.leftMargin = (int) (22.5f * totalWidth / 375);
                    userFlagParams.topMargin = totalWidth * 65 / 375;
                    userFlagParams.height = userFlagParams.width = totalWidth * 82 / 375;
                    userFlagParams.leftMargin = totalWidth * 9 / 375;
                } else {
                    alpha = 1.0f * scrollY / scrollHeight;
                    userIconParams.topMargin = totalWidth * 79 / 375 - (int) (46 * (alpha * totalWidth) / 375);
                    userIconParams.height = userIconParams.width = totalWidth * 55 / 375 - (int) (25 * (alpha * totalWidth) / 375);
                    userIconParams.leftMargin = (int) (22.5f * totalWidth / 375 - (10 * (alpha * totalWidth) / 375));
                    userFlagParams.topMargin = totalWidth * 65 / 375 - (int) (40 * (alpha * totalWidth) / 375);
                    userFlagParams.height = userFlagParams.width = totalWidth * 82 / 375 - (int) (36 * (alpha * totalWidth) / 375);
                    // The frame's left margin shrinks by 9/750 of the width per unit of alpha: at
                    // width 750 it goes from 18 to 9, the same as the compact branch's 4.8 units
                    // truncated to 9.
                    userFlagParams.leftMargin = totalWidth * 9 / 375 - (int) (9 * (alpha * totalWidth) / 750);
                }
                // The compact title fades in with the same alpha that drives the avatar blend.
                scrollTitle.setAlpha(alpha);
                ivUserIcon.setLayoutParams(userIconParams);
                ivIconFlag.setLayoutParams(userFlagParams);
            }
        });
    }

    /**
     * False while the scroll view is unbound, so no pull can start then.
     */
    private boolean isScrolledToTop() {
        return scrollView != null && scrollView.getScrollY() == 0;
    }

    /**
     * Every touch goes through the pull-down view, told whether the page is at its top so a pull
     * only starts there; once the activity is gone it returns 0 without consulting it.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent event) {
        if (isActivityGone()) return 0;
        return pullDown.handleTouch(isScrolledToTop(), event);
    }

    @OnClick(2131297971)
    public void onClickLogin(View v) {
        // isTooQuick is keyed by view id, so quick repeat taps on the same button are dropped.
        if (isTooQuick(v.getId())) {
            return;
        }
        JumpUtil.jump(getContext(), LoginActivity.class);
    }

    /**
     * After the base class handles the error, any loading dialog is hidden so a failed request
     * does not leave it on screen.
     */
    @Override
    protected void onErrorResponse(ErrorResponse error) {
        BaseRequest request = error.request;
        super.onErrorResponse(error);
        LoadingDialog.hideDialog();
    }

    /**
     * Starts the VIP summary, user info, issue state, reply unread and following unread requests;
     * their results come back through the EventBus subscribers below. Nothing starts once the
     * activity is gone.
     */
    private void requestNetData() {
        if (isActivityGone()) return;
        VipM.sharedInstance.fetchVipSimpleInfo();
        UserInfoM.instance.fetchUserInfo(true);
        IssueM.instance.requestIssueState();
        ReplyNetManager.shared.requestUnread();
        MyFollowingHolder.getInstance().requestUnread();
    }

    // 会员中心
    @OnClick(2131299310)
    public void onClickSuCenter(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        JumpUtil.jump(getContext(), VipCenterAc.class);
    }

    @OnClick(2131299313)
    public void onClickUserInfo(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Unlike the other entries, this jump uses the activity and passes false.
        JumpUtil.jump(getActivity(), UserInfoAc.class, false);
    }

    // faq
    @OnClick(2131297925)
    public void onClickFaq(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        JumpUtil.jump(getContext(), FaqAc.class);
    }

    @OnClick(2131297923)
    public void onClickEmailUs(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        EmailUtil.sendFeedbackEmail(getActivity());
        // 我的-profile-点击emailus的次数   email_us_profile    次
        AnalyticsRecorder.getInstance().recordTimes("email_us_profile", "times", "my_profile");
    }

    @OnClick(2131297933)
    public void onClickMyIssue(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // The issue screen opens first, then the click is counted under the issue routine.
        JumpUtil.jump(getContext(), MyIssueAc.class);
        recordProfileClick("issue");
    }

    // about us
    @OnClick(2131297907)
    public void onClickAboutUs(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        JumpUtil.jump(getContext(), AboutUsAc.class);
    }

    @OnClick(2131297602)
    public void onClickFastback(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        // Opens the order check screen and counts the click under fast_back.
        JumpUtil.jump(getContext(), CheckOrderActivity.class);
        recordProfileClick("fast_back");
    }

    @OnClick(2131297605)
    public void onClickFeedback(View v) {
        if (isTooQuick(v.getId())) {
            return;
        }
        //我的界面点击Feedback
        FbAcJump.jump(getContext(), true);
        recordProfileClick("feedback");
    }

    @OnClick(2131297964)
    public void onClickWidget(View v) {
        // Opens the widget type chooser; rapid repeat taps are dropped first.
        if (isTooQuick(v.getId())) return;
        JumpUtil.jump(getContext(), ChooseWidgetTypeActivity.class);
    }

    /**
     * Redraws the hour switch from TimeFormatM whenever a time format event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTimeFormat(EventTimeFormat timeFormat) {
        ivTimeSwitch.setImageResource(TimeFormatM.getInstance().refreshHourClock(false) ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, even when posted from it. An active
     * pull-down refresh is ended with the event's enabled flag, then the VIP card is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventVipSimpleInfo(EventVipSimpleInfo e) {
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventVipSimpleInfo():" + e.enabled);
        if (pullDown.isRefreshing()) {
            pullDown.finishRefresh(e.enabled);
        }
        updateSuCenter();
    }

    /**
     * Only a successful logout redraws from cached state and refetches; a failed logout changes
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onLogoutResultEvent() result = " + result);
        if (result) {
            refreshViews();
            requestNetData();
            VipM.sharedInstance.fetchVipSimpleInfo();
        }
    }

    /**
     * Uses the event's unread flag instead of the cached one, but still hides the row without a
     * token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingUnreadCheckEvent(MyFollowingUnreadEvent event) {
        updateFollowingEntry(AccountConfig.read().isHadToken(), event.hasUnreadPost);
    }

    /**
     * Rereads the issue state from IssueM instead of using the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueReportedCheckEvent(IssueAboutEvent event) {
        refreshIssueUnread();
    }

    /**
     * A skin change reruns the full theming pass, including the unbound-view guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        onLazyLoad();
    }

    /**
     * Only the avatar, frame and name are redrawn; other rows keep their state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(EventUserInfoUpdate event) {
        refreshUserInfo();
    }

    /**
     * Acts on the message's skip way; an item with no skip info or no skip way does nothing.
     */
    @Override
    public void onClickItem(int position, Messages data, View view) {
        Context context = getContext();
        if (context == null) return;
        Skip skip = data.getSkipInfo();
        if (skip != null && skip.getSkipWay() != null) {
            switch (skip.getSkipWay()) {
                case app:
                    Skip.AppPage appPage = skip.getAppModule();
                    if (appPage != null) {
                        String routine = appPage.name();
                        // The page name is resolved to a tab position, and a tab switch is posted
                        // for any position except 4.
                        int tabPosByKey = TabPage.parseTabPosFromAppPage(0, routine);
                        if (tabPosByKey != 4) {
                            EventTab.post(tabPosByKey);
                        }
                    }
                    break;
                case appstore:
                    DisplayControlUtil.openPlayStore();
                    break;
                case browser:
                    String url = skip.getRedirectUrl();
                    DisplayControlUtil.openUrl(url);
                    break;
                case webview:
                    String url2 = skip.getRedirectUrl();
                    // The message id is added as a query parameter, joined by ? or & depending on
                    // whether the URL already has a query: page becomes page?id=7, and page?a=1
                    // becomes page?a=1&id=7.
                    if (!url2.contains("?")) {
                        url2 += "?id=" + data.getMsgId();
                    } else {
                        url2 += "&id=" + data.getMsgId();
                    }
                    // The bundle carries the built URL under url and the message title under title
                    // for WebActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url2);
                    bundle.putString("title", data.getTitle());
                    JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
                    break;
            }
        }
    }

    @OnClick(2131297942)
    public void onClickMsgSetting(View v) {
        // Rapid taps are dropped, and the settings screen needs a context, so nothing opens while
        // detached.
        if (isTooQuick(v.getId())) return;
        Context context = getContext();
        if (context == null) return;
        JumpUtil.jump(context, MsgSettingAc.class);
    }

    @OnClick(2131297928)
    public void onClickFollowing(View v) {
        if (isTooQuick(v.getId())) return;
        // Without a token the following list is not opened; a confirm dialog offers login instead,
        // and cancel does nothing further.
        if (!AccountConfig.read().isHadToken()) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            ConfirmDialogV3.showWithTexts(getActivity(), ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                @Override
                public void doDone() {
                    LoginActivity.launch(getActivity(), "", false);
                }

                @Override
                public void doCancel() {

                }
            });
        } else {
            // With a token the following list opens directly.
            JumpUtil.jump(getContext(), MyFollowingAc.class);
        }
    }


}
