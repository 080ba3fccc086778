/*
 * Response whose settings arrive as one JSON string; each getter parses that string anew and reads
 * a single key.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.network.BaseResponse;

import org.json.JSONObject;

public class LeakSettingResponse extends BaseResponse {
    private String settings;


    /**
     * Returns gatewayVersionHard, or an empty string when settings is null or malformed or lacks
     * the key, because the JSONObject constructor or getString throws and the catch returns the
     * fallback.
     */
    public String getGwVersionHard(){
        try {
            JSONObject jsonObject = new JSONObject(settings);
            String gatewayVersionHard = jsonObject.getString("gatewayVersionHard");
            return gatewayVersionHard;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Same parse as above for gatewayVersionSoft, with the same empty-string fallback.
     */
    public String getGwVersionSoft(){
        try {
            JSONObject jsonObject = new JSONObject(settings);
            String gwVersionSoft = jsonObject.getString("gatewayVersionSoft");
            return gwVersionSoft;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads pushState as a boolean; a parse failure, a missing key or a value JSONObject can't
     * coerce gives false, so false alone can't tell an off switch from an error.
     */
    public boolean pushOpen(){
        try {
            JSONObject jsonObject = new JSONObject(settings);
            boolean pushState = jsonObject.getBoolean("pushState");
            return pushState;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
