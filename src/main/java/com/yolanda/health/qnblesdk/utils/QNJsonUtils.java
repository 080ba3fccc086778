/*
 * Parses the SDK configuration JSON into a FileData, mapping snake_case keys to setters and
 * building one ModelsBean per element of the models array. Missing scalar keys take the org.json
 * opt fallbacks, 0 for numbers and an empty string for strings, instead of failing.
 */
package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.bean.FileData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QNJsonUtils {
    public static FileData getFileDataByJsonStr(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            FileData data = new FileData();
            data.setAppId(jsonObject.optString("app_id"));
            data.setServerType(jsonObject.optInt("server_type"));
            data.setPackageNameArray(jsonObject.optString("package_name_array"));
            data.setConnectOther(jsonObject.optInt("connect_other"));
            data.setDefaultModel(jsonObject.optString("default_model"));
            data.setDefaultMethod(jsonObject.optInt("default_method"));
            data.setDefaultIndexFlag(jsonObject.optLong("default_index_flag"));
            data.setDefaultAddedFlag(jsonObject.optInt("default_added_flag"));
            data.setUpdateTimeStamp(jsonObject.optLong("update_time_stamp"));
            // optJSONArray gives null when "models" is absent or is not an array. array.length()
            // then throws, the exception is caught below, and the whole result is null. A
            // non-object element fails the same way.
            JSONArray array = jsonObject.optJSONArray("models");
            List<FileData.ModelsBean> bodyList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                FileData.ModelsBean bean = new FileData.ModelsBean();
                JSONObject itemBean = array.optJSONObject(i);
                bean.setModel(itemBean.optString("model"));
                bean.setMethod(itemBean.optInt("method"));
                bean.setInternalModel(itemBean.optString("internal_model"));
                bean.setBodyIndexFlag(itemBean.optLong("body_index_flag"));
                bean.setAddedIndexFlag(itemBean.optInt("added_index_flag"));
                bodyList.add(bean);
            }
            data.setModels(bodyList);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
