/*
 * Shows one user's profile: a collapsing header with avatar, name and follow button sits above a
 * two-page pager of that user's posts and videos. The target identity comes from the launching
 * intent, or from a later one through onNewIntent, and is copied into user before the profile is
 * requested. Replies come back as EventBus events that fill the header and hand posts to the first
 * page. Following is toggled by a second request, and only its success event flips the following
 * flag and redraws the button. The AppBarLayout scroll offset drives the MotionLayout header, and
 * once the header is fully collapsed, touch handling is handed to the current page.
 */
package com.lanronia.base2light.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.lanronia.base2home.R;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.post.PostReviewDialog;
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.homepage.net.IHomepageNet;
import com.lanronia.base2light.homepage.net.RequestFollowingUser;
import com.lanronia.base2light.homepage.net.RequestHomepageUser;
import com.lanronia.base2light.homepage.net.ResponseHomepageUser;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.BaseResponse;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageAc extends AbsDialogWebAc {
    @BindView(R2.id.btn_back)
    View ivBack;
    @BindView(R2.id.vpHomepage)
    public ViewPager vpHomepage;
    @BindView(R2.id.tvTabTopic)
    TextView tvTabTopic;
    @BindView(R2.id.tvTabVideo)
    TextView tvTabVideo;
    @BindView(R2.id.ivHeader)
    LanroniaImageView ivHeader;
    @BindView(R2.id.ivHeaderFlag)
    ImageView ivIconFlag;
    @BindView(R2.id.tvUserNm)
    TextView tvUserNm;
    @BindView(R2.id.tv_title)
    TextView tvUserTitle;
    @BindView(R2.id.tv_follow_select)
    CheckedTextView tvFollowSelect;

    @BindView(R2.id.app_bar)
    AppBarLayout appBar;
    @BindView(R2.id.motion_header)
    MotionLayout motionHeader;
    @BindView(R2.id.view_toolbar_contain)
    View headerTop;
    @BindView(R2.id.view_bottom)
    View headerBottom;
    /**
     * Top inset left after the content's top margin is taken off; it can be negative, so
     * updateHeaderMinHeight clamps it at zero.
     */
    private int headerInsetTop;

    private FragmentPostList postFragment;
    private FragmentVideoList videoFragment;
    /**
     * Starts with only the identity fields filled; onUserInfoEvent later replaces it with the user
     * object from the server response.
     */
    private User user = new User();
    /**
     * Page order matters: index 0 is posts and index 1 is videos, matching the two tab views and
     * the fixed indices in onClickTab, selectTab and requestUserHomepage.
     */
    private final List<BaseLoadMoreFragment> fragments = new ArrayList<>();
    /**
     * Whether the viewer follows the shown user; it sets the last argument of the follow request
     * and the button's checked state, text and color.
     */
    private boolean following;
    /**
     * Both finish and onDestroy call releaseResources, so this flag makes sure the shared list
     * player is destroyed only once.
     */
    private boolean playerReleased;

    private void releaseResources() {
        if (playerReleased) {
            return;
        }

        PostReviewDialog.sendDialogHide("home_page_post_event_key");
        playerReleased = true;
        ListPlayer.getInstance().destroy();
    }

    private RequestOptions createAvatarOptions() {
        return new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    /**
     * Without extras the identity stays unset; a missing identityType key reads as 0.
     */
    private void readIntentExtras() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        String identity = bundle.getString("identity");
        int identityType = bundle.getInt("identityType");
        user.identity = identity;
        user.identityType = identityType;
    }

    private void bindListeners() {
        // Posted so it runs after layout, when headerTop and headerBottom have real measured
        // heights.
        motionHeader.post(() -> updateHeaderMinHeight());

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * Must run after readIntentExtras, because the post page and ClubM receive user's identity
     * here.
     */
    private void setupPager() {
        fragments.clear();
        postFragment = FragmentPostList.newInstance(user, FragmentPostList.RequestType.homepage);
        fragments.add(postFragment);
        videoFragment = FragmentVideoList.newInstance(FragmentVideoList.RequestType.homepage);
        fragments.add(videoFragment);

        vpHomepage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With this behavior only the visible page is resumed, and the other page stays in the
        // started state.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        ClubM.instance.setHomepageIdentity(user.identity, user.identityType);
        vpHomepage.setAdapter(pagerAdapter);
        // Opens on the posts page with its tab highlighted.
        selectTab(0);
    }

    private void refreshPostList() {
        postFragment.setState(4);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once the activity is finishing or destroyed, every touch is dropped.
        if (isFinishedOrDestroyed()) {
            return false;
        }
        // Once the header is collapsed, the current page decides how the touch is handled
        if (motionHeader.getProgress() >= 1 && vpHomepage != null && fragments.size() > 0) {
            // The page answers with a code: 0 or any unknown value dispatches normally, 2 returns
            // true so the touch counts as handled without reaching any view, and 1 returns false
            // without dispatching.
            int ret = fragments.get(vpHomepage.getCurrentItem()).dispatchTouchEvent(event);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "dispatchTouchEvent" + ret);
            }
            if (ret == 0) {
                return super.dispatchTouchEvent(event);
            } else if (2 == ret) {
                return true;
            } else if (1 == ret) {
                return false;
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void updateHeaderMinHeight() {
        // Example: toolbar 120 px, bottom bar 96 px and inset -10 give 120 + 96 + 0 = 216, because
        // a negative inset counts as zero.
        motionHeader.setMinimumHeight(headerTop.getMeasuredHeight() + headerBottom.getMeasuredHeight() + Math.max(0, headerInsetTop));
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "verticalOffset: " + verticalOffset);
        }
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so progress goes from 0 to 1. For example, -150 with a range of 300 gives 0.5.
        // dispatchTouchEvent treats progress 1 as collapsed.
        float progress = -verticalOffset / (float) appBarLayout.getTotalScrollRange();
        motionHeader.setProgress(progress);
    }

    @OnClick({R2.id.tvTabTopic, R2.id.tvTabVideo})
    public void onClickTab(View view) {
        // A tap on the tab that is already showing does nothing; otherwise the page change reaches
        // selectTab through the pager listener.
        if (vpHomepage.getCurrentItem() != 0 && view.getId() == R.id.tvTabTopic) {
            vpHomepage.setCurrentItem(0);
        } else if (1 != vpHomepage.getCurrentItem() && view.getId() == R.id.tvTabVideo) {
            vpHomepage.setCurrentItem(1);
        }
    }

    private void selectTab(int position) {
        // Ignores positions beyond the page list.
        if (position >= fragments.size()) {
            return;
        }
        vpHomepage.setCurrentItem(position);
        tvTabTopic.setSelected(position == 0);
        tvTabVideo.setSelected(1 == position);
        BaseLoadMoreFragment baseLoadMoreFragment = fragments.get(position);
        // Lets the newly shown page react to being selected.
        baseLoadMoreFragment.onReselect();
    }

    private void showUser(User user, boolean showFollow) {
        tvUserNm.setText(user.nickName);
        tvUserTitle.setText(user.nickName);
        // The skin placeholder avatar is applied first, so a previous user's picture does not stay
        // when the new user has no usable URL.
        ivHeader.setVisibility(View.VISIBLE);
        SkinM.getInstance().applyImageTag(ivHeader, R.mipmap.new_profile_account_avatar,
                "new_profile_account_avatar");
        // The remote load is skipped when the URL is empty or equals this fixed URL constant,
        // which leaves the placeholder.
        if (!TextUtils.isEmpty(user.avatarUrl)
                && !user.avatarUrl.equals(
                "http://assets.example/public/deals-img/dc112a4bc2cdf50a04f9f6bd5f077798-my_pics_avatar_default.png")) {
            SkinM.getInstance().loadImage(ivHeader, user.avatarUrl, createAvatarOptions());
        }
        // The flag image is loaded from the same avatar URL, read through the getter.
        boolean existHeader = !TextUtils.isEmpty(user.getAvatarUrl());
        ivIconFlag.setVisibility(existHeader ? View.VISIBLE : View.GONE);
        if (existHeader) {
            Glide.with(this).load(user.getAvatarUrl()).into(ivIconFlag);
        }

        // Keeps ClubM on the identity being shown, also after onNewIntent switches users.
        ClubM.instance.setHomepageIdentity(user.identity, user.identityType);
        updateFollowView(showFollow);
    }

    private void resetHomepage() {
        // Expands the header at once, without animation, and shows a user with only the identity
        // filled and the follow button hidden until new data arrives.
        appBar.setExpanded(true, false);
        showUser(new User(user.identity, user.identityType), false);
        FragmentPostList fragmentPostList = postFragment;
        if (fragmentPostList != null) {
            fragmentPostList.setState(4);
        }
        selectTab(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_homepage;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @OnClick(R2.id.btn_back)
    public void onBack(View v) {
        finish();
    }

    private void trackUserImageClick() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "user_image_click", "home_page");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostReviewDialog.sendDialogHide("home_page_post_event_key");
        // Example: on a 1080 px wide screen, 1080 * 61 / 750 = 87 with integer division, so an
        // inset of 100 leaves 13. The same 87 becomes the content's top margin.
        headerInsetTop = FullDisplayConfig.read().insetTop - AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.content, AppUtil.getScreenWidth() * 61 / 750);
        readIntentExtras();
        setupPager();
        bindListeners();
        trackUserImageClick();
        // Runs last, after the pager exists, because it may post a refresh of the post page.
        requestUserHomepage();
    }

    @OnClick(R2.id.tv_follow_select)
    public void onClickFocus(View view) {
        requestFollow();
    }

    public void requestFollow() {
        AccountConfig config = AccountConfig.read();
        // A viewer without a token only gets a login prompt, and no request is sent.
        if (!config.isHadToken()) {
            ConfirmDialogV3.showWithTexts(this,
                    ResUtil.getString(R.string.login_first_label),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.to_login_now),
                    new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            LoginActivity.launch(HomepageAc.this, "", false);
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
            return;
        }
        // Hidden again in onFollowingEvent after a successful reply, or in onError.
        LoadingDialog.createWithDelay(this, 30000L).show();
        // The last argument asks for the opposite of the current state: 0 while following, 1
        // otherwise.
        RequestFollowingUser request = new RequestFollowingUser(transactions.createTransaction(), user.identity, user.identityType, String.valueOf(config.getAccountId()), 2, following ? 0 : 1);
        Cache.get(IHomepageNet.class).followingUser(request).enqueue(new Network.IHCallBack<>(request));
    }

    public void requestUserHomepage() {
        AccountConfig config = AccountConfig.read();
        boolean isLogin = config.isHadToken();
        // A logged-in viewer is identified by account id with type 2; otherwise the device uuid is
        // used with type 1.
        String id = isLogin ? String.valueOf(config.getAccountId()) : DeviceUtil.getDeviceUuid(this);
        int accountType = isLogin ? 2 : 1;
        // Refreshes posts only while the posts page is showing, and posts the refresh to run after
        // the work the pager currently has queued.
        if (postFragment != null && vpHomepage.getCurrentItem() == 0) {
            vpHomepage.post(() -> refreshPostList());
        }
        RequestHomepageUser request = new RequestHomepageUser(transactions.createTransaction(), user.identity, user.identityType, id, accountType);
        Cache.get(IHomepageNet.class).getUserHomepage(request.getIdentity(), request.getIdentityType(), request.getMyIdentity(), request.getMyIdentityType()).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void onError(ErrorResponse response) {
        super.onError(response);
        BaseRequest request = response.request;
        if (request instanceof RequestHomepageUser) {
            // When the profile fails to load, the post page still gets the current user and an
            // empty list.
            postFragment.setData(user, new ArrayList<>());
            videoFragment.refreshList();
        } else if (request instanceof RequestFollowingUser) {
            LoadingDialog.hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Retries only when the network is back and no name has been shown yet.
        if (NetUtil.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(user.nickName) || TextUtils.isEmpty(tvUserNm.getText().toString())) {
                requestUserHomepage();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() == null) {
            return;
        }
        PostReviewDialog.sendDialogHide("home_page_post_event_key");
        Bundle bundle = intent.getExtras();
        // The same identity and type as the one already shown reloads nothing.
        if (!TextUtils.isEmpty(user.identity) && user.identity.equals(bundle.getString("identity")) && user.identityType == bundle.getInt("identityType")) {
            return;
        }
        trackUserImageClick();
        user.identity = bundle.getString("identity");
        user.identityType = bundle.getInt("identityType");
        resetHomepage();
        requestUserHomepage();
        // Drops the stored intent once its identity has been copied into user.
        setIntent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(ResponseHomepageUser ret) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onUserInfoEvent()");
        }
        // Ignores responses of this type that did not come from a homepage request.
        if (!(ret.request instanceof RequestHomepageUser)) {
            return;
        }
        user = ret.getData();
        // A subscribe value of 1 means the viewer already follows this user.
        following = ret.getSubscribe() == 1;
        // showUser makes the follow button visible. The checks below hide it again when the
        // profile is the viewer's own, comparing against the account id when logged in and the
        // device uuid otherwise.
        showUser(user, true);
        postFragment.setData(user, ret.getPostData());
        videoFragment.refreshList();
        if (AccountConfig.read().isHadToken()) {
            if(ret.getData().identity.equals( String.valueOf(AccountConfig.read().getAccountId()))){
                tvFollowSelect.setVisibility(View.GONE);
            }else{
                tvFollowSelect.setVisibility(View.VISIBLE);
            }
        }else{
            if(ret.getData().identity.equals(String.valueOf(DeviceUtil.getDeviceUuid(this)))){
                tvFollowSelect.setVisibility(View.GONE);
            }else{
                tvFollowSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateFollowView(boolean showFollow) {
        tvFollowSelect.setVisibility(showFollow ? View.VISIBLE : View.GONE);
        tvFollowSelect.setChecked(following);
        tvFollowSelect.setText(following ? R.string.app_homepage_unfollow : R.string.app_homepage_follow);
        tvFollowSelect.setTextColor(getResources().getColor(following ? R.color.ui_btn_style_45_2_text_color : R.color.ui_btn_style_45_1_text_color));
        // Makes MotionLayout re-apply its current state so the changed button fits in the header.
        motionHeader.updateState();
        tvFollowSelect.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingEvent(BaseResponse ret) {
        // Ignores responses to requests this screen did not create.
        if (!transactions.isMyTransaction(ret)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onPostPushSucEvent()");
        }
        BaseRequest request = ret.request;
        if (request instanceof RequestFollowingUser && ret.isSuccess()) {
            // Local state changes only after the server reports success; the request itself asked
            // for the opposite of the old value.
            following = !following;
            updateFollowView(true);
            LoadingDialog.hideLoading();
            if (following) {
                ToastUtil.getInstance().toast(R.string.app_homepage_follow_success);
            } else {
                ToastUtil.getInstance().toast(R.string.app_homepage_unfollow_success);
            }
            RequestFollowingUser rBase = (RequestFollowingUser) request;
            // Publishes the new follow state together with the viewer identity, the target
            // identity and the shown user.
            EventFollowingUser.post(following, rBase.getMyIdentity(), rBase.getIdentity(), user);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        // Reloads after a successful login, so the profile is requested with the account id
        // instead of the device uuid.
        if (event.getSuccess()) {
            requestUserHomepage();
        }
    }

    @Override
    protected void onDestroy() {
        // The playerReleased flag keeps this a no-op if finish already released the player.
        releaseResources();
        super.onDestroy();
    }
}
