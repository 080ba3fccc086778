/*
 * Holds the data behind one theme's video square and runs the network calls that change it. Theme
 * detail, paged per-filter videos and keyword search results are requested and then cached in maps
 * and lists here. EventBus handlers receive the replies, update the cached videos in place and
 * post result events for the UI. Club actions (liking, deleting, share and view counts, saving a
 * DIY) follow the same pattern: send a request, match the reply with the transaction check, then
 * update the cache. Color, scene and DIY effects are applied to devices by pairing each supported
 * operation with each device, applying directly when exactly one pair exists and otherwise showing
 * a picker. resetState must set the theme id before loadThemeDetail, loadMoreVideos or
 * searchVideo, because all three send it.
 */
package com.lanronia.home.main.square;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.community.club.DiyObj;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceList;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.EventCommendDelete;
import com.lanronia.base2light.ac.club.EventCommentLike;
import com.lanronia.base2light.ac.club.EventDeleteVideo;
import com.lanronia.base2light.ac.club.EventDiySave;
import com.lanronia.base2light.ac.club.EventVideoLike;
import com.lanronia.base2light.ac.club.EventVideoShareTimes;
import com.lanronia.base2light.ac.club.EventVideoViewTimes;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.club.net.IClubNet;
import com.lanronia.base2light.ac.club.net.RequestCollectDiy;
import com.lanronia.base2light.ac.club.net.RequestDeleteComment;
import com.lanronia.base2light.ac.club.net.RequestDeleteVideo;
import com.lanronia.base2light.ac.club.net.RequestLikeComment;
import com.lanronia.base2light.ac.club.net.RequestLikeVideo;
import com.lanronia.base2light.ac.club.net.RequestVideoPlayTimes;
import com.lanronia.base2light.ac.club.net.RequestVideoShare;
import com.lanronia.base2light.ac.club.net.ResponseCollectDiy;
import com.lanronia.base2light.ac.club.net.ResponseDeleteComment;
import com.lanronia.base2light.ac.club.net.ResponseDeleteVideo;
import com.lanronia.base2light.ac.club.net.ResponseLikeComment;
import com.lanronia.base2light.ac.club.net.ResponseLikeVideo;
import com.lanronia.base2light.ac.club.net.ResponseVideoPlayTimes;
import com.lanronia.base2light.ac.club.net.ResponseVideoShare;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v3.RequestAddDiyShare;
import com.lanronia.base2light.ac.diy.v3.ResponseAddDiyShare;
import com.lanronia.base2light.view.EffectApplyListDialog;
import com.lanronia.home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.main.square.net.ISquareNet;
import com.lanronia.home.main.square.net.ThemeSearchRequest;
import com.lanronia.home.main.square.net.ThemeSearchResponse;
import com.lanronia.home.main.square.net.ThemeVideoMoreRequest;
import com.lanronia.home.main.square.net.ThemeVideoMoreResponse;
import com.lanronia.home.main.square.net.ThemeVideoRequest;
import com.lanronia.home.main.square.net.ThemeVideoResponse;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses the transaction factory and check, the baseError hook for failed requests, and toast, all
 * inherited from BaseNetManager; every request below is created with a fresh transaction so its
 * reply can be claimed here.
 */
public class SquareM extends BaseNetManager {
    private static final String TAG = SquareM.class.getSimpleName();
    /**
     * Single shared instance, taken from the nested holder class, so every screen reads and
     * mutates the same caches.
     */
    public static SquareM instance = Builder.instance;
    public boolean ready = false;
    /**
     * Videos keyed by filter id. They are replaced wholesale on a theme detail reply and extended
     * page by page by onThemeVideoMoreResponse. getVideosByFilter hands out these same list
     * objects, so like, count and delete updates are visible to holders of a list.
     */
    private final Map<Integer,List<Video>> videosByFilter=new HashMap<>();
    /**
     * Per-filter points from the theme detail reply, replaced together with the video map.
     */
    private final Map<Integer, List<ThemeVideoResponse.Point>> filterPoints=new HashMap<>();

