/*
 * Turns push-notification page and data pairs into screen navigation, and opens external links,
 * the store listing and in-app web pages. handlePush() is the entry point: it matches the page
 * string against fixed names and, for each case, builds a Bundle for PushUtil.jumpToPage. The
 * detail case first parses its data argument as JSON into a TestingClubSkip. The external openers
 * start an ACTION_VIEW intent from the application context and swallow any failure.
 */
package com.lanronia.home.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.community.feedback.MyIssueAc;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.base2home.vip.VipCenterAc;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.cs.TestingClubDetailAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JsonUtil;

public class DisplayControlUtil {
    /**
     * Built once when the class loads, from the application's own package name, so the application
     * context must already exist at that point.
     */
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=" + BaseApplication.getContext().getPackageName();

    /**
     * Eight page names open a tab of the main screen; the page string itself is passed on so the
     * main screen can pick the tab.
     */
    private static boolean isMainTabPage(String page) {
        return "deals".equals(page) || "studio".equals(page) || "devices".equals(page) ||
                "profile".equals(page) || "service".equals(page) || "comm_evaluation".equals(page) ||
                "comm_idea".equals(page) || "comm_featured".equals(page);
    }

    /**
     * Quietly drops the push when the JSON cannot be parsed or carries no category, because the
     * detail screen is opened by category.
     */
    private static void openTestingClubDetail(String data) {
        TestingClubSkip testingClubSkip = JsonUtil.fromJson(data, TestingClubSkip.class);
        if (testingClubSkip == null) {
            return;
        }
        if (TextUtils.isEmpty(testingClubSkip.category)) {
            return;
        }
        Bundle bundle = TestingClubDetailAc.buildScrollBundle(
                testingClubSkip.videoId, testingClubSkip.hotScore, testingClubSkip.collectTimes, testingClubSkip.category, true);
        PushUtil.jumpToPage(TestingClubDetailAc.class, bundle, true);
    }

    /**
     * Keep stops the shrinker from removing or renaming this class, whose public fields are filled
     * from the JSON.
     */
    @Keep
    private static class TestingClubSkip {
        public int videoId;
        public int hotScore;
        public int collectTimes;
        public String category;
    }

    /**
     * A null page or a name that matches no branch does nothing; the data argument is used only
     * for the evaluation-video page.
     */
    public static void handlePush(String page, String data) {
        if (page == null) {
            return;
        }
        if ("comm_eval_video".equals(page)) {
            openTestingClubDetail(data);
        } else if (isMainTabPage(page)) {
            Bundle bd = new Bundle();
            bd.putString("intent_ac_key_main_tab_by_push", page);
            // The value 2 tags the main screen as opened from a push, under the "from" key.
            bd.putInt("intent_ac_key_main_tab_from", 2);
            PushUtil.jumpToPage(MainTabActivity.class, bd, true);
        } else if ("myIssue".equals(page)) {
            // Skipped when that screen is already on top, so repeated pushes don't stack copies of
            // it.
            if (!(BaseApplication.getBaseApplication().getTopActivity() instanceof MyIssueAc)) {
                PushUtil.jumpToPage(MyIssueAc.class, null, false);
            }
        } else if ("su_center".equals(page)) {
            if (!(BaseApplication.getBaseApplication().getTopActivity() instanceof VipCenterAc)) {
                PushUtil.jumpToPage(VipCenterAc.class, null, false);
            }
        }
    }

    public static void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PLAY_STORE_URL));
            // NEW_TASK is needed because the intent starts from the application context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(String url) {
        try {
            // An empty or null URL returns before any intent is built.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openUrl(), no empty check happens here; the url and title go to the web screen as
     * given.
     */
    public static void openWebPage(String url, String title) {
        Bundle bd = new Bundle();
        bd.putString("url", url);
        bd.putString("title", title);
        PushUtil.jumpToPage(WebActivity.class, bd, false);
    }
}
