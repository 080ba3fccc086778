/*
 * Keeps the app's in-memory cache of club videos and sends every club, video, comment, search,
 * homepage, following and DIY-save request through one singleton network manager. Each request
 * method builds a request object with a new transaction id and enqueues a call whose callback
 * comes back on the EventBus. The @Subscribe handlers drop responses whose transaction is not this
 * manager's, merge the videos into the matching shared list and post a UI event, while baseError
 * turns failures into the matching failure event or toast. Saving a DIY video takes several steps:
 * saveToMyDiyChecked stores saveVideo, then goes through onResponseAddDiyShare when a token
 * exists, then collectDiy and onResponseCollectDiy. Homepage and following paging only works after
 * the matching identity setter has run.
 */
package com.lanronia.base2light.ac.club;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.club.DiyObj;
import com.lanronia.base2home.community.club.SortConfig;
import com.lanronia.base2home.community.post.RequestLikePost;
import com.lanronia.base2home.community.post.RequestPostViewTimes;
import com.lanronia.base2home.community.post.ResponseLikePost;
import com.lanronia.base2home.community.reply.TestClubUnReadEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceList;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2light.ac.club.net.IClubNet;
import com.lanronia.base2light.ac.club.net.RequestClub;
import com.lanronia.base2light.ac.club.net.RequestCollectDiy;
import com.lanronia.base2light.ac.club.net.RequestDeleteComment;
import com.lanronia.base2light.ac.club.net.RequestDeleteVideo;
import com.lanronia.base2light.ac.club.net.RequestLikeComment;
import com.lanronia.base2light.ac.club.net.RequestLikeVideo;
import com.lanronia.base2light.ac.club.net.RequestPreviewVideo;
import com.lanronia.base2light.ac.club.net.RequestRelatedGoods;
import com.lanronia.base2light.ac.club.net.RequestScrollVideo;
import com.lanronia.base2light.ac.club.net.RequestVideoPlayTimes;
import com.lanronia.base2light.ac.club.net.RequestVideoShare;
import com.lanronia.base2light.ac.club.net.ResponseClub;
import com.lanronia.base2light.ac.club.net.ResponseCollectDiy;
import com.lanronia.base2light.ac.club.net.ResponseDeleteComment;
import com.lanronia.base2light.ac.club.net.ResponseDeleteVideo;
import com.lanronia.base2light.ac.club.net.ResponseLikeComment;
import com.lanronia.base2light.ac.club.net.ResponseLikeVideo;
import com.lanronia.base2light.ac.club.net.ResponsePreviewVideo;
import com.lanronia.base2light.ac.club.net.ResponseRelatedGoods;
import com.lanronia.base2light.ac.club.net.ResponseScrollVideo;
import com.lanronia.base2light.ac.club.net.ResponseVideoPlayTimes;
import com.lanronia.base2light.ac.club.net.ResponseVideoShare;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyShare;
import com.lanronia.base2light.following.net.IFollowingNet;
import com.lanronia.base2light.following.net.requset.RequestFollowingVideo;
import com.lanronia.base2light.following.net.response.ResponseFollowingVideo;
import com.lanronia.base2light.homepage.net.IHomepageNet;
import com.lanronia.base2light.homepage.net.RequestHomepageVideo;
import com.lanronia.base2light.homepage.net.ResponseHomepageVideo;
import com.lanronia.base2light.search.ISearchNet;
import com.lanronia.base2light.search.RequestSearchVideo;
import com.lanronia.base2light.search.ResponseSearchVideo;
import com.lanronia.base2light.view.EffectApplyListDialog;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton whose lists are handed out by reference, so screens read the same objects these
 * handlers fill.
 */
public class ClubM extends BaseNetManager {
    /**
     * Read from the Builder holder, so the one object is built when ClubM is first initialized;
     * the private constructor stops anyone from building a second one.
     */
    public static ClubM instance = Builder.instance;
    public String clubType = "";
    public boolean refreshing = false;
    /**
     * Replaced as a whole whenever a club response carries a non-empty list; its last entry
     * supplies the reply flag.
     */
    private final List<SubClub> subClubs = new ArrayList<>();
    /**
     * Video cache per club type. For types other than "2" an entry is only valid while orderByType
     * for that type equals sortOrder; getVideosByType enforces this.
     */
    private final ConcurrentHashMap<String, List<Video>> videoListsByType = new ConcurrentHashMap<>();
    /**
     * Sort order each type's list was fetched with. When it changes, onResponseClub starts that
     * type's list again so that orders are never mixed.
     */
    private final ConcurrentHashMap<String, Integer> orderByType = new ConcurrentHashMap<>();
    /**
     * Filled only by scroll responses with logicType 101: earlier videos go to the front, later
     * ones to the end.
     */
    private final List<Video> scrollVideos = new ArrayList<>();
    private final List<Video> homepageVideos = new ArrayList<>();
    private final List<Video> followingVideos = new ArrayList<>();
    private final List<Video> searchVideos = new ArrayList<>();
    /**
     * Last keyword searched. searchAgain reuses it, and clearSearchVideos resets it to empty.
     */
    private String searchKeyword = "";
    private final List<Video> previewVideos = new ArrayList<>();
    /**
     * Filled only from type "0" club responses that carry at least one ad; an empty ad list leaves
     * the old ads in place.
     */
    private final List<Ad> ads = new ArrayList<>();
    /**
     * Video of the most recent save; the share and collect handlers compare their responses
     * against it.
     */
    private Video saveVideo;
    /**
     * -1 means no pending hint. setSortOrder sets it, and showOrderHint uses it up once.
     */
    private int pendingOrder = -1;
    /**
     * An empty string means no identity, so requestHomepageVideos sends nothing.
     */
    private String homepageIdentity = "";
    private int homepageIdentityType = 0;
    /**
     * An empty string means no identity, so requestFollowingVideos sends nothing.
     */
    private String followingIdentity = "";
    private int followingIdentityType = 0;
    /**
     * These four are written only by setConnectState; checkConnectState compares the two flags
     * with the live radio state.
     */
    private String deviceAddress;
    private int deviceType;
    private boolean bleConnected;
    private boolean netConnected;
    /**
     * Goods per video id; each related-goods response overwrites the entry for its video.
     */
    private final ConcurrentHashMap<Integer, List<Goods>> goodsByVideo = new ConcurrentHashMap<>();