    /**
     * Image URLs keyed by filter id, replaced on each theme detail reply.
     */
    private final Map<Integer, String> imgUrls = new HashMap<>();
    /**
     * Extra classify id per filter, sent with paging and search requests. Key -1 is the one used
     * for search, and a missing entry is sent as 0.
     */
    private final Map<Integer, Integer> diyClassifyIds = new HashMap<>();
    private String title;
    private String des;
    /**
     * Theme id set only by resetState and sent with every theme request. It is also recorded in
     * the DIY apply analytics.
     */
    private int themeId;
    /**
     * Search results for the current keyword, built up page by page in onResponseThemeSearch.
     */
    private final List<Video> searchVideos = new ArrayList<>();


    /**
     * Applies one reply's effect to the cached copies of a video. In each filter list and in the
     * search list, only the first video with a matching id is changed, because of the breaks. A
     * like reply calls (id, true, like, false, false): changeLike runs on each match and then
     * EventVideoLike is posted. A view reply calls (id, false, false, true, false): playTimes goes
     * up by one on each match and EventVideoViewTimes is posted.
     */
    private void updateVideoState(int videoId, boolean updateLikeState, boolean like, boolean updatePlayTimes, boolean updateShareTimes) {
        for (Integer integer : videosByFilter.keySet()) {
            List<Video> videos = videosByFilter.get(integer);
            // Filters that have no list yet, or an empty one, are skipped.
            if (videos == null || videos.isEmpty()) {
                continue;
            }
            for(Video video:videos){
                if (video.videoId != videoId) {
                    continue;
                }
                if (updateLikeState) {
                    video.changeLike(like);
                }
                if (updatePlayTimes) {
                    video.playTimes++;
                }
                if (updateShareTimes) {
                    video.sharedTimes++;
                }
                // Stops at the first matching id in this list, so a duplicate id later in the same
                // list is left untouched.
                break;
            }
        }
        for (Video video : searchVideos) {
            if (video.videoId != videoId) {
                continue;
            }
            if (updateLikeState) {
                video.changeLike(like);
            }
            if (updatePlayTimes) {
                video.playTimes++;
            }
            if (updateShareTimes) {
                video.sharedTimes++;
            }
            break;
        }
        // Exactly one event is posted, chosen in the order like, play, share. Each caller sets
        // only one of the three flags.
        if (updateLikeState) {
            EventVideoLike.post(videoId);
        } else if (updatePlayTimes) {
            EventVideoViewTimes.post(videoId);
        } else if (updateShareTimes) {
            EventVideoShareTimes.post(videoId);
        }
    }

    /**
     * The video being saved to my DIY. saveToMyDiyChecked sets it before any request goes out, and
     * both save reply handlers read it to build the local copy and check the reply.
     */
    private Video saveVideo;

