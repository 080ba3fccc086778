/*
 * Plain holder for one push message's text, link, alert type and target page, with public fields
 * and no behaviour of its own. @Keep stops shrinking tools from renaming or removing the class.
 * The string constants below are grouped by name prefix, alert_type_ and app_page_. Nothing in
 * this class checks the fields against them.
 */
package com.lanronia.base2home.push;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class Msg {
    public String title;
    public String message;
    public String url;
    public String alertType;
    public String appPage;
    public String appPageExt;
    public String marketName;
    public String activityType;

    /**
     * Values for alert types; no code here assigns them to alertType.
     */
    public static final String alert_type_browser = "browser";
    public static final String alert_type_apph5 = "apph5";
    public static final String alert_type_appstore = "appstore";
    public static final String alert_type_app = "app";

    /**
     * Values for app pages; no code here assigns them to appPage.
     */
    public static final String app_page_square = "studio";
    public static final String app_page_deals = "deals";
    public static final String app_page_profile = "profile";
    public static final String app_page_myIssue = "myIssue";
    public static final String app_page_devices = "devices";
    public static final String app_page_su_center = "su_center";
    public static final String app_page_service = "service";
    public static final String app_page_comm_featured = "comm_featured";
    public static final String app_page_comm_idea = "comm_idea";
    public static final String app_page_comm_evaluation = "comm_evaluation";
    public static final String app_page_comm_eval_video = "comm_eval_video";


    @NonNull
    @Override
    public String toString() {
        // The output leaves out appPageExt and activityType, and prints alertType and appPage
        // without quotes.
        return "Msg{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", alertType=" + alertType +
                ", appPage=" + appPage +
                ", marketName='" + marketName + '\'' +
                '}';
    }
}
