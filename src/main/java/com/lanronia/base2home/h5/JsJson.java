/*
 * Builds the JSON payloads the app sends to the page and defines the types that page JSON is
 * mapped into. The static build methods return new JSONObjects for H5Js callbacks and
 * notifications, and each of them declares JSONException. The @Keep classes hold request fields by
 * name, as Analytics does for H5Js. MediaInfo tracks the upload of one or two files and renders
 * its state through toJson.
 */
package com.lanronia.base2home.h5;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.main.DeviceList;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.skin.SkinManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsJson {
    private JsJson() {
    }

    public static JSONObject buildSavvyUserJson(boolean savvyUser) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("isSavvyUser", savvyUser);
        return json;
    }

    public static JSONObject buildDeviceAddJson() throws JSONException {
        boolean had = DeviceList.hadDevice();
        JSONObject json = new JSONObject();
        json.put("deviceAdd", had);
        return json;
    }

    public static JSONObject buildStatusJson() throws JSONException {
        JSONObject json = new JSONObject();
        // status is always true; this payload has no failure form.
        json.put("status", true);
        return json;
    }

    public static JSONObject buildImeHJson(int ime) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("imeH", ime);
        return json;
    }

    /**
     * Keeps the list order, and an empty list gives {"diys":[]}. If any Diy's toJsonObject throws,
     * the whole build stops.
     */
    public static JSONObject buildDiysJson(@NonNull List<Diy> diys) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (Diy diy : diys) {
            array.put(diy.toJsonObject());
        }
        json.put("diys", array);
        return json;
    }

    public static JSONObject buildPhoneInfoJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("brand", DeviceUtil.getDeviceBrand());
        json.put("model", DeviceUtil.getDeviceModel());
        json.put("product", DeviceUtil.getDeviceProduct());
        // String.valueOf makes sysVersion a string whatever the getter returns, and a null becomes
        // the text null.
        json.put("sysVersion", String.valueOf(DeviceUtil.getVersionRelease()));
        return json;
    }

    public static JSONObject buildRemoveJson(int type, long removeId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("removeId", removeId);
        return json;
    }

    /**
     * Only the token read is guarded: if getToken throws, accountToken is sent as an empty string.
     * An exception from any other getter propagates, and H5Js then sends no reply. A field whose
     * value is null is left out, because JSONObject.put with null removes the key.
     */
    public static JSONObject buildUserInfoJson() throws JSONException {
        AccountConfig accountConfig = AccountConfig.read();

        String sAccessToken;
        try {
            sAccessToken = accountConfig.getToken();
        } catch (Exception e) {
            e.printStackTrace();
            sAccessToken = "";
        }

        JSONObject userInfoJo = new JSONObject();
        userInfoJo.put("client", DeviceUtil.getDeviceUuid(BaseApplication.getContext()));
        userInfoJo.put("accountId", accountConfig.getAccountId());
        userInfoJo.put("accountEmail", accountConfig.getEmail());

        userInfoJo.put("language", AppUtil.getLocalLanguage());
        userInfoJo.put("timezone", TimeZone.getDefault().getID());
        userInfoJo.put("country", AppUtil.getLocalCountryCode());
        userInfoJo.put("hour24", TimeFormatM.getInstance().refreshHourClock(false));
        userInfoJo.put("savvyUser", SavvyUserManager.instance.isSavvyUser());

        userInfoJo.put("appVersion", AppUtil.getVersionName(BaseApplication.getContext()));
        userInfoJo.put("integral", VipM.sharedInstance.getTotalPoints());
        userInfoJo.put("lightMode", SkinManager.instance.isNightMode());
        userInfoJo.put("accountToken", sAccessToken);
        // envId is added only in QA run modes: 5 in the inner QA mode, and 0 in the other.
        if (RunMode.isQaInnerMode() || RunMode.isQaMode()) {
            userInfoJo.put("envId", RunMode.isQaInnerMode() ? 5 : 0);
        }
        return userInfoJo;
    }

    @Keep
    public static class Video {
        public String videoUrl;
    }

    @Keep
    public static class CodeInfo {
        public String code;
    }

    @Keep
    public static class LinkInfo {
        public String skipWay;
        public int type;
        public String redirectUrl;
        public String title;
    }

    @Keep
    public static class ShareInfo {
        public String title;
        public String content;
        public String url;
        public String iconUrl;
    }

    /**
     * Tracks one upload task. mediaType 0 uses only slot 0 of uploadStates and progressValues,
     * while mediaType 1 uses both slots, one per file. A slot moves from initial to doing on its
     * first progress report and then to success or fail, and resetStates sets failed slots back to
     * doing for a retry.
     */
    public static class MediaInfo {
        private final static int type_status_upload_initial = 0;
        private final static int type_status_upload_doing = 1;
        private final static int type_status_upload_fail = 2;
        private final static int type_status_upload_success = 3;

        public String showUrl;
        public long taskCode;
        public int mediaType;

        /**
         * Index 0 is the first file and index 1 the second; each slot holds one of the four
         * type_status constants.
         */
        private int[] uploadStates = {type_status_upload_initial, type_status_upload_initial};
        private int[] progressValues = {0, 0};
        public String resultUrl;
        public String secondResultUrl;

        public MediaInfo() {
        }

        /**
         * For two files the result is the integer mean, so 41 and 80 give 60. Every other
         * mediaType reports the first file alone.
         */
        private int getProgress() {
            if (mediaType == 1) {
                return (progressValues[0] + progressValues[1]) / 2;
            } else {
                return progressValues[0];
            }
        }

        /**
         * The two-file rules apply in order. If the first file has not started, the result is
         * initial even when the second failed, so {0,2} gives 0. Both succeeded gives success.
         * Either failed gives fail, so {3,2} gives 2. Anything else is doing, so {3,1} gives 1.
         * Every mediaType other than 0 goes through these rules.
         */
        private int getStatus() {
            if (mediaType == 0) {
                return uploadStates[0];
            }

            // 1-第一个文件未上传就判定为 未上传
            if (uploadStates[0] == type_status_upload_initial) {
                return type_status_upload_initial;
            }
            // 2-两个文件都已经成功，判定为成功
            if (uploadStates[0] == type_status_upload_success && uploadStates[1] == type_status_upload_success) {
                return type_status_upload_success;
            }

            // 3-任一文件失败，判定为失败
            if (uploadStates[0] == type_status_upload_fail ||
                    uploadStates[1] == type_status_upload_fail) {
                return type_status_upload_fail;
            }

            // 4-其他都是 上传中
            return type_status_upload_doing;
        }

        private int getType() {
            // mediaType 0, 1 and 2 map to 1, 2 and 3 for the page, and any other value also gives
            // 1.
            if (mediaType == 0) {
                return 1;
            } else if (mediaType == 1) {
                return 2;
            } else if (mediaType == 2) {
                return 3;
            } else {
                return 1;
            }
        }

        /**
         * showUrl is sent only while status is initial and is empty otherwise. resultUrl is an
         * array that is filled only on success, with one URL for mediaType 0 or two for mediaType
         * 1, and it is empty in every other case. If a put throws, the partly filled object is
         * still returned.
         */
        JSONObject toJson() {
            JSONObject jo = null;

            try {
                jo = new JSONObject();

                // status
                int status = getStatus();
                jo.put("status", status);

                // code
                jo.put("code", taskCode);

                // progress
                jo.put("progress", getProgress());

                // type
                jo.put("type", getType());

                // showurl
                String showUrlReal = "";
                if (status == type_status_upload_initial) {
                    showUrlReal = showUrl;
                }
                jo.put("showUrl", showUrlReal);

                // 状态成功返回上传后的 resultUrl
                JSONArray joUrls = new JSONArray();
                if (status == type_status_upload_success) {
                    if (mediaType == 0) {
                        joUrls.put(resultUrl);
                    } else if (mediaType == 1) {
                        joUrls.put(resultUrl);
                        joUrls.put(secondResultUrl);
                    }
                }
                jo.put("resultUrl", joUrls);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return jo;
        }

        /**
         * Marks the first file as done, so for mediaType 0 the status becomes success at once.
         */
        void setResultUrl(String url) {
            resultUrl = url;
            uploadStates[0] = type_status_upload_success;
        }

        void markFailed() {
            uploadStates[0] = type_status_upload_fail;
        }

        /**
         * The first progress report moves slot 0 from initial to doing; later reports only update
         * the number.
         */
        void updateProgress(int progress) {
            if (uploadStates[0] == type_status_upload_initial) {
                uploadStates[0] = type_status_upload_doing;
            }
            progressValues[0] = progress;
        }

        /**
         * mediaType 0 always goes back to doing, even from success. For two files, only failed
         * slots are reset, so a finished half keeps its result. Progress values are left
         * unchanged.
         */
        void resetStates() {
            if (mediaType == 0) {
                uploadStates[0] = type_status_upload_doing;
            } else {
                if (uploadStates[0] == type_status_upload_fail) {
                    uploadStates[0] = type_status_upload_doing;
                }
                if (uploadStates[1] == type_status_upload_fail) {
                    uploadStates[1] = type_status_upload_doing;
                }
            }
        }

        void markSecondFailed() {
            uploadStates[1] = type_status_upload_fail;
        }

        /**
         * Writes the second file's progress but, like updateProgress, moves slot 0 out of initial.
         * Slot 1 changes only through setSecondResultUrl or markSecondFailed.
         */
        void updateSecondProgress(int progress) {
            if (uploadStates[0] == type_status_upload_initial) {
                uploadStates[0] = type_status_upload_doing;
            }
            progressValues[1] = progress;
        }

        void setSecondResultUrl(String secondResultUrl) {
            this.secondResultUrl = secondResultUrl;
            uploadStates[1] = type_status_upload_success;
        }
    }


    @Keep
    public static class UploadMedia {
        public String type;
        public int maxNum;
        public int times = -1;
    }

    @Keep
    public static class ChangeUploadMedia {
        static final int type_status_re_upload = 1;
        static final int type_status_delete_task = 2;
        public int code;
        public int type;
    }

    @Keep
    public static class PushUpdate {
        public int glanceNumber;
        public int thumbNumber;
        public boolean thumbState;
    }

    @Keep
    public static class PostPushUpdate {
        public int commentsNumber;
        public int glanceNumber;
        public int thumbNumber;
        public boolean thumbState;
    }

    @Keep
    public static class InsertDiy {
        public int maxNum;
    }

    @Keep
    public static class PlayDiy {
        public int videoId;
    }

    @Keep
    public static class Analytics {
        public String paramKey;
        public String paramValue;
    }

    @Keep
    public static class Diy {
        public int videoId;
        public String thumbnailUrl;
        public String videoUrl;

        public Diy(int videoId, String thumbnailUrl, String videoUrl) {
            this.videoId = videoId;
            this.thumbnailUrl = thumbnailUrl;
            this.videoUrl = videoUrl;
        }

        /**
         * A null URL field is left out of the object, because JSONObject.put with null removes the
         * key.
         */
        public JSONObject toJsonObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("videoId", videoId);
            json.put("thumbnailUrl", thumbnailUrl);
            json.put("videoUrl", videoUrl);
            return json;
        }
    }

    @Keep
    public static class LinkAppPage {
        public String page;

        public boolean close;
    }

    @Keep
    public static class RedeemWares {
        public int waresId;
        public int points;
    }

    @Keep
    public static class KeyResult {
        public String key;
        public boolean result;
    }

    @Keep
    public static class ShareIcon {
        public boolean result;
    }

    @Keep
    public static class ShareInfoClose {
        public boolean result;
    }

    @Keep
    public static class WatchUser {
        public String identity;
        public int identityType;
    }
}
