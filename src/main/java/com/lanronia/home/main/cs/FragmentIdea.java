/*
 * Shows a community forum screen with a horizontal row of category tabs above a vertical list of
 * posts, plus pull-down refresh, pull-up paging and label filtering on the "-1" tab. PostTab is
 * created with this fragment as its ITabResult, so every fetch ends in allTabResult, subTabResult
 * or subTabPagingResult. Those callbacks refill the shared posts and subTitles lists, add header
 * rows, and pick a view state through updateUi10. Touches are routed by dispatchTouchEvent to
 * PullScrollView.handleTouch unless the gesture starts outside it. EventBus subscribers refetch or
 * rebind rows on likes, replies, login, network and skin changes, and initViews must run first
 * because it creates the adapters, layout managers and postTab that every other method uses.
 */
package com.lanronia.home.main.cs;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.ITabResult;
import com.lanronia.base2home.community.SubTitle;
import com.lanronia.base2home.community.SubTitleAdapter;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.community.post.Category;
import com.lanronia.base2home.community.post.Label;
import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2home.community.post.PostNewAdapter;
import com.lanronia.base2home.community.post.PostPushSucEvent;
import com.lanronia.base2home.community.post.PostReviewDialog;
import com.lanronia.base2home.community.post.PostSendDialog;
import com.lanronia.base2home.community.post.PostTab;
import com.lanronia.base2home.community.reply.EventNewReply;
import com.lanronia.base2home.community.reply.EventUnreadReply;
import com.lanronia.base2home.community.reply.IdeaUnreadEvent;
import com.lanronia.base2home.community.reply.PostReplyConfig;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullScrollView;
import com.lanronia.base2home.custom.SimpleItemDecoration2;
import com.lanronia.base2home.main.DeviceList;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.TabFlagEvent;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.EventPostLike;
import com.lanronia.base2light.search.CommunitySearchAc;
import com.lanronia.home.R;
import com.lanronia.ui.component.AdView;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentIdea extends AbsCommunitySubFragment implements ITabResult {
    @BindView(R.id.tab_list)
    RecyclerView tabList;
    @BindView(R.id.list_bg)
    TextView listBgTv;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(R.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R.id.send_post_btn)
    View sendPostBtn;

    @BindView(R.id.empty_post)
    View empty;
    @BindView(R.id.pull_scroll)
    PullScrollView pullScroll;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.label_hint_container)
    View labelHintContainer;
    @BindView(R.id.label_empty_hint)
    View labelEmptyHint;
    @BindView(R.id.label_net_fail_container)
    NetFailFreshViewV1 labelNetFailFreshView;

    // 1-empty ; 2-netFail ; 3-normal ; 4-loading
    private int uiType = 4;
    /**
     * Empty until allTabResult picks a category. The id "-1" selects the tab that gets banner and
     * label header rows, and requestTabs treats an empty id as "no category chosen yet".
     */
    private String currentCategoryId = "";
    /**
     * Handed to subTitleAdapter.setItems in initViews and afterwards only cleared and refilled,
     * never reassigned, so each change must be followed by a notify call on the adapter.
     */
    private List<SubTitle> subTitles = new ArrayList();
    /**
     * Handed to postAdapter.setItems and only mutated in place. It also holds the header rows that
     * addHeaderPosts inserts at index 0, so indexes here match adapter positions, including the
     * headers.
     */
    private List<Post> posts = new ArrayList();
    private PostNewAdapter postAdapter;
    private SubTitleAdapter subTitleAdapter;
    private LinearLayoutManager tabLayoutManager;
    private LinearLayoutManager postLayoutManager;
    private PostTab postTab;
    /**
     * Keyed by category id and set to true after a successful fetch. A missing entry makes
     * selectSubTitle show the full loading state, and makes a failed fetch in subTabResult show
     * the full network-failure state.
     */
    private HashMap<String, Boolean> categoryLoaded = new HashMap<>();
    /**
     * Keyed by the label id as a string. allTabResult marks "1", which matches getLabelId's
     * default when no label is chosen.
     */
    private HashMap<String, Boolean> labelLoaded = new HashMap<>();
    /**
     * Reused on every ACTION_DOWN hit test so that no new Rect is allocated per touch.
     */
    private Rect pullScrollRect = new Rect();
    /**
     * Once true, requestTabs can refresh only the current category, and a later full-fetch failure
     * keeps the existing content instead of showing state 2.
     */
    private boolean allTabLoaded;
    /**
     * Decided on ACTION_DOWN and then applied to every later event of the same gesture.
     */
    private boolean touchIntercepted;
    /**
     * Null until the user picks a label row; getLabelId then falls back to 1.
     */
    private Label label;

    {
        logTag = "FragmentIdea";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_sub_fragment_idea;
    }

    /**
     * Rapid repeated taps are dropped by ClickUtil before the tab is selected.
     */
    private void onSubTitleClick(int pos, SubTitle item, View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        selectSubTitle(pos, item);
    }

    private void onPostClick(int pos, Post item, View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        jumpPost(pos, item);
    }

    /**
     * Requests the opposite of the current like state. The row itself is not changed here; it is
     * updated when EventPostLike reaches onEventPostLike.
     */
    private void onPostLikeClick(Post item) {
        if (ClickUtil.instance.isRapidClick()) return;
        if (NetUtil.isNetworkAvailable(getContext())) {
            boolean like = !item.isLike();
            ClubM.instance.likePost(item.getPostId(), like);
        } else {
            showToastRes(R.string.network_anomaly);
        }
    }

    /**
     * Stores the chosen label first, because changeLabel and every later request read it through
     * getLabelId.
     */
    private void onLabelSelected(Label pos) {
        label = pos;
        changeLabel();
    }

    /**
     * Called when the review dialog reports a deletion. It rebuilds the list from what postTab
     * returns for the current category after removal, and then re-adds headers. State 1 (empty) is
     * chosen only when no headers were added either.
     */
    private void removePost(Post post) {
        List<Post> result = postTab.removePost(currentCategoryId, post.getPostId());
        posts.clear();
        if (result != null && !result.isEmpty()) {
            posts.addAll(result);
        }
        addHeaderPosts();
        postAdapter.notifyDataSetChanged();
        updateUi10(posts.isEmpty() ? 1 : 3);
    }


    private boolean isAllTab() {
        return "-1".equals(currentCategoryId);
    }

    /**
     * On the "-1" tab it first shows whatever postTab has cached for the new label through
     * applyPosts, which picks state 5 or 6. In every case it then requests the current category
     * with that label, and subTabResult applies the response.
     */
    private void changeLabel() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "toChangeLabel()");
        }

        if (isDestroyedState()) {
            return;
        }

        if ("-1".equals(currentCategoryId)) {
            applyPosts(postTab.getPosts(getLabelId()));
        }

        postTab.subTabRequest(currentCategoryId, getLabelId());
    }


    /**
     * Used by the main failure view's retry and by the first load: it covers the screen with the
     * loading state and then fetches.
     */
    private void reloadAll() {
        updateUi10(4);
        requestTabs();
    }

    /**
     * The "-1" tab is handed to refreshAllList. Other tabs copy the category's cached posts. In
     * the user's own category, reply flags are cleared on posts that PostReplyConfig already lists
     * as read, so a read post does not show the reply marker again. Paging passes false to keep
     * the scroll position.
     */
    private void loadCategory(boolean forceScrollToTop, String categoryId) {
        if ("-1".equals(categoryId)) {
            refreshAllList(forceScrollToTop);
            return;
        }

        posts.clear();
        Category category = postTab.findCategory(categoryId);
        if (category != null) {
            List<Post> categoryPosts = category.getPosts();
            if (categoryPosts != null && !categoryPosts.isEmpty()) {
                if (categoryId.equals(postTab.getOwnCategoryId())) {
                    HashSet<Long> readPostIds = PostReplyConfig.read().getHadReadPostIds();
                    for (Post post : categoryPosts) {
                        if (post.isReply() && readPostIds.contains(post.getPostId())) {
                            post.setReply(false);
                        }
                    }
                }

                posts.addAll(categoryPosts);
            }
        }
        addHeaderPosts();
        postAdapter.notifyDataSetChanged();
        updateUi10(posts.isEmpty() ? 1 : 3);

        if (forceScrollToTop) {
            postLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * The state counts header rows: an empty list gives 1, one row gives 5 (list plus empty-label
     * hint), and more gives 3. Example: labels exist, there are no banners and no posts, so only
     * the label row is added, size is 1, and the state is 5.
     */
    private void refreshAllList(boolean forceScrollToTop) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshList4All()");
        }

        posts.clear();
        List<Post> newPosts = postTab.getPosts(getLabelId());
        if (newPosts != null && !newPosts.isEmpty()) {
            posts.addAll(newPosts);
        }
        addHeaderPosts();
        postAdapter.notifyDataSetChanged();
        int uiType = posts.isEmpty() ? 1 : posts.size() <= 1 ? 5 : 3;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "freshList4All() uiType = " + uiType);
        }

        updateUi10(uiType);
        if (forceScrollToTop) {
            postLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Never picks state 1. With one row or fewer it shows 5, unless this label has never loaded
     * successfully, in which case it shows 6 (a spinner in the label area). Example: a new label
     * with only the label row gives size 1 and no labelLoaded entry, so the state is 6. It always
     * scrolls to the top.
     */
    private void applyPosts(List<Post> freshPosts) {
        posts.clear();
        if (freshPosts != null && !freshPosts.isEmpty()) {
            posts.addAll(freshPosts);
        }

        addHeaderPosts();
        postAdapter.notifyDataSetChanged();

        int uiType = posts.size() <= 1 ? 5 : 3;
        if (uiType == 5) {
            Boolean labelHadLoad = labelLoaded.get(String.valueOf(getLabelId()));
            if (labelHadLoad == null || labelHadLoad.equals(Boolean.FALSE)) {
                uiType = 6;
            }
        }

        updateUi10(uiType);
        postLayoutManager.scrollToPosition(0);
    }

    /**
     * Does a full tab fetch until allTabLoaded is set and a category is selected. After that it
     * refetches only the current category with the current label. Results arrive in allTabResult
     * or subTabResult.
     */
    private void requestTabs() {
        if (isDestroyedState()) {
            return;
        }

        if (allTabLoaded) {
            if (!subTitles.isEmpty() && !TextUtils.isEmpty(currentCategoryId)) {
                postTab.subTabRequest(currentCategoryId, getLabelId());
            } else {
                postTab.allTabRequest();
            }
        } else {
            postTab.allTabRequest();
        }
    }

    /**
     * Only the title of the user's own category gets the new-reply flag, set when postTab has any
     * new reply ids. That same value is broadcast through IdeaUnreadEvent, and the loop stops at
     * the first match.
     */
    private void updateUnreadFlag() {
        String ownCategoryId = postTab.getOwnCategoryId();
        for (SubTitle title : subTitles) {
            String categoryId = title.getCategoryId();
            if (!TextUtils.isEmpty(categoryId) && categoryId.equals(ownCategoryId)) {
                boolean myPostReply = !postTab.getNewApplyIds().isEmpty();
                title.setNewReply(myPostReply);
                IdeaUnreadEvent.postIdeaUnread(myPostReply);
                break;
            }
        }
        subTitleAdapter.notifyDataSetChanged();
    }

    // 1-empty ; 2-netFail ; 3-normal ; 4-loading
    private void updateUi10(int uiType) {
        // The state is stored before any view changes, so dispatchTouchEvent, resumeStep and
        // onNetChangeEvent can read it. States 5, 6 and 7 keep the list visible and show the label
        // hint container with, respectively, the empty hint, a spinner, or the failure view. Any
        // value outside 1 to 7 only updates the field.
        this.uiType = uiType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "updateUi() uiType = " + uiType);
        }
        if (uiType == 4) {
            netFailFreshView.showLoading();
            listBgTv.setVisibility(View.GONE);
            sendPostBtn.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.GONE);
            labelHintContainer.setVisibility(View.GONE);
        } else if (uiType == 1) {
            listBgTv.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
            sendPostBtn.setVisibility(View.VISIBLE);
            empty.setVisibility(View.VISIBLE);
            pullScroll.setVisibility(View.GONE);
            labelHintContainer.setVisibility(View.GONE);
        } else if (uiType == 3) {
            listBgTv.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
            sendPostBtn.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.VISIBLE);
            labelHintContainer.setVisibility(View.GONE);
        } else if (uiType == 2) {
            listBgTv.setVisibility(View.GONE);
            netFailFreshView.showFailure();
            sendPostBtn.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.GONE);
            labelHintContainer.setVisibility(View.GONE);
        } else if (uiType == 5) {  // contain listBg
            listBgTv.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
            sendPostBtn.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.VISIBLE);
            labelHintContainer.setVisibility(View.VISIBLE);
            labelEmptyHint.setVisibility(View.VISIBLE);
            labelNetFailFreshView.hide();
        } else if (uiType == 6) {  // contain listBg
            listBgTv.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
            sendPostBtn.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.VISIBLE);
            labelHintContainer.setVisibility(View.VISIBLE);
            labelEmptyHint.setVisibility(View.GONE);
            labelNetFailFreshView.showLoading();
        } else if (uiType == 7) {  // contain listBg
            listBgTv.setVisibility(View.VISIBLE);
            netFailFreshView.hide();
            sendPostBtn.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.VISIBLE);
            labelHintContainer.setVisibility(View.VISIBLE);
            labelEmptyHint.setVisibility(View.GONE);
            labelNetFailFreshView.showFailure();
        }
    }

    /**
     * Centres the tab by scrolling by its x offset minus half the unused screen width. Example: on
     * a 1080-wide screen, a 200-wide tab at x 900 scrolls by 900 - 880 / 2 = 460, which leaves its
     * left edge at 440. It does nothing if the position is out of range or the row is not
     * currently laid out.
     */
    private void scrollTabTo(int pos) {
        int count0 = tabLayoutManager.getItemCount();
        if (pos < 0 || pos >= count0) {
            return;
        }
        View targetView = tabLayoutManager.findViewByPosition(pos);
        if (targetView == null) {
            return;
        }
        int left0 = (int) targetView.getX();
        int width0 = targetView.getWidth();
        int screenWith0 = AppUtil.getScreenWidth();
        int left1 = left0 - (screenWith0 - width0) / 2;
        tabList.smoothScrollBy(left1, 0);
    }


    /**
     * Adds rows only on the "-1" tab. Both inserts go to index 0, so the labels row ends up above
     * the banner row. The banner row is added only for label 1. This must run after posts is
     * refilled and before notifyDataSetChanged.
     */
    private void addHeaderPosts() {
        if (isAllTab()) {
            List<AdBanner> banners = postTab.getBanners();
            if (banners != null && !banners.isEmpty()) {
                if (getLabelId() == 1) {
                    Post post = new Post(banners);
                    posts.add(0, post);
                }
            }

            List<Label> labels = postTab.getLabels();
            if (labels != null && !labels.isEmpty()) {
                Post labelPost = Post.makeLabelPost(labels);
                posts.add(0, labelPost);
            }
        }
    }

    /**
     * Returns false while the adapter's AdView reports that it is scrolling, unless a pull-down
     * drag is already in progress, so a banner swipe is not taken as a pull-down. Otherwise the
     * list is at the top if it is empty or its first row is fully visible.
     */
    private boolean isListAtTop() {
        if (pullScroll.isPullDownDragging() || !isAdBannerVisible()) {
            if (postLayoutManager.getItemCount() <= 0) {
                return true;
            }

            int firstCompletelyVisibleItemPosition = postLayoutManager.findFirstCompletelyVisibleItemPosition();
            return firstCompletelyVisibleItemPosition == 0;
        }

        return false;
    }

    /**
     * Requires the first visible row to be past 0, so a list that fits on screen does not trigger
     * pull-up paging. Example: with 3 rows all shown, the last fully visible row is 2 == count -
     * 1, but the first is 0, so the result is false.
     */
    private boolean isListAtBottom() {
        int count = postLayoutManager.getItemCount();
        if (count <= 0) {
            return false;
        }

        int lastItemPosition = postLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstItemPosition = postLayoutManager.findFirstVisibleItemPosition();
        return lastItemPosition == count - 1 && firstItemPosition > 0;
    }

    /**
     * True only on the "-1" tab when banners exist and the adapter's AdView reports isScrolling.
     */
    private boolean isAdBannerVisible() {
        boolean result = false;
        if ("-1".equals(currentCategoryId)) {
            if (postTab != null) {
                List<AdBanner> banners = postTab.getBanners();
                if (banners != null && !banners.isEmpty()) {
                    AdView adView = postAdapter.getAdView();
                    if (adView != null) {
                        result = adView.isScrolling();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Compares raw screen coordinates with pullScroll's on-screen bounds, built from its location
     * and measured size. It returns false while the view is not bound.
     */
    private boolean isTouchInsidePullScroll(int x, int y) {
        boolean result = false;
        if (pullScroll != null) {
            int[] location = new int[2];
            pullScroll.getLocationOnScreen(location);
            int minX = location[0];
            int minY = location[1];
            int maxX = minX + pullScroll.getMeasuredWidth();
            int maxY = minY + pullScroll.getMeasuredHeight();
            pullScrollRect.set(minX, minY, maxX, maxY);
            result = pullScrollRect.contains(x, y);
        }
        return result;
    }


    /**
     * Tapping the already-selected tab only recentres it. Otherwise, cached posts are shown at
     * once through loadCategory, and then the full loading state covers them if the category never
     * loaded. This order matters, because loadCategory sets state 1 or 3 and updateUi10(4) must
     * come after it. A fresh fetch follows, and the pull states are reset.
     */
    private void selectSubTitle(int pos, SubTitle item) {
        if (isDestroyedState()) {
            return;
        }

        if (item.selected) {
            scrollTabTo(pos);
        } else {
            scrollTabTo(pos);

            currentCategoryId = item.getCategoryId();
            subTitleAdapter.selectTitle(currentCategoryId);

            loadCategory(true, currentCategoryId);

            Boolean categoryLoad = categoryLoaded.get(currentCategoryId);
            if (categoryLoad == null || categoryLoad.equals(Boolean.FALSE)) {
                updateUi10(4);
            }

            postTab.subTabRequest(currentCategoryId, getLabelId());
            pullScroll.postResetPullUp();
            pullScroll.postResetPullDown();
        }
    }

    /**
     * Returns false when there is no own category id.
     */
    private boolean isCurrentTabSelected() {
        String ownCategoryId = postTab.getOwnCategoryId();
        return !TextUtils.isEmpty(ownCategoryId) && ownCategoryId.equals(currentCategoryId);
    }

    /**
     * In the user's own category, a flagged post is marked read and its row is refreshed;
     * otherwise read ids are synced. In other categories, only posts with isNeedReply are marked
     * read. The dialog height is the activity's content view height when available, else the
     * screen height. The listener keeps pos, so its updates target the row position from when the
     * dialog opened.
     */
    private void jumpPost(int pos, Post post) {
        if (isDestroyedState()) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doJumpPost() pos = " + pos);
        }

        if (isCurrentTabSelected()) {
            if (post.isReply()) {
                ReplyNetManager.shared.markPostRead(post.getPostId());
                post.setReply(false);
                postAdapter.notifyItemChanged(pos);
            } else {
                ReplyNetManager.shared.syncPostReadIds();
            }
        } else {
            if (post.isNeedReply()) {
                ReplyNetManager.shared.markPostRead(post.getPostId());
            }
        }

        ClubM.instance.recordPostViewTimes(post.getPostId());
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            point.y = ((AbsActivity) activity).getContentViewHeight();
        }
        PostReviewDialog postReviewDialog = PostReviewDialog.create(getContext(),
                post, point, new PostReviewDialog.PostInfoUpdateListener() {
                    @Override
                    public void postDelete() {
                        removePost(post);
                    }

                    @Override
                    public void postInfoUpdate(int spot, int spotNum, int commentNum, int readTimes) {
                        post.setSpot(spot);
                        post.setSpotNum(spotNum);
                        post.readTimes = readTimes;
                        post.setCommentNum(commentNum);
                        postAdapter.bindPostToHolder(post, contentList.findViewHolderForAdapterPosition(pos));
                    }
                });
        postReviewDialog.setEventKey("FragmentIdea").show();

        AnalyticsRecorder.getInstance().recordTimes("post_review_times", "times", "post_review");
    }

    /**
     * Ends the pull-down in both outcomes. On success it rebuilds the tab titles, keeps the
     * current selection if that id still exists and otherwise selects the first category, fills
     * posts from that category, and marks it and label "1" as loaded. On failure, state 2 is shown
     * only if nothing has ever loaded; otherwise the current content stays.
     */
    @Override
    public void allTabResult(boolean success) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "allTabResult() suc = " + success);
        }

        if (pullScroll != null) {
            pullScroll.finishPullDown(success);
        }

        int uiType = 1;

        if (success) {
            allTabLoaded = true;

            List<Long> newPostReplyIds = postTab.getNewApplyIds();
            List<Category> categories = postTab.getCategories();
            boolean myPostReply = !newPostReplyIds.isEmpty();

            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "myPostReply = " + myPostReply);
            }

            subTitles.clear();
            posts.clear();
            boolean currentSubTitleChecked = false;
            boolean currentSubTitleContain = false;
            for (Category category : categories) {
                boolean ownPostReply = category.isOwn() && myPostReply;
                String categoryId = category.getCategoryId();
                SubTitle subTitle = new SubTitle(categoryId, category.getName(), ownPostReply);
                // Reassigned for each category, so currentSubTitleChecked is what records whether
                // any title matched.
                currentSubTitleContain = !TextUtils.isEmpty(categoryId) && categoryId.equals(currentCategoryId);
                if (currentSubTitleContain) {
                    currentSubTitleChecked = true;
                }
                subTitle.selected = currentSubTitleContain;
                subTitles.add(subTitle);
            }

            // Covers both the first load, when the id is still empty, and a selected category that
            // is no longer returned.
            if (!currentSubTitleChecked) {
                if (!subTitles.isEmpty()) {
                    currentCategoryId = subTitles.get(0).getCategoryId();
                }
            }

            Category currentCategory = postTab.findCategory(currentCategoryId);
            if (currentCategory != null) {
                List<Post> posts4Category = currentCategory.getPosts();
                if (posts4Category != null && !posts4Category.isEmpty()) {
                    posts.addAll(posts4Category);
                }
                categoryLoaded.put(currentCategory.getCategoryId(), true);
                labelLoaded.put("1", true);
            }

            subTitleAdapter.selectTitle(currentCategoryId);
            addHeaderPosts();
            postAdapter.notifyDataSetChanged();

            uiType = posts.isEmpty() ? 1 : 3;
            updateUi10(uiType);
        } else {
            if (subTitles.isEmpty() && !allTabLoaded) {
                uiType = 2;
                updateUi10(uiType);
            }
        }
    }

    /**
     * Results for a category that is no longer selected are ignored, which covers the case where
     * the user switched tabs during the request. On failure, a category that loaded before keeps
     * its content, except that on "-1" with a never-loaded label the label area shows state 7. A
     * category that never loaded shows state 2. The unread flag is refreshed in every handled
     * case.
     */
    @Override
    public void subTabResult(boolean success, String categoryId) {
        if (TextUtils.isEmpty(categoryId) || !categoryId.equals(currentCategoryId)) {
            return;
        }

        if (pullScroll != null) {
            pullScroll.finishPullDown(success);
        }
        if (success) {
            categoryLoaded.put(categoryId, true);
            labelLoaded.put(String.valueOf(getLabelId()), true);
            loadCategory(true, categoryId);
        } else {
            Boolean categoryHadLoad = categoryLoaded.get(categoryId);
            if (categoryHadLoad != null && !categoryHadLoad.equals(Boolean.FALSE)) {
                if ("-1".equals(categoryId)) {
                    Boolean labelHadLoad = labelLoaded.get(String.valueOf(getLabelId()));
                    if (labelHadLoad == null || labelHadLoad.equals(Boolean.FALSE)) {
                        updateUi10(7);
                    }
                }
            } else {
                updateUi10(2);
            }
        }

        updateUnreadFlag();
    }

    /**
     * Reloads without scrolling, so the newly appended page appears below the current position. A
     * nextCursor of 0 or less tells pullScroll that there are no more pages.
     */
    @Override
    public void subTabPagingResult(boolean success, String categoryId, int nextCursor) {
        if (TextUtils.isEmpty(categoryId) || !categoryId.equals(currentCategoryId)) {
            return;
        }

        if (success) {
            loadCategory(false, categoryId);
        }
        if (pullScroll != null) {
            pullScroll.finishPullUp(success, nextCursor <= 0);
        }
    }

    /**
     * States 6 and 7 skip pull handling entirely. For other states, a gesture that starts outside
     * pullScroll is passed to super until it ends. A gesture inside pullScroll is handled by
     * pullScroll.handleTouch, which receives the current top and bottom checks. When the view is
     * not ready, the intercept flag is reset.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        if (isViewReady() && !isDestroyedState()) {
            int action = ev.getAction();
            int y = (int) ev.getRawY();
            int x = (int) ev.getRawX();
            if (uiType == 7 || uiType == 6) {
                return super.dispatchTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_DOWN) {
                touchIntercepted = !isTouchInsidePullScroll(x, y);
            }

            if (touchIntercepted) {
                return super.dispatchTouchEvent(ev);
            }

            boolean listAtTop = isListAtTop();
            boolean listAtBottom = isListAtBottom();
            int consumeTouchEvent = pullScroll.handleTouch(listAtTop, listAtBottom, ev);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "dispatchTouchEvent() consumeTouchEvent = " + consumeTouchEvent);
            }
            return consumeTouchEvent;
        } else {
            touchIntercepted = false;
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Adapters and layout managers are created before postTab, which is created before the first
     * load, because PostTab callbacks use them. Tab spacing scales with screen width: on a
     * 1080-wide screen, 1080 * 14 / 375 gives 40 and 1080 * 15 / 375 gives 43 in integer division.
     * The first post row gets a top offset of 1080 * 6 / 375 = 17.
     */
    @Override
    protected void initViews() {
        super.initViews();

        netFailFreshView.setListener(() -> {
            reloadAll();
        });
        pullScroll.setPullListener(new PullScrollView.PullListener() {
            @Override
            public void onPullDown() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "onPullDown()");
                }
                requestTabs();
            }

            @Override
            public void onPullUp() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "onPullUp()");
                }
                loadMorePosts();
            }
        });

        SkinM.getInstance().applyImageTag(ivSearch, R.drawable.btn_forum_search, "new_home_forum_btn_search");

        subTitleAdapter = new SubTitleAdapter();
        subTitleAdapter.setItems(subTitles);
        subTitleAdapter.setClickItemCallback((pos, item, view) -> {
            onSubTitleClick(pos, item, view);
        });

        int screenWidth = AppUtil.getScreenWidth();

        int spaceSize = screenWidth * 14 / 375;
        int edgeSize = screenWidth * 15 / 375;
        SimpleItemDecoration2 decoration = new SimpleItemDecoration2(0, 0, 0,
                spaceSize, true, edgeSize, spaceSize, 0, 0);
        tabLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabList.addItemDecoration(decoration);
        tabList.setAdapter(subTitleAdapter);
        tabList.setLayoutManager(tabLayoutManager);

        postLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        postAdapter = new PostNewAdapter();
        postAdapter.setItems(posts);
        postAdapter.setClickItemCallback((pos, item, view) -> {
            onPostClick(pos, item, view);
        });

        postAdapter.setLikeClickListener(item -> {
            onPostLikeClick(item);
        });
        postAdapter.setChangeLabelListener(pos -> {
            onLabelSelected(pos);
        });
        contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = AppUtil.getScreenWidth() * 6 / 375;
                }
            }
        });
        contentList.setAdapter(postAdapter);
        contentList.setLayoutManager(postLayoutManager);

        postTab = new PostTab(this);

        labelNetFailFreshView.setListener(() -> {
            changeLabel();
        });

        labelNetFailFreshView.setWifiIconPercent(0.27733332F);

        // The first load, the tab flag reset and the read marking run here only when lastStep is 1
        // and the view is alive; otherwise resumeStep does the same work later.
        if (lastStep == 1 && isViewAlive()) {
            reloadAll();
            TabFlagEvent.postTabFlagEvent(2, false);
            ReplyNetManager.shared.markReadByType(0);
        }
    }

    /**
     * Converts failure states into their loading counterparts (2 to 4, and 7 to 6) before
     * refetching, so the retry shows a spinner instead of a stale error.
     */
    @Override
    public void resumeStep() {
        super.resumeStep();

        if (isViewAlive()) {
            if (uiType == 2) {
                updateUi10(4);
            } else if (uiType == 7) {
                updateUi10(6);
            }
            requestTabs();
            TabFlagEvent.postTabFlagEvent(2, false);
            ReplyNetManager.shared.markReadByType(0);
        }
    }

    /**
     * Requires ensureSavvyUser to return true and at least one device; without a device it shows a
     * toast instead. The dialog gets the same screen size that jumpPost computes.
     */
    @OnClick(R.id.send_post_btn)
    public void onClickSendPostBtn() {
        if (ClickUtil.instance.isRapidClick()) return;

        if (!SavvyUserManager.instance.ensureSavvyUser(getContext())) return;
        if (!DeviceList.hadDevice()) {
            ToastUtil.getInstance().toast(R.string.community_no_add_device);
            return;
        }

        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            point.y = ((AbsActivity) activity).getContentViewHeight();
        }
        PostSendDialog dialog = PostSendDialog.create(getContext(), point);
        dialog.show();
    }

    /**
     * Both fragment teardown and view teardown call postTab.onDestroy, so the view can be
     * destroyed without waiting for the fragment.
     */
    @Override
    public void onDestroy() {
        if (postTab != null) {
            postTab.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (postTab != null) {
            postTab.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * A refetch happens only when the event's count is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewReply(EventNewReply eventNewReply) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventNewReply()");
        }

        int newReplyCount = eventNewReply.getNewReplyCount();
        if (newReplyCount == 0) {
            requestTabs();
        }
    }

    /**
     * pos counts every entry in posts, including header rows, so it matches the adapter position.
     * Only the first post with the id is handled, and the row is rebound only when changeSpot
     * reports a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventPostLike(EventPostLike eventPostLike) {
        long postId = eventPostLike.postId;
        boolean like = eventPostLike.liked;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventPostLike() postId = " + postId + " ; like = " + like);
        }
        int pos = 0;
        for (Post post : posts) {
            if (post.getPostId() == postId) {
                boolean changeSpot = post.changeSpot(like);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "onEventPostLike() changeSpot = " + changeSpot);
                }

                if (changeSpot) {
                    postAdapter.bindPostToHolder(post, contentList.findViewHolderForAdapterPosition(pos));
                }
                return;
            }
            pos++;
        }
    }

    /**
     * All rows are rebound and the search icon is reapplied, so the new skin resources take
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        postAdapter.notifyDataSetChanged();
        SkinM.getInstance().applyImageTag(ivSearch, R.drawable.btn_forum_search, "new_home_forum_btn_search");
    }

    /**
     * Only when the unread count is 0 are the unread ids copied into postTab and the own-category
     * flag recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUnreadReply(EventUnreadReply eventUnreadReply) {
        int unreadCount = eventUnreadReply.getUnreadCount();
        if (unreadCount == 0) {
            postTab.setNewPostReplyIds(eventUnreadReply.getUnreadIds());
            updateUnreadFlag();
        }
    }

    /**
     * A successful login refetches, because the tab content can depend on the account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(AccountEvent.LoginResultEvent resultEvent) {
        boolean result = resultEvent.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onLoginEvent() result = " + result);
        }
        if (result) {
            requestTabs();
        }
    }

    /**
     * A successful logout refetches for the same reason as login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(AccountEvent.LogoutResultEvent resultEvent) {
        boolean result = resultEvent.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onLogoutEvent() result = " + result);
        }
        if (result) {
            requestTabs();
        }
    }

    /**
     * Acts only when a network is available and the fragment is visible. It retries from the full
     * failure state (2 to 4) or the label failure state (7 to 6); other states are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent netChangeEvent) {
        boolean hasNet = NetUtil.isNetworkAvailable(getContext());
        if (hasNet) {
            if (uiType == 2 && isVisible()) {
                updateUi10(4);
                requestTabs();
            } else if (uiType == 7 && isVisible()) {
                updateUi10(6);
                requestTabs();
            }
        }
    }

    /**
     * After the user's own post is sent, this switches to the own category, shows its cached posts
     * without scrolling, and refetches it. It returns early when the own category has no id or
     * index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostPushSucEvent(PostPushSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onPostPushSucEvent()");
        }
        String categoryId = postTab.getOwnCategoryId();
        int ownCategoryPos = postTab.indexOfOwnCategory();
        if (TextUtils.isEmpty(categoryId) || ownCategoryPos == -1) {
            return;
        }
        pullScroll.postResetPullUp();
        tabLayoutManager.scrollToPosition(ownCategoryPos);
        currentCategoryId = categoryId;

        subTitleAdapter.selectTitle(currentCategoryId);
        loadCategory(false, currentCategoryId);
        postTab.subTabRequest(categoryId, getLabelId());
    }


    @OnClick(R.id.iv_search)
    public void onSearchClick() {
        if (ClickUtil.instance.isRapidClick()) return;

        CommunitySearchAc.start(getContext(), CommunitySearchAc.SearchType.Forum);
    }

    /**
     * Defaults to 1 when no label has been chosen; this is also the label that gets the banner row
     * and that allTabResult marks as loaded.
     */
    private int getLabelId() {
        return label != null ? label.labelId : 1;
    }
}