    /**
     * Loaded from SortConfig when the singleton is built and written back by setSortOrder. Type
     * "2" requests always send 0 instead.
     */
    private int sortOrder = SortConfig.read().getOrder();

    /**
     * Returns null when no sub clubs are cached, which makes changeReply answer false.
     */
    private SubClub getLastSubClub() {
        int size = subClubs.size();
        if (size > 0) return subClubs.get(size - 1);
        return null;
    }

    /**
     * The key must match the one passed to showLoading; the save flow uses "saveDiy".
     */
    private void dismissLoading(String key) {
        LoadingDialog.hideByKey(key);
    }

    /**
     * A null identity becomes "". Setting the same identity and type keeps the cached list. Any
     * change clears it, so the next page cannot mix one user's videos with another's.
     */
    public void setFollowingIdentity(String followingIdentity, int identityType) {
        if (followingIdentity == null) followingIdentity = "";
        if (this.followingIdentity.equals(followingIdentity) && followingIdentityType == identityType)
            return;
        this.followingIdentity = followingIdentity;
        this.followingIdentityType = identityType;
        followingVideos.clear();
    }

    /**
     * Returns the backing list itself, so the caller sees every later merge and clear.
     */
    public List<Video> getFollowingVideos2() {
        return followingVideos;
    }

    /**
     * Does nothing until setFollowingIdentity has supplied an identity. videoId is the paging
     * cursor and the page size is 50; a cursor of -1 makes onResponseFollowingVideo clear the list
     * before appending.
     */
    public void requestFollowingVideos(int videoId) {
        if (TextUtils.isEmpty(followingIdentity)) return;
        RequestFollowingVideo requestFollowingVideo = new RequestFollowingVideo(transactions.createTransaction(), followingIdentity, followingIdentityType, videoId, 50);
        Cache.get(IFollowingNet.class)
                .getFollowingVideos(requestFollowingVideo.getIdentity(), requestFollowingVideo.getIdentityType(), requestFollowingVideo.getLimit(), requestFollowingVideo.getVideoId())
                .enqueue(new Network.IHCallBack<>(requestFollowingVideo));
    }

    /**
     * Removes at most the first match in each list and then breaks at once. Carrying on with the
     * for-each after remove would throw ConcurrentModificationException. Null lists are skipped.
     */
    private void removeVideoById(int videoId, List<Video>... videoLists) {
        for (List<Video> videoList : videoLists) {
            if (videoList == null) continue;
            for (Video video : videoList) {
                if (video.videoId == videoId) {
                    videoList.remove(video);
                    break;
                }
            }
        }

    }

