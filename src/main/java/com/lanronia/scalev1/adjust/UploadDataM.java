/*
 * Saves and uploads scale readings for a user. recordScale fills in age and height, then stores
 * the reading and uploads it on a pool thread, while uploadPendingScales resends the readings the
 * database returns as unrecorded. Each upload posts to the server under a new transaction. For the
 * main user with Fitbit syncing turned on, it also sends the first reading to Fitbit. When the
 * server replies, onResponseScale pairs the returned record ids with the uploaded readings by
 * position and writes them back keyed by reading time.
 */
package com.lanronia.scalev1.adjust;

import com.lanronia.base2home.integrated.Fitbit;
import com.lanronia.base2home.user.AgeUtil;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.scalev1.adjust.fitbit.EventFitbitInvalid;
import com.lanronia.scalev1.adjust.fitbit.FitBitConfig;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.net.IScNet;
import com.lanronia.scalev1.net.RequestUploadScale;
import com.lanronia.scalev1.net.ResponseUploadScale;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadDataM extends BaseNetManager {
    /**
     * Holder class: the single instance is created when Builder is first loaded, through the
     * static instance field below.
     */
    private static class Builder {
        private static UploadDataM instance = new UploadDataM();
    }

    /**
     * The shared singleton; the constructor is private, so this is the only instance.
     */
    public static UploadDataM instance = Builder.instance;

    private UploadDataM() {
    }

    public void uploadPendingScales(int userId) {
        List<Scale> scales = DbM.instance.getUnrecordedScales(userId);
        if (scales == null || scales.isEmpty())
            return;
        uploadScales(userId, scales);
    }

    private void uploadScales(int userId, List<Scale> scales) {
        if (scales == null || scales.isEmpty())
            return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UploadDataM", "upload() scales.size = " + scales.size()
                    + " ; userId = " + userId);
        }
        // The transaction lets onResponseScale accept only replies to its own requests.
        RequestUploadScale request = new RequestUploadScale(transactions.createTransaction(), userId, scales);
        Cache.get(IScNet.class).postScales(request).enqueue(new Network.IHCallBack<>(request));
        // The Fitbit sync starts right after the server upload is queued and does not wait for its
        // result.
        sync2Fitbit(userId, scales);
    }

    private void sync2Fitbit(int userId, List<Scale> scales) {
        if (scales == null || scales.isEmpty()) {
            return;
        }
        // Only the first reading goes to Fitbit; from a pending batch of three readings, only
        // scales.get(0) is sent.
        Scale log = scales.get(0);
        boolean mainUser = UserM.instance.isMainUser(userId);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UploadDataM", "sync2Fitbit() mainUser = " + mainUser);
        }
        if (!mainUser) {
            return;
        }
        // The access token is read even when syncing is off, but it is used only when apply is
        // true.
        FitBitConfig config = FitBitConfig.read();
        boolean apply = config.isApply();
        String accessToken = config.getAccessToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UploadDataM", "sync2Fitbit() apply = " + apply);
        }
        if (apply) {
            Fitbit.uploadBodyFatAndWeight(accessToken, log.weight, log.bodyFatRate, log.time,
                    new Fitbit.IFitbitUploadListener() {
                        @Override
                        public void accessTokenInvalid() {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.i("UploadDataM", "sync2Fitbit() accessTokenInvalid()");
                            }
                            // Checked again so that several failing uploads switch syncing off and
                            // post the invalid event only once.
                            if (config.isApply()) {
                                config.updateApply(false);
                                EventFitbitInvalid.postInvalid();
                            }
                        }

                        @Override
                        public void netFail() {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.i("UploadDataM", "sync2Fitbit() netFail()");
                            }
                        }
                    });
        }
    }

    public void recordScale(final int userId, final Scale scale, UserInfo userInfo) {
        if (scale == null || userInfo == null)
            return;
        // Age is computed from the stored birthday, and height is cut to an int, so 172.8 becomes
        // 172.
        scale.age = AgeUtil.calculateAge(userInfo.getBirthdaySet());
        scale.height = (int) userInfo.height;
        if (String.valueOf(scale.bmi).length() > 5) {
            scale.bmi = Integer.parseInt(String.valueOf(scale.bmi).substring(0, 6));
        }

        // Stores the reading and then uploads it, in that order, on one pool thread off the
        // caller's thread.
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                DbM.instance.putScale(userId, scale);
                List<Scale> scales = new ArrayList<>();
                scales.add(scale);
                uploadScales(userId, scales);
            }
        });
    }

    /**
     * Runs on a background thread, so the database update stays off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseScale(ResponseUploadScale response) {
        if (!transactions.isMyTransaction(response))
            return;
        RequestUploadScale request = response.getRequest();
        int userId = request.userId;
        int[] ids = response.data;
        if (ids == null || ids.length <= 0)
            return;

        List<Scale> scales = request.scaleData;
        if (scales == null)
            return;

        HashMap<Long, Integer> updateMap = new HashMap<>();
        // Pairs readings and ids by index up to the shorter list; with three readings and two ids,
        // only the first two get a record id from this reply.
        int minLen = Math.min(scales.size(), ids.length);
        for (int i = 0; i < minLen; i++) {
            // Reading time is the map key, so two readings with the same time collapse to the
            // later id.
            long id = scales.get(i).time;
            int recordId = ids[i];
            updateMap.put(id, recordId);
        }
        DbM.instance.updateRecordIds(userId, updateMap);
    }

}
