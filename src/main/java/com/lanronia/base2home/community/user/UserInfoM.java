/*
 * Keeps one in-memory copy of the user's profile and changes it through network requests whose
 * replies arrive as EventBus @Subscribe calls on the main thread. The copy is seeded at
 * construction from UserInfoConfig. Each request gets a transaction id from transactions, and each
 * handler accepts only replies carrying one of its own ids. saveUserInfo then updates the field,
 * stores it in UserInfoConfig and posts EventUserInfoUpdate. Failed requests reach baseError and
 * become EventUpdateFail posts. An avatar change takes two steps: the file is uploaded through the
 * IUploader, then the returned URL is sent as a header-url change.
 */
package com.lanronia.base2home.community.user;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.R;
import com.lanronia.base2home.upload.IUploader;
import com.lanronia.base2home.upload.UploadResult;
import com.lanronia.base2home.upload.UploadTask;
import com.lanronia.base2home.upload.UploaderImpV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoM extends BaseNetManager {
    /**
     * Initialising UserInfoM initialises Builder, whose static field runs the private constructor
     * once, following the JVM's class-initialisation rules.
     */
    public static UserInfoM instance = Builder.instance;
    private UserInfo userInfo;
    private IUploader uploader;
    /**
     * Maps an uploaded header URL to the local file it came from. It is filled on upload success
     * and drained in onUserHeaderUrlResponse; an entry stays if the reply carries a different URL.
     */
    private Map<String, String> headerFilePaths = new HashMap<>();

    private UserInfoM() {
        userInfo = UserInfoConfig.read().getUserInfo();
        uploader = new UploaderImpV2();
    }


    private static class Builder {
        private static UserInfoM instance = new UserInfoM();
    }

    /**
     * isEvent is true for the birthday, nickname and header replies and false for a plain fetch.
     * It is passed through unchanged to EventUserInfoUpdate.
     */
    private void saveUserInfo(UserInfo userInfo, boolean isEvent) {
        this.userInfo = userInfo;
        UserInfoConfig config = UserInfoConfig.read();
        config.setUserInfo(userInfo);
        EventUserInfoUpdate.post(userInfo, isEvent);
    }


    @Override
    protected void baseError(ErrorResponse response) {
        super.baseError(response);
        // The first argument is false only when the failed request was a UserInfoRequest fetch;
        // every edit request posts true.
        EventUpdateFail.post(!(response.request instanceof UserInfoRequest), response.message);
    }

    /**
     * 取消上传任务
     */
    public void cancelUploads() {
        if (uploader != null) {
            uploader.cancelAll();
        }
    }

    public void clearUserInfo() {
        userInfo = null;
        UserInfoConfig config = UserInfoConfig.read();
        config.clearUserInfo();
        // Clearing starts a forced refetch, so getUserInfo() returns null until
        // onUserInfoResponse arrives.
        fetchUserInfo(true);
    }

    public UserInfo getUserInfo() {
        return fetchUserInfo(false);
    }

    /**
     * Returns the cached value at once; a fetch only updates it later, through onUserInfoResponse.
     * Each call made while the cache is null enqueues another request.
     */
    public UserInfo fetchUserInfo(boolean forceRefresh) {
        if (forceRefresh || userInfo == null) {
            UserInfoRequest request = new UserInfoRequest(transactions.createTransaction());
            Cache.get(IUserNet.class).getUserInfo().enqueue(new Network.IHCallBack<>(request));
        }
        return userInfo;
    }

    /**
     * 修改用户生日
     */
    public void changeBirthDay(UserInfo.BirthDay birthDay) {
        UserBirthDayRequest request = new UserBirthDayRequest(transactions.createTransaction(), birthDay);
        Cache.get(IUserNet.class).changeUserBirthDay(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 修改用户名字
     */
    public void changeNickName(String nickName) {
        UserNickNameRequest request = new UserNickNameRequest(transactions.createTransaction(), nickName);
        Cache.get(IUserNet.class).changeUserNickName(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * 上传用户头像进行上传
     */
    public void uploadHeaderImage(File file) {
        UploadTask task = new UploadTask();
        task.filePath = file.getPath();//文件路径
        task.listener = new UploadTask.TaskListener() {
            @Override
            public void taskResult(UploadTask task) {
                // State 2 is handled by reading task.result and state 1 posts the upload-failure
                // message; any other state is ignored here.
                if (task.state == 2) {
                    UploadResult result = task.result;
                    // A missing result, missing data or empty url is reported the same way as a
                    // failed upload.
                    if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().url)) {
                        EventUpdateFail.post(true, ResUtil.getString(R.string.app_upload_fail));
                    } else {
                        String headerUrl = result.getData().url;
                        //提前下载头像缓存
                        Glide.with(BaseApplication.getContext()).downloadOnly().load(Uri.parse(headerUrl)).submit();
                        // Recorded before the request is sent, so the reply handler can attach the
                        // local file to the returned UserInfo.
                        headerFilePaths.put(headerUrl, task.filePath);
                        UserHeaderUrlRequest request = new UserHeaderUrlRequest(transactions.createTransaction(), headerUrl);
                        Cache.get(IUserNet.class).changeUserUrl(request).enqueue(new Network.IHCallBack<>(request));
                    }
                } else if (task.state == 1) {
                    EventUpdateFail.post(true, ResUtil.getString(R.string.app_upload_fail));
                }
            }

            @Override
            public void progressChange(UploadTask task) {

            }
        };
        uploader.addTask(task);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBirthDayResponse(UserBirthDayResponse response) {
        // Replies whose transaction id was not issued by this manager are ignored.
        if (transactions.isMyTransaction(response)) {
            saveUserInfo(response.getData(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHeaderUrlResponse(UserHeaderUrlResponse response) {
        if (transactions.isMyTransaction(response)) {
            UserInfo userInfo = response.getData();
            // Removing the entry both yields the local path and keeps the map from growing. A null
            // or empty path leaves the reply's UserInfo without a file path.
            String filePath = headerFilePaths.remove(userInfo.getHeaderUrl());
            if (!TextUtils.isEmpty(filePath)) {
                userInfo.setFilePath(filePath);
            }
            saveUserInfo(response.getData(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResponse(UserInfoResponse response) {
        if (transactions.isMyTransaction(response)) {
            saveUserInfo(response.getData(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNickNameResponse(UserNickNameResponse response) {
        if (transactions.isMyTransaction(response)) {
            saveUserInfo(response.getData(), true);
        }
    }
}