    /**
     * First step of the save flow for users with a token. It sends a single share entry made of
     * the video id, two empty strings and the current time. onResponseAddDiyShare then continues
     * the flow.
     */
    private void saveDiyToService(Video video) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "saveDiy2Service()");
        }
        List<RequestAddDiyShare.Share> shares = new ArrayList<>();
        shares.add(new RequestAddDiyShare.Share(video.videoId, "", "", System.currentTimeMillis()));
        RequestAddDiyShare request = new RequestAddDiyShare(transactions.createTransaction(), shares);
        Cache.get(IDiyNet.class).addShareDiy(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Runs on an EventBus background thread. It turns the returned first effect id into a local
     * share value for saveVideo, stores it through DiyOpM, and only then sends the collect
     * request. The tokened flow is therefore: add share, save locally, collect, then
     * onResponseCollectDiy.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiyShare(ResponseAddDiyShare response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int firstEffectId = response.getFirstEffectId();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseAddDiyShare() firstEffectId = " + firstEffectId);
        }
        Video video = saveVideo;
        // If no save is pending, the reply is dropped and no collect request is sent.
        if (video == null) {
            return;
        }
        DiyValue diyValue = DiyM.makeShareValue(video, System.currentTimeMillis(), firstEffectId);
        DiyOpM.instance.saveShareDiy(diyValue);
        collectDiy(saveVideo.videoId);
    }

    /**
     * Marks the video as collected with state 1. That state is read back from the request in
     * onResponseCollectDiy and sent out with EventDiySave.
     */
    private void collectDiy(int videoId) {
        RequestCollectDiy request = new RequestCollectDiy(transactions.createTransaction(), videoId, 1);
        Cache.get(IClubNet.class).collectionDiy(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Last step of both save flows, delivered in order on the main thread. The loading dialog is
     * hidden and the success toast shown before any of the checks below, so both happen even when
     * the reply is then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseCollectDiy(ResponseCollectDiy response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        hideLoading();
        toast(ResUtil.getString(R.string.h5026_save_pic_gallery_suc));
        RequestCollectDiy request = response.getRequest();
        int videoId = request.videoId;
        int state = request.state;
        if (saveVideo == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onResponseCollectDiy() saveVideo is null");
            }
            return;
        }
        int videoId4Save = saveVideo.videoId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseCollectDiy() videoId = " + videoId + " ; videoId4Save = " + videoId4Save);
        }
        // A collect reply for a different video than the pending save is ignored after the dialog
        // has been closed.
        if (videoId != videoId4Save) {
            return;
        }
        Video video = saveVideo;
        if (video == null) {
            return;
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseCollectDiy() hadToken = " + hadToken);
        }
        // Without a token the add-share step was skipped, so the local copy is made here instead,
        // with -1 in place of a first effect id.
        if (!hadToken) {
            DiyValue diyValue = DiyM.makeShareValue(video, System.currentTimeMillis(), -1);
            DiyOpM.instance.saveShareDiy(diyValue);
        }
        EventDiySave.post(videoId, state);
    }

    /**
     * Turns a failed request into the failure event its screen waits for, tested by request type.
     * Detail, paging and search failures post false; paging and search also pass true as their
     * second flag. A failed comment like posts the comment's previous state from lastLike.
     * Like-video, share, view, delete-video and add-share failures fall through to the last two
     * lines.
     */
    @Override
    protected void baseError(ErrorResponse response) {
        BaseRequest request = response.request;
        if (request instanceof ThemeVideoRequest) {
            EventSquareResult.EventSquareDetail.post(false);
            return;
        }
        if (request instanceof ThemeVideoMoreRequest) {
            EventSquareResult.EventMoreVideos.post(false, true);
            return;
        }
        if (request instanceof ThemeSearchRequest) {
            EventSquareResult.EventFilterVideos.post(false, true);
            return;
        }
        // The save flow's loading dialog is closed here when collecting fails.
        if (request instanceof RequestCollectDiy) {
            toast(response.message);
            hideLoading();
            return;
        }
        if (request instanceof RequestLikeComment) {
            RequestLikeComment likeRequest = (RequestLikeComment) request;
            EventCommentLike.post(false, likeRequest.commentId, likeRequest.lastLike());
            return;
        }
        if (request instanceof RequestDeleteComment) {
            toast(response.message);
            RequestDeleteComment deleteRequest = (RequestDeleteComment) request;
            // A mainComment value of 2 marks a main-comment delete, the same test used on success.
            EventCommendDelete.post(false, deleteRequest.commentId, deleteRequest.mainComment == 2);
            return;
        }
        // Any other failed request hides this class's loading dialog, if one is showing, and
        // toasts the server message.
        hideLoading();
        toast(response.message);
    }


    /**
     * With no supporting pair, it records an unsupported-device count and toasts. With one pair,
     * it applies at once. With several, it shows the picker, whose choice goes to
     * applyColorEffectModel. listItemIndex is used only in the analytics parameters.
     */
    public void applyColorEffect2(Context context, @NonNull EffectData.ColorEffect colorEffect, int listItemIndex) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "applyColorEffect() ColorEffect = " + colorEffect.toString());
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = buildColorApplyList(colorEffect);
        if (applyList == null || applyList.isEmpty()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "unsupport_device", "color");
            ToastUtil.getInstance().toast(R.string.b2light_no_support_device_hint);
            return;
        }
        if (applyList.size() == 1) {
            EffectApplyListDialog.EffectApplyModel applyModel = applyList.get(0);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", ParamFixedValue.colorApplyPairParam(listItemIndex, colorEffect.effectId));
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", ParamFixedValue.colorApplyParam(applyModel.device.getSku()));
            // The cast holds because buildColorApplyList only adds IColorOp operations. A false
            // result counts as a failed apply.
            if (!((IColorOp) applyModel.effectOp).applyColorEffect(context, applyModel.device, colorEffect)) {
                toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
                AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
            }
        } else {
            EffectApplyListDialog.showApplyList(context, ResUtil.getString(R.string.dialog_diy_apply_title), applyList,
                    model -> applyColorEffectModel(listItemIndex, colorEffect, context, model));
        }
    }

    /**
     * Picker callback for color effects. It records the same three counts as the single-pair path,
     * then applies to the chosen device.
     */
    private void applyColorEffectModel(int listItemIndex, EffectData.ColorEffect colorEffect, Context context, EffectApplyListDialog.EffectApplyModel model) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", ParamFixedValue.colorApplyPairParam(listItemIndex, colorEffect.effectId));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", ParamFixedValue.colorApplyParam(model.device.getSku()));
        if (!((IColorOp) model.effectOp).applyColorEffect(context, model.device, colorEffect)) {
            toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
    }

    /**
     * Pairs every device with every color operation whose support check passes for mode 1. A
     * device that two operations support therefore appears twice. Example: two devices, each
     * supported by one of three operations, give two entries, so the caller shows the picker.
     */
    private List<EffectApplyListDialog.EffectApplyModel> buildColorApplyList(EffectData.ColorEffect colorEffect) {
        if (colorEffect == null) {
            return null;
        }
        List<IColorOp> colorOps = DiyM.instance.getColorOps(colorEffect);
        if (colorOps == null || colorOps.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.b2light_no_support_device_hint);
            return null;
        }
        List<AbsDevice> absDevices = DeviceList.getAbsDevices();
        if (absDevices == null || absDevices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.b2light_no_support_device_hint);
            return null;
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = new ArrayList<>();
        for (AbsDevice device : absDevices) {
            for (IColorOp colorOp : colorOps) {
                if (colorOp.support(device, 1)) {
                    applyList.add(new EffectApplyListDialog.EffectApplyModel(colorOp, device));
                }
            }
        }
        return applyList;
    }

    /**
     * Same as applyDiyVideoChecked with the login check turned on.
     */
    public void applyDiyVideo(Context context, Video video) {
        applyDiyVideoChecked(context, video, true);
    }

    /**
     * When checkLogin is true and ensureSavvyUser returns false, it stops before any work.
     */
    public void applyDiyVideoChecked(Context context, Video video, boolean checkLogin) {
        if(checkLogin && !SavvyUserManager.instance.ensureSavvyUser(context)){
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "applyDiyEffect() diyObj = " + video.diyObj);
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = buildDiyApplyList(video);
        if (applyList == null || applyList.isEmpty()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "unsupport_device", "theme");
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return;
        }
        // diyObj is non-null here because buildDiyApplyList returns null for a video without one,
        // and that case has already returned.
        DiyObj diyObj = video.diyObj;
        // One DiyShare is built from the effect codes and DIY effect and reused by the picker
        // callback, so every device chosen from the dialog receives the same share.
        DiyShare diyShare = DiyShare.create102(diyObj.effectCodes, diyObj.diyEffect);
        if (applyList.size() == 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "use_time");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", ParamFixedValue.applyParam(themeId));
            EffectApplyListDialog.EffectApplyModel applyModel = applyList.get(0);
            // Success is counted only when applyDiyEffect returns true; a false result shows the
            // apply-fail toast.
            if (!((IDiyOp) applyModel.effectOp).applyDiyEffect(context, applyModel.device, diyShare)) {
                toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
            } else {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        } else {
            EffectApplyListDialog.showApplyList(context, ResUtil.getString(R.string.dialog_diy_apply_title), applyList,
                    model -> applyDiyShareModel(context, diyShare, model));
        }
    }

    /**
     * Picker callback for DIY videos. It records the use and apply counts with the current theme
     * id, applies the share and counts a success only when the apply returns true.
     */
    private void applyDiyShareModel(Context context, DiyShare diyShare, EffectApplyListDialog.EffectApplyModel model) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "use_time");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", ParamFixedValue.applyParam(themeId));
        if (!((IDiyOp) model.effectOp).applyDiyEffect(context, model.device, diyShare)) {
            toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
        }
    }

    /**
     * A pair is added only when the operation supports the device in mode 0 and also accepts the
     * video's effect codes on that device. No DIY object, no operations for the codes, or no
     * devices gives null.
     */
    private List<EffectApplyListDialog.EffectApplyModel> buildDiyApplyList(Video video) {
        DiyObj diyObj = video.diyObj;
        if (diyObj == null) {
            return null;
        }
        int[] effectCodes = diyObj.effectCodes;
        List<IDiyOp> diyOps = DiyM.instance.getDiyOps(effectCodes);
        if (diyOps == null || diyOps.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return null;
        }
        List<AbsDevice> absDevices = DeviceList.getAbsDevices();
        if (absDevices == null || absDevices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return null;
        }

        List<EffectApplyListDialog.EffectApplyModel> applyList = new ArrayList<>();
        for (AbsDevice device : absDevices) {
            for (IDiyOp diyOp : diyOps) {
                if (diyOp.support(device, 0) && diyOp.supportDiyEffect(device, effectCodes)) {
                    applyList.add(new EffectApplyListDialog.EffectApplyModel(diyOp, device));
                }
            }
        }
        return applyList;
    }

    /**
     * The dialog is keyed by this class's tag, so hideLoading closes the one opened here.
     */
    private void showLoading(Context context){
        LoadingDialog.createWithStyle(context, R.style.DialogDim).setEventKey(TAG).show();
    }

    private void hideLoading(){
        LoadingDialog.hideByKey(TAG);
    }

    public String getDes() {
        return des;
    }

    /**
     * Holder class that creates the shared instance.
     */
    private static class Builder {
        private static final SquareM instance = new SquareM();
    }

    /**
     * Returns the live map, which the next detail reply clears and refills.
     */
    public Map<Integer, String> getImgUrls() {
        return imgUrls;
    }

    public Map<Integer, List<ThemeVideoResponse.Point>> getFilterPoints() {
        return filterPoints;
    }

    /**
     * Sends the theme id set by resetState. The request object is built to carry the transaction
     * for the callback, while the call itself takes only the theme id.
     */
    public void loadThemeDetail() {
        ThemeVideoRequest request = new ThemeVideoRequest(transactions.createTransaction(), themeId);
        Cache.get(ISquareNet.class).getThemeVideoDetail(themeId).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It replaces title, description and all four filter maps with
     * the reply's data, then posts detail success. Cached per-filter lists are dropped and new
     * ones take their place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeVideoResponse(ThemeVideoResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        this.title = response.getTitle();
        this.des = response.getDes();
        this.filterPoints.clear();
        this.filterPoints.putAll(response.getFilterPoint());
        this.videosByFilter.clear();
        this.videosByFilter.putAll(response.getThemeVideos());
        this.imgUrls.clear();
        this.imgUrls.putAll(response.getImgUrl());
        this.diyClassifyIds.clear();
        this.diyClassifyIds.putAll(response.getDiyClassifyId());
        EventSquareResult.EventSquareDetail.post(true);
    }

    /**
     * Asks for up to 20 videos after lastVideoId for one filter, sending that filter's classify id
     * or 0. A lastVideoId of -1 means the first page, and the reply handler then clears the
     * filter's list.
     */
    public void loadMoreVideos(int filterId, int lastVideoId) {
        Integer integer = diyClassifyIds.get(filterId);

        ThemeVideoMoreRequest moreRequest = new ThemeVideoMoreRequest(transactions.createTransaction(), themeId, filterId, 20, lastVideoId, integer == null ? 0 : integer);
        Cache.get(ISquareNet.class).getThemeVideoMore(moreRequest.themeId, moreRequest.filterId, moreRequest.limit, moreRequest.lastVideoId, moreRequest.diyClassifyId)
                .enqueue(new Network.IHCallBack<>(moreRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeVideoMoreResponse(ThemeVideoMoreResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Video> videos = response.getVideos();
        // getVideos() must not return null, since size() is called on it directly.
        boolean nonEmpty = videos.size() > 0;
        int lastVideoId = response.getRequest().lastVideoId;
        int filterId = response.getRequest().filterId;
        // -1 marks a first-page request, read back from the request that carried it.
        boolean isFirst = (lastVideoId == -1);

        // A filter with no list yet gets a new one, which is stored below.
        List<Video> videoList=videosByFilter.get(filterId);
        if(videoList==null){
            videoList=new ArrayList<>();
        }

        // Stays true unless at least one new video is added. Example: a page of 20 that are all
        // duplicates or invalid reports the last page, and paging stops.
        boolean isLastPage=true;

        if (isFirst) {
            videoList.clear();
        }
        if (nonEmpty) {
            for (Video video : videos) {
                // Duplicates are checked with contains, so Video.equals decides what counts as
                // already loaded. Videos failing isValid are dropped.
                if(!videoList.contains(video)&& video.isValid()){
                    videoList.add(video);
                    isLastPage=false;
                }
            }
        }
        videosByFilter.put(filterId,videoList);
        EventSquareResult.EventMoreVideos.post(true, isLastPage);
    }

    /**
     * The reply goes to onResponseLikeComment. On failure, baseError posts the comment's previous
     * like state so the UI can undo an optimistic change.
     */
    public void likeComment3(int videoId, int mainComment, boolean like) {
        RequestLikeComment request = new RequestLikeComment(transactions.createTransaction(), videoId, mainComment, like);
        Cache.get(IClubNet.class).likeComment(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Posts success with the like state the request asked for; no cached video changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikeComment(ResponseLikeComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestLikeComment request = response.getRequest();
        int commentId = request.commentId;
        boolean like = request.is2Like();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseLikeComment() commentId = " + commentId + " ; like = " + like);
        }
        EventCommentLike.post(true, commentId, like);
    }

    /**
     * The reply goes to onResponseDeleteComment. On failure, baseError toasts and posts failure
     * with the same main-comment flag.
     */
    public void deleteComment3(int deleteReplyId, int commentId, int deleteMainOrSub) {
        RequestDeleteComment request = new RequestDeleteComment(transactions.createTransaction(), commentId, deleteReplyId, deleteMainOrSub);
        Cache.get(IClubNet.class).deleteComment(request.commentId, commentId, request.mainComment).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeleteComment(ResponseDeleteComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestDeleteComment request = response.getRequest();
        int commentId = request.commentId;
        // A value of 2 means a main comment was deleted; any other value is posted as false.
        boolean delMainComment = (request.mainComment == 2);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDeleteComment() commentId = " + commentId);
        }
        EventCommendDelete.post(true, commentId, delMainComment);
    }

    /**
     * The list flag is carried through the request so the reply can record whether the like came
     * from the list or the detail screen.
     */
    public void likeVideo3(boolean like, int videoId, boolean list) {
        RequestLikeVideo request = new RequestLikeVideo(transactions.createTransaction(), list, videoId, like);
        Cache.get(IClubNet.class).likeVideo(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Records the list or detail like count, then flips the like state on cached copies and posts
     * EventVideoLike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseLikeVideo(ResponseLikeVideo response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestLikeVideo request = response.getRequest();
        boolean fromList = request.list;
        int videoId = request.videoId;
        boolean like = request.is2Like();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseLikeVideo() videoId = " + videoId + " ; like = " + like + " ; list = " + fromList);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testing_club",
                fromList ? "op_like_list" : "op_like_detail");
        updateVideoState(videoId, true, like, false, false);
    }

    /**
     * On success, the cached share count goes up by one and EventVideoShareTimes is posted.
     */
    public void recordVideoShare(int videoId) {
        RequestVideoShare request = new RequestVideoShare(transactions.createTransaction(), videoId);
        Cache.get(IClubNet.class).recordVideoShareTimes(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseVideoShareTimes(ResponseVideoShare response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestVideoShare request = response.getRequest();
        int videoId = request.videoId;
        updateVideoState(videoId, false, false, false, true);
    }


    /**
     * On success, the play count goes up by one; the list flag picks the analytics label.
     */
    public void recordVideoPlay(boolean list, int videoId) {
        RequestVideoPlayTimes request = new RequestVideoPlayTimes(transactions.createTransaction(), list, videoId);
        Cache.get(IClubNet.class).recordVideoViewTimes(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseVideoViewTimes(ResponseVideoPlayTimes response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestVideoPlayTimes request = response.getRequest();
        int videoId = request.videoId;
        boolean list = request.list;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseVideoViewTimes() videoId = " + videoId);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "testing_club",
                list ? "video_list_play" : "video_detail_play");

        updateVideoState(videoId, false, false, true, false);
    }

    /**
     * The reply goes to onResponseDeleteVideo. Failures fall to the default branch of baseError.
     */
    public void deleteVideo3(int videoId) {
        RequestDeleteVideo request = new RequestDeleteVideo(transactions.createTransaction(), videoId);
        Cache.get(IClubNet.class).deleteVideo(request.videoId).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Removes the video from every filter list and from the search results before posting the
     * delete event, so any screen holding those lists no longer sees it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDeleteVideo(ResponseDeleteVideo response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestDeleteVideo request = response.getRequest();
        int videoId = request.videoId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDeleteVideo() videoId = " + videoId);
        }
        for (Integer filterId : videosByFilter.keySet()) {
            removeVideo(videoId, videosByFilter.get(filterId));
        }
        removeVideo(videoId, searchVideos);
        EventDeleteVideo.post(true, videoId);
    }

    /**
     * Removes the first video with the matching id. The break right after remove is needed,
     * because continuing a for-each loop after changing its list would throw
     * ConcurrentModificationException.
     */
    private void removeVideo(int videoId, List<Video> videos) {
        if (videos == null) {
            return;
        }
        for (Video video : videos) {
            if (video.videoId != videoId) {
                continue;
            }
            videos.remove(video);
            break;
        }
    }

    /**
     * Same as saveToMyDiyChecked with the login check turned on.
     */
    public void saveToMyDiy3(Context context, Video video) {
        saveToMyDiyChecked(context, video, true);
    }

    /**
     * Checks run in order: network, login, already collected, then device support. Each failure
     * toasts or stops without sending anything.
     */
    public void saveToMyDiyChecked(Context context, Video video, boolean checkLogin) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!networkAvailable) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }

        if (checkLogin && !SavvyUserManager.instance.ensureSavvyUser(context)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "saveToMyDiy() diyObj = " + video.diyObj);
        }
        if (video.isCollected()) {
            ToastUtil.getInstance().toast(R.string.app_diy_already_collect_hint);
            return;
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = buildDiyApplyList(video);
        if (applyList == null || applyList.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.app_diy_no_support_sku);
            return;
        }
        // The loading dialog and saveVideo are set before either request goes out, so the reply
        // handlers find the pending video.
        showLoading(context);
        saveVideo = video;
        boolean hadToken = AccountConfig.read().isHadToken();
        // With a token, the add-share request runs first and leads to collect. Without one,
        // collect is sent directly and the local copy is made in onResponseCollectDiy.
        if (hadToken) {
            saveDiyToService(video);
        } else {
            collectDiy(video.videoId);
        }
    }

    /**
     * A lastVideoId of -1 clears the results before the keyword is checked. So an empty keyword on
     * a first page empties the list and returns with no request and no event. Search sends the
     * classify id stored under key -1, or 0.
     */
    public void searchVideo(String keyWord, int lastVideoId) {
        boolean isFirst = lastVideoId == -1;
        if (isFirst) {
            searchVideos.clear();
        }
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        Integer integer = diyClassifyIds.get(-1);
        ThemeSearchRequest request = new ThemeSearchRequest(transactions.createTransaction(), themeId, integer == null ? 0 : integer, keyWord, lastVideoId);
        Cache.get(ISquareNet.class).getSearchVideo(request.themeId, request.diyClassifyId, request.searchStr, request.lastVideoId)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseThemeSearch(ThemeSearchResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Video> videos = response.getVideos();
        boolean nonEmpty = videos.size() > 0;
        // -1 marks the first page. Results are cleared again here as well as when the search was
        // sent.
        boolean isFirst = response.getRequest().lastVideoId == -1;
        // Stays true unless a new valid video is added. Example: an empty page or a page of only
        // known videos reports the last page.
        boolean lastPage = true;
        if (isFirst) {
            searchVideos.clear();
        }
        if (nonEmpty) {
            for (Video video : videos) {
                if (searchVideos.contains(video) || !video.isValid()) {
                    continue;
                }
                searchVideos.add(video);
                lastPage = false;
            }
        }
        EventSquareResult.EventFilterVideos.post(true, lastPage);
    }

    /**
     * The scene data comes from effect.effect and must be non-null, since its toString is logged
     * before the null check in buildSceneApplyList. One supporting pair applies at once; several
     * show the picker.
     */
    public void applySceneEffect2(Context context, int listItemIndex, @NonNull EffectData.Effect effect) {
        EffectData.ShareEffect shareEffect = effect.effect;
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "applySceneEffect() ShareEffect = " + shareEffect.toString());
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = buildSceneApplyList(shareEffect);
        if (applyList == null || applyList.isEmpty()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "unsupport_device", "effect");
            ToastUtil.getInstance().toast(R.string.b2light_no_support_device_hint);
            return;
        }
        if (applyList.size() == 1) {
            EffectApplyListDialog.EffectApplyModel applyModel = applyList.get(0);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", ParamFixedValue.effectApplyPairParam(listItemIndex, effect.effectId));
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", ParamFixedValue.effectApplyParam(applyModel.device.getSku()));
            // The cast holds because buildSceneApplyList only adds ISceneOp operations. A false
            // result shows the apply-fail toast and records a failed count.
            if (!((ISceneOp) applyModel.effectOp).applySceneEffect(context, applyModel.device, shareEffect)) {
                toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
                AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
            }
        } else {
            EffectApplyListDialog.showApplyList(context, ResUtil.getString(R.string.dialog_diy_apply_title), applyList, model -> applySceneModel(listItemIndex, effect, context, shareEffect, model));
        }
    }

    /**
     * Picker callback for scene effects, recording the same counts as the single-pair path.
     */
    private void applySceneModel(int listItemIndex, EffectData.Effect effect, Context context, EffectData.ShareEffect shareEffect, EffectApplyListDialog.EffectApplyModel model) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", ParamFixedValue.effectApplyPairParam(listItemIndex, effect.effectId));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", ParamFixedValue.effectApplyParam(model.device.getSku()));
        if (!((ISceneOp) model.effectOp).applySceneEffect(context, model.device, shareEffect)) {
            toast(ResUtil.getString(R.string.b2light_diy_apply_fail));
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
    }

    /**
     * Pairs devices with scene operations that pass both checks. Unlike the color and DIY
     * builders, the operation list is not checked for null or empty here.
     */
    private List<EffectApplyListDialog.EffectApplyModel> buildSceneApplyList(EffectData.ShareEffect shareEffect) {
        if (shareEffect == null) {
            return null;
        }
        List<ISceneOp> sceneOps = DiyM.instance.getSceneOps();
        List<AbsDevice> absDevices = DeviceList.getAbsDevices();
        if (absDevices == null || absDevices.isEmpty()) {
            ToastUtil.getInstance().toast(R.string.b2light_no_support_device_hint);
            return null;
        }
        List<EffectApplyListDialog.EffectApplyModel> applyList = new ArrayList<>();
        for (AbsDevice device : absDevices) {
            for (ISceneOp sceneOp : sceneOps) {
                // The support mode follows the effect's parseVersion: 0 gives mode 0, anything
                // else mode 2. Example: parseVersion 1 checks support(device, 2).
                if (sceneOp.support(device, shareEffect.parseVersion == 0 ? 0 : 2)
                        && sceneOp.supportSceneEffect(device, shareEffect)) {
                    applyList.add(new EffectApplyListDialog.EffectApplyModel(sceneOp, device));
                }
            }
        }
        return applyList;
    }

    /**
     * Returns the live search list, which later pages append to and first pages clear.
     */
    public List<Video> getSearchVideos() {
        return searchVideos;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Call before loading a new theme: it sets the theme id and clears search results, points,
     * videos and image URLs. Title, description and classify ids stay until the next detail reply
     * replaces them.
     */
    public void resetState(int themeId, int spmId) {
        this.themeId = themeId;
        this.searchVideos.clear();

        this.filterPoints.clear();
        this.videosByFilter.clear();
        this.imgUrls.clear();
    }

    /**
     * Wraps each cached video of the filter with ThemeData.createVideo, in list order. An unknown
     * filter gives an empty list.
     */
    public List<ThemeData> getThemeData(int filterId) {
        List<Video> videos=videosByFilter.get(filterId);
        List<ThemeData> themeDatas=new ArrayList<>();
        if(videos!=null){
            for (Video video : videos) {
                themeDatas.add(ThemeData.createVideo(video));
            }
        }
        return themeDatas;
    }
    /**
     * Returns the live cached list, or a new empty list that is not stored when the filter has
     * none.
     */
    public List<Video> getVideosByFilter(int filterId){
        List<Video> videos=videosByFilter.get(filterId);
         return   videos==null?new ArrayList<>():videos;
    }
}
