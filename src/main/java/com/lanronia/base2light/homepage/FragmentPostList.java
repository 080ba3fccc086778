/*
 * Shows a paged list of posts in one of three modes, set by the RequestType argument: a user's
 * homepage, followed content, or search results. requestPosts sends each request with a new
 * transaction. Answers arrive as EventBus responses, and each handler drops answers for another
 * mode, for a dead view or for another transaction. A request key of -1 replaces the list, and any
 * other key appends a page. The posts list is what the adapter shows, and refreshList maps its
 * size and the network status onto the loading, empty, content or failure layout through setState.
 * Tapping a post opens a review dialog whose callbacks edit or remove that post in place.
 */
package com.lanronia.base2light.homepage;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2home.community.post.PostReviewDialog;
import com.lanronia.base2home.community.reply.EventNewReply;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.EventPostLike;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.following.OnFragmentScrollListener;
import com.lanronia.base2light.following.net.IFollowingNet;
import com.lanronia.base2light.following.net.requset.RequestFollowingPost;
import com.lanronia.base2light.following.net.response.ResponseFollowingPost;
import com.lanronia.base2light.homepage.net.IHomepageNet;
import com.lanronia.base2light.homepage.net.RequestHomepagePost;
import com.lanronia.base2light.homepage.net.ResponseHomepagePost;
import com.lanronia.base2light.search.ISearchNet;
import com.lanronia.base2light.search.RequestSearchPost;
import com.lanronia.base2light.search.ResponseSearchPost;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPostList extends BaseLoadMoreFragment {
    private static final String TAG = "FragmentPostList";
    @BindView(R2.id.net_fail_container)
    NetFailFreshViewV1 netFailFreshView;
    @BindView(R2.id.pull_up)
    PullUpView pullScroll;
    @BindView(R2.id.content_list)
    RecyclerView contentList;
    @BindView(R2.id.rlContainer)
    PercentRelativeLayout rlContainer;
    private HomepagePostAdapter adapter;
    private OnFragmentScrollListener scrollListener;
    /**
     * Starts at 4 (loading), so the first layout matches a fetch in flight. onNetChangeEvent reads
     * it so that it retries only while the failure page is showing.
     */
    private int state = 4;
    /**
     * Final, and handed to the adapter through setItems. Every handler changes it in place and
     * then calls refreshList, so the adapter and this list stay the same.
     */
    private final List<Post> posts = new ArrayList<>();
    /**
     * initViews replaces this with the "user" argument. Its identity fields key the homepage and
     * following requests, and requestPosts returns early if it is null.
     */
    private User user = new User();
    /**
     * Null until initViews reads the arguments, and requestPosts sends nothing while it is null.
     * setState also switches on it to pick the empty-page image and hint.
     */
    private RequestType requestType;
    /**
     * The last search text. requestPosts reuses it in search mode, so pull-up and reselect fetch
     * more pages of the same search.
     */
    private String searchStr;

    /**
     * Uses the last shown post's id as the paging key. For posts with ids 10, 7 and 3, it passes
     * 3. An empty list passes -1, which the response handlers treat as a first page that replaces
     * the list.
     */
    private void loadMore() {
        long postId = posts.size() > 0 ? posts.get(posts.size() - 1).getPostId() : -1;
        requestPosts(postId);
    }

    /**
     * Double taps that come too fast are dropped, so the same post is not opened twice.
     */
    private void onItemClick(int position, Post post, View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpPost(position, post);
    }

    /**
     * Sends the opposite of the current like flag. The row itself changes only when an
     * EventPostLike reaches onEventPostLike. Offline, only a toast is shown.
     */
    private void onLikeClick(Post post) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (NetUtil.isNetworkAvailable(getContext())) {
            boolean like = !post.isLike();
            ClubM.instance.likePost(post.getPostId(), like);
        } else {
            toast(R.string.network_anomaly);
        }
    }

    /**
     * Stores the user and mode as Serializable arguments under the keys initViews reads back. A
     * fragment the system recreates therefore keeps the same mode.
     */
    public static FragmentPostList newInstance(User user, RequestType requestType) {
        FragmentPostList fragmentPostList = new FragmentPostList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putSerializable("requestType", requestType);
        fragmentPostList.setArguments(bundle);
        return fragmentPostList;
    }

    /**
     * Pushes posts to the adapter, then picks the layout. An empty list shows the empty page when
     * online and the failure page when offline; any posts show the content. Before initList
     * creates the adapter, it does nothing.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setItems(posts);
            if (posts.size() == 0) {
                if (NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                    setState(1);
                } else {
                    setState(2);
                }
            } else {
                setState(3);
            }
        }
    }

    /**
     * Opens the post in a review dialog sized to the screen width and to the screen height, or to
     * the content height inside an AbsActivity. Posts that need a reply are marked read first, and
     * every open is counted. The callbacks capture position and post: a delete removes that post
     * and redraws the list, and an update copies the new counts into the same Post and rebinds the
     * row at the captured position.
     */
    private void jumpPost(final int position, final Post post) {

        if (!isViewAlive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doJumpPost() pos = " + position);
        }
        if (post.isNeedReply()) {
            ReplyNetManager.shared.markPostRead(post.getPostId());
        }
        ClubM.instance.recordPostViewTimes(post.getPostId());
        Point point = new Point(AppUtil.getScreenWidth(), AppUtil.getScreenHeight());
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            point.y = ((AbsActivity) activity).getContentViewHeight();
        }
        PostReviewDialog.create(getContext(), post, point, new PostReviewDialog.PostInfoUpdateListener() {
            @Override
            public void postDelete() {
                posts.remove(post);
                refreshList();
            }

            @Override
            public void postInfoUpdate(int spot, int spotNum, int commentNum, int readTimes) {
                post.setSpot(spot);
                post.setSpotNum(spotNum);
                post.readTimes = readTimes;
                post.setCommentNum(commentNum);
                RecyclerView.ViewHolder holder = contentList.findViewHolderForAdapterPosition(position);
                adapter.updateHolder(post, holder);
            }
        }).setEventKey("home_page_post_event_key").show();
        // Only homepage mode records the analytics count.
        if (requestType == RequestType.homepage) {
            AnalyticsRecorder.getInstance().recordTimes("post_review_times", "times", "post_review");
        }

    }

    /**
     * Turns a post id into that post's time, which is the search paging key. It scans from the end
     * because paging passes the last post's id. Returns -1 for -1, for an empty list or for an id
     * that is not present, and the search handler treats -1 as a first page.
     */
    private long getPostTime(long postId) {
        if (postId != -1 && posts.size() != 0) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                if (posts.get(i).getPostId() == postId) {
                    return posts.get(i).getTime();
                }
            }
        }
        return -1;
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new HomepagePostAdapter();
        // The lambdas send taps back into this fragment, so the rapid-click and network checks run
        // before any action.
        adapter.setClickItemCallback((position, post, view) -> onItemClick(position, post, view));
        adapter.setLikeClickListener(post -> onLikeClick(post));
        contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a top gap above the first row in every mode except search, scaled from a
                // 375-wide design. With integer division, a 1080-pixel-wide screen gets 6 * 1080 /
                // 375 = 17 pixels.
                if (parent.getChildAdapterPosition(view) == 0 && requestType != RequestType.search) {
                    outRect.top = 6 * AppUtil.getScreenWidth() / 375;
                }
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("recyclerView scroll ", "dx=" + dx + "dy=" + dy);
                // A positive dy means the content moved up. The listener is called on every such
                // scroll step, not once per gesture.
                if (dy > 0 && scrollListener != null) {
                    scrollListener.onScrollUp();
                }
            }
        });
        contentList.setAdapter(adapter);
        contentList.setLayoutManager(layoutManager);
    }

    /**
     * Retries from the failure page. Inside HomepageAc, the activity reloads the user's homepage
     * and can pass posts back through setData. Elsewhere, the fragment shows the loading layout
     * and asks for the first page itself.
     */
    private void reloadData() {
        if (getActivity() instanceof HomepageAc) {
            ((HomepageAc) getActivity()).requestUserHomepage();
        } else {
            setState(4);
            requestPosts(-1);
        }
    }

    @BindView(R2.id.tv_no_video_hint)
    TextView tvNoHint;
    @BindView(R2.id.ll_empty)
    View empty;
    @BindView(R2.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R2.id.iv_empty_search)
    ImageView ivEmptySearch;

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_fragment_homepage_post;
    }

    /**
     * Passes the touch to the pull-up view and tells it whether a pull-to-load may start, which is
     * only when the list is scrolled to its end and has posts. Returns 0 while the view is gone.
     */
    @Override
    public int dispatchTouchEvent(MotionEvent event) {
        if (!isViewAlive() || !isViewAlive() || pullScroll == null) {
            return 0;
        }
        return pullScroll.handleTouchEvent(isAtBottom() && !posts.isEmpty(), event);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both retry paths go through this fragment: the failure view calls reloadData and the
        // pull-up view calls loadMore.
        netFailFreshView.setListener(() -> reloadData());
        pullScroll.setListener(() -> loadMore());
        // Without arguments, user stays the empty default and requestType stays null, so
        // requestPosts sends nothing.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable("user");
            requestType = (RequestType) getArguments().getSerializable("requestType");
        }
        initList();
    }

    /**
     * Scrolls back to the top and, when online, fetches the first page again. Before the view
     * exists, it only logs and returns.
     */
    @Override
    public void onReselect() {
        if (contentList == null || !isViewAlive()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "还未初始化。");
            }
            return;
        }
        contentList.scrollToPosition(0);
        if (NetUtil.isNetworkAvailable(getContext())) {
            requestPosts(-1);
        }
    }

    @Override
    public void onDestroy() {
        PostReviewDialog.sendDialogHide("home_page_post_event_key");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        PostReviewDialog.sendDialogHide("home_page_post_event_key");
        super.onDestroyView();
    }

    /**
     * Reacts only to a failed request whose type matches this fragment's mode. refreshList then
     * shows the empty page, the failure page or the existing content. If a pull-up load was
     * running, the pull view is reset and a failure toast is shown.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        BaseRequest request = response.request;
        if (((request instanceof RequestHomepagePost) && requestType == RequestType.homepage) || (request instanceof RequestFollowingPost && requestType == RequestType.following) || (request instanceof RequestSearchPost && requestType == RequestType.search)) {
            refreshList();
            if (pullScroll.isLoadingState()) {
                pullScroll.postReset();
                toast(R.string.hint_fresh_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewReply(EventNewReply event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventNewReply()");
        }
        // A reply count of zero triggers a first-page reload; other counts are ignored.
        int newReplyCount = event.getNewReplyCount();
        if (newReplyCount == 0) {
            requestPosts(-1);
        }
    }

    /**
     * Finds the liked post and its adapter position by counting through posts, and handles only
     * the first match. The row is rebound only when changeSpot reports a change, so a repeated
     * event for the same like state leaves the row alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventPostLike(EventPostLike event) {
        long postId = event.postId;
        boolean like = event.liked;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventPostLike() postId = " + postId + " ; like = " + like);
        }
        int position = 0;
        for (Post post : posts) {
            if (post.getPostId() == postId) {
                boolean changeSpot = post.changeSpot(like);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onEventPostLike() changeSpot = " + changeSpot);
                }
                if (changeSpot) {
                    RecyclerView.ViewHolder holder = contentList.findViewHolderForAdapterPosition(position);
                    adapter.updateHolder(post, holder);
                }
                return;
            }
            position++;
        }
    }

    /**
     * Rebinds every row so the new skin reaches views already on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * A request key of -1 is a first page: the list is cleared, and the page size chooses the
     * empty or content layout. Any other key is a further page: the pull view is told loading has
     * ended, with whether the page came back empty, and the content layout stays. For example, an
     * empty first page shows the empty page, while an empty later page keeps the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFollowingPostsEvent(ResponseFollowingPost response) {
        if (requestType != RequestType.following) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        List<Post> data = response.getData();
        long postId = response.getRequest().getPostId();
        int dataSize = data.size();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onGetPostsEvent 数据size = " + dataSize + " ; request.postId = " + postId);
        }
        if (postId == -1) {
            posts.clear();
            int state = dataSize == 0 ? 1 : 3;
            setState(state);
        } else {
            pullScroll.onLoadFinished(true, response.getData().isEmpty());
            setState(3);
        }
        if (dataSize > 0) {
            posts.addAll(data);
        }

        refreshList();
    }


    /**
     * Follows the same flow as onGetFollowingPostsEvent, but accepts only homepage responses in
     * homepage mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPostsEvent(ResponseHomepagePost response) {
        if (requestType != RequestType.homepage) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        List<Post> data = response.getData();
        long postId = response.getRequest().getPostId();
        int dataSize = data.size();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onGetPostsEvent 数据size = " + dataSize + " ; request.postId = " + postId);
        }
        if (postId == -1) {
            posts.clear();
            int state = dataSize == 0 ? 1 : 3;
            setState(state);
        } else {
            pullScroll.onLoadFinished(true, response.getData().isEmpty());
            setState(3);
        }
        if (dataSize > 0) {
            posts.addAll(data);
        }

        refreshList();
    }

    /**
     * Follows the same flow, except that the page key is the request's lastTime. It stays -1 when
     * the request is missing, or when getPostTime found no post, and that case replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSearchPostsEvent(ResponseSearchPost response) {
        if (requestType != RequestType.search) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Post> data = response.getData();
        RequestSearchPost request = response.getRequest();
        long lastTime = -1;
        if (request != null) {
            lastTime = request.getLastTime();
        }

        int dataSize = data.size();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onGetPostsEvent 数据size = " + dataSize + " ; request.postId = " + lastTime);
        }
        if (lastTime == -1) {
            posts.clear();
            int state = dataSize == 0 ? 1 : 3;
            setState(state);
        } else {
            pullScroll.onLoadFinished(true, response.getData().isEmpty());
            setState(3);
        }
        if (dataSize > 0) {
            posts.addAll(data);
        }

        refreshList();
    }

    /**
     * After a successful login, the first page is fetched again so it reflects the new account; a
     * failed login changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(AccountEvent.LoginResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLoginEvent() result = " + result);
        }
        if (result) {
            requestPosts(-1);
        }
    }

    /**
     * After a successful logout, the first page is fetched again; a failed logout changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(AccountEvent.LogoutResultEvent event) {
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLogoutEvent() result = " + result);
        }
        if (result) {
            requestPosts(-1);
        }
    }

    /**
     * Retries on its own only when the failure page is showing (state 2), the fragment is visible
     * and the network is back. Otherwise it leaves the layout unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (NetUtil.isNetworkAvailable(getContext()) && state == 2 && isVisible()) {
            setState(4);
            requestPosts(-1);
        }
    }

    /**
     * When extent plus offset reaches the range, the last pixel is on screen. A 1000-pixel window
     * scrolled 2000 into a 3000-pixel list gives 3000 >= 3000, so it returns true.
     */
    public boolean isAtBottom() {
        if (!isViewAlive()) {
            return false;
        }
        return (contentList.computeVerticalScrollExtent() + contentList.computeVerticalScrollOffset()) >= contentList.computeVerticalScrollRange();
    }

    /**
     * A postId of -1 asks for the first page, and any other id pages on from that post. Homepage
     * and following both ask for 50 posts with the user's identity and identity type, and search
     * goes through searchPosts with the saved text. Each request gets a new transaction, which the
     * response handlers check before using the answer.
     */
    public void requestPosts(long postId) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "postListRequest：" + JsonUtil.toJson(user));
        }
        if (!isViewAlive() || user == null || requestType == null) {
            return;
        }

        switch (requestType) {
            case homepage:
                RequestHomepagePost requestPost = new RequestHomepagePost(transactions.createTransaction(), user.identity, user.identityType, postId, 50);
                Cache.get(IHomepageNet.class).getHomepagePosts(requestPost.getIdentity(), requestPost.getIdentityType(), requestPost.getLimit(), requestPost.getPostId()).enqueue(new Network.IHCallBack<>(requestPost));
                break;
            case following:
                RequestFollowingPost requestFollowingPost = new RequestFollowingPost(transactions.createTransaction(), user.identity, user.identityType, postId, 50);
                Cache.get(IFollowingNet.class).getFollowingPosts(requestFollowingPost.getIdentity(), requestFollowingPost.getIdentityType(), requestFollowingPost.getLimit(), requestFollowingPost.getPostId()).enqueue(new Network.IHCallBack<>(requestFollowingPost));
                break;
            case search:
                searchPosts(searchStr, postId);
                break;
            default:
                break;
        }
    }

    /**
     * A first search (-1) shows the loading layout. The text is saved for later pages, and
     * getPostTime turns the post id into that post's time, which becomes the request's lastTime.
     */
    public void searchPosts(String searchStr, long postId) {

        if (!isViewAlive() || requestType == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "searchPostList：" + searchStr);
        }
        if (postId == -1) {
            setState(4);
        }
        this.searchStr = searchStr;

        RequestSearchPost requestSearchPost = new RequestSearchPost(transactions.createTransaction(), this.searchStr, getPostTime(postId));
        Cache.get(ISearchNet.class).getSearchPosts(requestSearchPost.getSearchStr(), requestSearchPost.getLastTime()).enqueue(new Network.IHCallBack<>(requestSearchPost));
    }

    /**
     * Replaces the list with posts loaded elsewhere, such as by the host activity, and sets the
     * user that later requests use.
     */
    public void setData(User user, List<Post> postList) {
        this.user = user;
        posts.clear();
        posts.addAll(postList);
        refreshList();
    }

    public void setScrollListener(OnFragmentScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    // state: 4 loading, 1 empty, 3 content, 2 network failure
    public void setState(int state) {
        this.state = state;
        if (this.state == 4) {
            netFailFreshView.showLoading();
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.INVISIBLE);
        } else if (this.state == 1) {
            netFailFreshView.hide();
            empty.setVisibility(View.VISIBLE);
            pullScroll.setVisibility(View.INVISIBLE);
        } else if (this.state == 3) {
            netFailFreshView.hide();
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.VISIBLE);
        } else if (this.state == 2) {
            netFailFreshView.showFailure();
            empty.setVisibility(View.GONE);
            pullScroll.setVisibility(View.INVISIBLE);

        }

        // Whatever the state, this also sets the empty page's image and hint for the current mode.
        // Search uses its own image and text, and the other two modes share an image but have
        // different hints.
        switch (requestType) {
            case homepage:
                ivEmpty.setVisibility(View.VISIBLE);
                ivEmptySearch.setVisibility(View.GONE);
                tvNoHint.setText(R.string.app_no_post_hint);
                break;
            case following:
                ivEmpty.setVisibility(View.VISIBLE);
                ivEmptySearch.setVisibility(View.GONE);
                tvNoHint.setText(R.string.my_following_no_topic);
                break;
            case search:
                ivEmpty.setVisibility(View.GONE);
                ivEmptySearch.setVisibility(View.VISIBLE);
                tvNoHint.setText(ResUtil.getString(R.string.app_search_empty));
                break;
            default:
        }
    }

    /**
     * Clears the posts and shows the content layout with no rows, not the empty page, because
     * refreshList is skipped here.
     */
    public void resetItems() {
        if (null != posts && adapter != null) {
            posts.clear();
            adapter.setItems(posts);
            setState(3);
        }
    }

    /**
     * Set once by newInstance. It picks the request that requestPosts sends, the response events
     * the handlers accept, and the empty-page text.
     */
    public enum RequestType {
        homepage, following, search
    }

}
