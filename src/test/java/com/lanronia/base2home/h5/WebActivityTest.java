/*
 * Loads WebActivity from an intent that carries a title and a url, then drives the page's script
 * bridge directly through the H5Js object registered on the web view as "lanronia". Each bridge
 * call takes a method name, a JSON argument and a callback name. The tests idle the main looper
 * after each call, so whatever the call posted there has run before the check. The second test
 * signs in through AccountConfig and asks for the user info on a page of the app's web host. It
 * then sends the web view client to another site, asks again, and checks that no new URL was
 * loaded.
 */
package com.lanronia.base2home.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * A web page in the app's web view: the page given to the screen is loaded, and the page's bridge
 * calls run in the app (a code copied to the clipboard, the page closing its screen, a product
 * video played in the video screen), and the account goes to the app's own pages only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class WebActivityTest {

    @Test
    public void pageIsLoadedAndItsBridgeCallsRun() {
        Context context = RuntimeEnvironment.getApplication();
        // The screen reads these extras by the names "title" and "url"; Robolectric's web view
        // records the URL it is given instead of fetching it.
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("title", "Deals")
                .putExtra("url", "http://127.0.0.1/deals.html");
        WebActivity ac = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = ac.findViewById(R.id.webview);
        // getLastLoadedUrl gives the last URL passed to loadUrl, so this shows the screen loaded
        // the intent's url unchanged.
        assertEquals("http://127.0.0.1/deals.html", shadowOf(web).getLastLoadedUrl());

        // What the page's script calls on the "lanronia" object.
        H5Js bridge = (H5Js) shadowOf(web).getJavascriptInterface("lanronia");
        // The third argument is the callback name; it is empty here because a copied code needs no
        // answer.
        bridge.postMessage("copyCode", "{\"code\":\"SPRING10\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code from the JSON has to land as the first item of the primary clip.
        assertEquals("SPRING10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        bridge.postMessage("callForPlayVideo", "{\"videoUrl\":\"http://127.0.0.1/videos/lamp.mp4\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(ac).getNextStartedActivity();
        assertEquals(com.lanronia.base2home.shopping.video.VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The videoUrl from the JSON reaches VideoPlayActivity in the extra "ac_intent_video_url".
        assertEquals("http://127.0.0.1/videos/lamp.mp4", video.getStringExtra("ac_intent_video_url"));

        bridge.postMessage("closePage", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ac.isFinishing());
    }

    @Test
    public void userInfoGoesToTheAppsOwnPagesOnly() {
        // Stores a signed-in account whose token, "token-7", is what the bridge should hand to one
        // of the app's own pages.
        AccountConfig.read().updateToken("a@b.c", 7, "account/7", "key", "secret", "token-7");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("title", "Points")
                .putExtra("url", "https://" + Constant.getWebviewHost() + "/integralStrategy.html");
        WebActivity ac = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = ac.findViewById(R.id.webview);
        H5Js bridge = (H5Js) shadowOf(web).getJavascriptInterface("lanronia");
        bridge.postMessage("getUserInfo", "{}", "onUser");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is delivered by loading a URL on the web view, so the token showing up in the
        // last loaded URL shows that it was sent.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("token-7"));

        // The user follows a link on the page to another site, whose script asks the same.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("https://elsewhere.example/"));
        bridge.postMessage("getUserInfo", "{}", "onUser");
        shadowOf(Looper.getMainLooper()).idle();
        // Had the second request been answered, its callback URL would now be the last loaded one;
        // the other site's address staying last shows that no user info went there.
        assertEquals("https://elsewhere.example/", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds a main-frame GET with a user gesture and no headers, the shape a tapped link has, for
     * the client's override call.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