    /**
     * Callback for the device picker. It records the same analytics as the single-device path in
     * applyDiyEffectChecked and shows a toast when the chosen operation reports failure.
     */
    private void applyDiyEffectFromDialog(Context context, DiyShare diyShare, EffectApplyListDialog.EffectApplyModel effectApplyModel) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "use_time");
        IDiyOp diyOp = (IDiyOp) effectApplyModel.effectOp;
        if (!diyOp.applyDiyEffect(context, effectApplyModel.device, diyShare)) {
            toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
        }
    }

    /**
     * The same video can sit in several caches, so the change is applied to every per-type list
     * and to each fixed list. Only one event is posted, with like before play before share;
     * callers set just one of these flags.
     */
    private void updateVideoStats(int videoId, boolean updateLike, boolean like, boolean recordPlay, boolean recordShare) {
        for (String key : videoListsByType.keySet()) {
            updateVideoFields(videoId, updateLike, like, recordPlay, recordShare, videoListsByType.get(key));
        }
        updateVideoFields(videoId, updateLike, like, recordPlay, recordShare, scrollVideos, homepageVideos, followingVideos, searchVideos, previewVideos);
        if (updateLike) {
            EventVideoLike.post(videoId);
        } else if (recordPlay) {
            EventVideoViewTimes.post(videoId);
        } else if (recordShare) {
            EventVideoShareTimes.post(videoId);
        }
    }

    /**
     * Changes only the first matching video in each list. If a list held the same id twice, the
     * second copy would keep its old counts.
     */
    private void updateVideoFields(int videoId, boolean updateLike, boolean like, boolean recordPlay, boolean recordShare, List<Video>... videoLists) {
        for (List<Video> videoList : videoLists) {
            if (videoList == null) continue;
            for (Video video : videoList) {
                if (video.videoId == videoId) {
                    if (updateLike) {
                        video.changeLike(like);
                    }
                    if (recordPlay) {
                        video.playTimes++;
                    }
                    if (recordShare) {
                        video.sharedTimes++;
                    }
                    break;
                }
            }
        }

    }

    /**
     * The key ties this dialog to the dismissLoading calls in the collect and error handlers.
     */
    private void showLoading(Context context, String key) {
        LoadingDialog.createWithStyle(context, R.style.DialogDim).setEventKey(key).show();
    }

    /**
     * Sends a single share entry holding the video id, two empty strings and the current time. The
     * response reaches onResponseAddDiyShare, which then calls collectDiy.
     */
    private void saveDiyToService(Video video) {
        if (LogInfra.openLog()) LogInfra.Log.i("ClubM", "saveDiy2Service()");
        List<RequestAddDiyShare.Share> shareDiy = new ArrayList<>();
        shareDiy.add(new RequestAddDiyShare.Share(video.videoId, "", "", System.currentTimeMillis()));
        RequestAddDiyShare request = new RequestAddDiyShare(transactions.createTransaction(), shareDiy);
        Cache.get(IDiyNet.class).addShareDiy(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Returns null, with a toast, when there are no operations for the effect codes or no devices;
     * it returns null without a toast when the video has no diyObj. Otherwise it pairs every
     * device with every operation that passes both support checks. Example: 2 devices and 3
     * operations, where only one pair passes, give a single model. The list can be empty, and the
     * callers show the toast in that case.
     */
    private List<EffectApplyListDialog.EffectApplyModel> findEffectApplyModels(Video video) {
        DiyObj diyObj = video.diyObj;
        if (diyObj == null) return null;
        int[] effectCodes = diyObj.effectCodes;
        List<IDiyOp> diyOps = DiyM.instance.getDiyOps(effectCodes);
        if (diyOps == null || diyOps.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return null;
        }
        List<AbsDevice> devices = DeviceList.getAbsDevices();
        if (devices == null || devices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return null;
        }
        List<EffectApplyListDialog.EffectApplyModel> effectApplyModels = new ArrayList<>();
        for (AbsDevice device : devices) {
            for (IDiyOp diyOp : diyOps) {
                if (diyOp.support(device, 0) && diyOp.supportDiyEffect(device, effectCodes)) {
                    effectApplyModels.add(new EffectApplyListDialog.EffectApplyModel(diyOp, device));
                }
            }
        }
        return effectApplyModels;
    }

    /**
     * Same rules as setFollowingIdentity: a null identity becomes "", the same identity and type
     * keep the cache, and any change clears homepageVideos.
     */
    public void setHomepageIdentity(String identity, int identityType) {
        if (identity == null) identity = "";
        if (this.homepageIdentity.equals(identity) && homepageIdentityType == identityType) return;
        this.homepageIdentity = identity;
        this.homepageIdentityType = identityType;
        homepageVideos.clear();
    }

    /**
     * Skipped while no homepage identity is set. The page size is 50 and videoId is the cursor; -1
     * clears the list in onResponseHomepageVideo.
     */
    public void requestHomepageVideos(int videoId) {
        if (TextUtils.isEmpty(homepageIdentity)) return;
        RequestHomepageVideo requestHomepageVideo = new RequestHomepageVideo(transactions.createTransaction(), homepageIdentity, homepageIdentityType, videoId, 50);
        Cache.get(IHomepageNet.class)
                .getHomepageVideos(requestHomepageVideo.getIdentity(), requestHomepageVideo.getIdentityType(), requestHomepageVideo.getLimit(), requestHomepageVideo.getVideoId())
                .enqueue(new Network.IHCallBack<>(requestHomepageVideo));
    }

    public List<Video> getHomepageVideos2() {
        return homepageVideos;
    }

    /**
     * Only stores the values; checkConnectState checks them against the live Bluetooth and network
     * state.
     */
    public void setConnectState(String address, int deviceType, boolean bleConnected, boolean netConnected) {
        this.deviceAddress = address;
        this.deviceType = deviceType;
        this.bleConnected = bleConnected;
        this.netConnected = netConnected;
    }

    /**
     * Type "0" is the only type that gets ads and a refresh flag on its first page.
     */
    public boolean isNewType(String type) {
        return "0".equals(type);
    }

    public boolean isBleConnected() {
        return bleConnected;
    }

    public boolean isNetConnected() {
        return netConnected;
    }

    /**
     * Type "2" ignores sortOrder: it always requests order 0 and is never checked against
     * orderByType.
     */
    public boolean isHotType(String type) {
        return "2".equals(type);
    }

    /**
     * Success posts EventCommentLike with the new state. On failure, baseError posts lastLike() so
     * the UI can turn the like back.
     */
    public void likeComment(int commentId, int videoId, boolean like) {
        RequestLikeComment requestLikeComment = new RequestLikeComment(transactions.createTransaction(), commentId, videoId, like);
        Cache.get(IClubNet.class).likeComment(requestLikeComment).enqueue(new Network.IHCallBack<>(requestLikeComment));
    }

    /**
     * The request object is only used to carry the transaction; its fields are sent as separate
     * arguments.
     */
    public void likePost(long postId, boolean like) {
        RequestLikePost requestLikePost = new RequestLikePost(transactions.createTransaction(), postId, like);
        Cache.get(IClubNet.class).likePost(requestLikePost.postId, requestLikePost.client, requestLikePost.type).enqueue(new Network.IHCallBack<>(requestLikePost));
    }

    /**
     * The list flag comes back in onResponseLikeVideo and picks the analytics label for a list
     * like or a detail like.
     */
    public void likeVideo(boolean list, int videoId, boolean like) {
        RequestLikeVideo requestLikeVideo = new RequestLikeVideo(transactions.createTransaction(), like, videoId, list);
        Cache.get(IClubNet.class).likeVideo(requestLikeVideo).enqueue(new Network.IHCallBack<>(requestLikeVideo));
    }

    /**
     * Clears only the club-side caches. Homepage, following, search and preview lists, goods,
     * saveVideo and sortOrder are left as they are.
     */
    public void clearCache() {
        this.clubType = "";
        ads.clear();
        videoListsByType.clear();
        orderByType.clear();
        subClubs.clear();
        scrollVideos.clear();
    }

    public void recordPostViewTimes(long postId) {
        RequestPostViewTimes requestPostViewTimes = new RequestPostViewTimes(transactions.createTransaction(), postId);
        Cache.get(IClubNet.class).recordPostViewTimes(requestPostViewTimes.postId).enqueue(new Network.IHCallBack<>(requestPostViewTimes));
    }

    /**
     * The cached share count goes up only after the server confirms, in onResponseVideoShareTimes.
     */
    public void recordVideoShareTimes(int videoId) {
        RequestVideoShare requestVideoShare = new RequestVideoShare(transactions.createTransaction(), videoId);
        Cache.get(IClubNet.class).recordVideoShareTimes(requestVideoShare).enqueue(new Network.IHCallBack<>(requestVideoShare));
    }

    /**
     * The play count goes up locally only after success, in onResponseVideoViewTimes; list picks
     * the analytics label.
     */
    public void recordVideoPlayTimes(boolean list, int videoId) {
        RequestVideoPlayTimes requestVideoViewTimes = new RequestVideoPlayTimes(transactions.createTransaction(), list, videoId);
        Cache.get(IClubNet.class).recordVideoViewTimes(requestVideoViewTimes).enqueue(new Network.IHCallBack<>(requestVideoViewTimes));
    }

    /**
     * Entry point that requires login.
     */
    public void saveToMyDiy(Context context, Video video) {
        saveToMyDiyChecked(context, video, true);
    }

    /**
     * The checks run in order: network, login when needLogin is set, already collected, and at
     * least one supported device. Only then does it show the loading dialog and keep saveVideo.
     * With a token it shares to the service first; without one it collects directly, and the local
     * copy is written in onResponseCollectDiy.
     */
    public void saveToMyDiyChecked(Context context, Video video, boolean needLogin) {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        if (needLogin) {
            boolean savvyUser = SavvyUserManager.instance.ensureSavvyUser(context);
            if (!savvyUser) return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.e("ClubM", "saveToMyDiy() diyObj = " + video.diyObj);
        if (video.isCollected()) {
            ToastUtil.getInstance().toast(R.string.app_diy_already_collect_hint);
            return;
        }
        List<EffectApplyListDialog.EffectApplyModel> effectApplyModels = findEffectApplyModels(video);
        if (effectApplyModels == null || effectApplyModels.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return;
        }
        showLoading(context, "saveDiy");
        saveVideo = video;
        if (AccountConfig.read().isHadToken()) {
            saveDiyToService(video);
        } else {
            collectDiy(video.videoId);
        }
    }

    /**
     * State 1 goes back to the caller as the collect value in EventDiySave.
     */
    private void collectDiy(int videoId) {
        RequestCollectDiy requestCollectDiy = new RequestCollectDiy(transactions.createTransaction(), videoId, 1);
        Cache.get(IClubNet.class).collectionDiy(requestCollectDiy).enqueue(new Network.IHCallBack<>(requestCollectDiy));
    }

    /**
     * Type "2" always sends order 0, and the page size is 20. logicType is kept only in the
     * request object so that onResponseScrollVideo can choose a target list; commentId and action
     * are sent but not kept.
     */
    public void scrollVideos(String type, int videoId, int commentId, int action, int scrollType, int logicType) {
        int order = isHotType(type) ? 0 : sortOrder;
        RequestScrollVideo requestScrollVideo = new RequestScrollVideo(transactions.createTransaction(), videoId, scrollType, 20, order, type, logicType);
        Cache.get(IClubNet.class).scrollVideo(videoId, scrollType, 20, order, type, commentId, action).enqueue(new Network.IHCallBack<>(requestScrollVideo));
    }

    /**
     * Entry point that requires login.
     */
    public void applyDiyEffect(Context context, Video video) {
        applyDiyEffectChecked(context, video, true);
    }

    /**
     * Repeats the last search from the given cursor; it does nothing when no keyword has been used
     * since the last clearSearchVideos.
     */
    public void searchAgain(int videoId) {
        if (TextUtils.isEmpty(searchKeyword)) return;
        searchVideos(videoId, searchKeyword);
    }
    /**
     * Builds one DiyShare from the video's effect codes and effect. With exactly one device and
     * operation pair it is applied at once; with several, a picker is shown and the chosen pair
     * goes through applyDiyEffectFromDialog.
     */
    public void applyDiyEffectChecked(Context context, Video video, boolean needLogin) {
        if (needLogin) {
            boolean savvyUser = SavvyUserManager.instance.ensureSavvyUser(context);
            if (!savvyUser) return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.e("ClubM", "applyDiyEffect() diyObj = " + video.diyObj);
        List<EffectApplyListDialog.EffectApplyModel> effectApplyModels = findEffectApplyModels(video);
        if (effectApplyModels == null || effectApplyModels.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return;
        }
        DiyShare diyShare = DiyShare.create101(video.diyObj.effectCodes, video.diyObj.diyEffect);
        if (effectApplyModels.size() == 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "use_time");
            IDiyOp diyOp = (IDiyOp) effectApplyModels.get(0).effectOp;
            if (!diyOp.applyDiyEffect(context, effectApplyModels.get(0).device, diyShare))
                toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
        } else {
            EffectApplyListDialog.showApplyList(context, ResUtil.getString(R.string.dialog_diy_apply_title), effectApplyModels, effectApplyModel ->
                    applyDiyEffectFromDialog(context, diyShare, effectApplyModel));
        }
    }

    /**
     * The cursor is the createTime of the last matching video, found by scanning from the end. It
     * stays -1 when videoId is -1 or not cached, and then onResponseSearchVideoList clears the
     * list. Example: videoId 42 cached with createTime 1000 sends 1000; an unknown id sends -1 and
     * the search starts over.
     */
    public void searchVideos(int videoId, String keyWork) {
        searchKeyword = keyWork;
        long lastTime = -1;
        if (videoId != -1 && searchVideos.size() > 0) {
            for (int index = searchVideos.size() - 1; index >= 0; index--) {
                if (searchVideos.get(index).videoId == videoId) {
                    lastTime = searchVideos.get(index).createTime;
                    break;
                }
            }
        }
        RequestSearchVideo requestSearchVideoList = new RequestSearchVideo(transactions.createTransaction(), keyWork, lastTime);
        Cache.get(ISearchNet.class)
                .getSearchVideo(requestSearchVideoList.getSearchStr(), requestSearchVideoList.getLastTime())
                .enqueue(new Network.IHCallBack<>(requestSearchVideoList));
    }

    /**
     * Maps each failed request type to its failure handling. The like, delete and collect failures
     * show a toast and return, while club and scroll failures return without one. The remaining
     * types, preview, homepage, following, add-share and any others, fall through to the shared
     * dismiss and toast at the end.
     */
    @Override
    protected void baseError(ErrorResponse response) {
        super.baseError(response);
        BaseRequest request = response.request;
        if (request instanceof RequestLikePost) {
            toast(response.message);
            return;
        } else if (request instanceof RequestLikeComment) {
            toast(response.message);
            RequestLikeComment likeComment = (RequestLikeComment) request;
            // lastLike() is sent so that listeners can restore the state from before the tap.
            EventCommentLike.post(false, likeComment.commentId, likeComment.lastLike());
            return;
        } else if (request instanceof RequestDeleteComment) {
            toast(response.message);
            RequestDeleteComment deleteComment = (RequestDeleteComment) request;
            EventCommendDelete.post(false, deleteComment.commentId, deleteComment.mainComment == 2);
            return;
        } else if (request instanceof RequestDeleteVideo) {
            toast(response.message);
            EventDeleteVideo.post(false, ((RequestDeleteVideo) request).videoId);
            return;
        } else if (request instanceof RequestClub) {
            RequestClub club = (RequestClub) request;
            // showOrderHint(false) drops any pending sort hint, so it is not shown after the load
            // failed.
            EventClubList.post(false, false, club.type, club.order, false);
            instance.showOrderHint(false);
            return;
        } else if (request instanceof RequestScrollVideo) {
            EventScrollVideo.post(false, false, ((RequestScrollVideo) request).type, 0, 0, 0, 0);
            return;
        } else if (request instanceof RequestCollectDiy) {
            toast(response.message);
            dismissLoading("saveDiy");
            return;
        } else if (request instanceof RequestPreviewVideo) {
            EventVideoPreview.post(null, false, response.status);
        }
        if (request instanceof RequestHomepageVideo) {
            EventHomePager.post(false, false, 0, 0);
        }
        if (request instanceof RequestFollowingVideo) {
            EventFollowingVideo.post(false, false, 0, 0);
        }

        // Every failure that got this far also closes the "saveDiy" dialog; this is how a failed
        // add-share ends the save flow.
        dismissLoading("saveDiy");
        toast(response.message);
    }

    /**
     * Starts as true if either stored flag is set and is then cleared when the stored link's radio
     * is off. Example: Bluetooth-only with Bluetooth disabled gives false. When both flags are
     * set, both the radio and the network must be down before it gives false. A toast explains a
     * false result.
     */
    public boolean checkConnectState() {
        boolean connected = bleConnected || netConnected;
        if (this.bleConnected && this.netConnected && !BleController.getInstance().isBluetoothEnabled() && !NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            connected = false;
        } else if (this.bleConnected && !this.netConnected && !BleController.getInstance().isBluetoothEnabled()) {
            connected = false;
        } else if (this.netConnected && !this.bleConnected && !NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            connected = false;
        }
        if (!connected) {
            ToastUtil.getInstance().toast(R.string.b2light_aal_light_connect_label_error);
        }
        return connected;
    }

    /**
     * Does nothing if the order is unchanged. Otherwise it persists the new order and sets
     * pendingOrder, so the next club response shows the matching hint.
     */
    public void setSortOrder(int order) {
        if (this.sortOrder == order) return;
        this.pendingOrder = order;
        this.sortOrder = order;
        SortConfig.read().updateOrder(this.sortOrder);
    }

    /**
     * One-shot: any pending value is used up whether or not a toast appears. Only 0 and 1 have a
     * hint text.
     */
    public void showOrderHint(boolean show) {
        if (pendingOrder != -1) {
            if (show) {
                if (pendingOrder == 0) {
                    toast(ResUtil.getString(R.string.app_order_new_hint));
                } else if (pendingOrder == 1) {
                    toast(ResUtil.getString(R.string.app_order_hot_hint));
                }
            }
            pendingOrder = -1;
        }
    }

    public void clearScrollVideos() {
        scrollVideos.clear();
    }

    /**
     * Delegates to the last sub club, which is the same one that drives the unread event; it
     * returns false when none is cached.
     */
    public boolean changeReply(boolean reply) {
        SubClub subClub = getLastSubClub();
        if (subClub != null) {
            return subClub.changeReply(reply);
        }
        return false;
    }

    /**
     * The keyword is reset as well, so searchAgain sends nothing until a new search is made.
     */
    public void clearSearchVideos() {
        searchVideos.clear();
        searchKeyword = "";
    }

    /**
     * refresh is set only for the first page (videoId -1) of type "0". The order follows the same
     * rule as scrollVideos, and the page size is 50.
     */
    public void requestClubList(String type, int videoId, int commentId, int action) {
        boolean refresh = videoId == -1 && isNewType(type);
        int order = isHotType(type) ? 0 : sortOrder;
        RequestClub clubList = new RequestClub(transactions.createTransaction(), type, order, refresh, 50, videoId, commentId, action);
        Cache.get(IClubNet.class).clubList(type, order, refresh ? 1 : 0, 50, videoId, commentId, action).enqueue(new Network.IHCallBack<>(clubList));
    }

    /**
     * The handlers turn mainComment into a boolean that is true only for the value 2.
     */
    public void deleteComment(int videoId, int commentId, int mainComment) {
        RequestDeleteComment requestDeleteComment = new RequestDeleteComment(transactions.createTransaction(), commentId, videoId, mainComment);
        Cache.get(IClubNet.class).deleteComment(requestDeleteComment.commentId, commentId, requestDeleteComment.mainComment).enqueue(new Network.IHCallBack<>(requestDeleteComment));
    }

    public void deleteVideo(int videoId) {
        RequestDeleteVideo requestDeleteVideo = new RequestDeleteVideo(transactions.createTransaction(), videoId);
        Cache.get(IClubNet.class).deleteVideo(requestDeleteVideo.videoId).enqueue(new Network.IHCallBack<>(requestDeleteVideo));
    }

    /**
     * Returns the live ad list for type "0" and null for every other type.
     */
    public List<Ad> getAds(String type) {
        if (isNewType(type)) {
            return ads;
        }
        return null;
    }

    public void requestRelatedGoods(int videoId) {
        RequestRelatedGoods requestRelatedGoods = new RequestRelatedGoods(transactions.createTransaction(), videoId);
        Cache.get(IClubNet.class).getRelatedGoods(requestRelatedGoods.videoId).enqueue(new Network.IHCallBack<>(requestRelatedGoods));
    }

    /**
     * Runs on a background thread. The first effect id from the server links the local copy to the
     * shared entry. collectDiy then carries on the same flow as the no-token path.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiyShare(ResponseAddDiyShare responseAddDiyShare) {
        if (!transactions.isMyTransaction(responseAddDiyShare)) return;
        int pid = responseAddDiyShare.getFirstEffectId();
        if (LogInfra.openLog()) LogInfra.Log.i("ClubM", "onResponseAddDiyShare() firstEffectId = " + pid);
        if (saveVideo == null) return;
        DiyValue diyValue = DiyM.makeShareValue(saveVideo, System.currentTimeMillis(), pid);
        DiyOpM.instance.saveShareDiy(diyValue);
        collectDiy(saveVideo.videoId);
    }

    /**
     * Runs the sort hint first, and ads for type "0" are stored before the order check. A response
     * fetched with an order that is no longer current is then dropped. Example: the user switches
     * to order 1 while order 0 loads, so the order-0 page is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseClub(ResponseClub responseClub) {
        if (!transactions.isMyTransaction(responseClub)) return;
        RequestClub request = responseClub.getRequest();
        String type = request.type;
        int order = request.order;
        boolean moreVideo = true;
        List<Ad> ads = responseClub.getAds();
        instance.showOrderHint(true);
        if (isNewType(type) && ads != null && !ads.isEmpty()) {
            ClubM.this.ads.clear();
            ClubM.this.ads.addAll(ads);
        }
        if (!isHotType(type) && order != sortOrder) {
            // 拉取过程中order发生变化，不再显示
            LogInfra.Log.e("ClubM", "order 发生变化");
            return;
        }
        // A type without a recorded order, or with a different one, gets a fresh empty list before
        // the merge.
        if (!isHotType(type)) {
            Integer order1 = orderByType.get(type);
            if (order1 == null || order1 != order) {
                orderByType.put(type, order);
                videoListsByType.put(type, new ArrayList<>());
            }
        }
        List<Video> videos = responseClub.getVideos();
        boolean empty = videos == null || videos.isEmpty();
        if (!empty) {
            List<Video> cacheVideos = videoListsByType.get(type);
            if (cacheVideos == null) {
                cacheVideos = new ArrayList<>();
            }
            // Type "2" pages replace the list each time. Other types replace it only on the first
            // page (lastId -1).
            if (request.lastId == -1 || "2".equals(type)) {
                cacheVideos.clear();
                //防止video_list中的视频重复
            }
            // Duplicates are skipped by equality, so overlapping pages do not repeat videos.
            for (Video video : videos) {
                if (cacheVideos.contains(video)) continue;

                cacheVideos.add(video);
            }
            videoListsByType.put(type, cacheVideos);
        }
        List<SubClub> _subClubs = responseClub.getSubClubs();
        if (_subClubs != null && !_subClubs.isEmpty()) {
            subClubs.clear();
            subClubs.addAll(_subClubs);
            SubClub subClub = _subClubs.get(_subClubs.size() - 1);
            TestClubUnReadEvent.post(subClub.reply == 1);
        }
        // moreVideo ends false when a type other than "2" got videos, and stays true when the page
        // was empty or the type is "2".
        if (videos != null && videos.size() != 0 && !"2".equals(type)) {
            moreVideo = false;
        }
        EventClubList.post(true, moreVideo, type, order, empty);
    }

    /**
     * The success toast appears before saveVideo is checked. A response for a different video than
     * the latest save stops before any local write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseCollectDiy(ResponseCollectDiy responseCollectDiy) {
        if (!transactions.isMyTransaction(responseCollectDiy)) return;
        dismissLoading("saveDiy");
        toast(ResUtil.getString(R.string.h5026_save_pic_gallery_suc));
        RequestCollectDiy request = responseCollectDiy.getRequest();
        int videoId = request.videoId;
        int collect = request.state;
        if (saveVideo == null) {
            if (LogInfra.openLog())
                LogInfra.Log.e("ClubM", "onResponseCollectDiy() saveVideo is null");
            return;
        }
        int videoId4Save = saveVideo.videoId;
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseCollectDiy() videoId = " + videoId + " ; videoId4Save = " + videoId4Save);
        if (videoId != videoId4Save) return;
        if (saveVideo == null) return;
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseCollectDiy() hadToken = " + hadToken);
        // Without a token the share step was skipped, so the local copy is stored here with -1 in
        // place of a server effect id.
        if (!hadToken) {
            DiyValue diyValue = DiyM.makeShareValue(saveVideo, System.currentTimeMillis(), -1);
            DiyOpM.instance.saveShareDiy(diyValue);
        }
        EventDiySave.post(videoId, collect);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeleteComment(ResponseDeleteComment deleteComment) {
        if (!transactions.isMyTransaction(deleteComment)) return;
        RequestDeleteComment request = deleteComment.getRequest();
        int commentId = request.commentId;
        boolean mainComment = request.mainComment == 2;
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseDeleteComment() commentId = " + commentId);
        EventCommendDelete.post(true, commentId, mainComment);
    }

    /**
     * Removes the video from every per-type list and each fixed list so that no screen keeps
     * showing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeleteVideo(ResponseDeleteVideo deleteVideo) {
        if (!transactions.isMyTransaction(deleteVideo)) return;
        int videoId = deleteVideo.getRequest().videoId;
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseDeleteVideo() videoId = " + videoId);
        for (String type : videoListsByType.keySet()) {
            removeVideoById(videoId, videoListsByType.get(type));
        }
        removeVideoById(videoId, scrollVideos, homepageVideos, followingVideos, searchVideos, previewVideos);
        EventDeleteVideo.post(true, videoId);
    }

    /**
     * Drops the page if the identity or type has changed since the request was sent. A -1 cursor
     * clears the list. Cached or invalid videos are then removed from the response list itself
     * before it is appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFollowingVideo(ResponseFollowingVideo response) {
        if (!transactions.isMyTransaction(response)) return;
        if (TextUtils.isEmpty(followingIdentity)) {
            return;
        }
        int identityType = response.getRequest().getIdentityType();
        if (!response.getRequest().getIdentity().equals(followingIdentity) || identityType != followingIdentityType) {
            if (LogInfra.openLog()) LogInfra.Log.e("ClubM", "用户切换，忽略数据");
            return;
        }
        if (response.getRequest().getVideoId() == -1) {
            followingVideos.clear();
        }
        List<Video> videos = response.getData();
        if (videos != null && !videos.isEmpty()) {
            Iterator<Video> iterator = videos.iterator();
            while (iterator.hasNext()) {
                Video video = iterator.next();
                if (!followingVideos.contains(video) && video.isValid()) {
                    continue;
                } else {
                    LogInfra.Log.e("ClubM", "删除重复video:" + video.videoId);
                    iterator.remove();
                }
            }
        }
        if (videos != null) {
            followingVideos.addAll(videos);
        }
        // Counts are taken after filtering, so a page made only of duplicates is reported as
        // empty.
        EventFollowingVideo.post(true, videos == null || videos.size() == 0, response.getRequest().getLimit(), videos != null ? videos.size() : 0);
    }

    /**
     * Same flow as onResponseFollowingVideo, but for homepageVideos and the homepage identity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseHomepageVideo(ResponseHomepageVideo response) {
        if (!transactions.isMyTransaction(response)) return;
        if (TextUtils.isEmpty(homepageIdentity)) {
            return;
        }
        int identityType = response.getRequest().getIdentityType();
        if (!response.getRequest().getIdentity().equals(homepageIdentity) || identityType != homepageIdentityType) {
            if (LogInfra.openLog()) LogInfra.Log.e("ClubM", "用户切换，忽略数据");
            return;
        }
        if (response.getRequest().getVideoId() == -1) {
            homepageVideos.clear();
        }
        List<Video> videos = response.getData();
        if (videos != null && !videos.isEmpty()) {
            Iterator<Video> iterator = videos.iterator();
            while (iterator.hasNext()) {
                Video video = iterator.next();
                if (!homepageVideos.contains(video) && video.isValid()) {
                    continue;
                } else {
                    LogInfra.Log.e("ClubM", "删除重复video:" + video.videoId);
                    iterator.remove();
                }
            }
        }
        if (videos != null) {
            homepageVideos.addAll(videos);
        }

        EventHomePager.post(true, videos == null || videos.size() == 0, response.getRequest().getLimit(), videos != null ? videos.size() : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikeComment(ResponseLikeComment likeComment) {
        if (!transactions.isMyTransaction(likeComment)) return;
        RequestLikeComment likeComment1 = likeComment.getRequest();
        int commentId = likeComment1.commentId;
        boolean like = likeComment1.is2Like();
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseLikeComment() commentId = " + commentId + " ; like = " + like);
        EventCommentLike.post(true, commentId, like);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikePost(ResponseLikePost likePost) {
        if (!transactions.isMyTransaction(likePost)) return;
        RequestLikePost likePost1 = likePost.getRequest();
        long postId = likePost1.postId;
        boolean like = likePost1.is2Like();
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseLikePost() postId = " + postId + " ; like = " + like);
        EventPostLike.post(postId, like);
    }

    /**
     * Records analytics and then updates the like state in every cached copy of the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikeVideo(ResponseLikeVideo likeVideo) {
        if (!transactions.isMyTransaction(likeVideo)) return;
        RequestLikeVideo likeVideo1 = likeVideo.getRequest();
        boolean list = likeVideo1.list;
        int videoId = likeVideo1.videoId;
        boolean like = likeVideo1.is2Like();
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseLikeVideo() videoId = " + videoId + " ; like = " + like + " ; list = " + list);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testing_club", list ? "op_like_list" : "op_like_detail");
        updateVideoStats(videoId, true, like, false, false);
    }

    /**
     * The preview list always holds at most one video, the one from this response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponsePreviewVideo(ResponsePreviewVideo previewVideo) {
        if (!transactions.isMyTransaction(previewVideo)) return;
        previewVideos.clear();
        if (previewVideo.data != null) {
            previewVideos.add(previewVideo.data);
        }
        EventVideoPreview.post(previewVideo.data, true, previewVideo.status);
    }

    /**
     * Each response replaces the goods for its video; getGoodsByVideo returns null until a
     * response has arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseRelatedGoods(ResponseRelatedGoods responseRelatedGoods) {
        if (!transactions.isMyTransaction(responseRelatedGoods)) return;
        int videoId = responseRelatedGoods.getRequest().videoId;
        List<Goods> goods = responseRelatedGoods.getGoods();
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseRelatedGoods() videoId = " + videoId + " ; goodsList.size = " + goods.size());
        goodsByVideo.put(videoId, goods);
        EventGoods.post(true, videoId);
    }

    /**
     * logicType 102 merges into that type's cached list and 101 into scrollVideos; any other value
     * only posts the event. The current video never affects empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseScrollVideo(ResponseScrollVideo responseScrollVideo) {
        if (!transactions.isMyTransaction(responseScrollVideo)) return;
        RequestScrollVideo request = responseScrollVideo.getRequest();
        String type = request.type;
        boolean empty = true;
        int up = 0;
        int down = 0;
        if (request.logicType == 102) {
            List<Video> videos = videoListsByType.get(type);
            if (videos == null) {
                videos = new ArrayList<>();
            }

            List<Video> upVideos = responseScrollVideo.getUpVideos();
            if (upVideos != null && !upVideos.isEmpty()) {
                empty = false;
                // up and down are read before duplicates are removed, so they give the server's
                // counts. Example: 5 earlier videos with 2 already cached give up = 5, but only 3
                // are inserted.
                up = upVideos.size();
                Iterator<Video> iterator = upVideos.iterator();
                while (iterator.hasNext()) {
                    Video video = iterator.next();
                    if (!videos.contains(video) && video.isValid()) {
                        continue;
                    } else {
                        LogInfra.Log.e("ClubM", "删除重复video:" + video.videoId);
                        iterator.remove();
                    }
                }
                // Inserting at index 0 as a block keeps the server order of the earlier videos
                // ahead of the cached ones.
                videos.addAll(0, upVideos);
            }

            Video curVideo = responseScrollVideo.getCurVideo();
            if (curVideo != null && curVideo.isValid() && !videos.contains(curVideo)) {
                videos.add(curVideo);
            }

            List<Video> downVideos = responseScrollVideo.getDownVideos();
            if (downVideos != null && !downVideos.isEmpty()) {
                empty = false;
                down = downVideos.size();
                Iterator<Video> iterator = downVideos.iterator();
                while (iterator.hasNext()) {
                    Video video = iterator.next();
                    if (!videos.contains(video) && video.isValid()) {
                        continue;
                    } else {
                        LogInfra.Log.e("ClubM", "删除重复video:" + video.videoId);
                        iterator.remove();
                    }
                }
                videos.addAll(downVideos);
            }
            // Written back because the list may have just been created above.
            videoListsByType.put(type, videos);
        } else if (request.logicType == 101) {
            List<Video> upVideos = responseScrollVideo.getUpVideos();
            if (upVideos != null && !upVideos.isEmpty()) {
                empty = false;
                Iterator<Video> iterator = upVideos.iterator();
                while (iterator.hasNext()) {
                    Video video = iterator.next();
                    if (!scrollVideos.contains(video) && video.isValid()) {
                        continue;
                    } else {
                        LogInfra.Log.e("ClubM", "删除重复video：" + video.videoId);
                        iterator.remove();
                    }
                }
                scrollVideos.addAll(0, upVideos);
            }

            Video curVideo = responseScrollVideo.getCurVideo();
            if (curVideo != null && curVideo.isValid() && !scrollVideos.contains(curVideo)) {
                scrollVideos.add(curVideo);
            }

            List<Video> downVideos = responseScrollVideo.getDownVideos();
            if (downVideos != null && !downVideos.isEmpty()) {
                empty = false;
                Iterator<Video> iterator = downVideos.iterator();
                while (iterator.hasNext()) {
                    Video video = iterator.next();
                    if (!scrollVideos.contains(video) && video.isValid()) {
                        continue;
                    } else {
                        LogInfra.Log.e("ClubM", "删除重复video");
                        iterator.remove();
                    }
                }
                scrollVideos.addAll(downVideos);
            }
        }
        // For logicType 101, up and down stay 0.
        EventScrollVideo.post(true, empty, type, request.scrollType, up, down, request.limit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSearchVideoList(ResponseSearchVideo response) {
        if (!transactions.isMyTransaction(response)) return;
        // A lastTime of 0 or less marks a new search, so the old results are cleared first.
        if (response.getRequest().getLastTime() <= 0) {
            searchVideos.clear();
        }
        List<Video> data = response.getData();
        if (data == null) {
            data = new ArrayList<>();
        }

        if (!data.isEmpty()) {
            Iterator<Video> iterator = data.iterator();
            while (iterator.hasNext()) {
                Video video = iterator.next();
                if (!searchVideos.contains(video) && video.isValid()) {
                    continue;
                } else {
                    LogInfra.Log.e("ClubM", "删除重复video:" + video.videoId);
                    iterator.remove();
                }
            }
        }
        searchVideos.addAll(data);

        // data.size() is counted after duplicates and invalid videos are removed.
        EventSearchVideo.post(true, data.size() == 0, data.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseVideoShareTimes(ResponseVideoShare responseVideoShare) {
        if (!transactions.isMyTransaction(responseVideoShare)) return;
        RequestVideoShare request = responseVideoShare.getRequest();
        int videoId = request.videoId;
        updateVideoStats(videoId, false, false, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseVideoViewTimes(ResponseVideoPlayTimes responseVideoViewTimes) {
        if (!transactions.isMyTransaction(responseVideoViewTimes)) return;
        RequestVideoPlayTimes request = responseVideoViewTimes.getRequest();
        int videoId = request.videoId;
        boolean list = request.list;
        if (LogInfra.openLog())
            LogInfra.Log.i("ClubM", "onResponseVideoViewTimes() videoId = " + videoId);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testing_club", list ? "video_list_play" : "video_detail_play");
        updateVideoStats(videoId, false, false, true, false);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Returns null until related goods for this id have been loaded.
     */
    public List<Goods> getGoodsByVideo(int videoId) {
        return goodsByVideo.get(videoId);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public List<Video> getPreviewVideos() {
        return previewVideos;
    }

    /**
     * Clears the old preview first so it is not shown while the new one loads. The video id is
     * only sent, not kept in the request.
     */
    public void requestPreviewVideo(int videoId) {
        previewVideos.clear();
        RequestPreviewVideo requestPreviewVideo = new RequestPreviewVideo(transactions.createTransaction());
        Cache.get(IClubNet.class).getVideoPreview(videoId).enqueue(new Network.IHCallBack<>(requestPreviewVideo));
    }

    public List<Video> getScrollVideos() {
        return scrollVideos;
    }

    public List<Video> getSearchVideos() {
        return searchVideos;
    }

    public List<SubClub> getSubClubs() {
        return subClubs;
    }

    /**
     * For types other than "2": if no order is recorded, any list for the type is removed and null
     * is returned. If the recorded order differs from sortOrder, null is returned and the list is
     * kept. Example: a type loaded with order 0 returns null after switching to 1 until a new club
     * response arrives.
     */
    public List<Video> getVideosByType(String type) {
        if (!isHotType(type)) {
            Integer order1 = orderByType.get(type);
            if (order1 == null) {
                videoListsByType.remove(type);
                return null;
            } else if (order1 != sortOrder) {
                return null;
            }
        }
        return videoListsByType.get(type);
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private ClubM() {}

    /**
     * Holder class whose static field creates the single instance during class initialization.
     */
    private static class Builder {
        private static final ClubM instance = new ClubM();
    }
}
