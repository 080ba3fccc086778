/*
 * Callbacks that H5Js uses to hand a page's full-screen video view over, and to take it back.
 */
package com.lanronia.base2home.h5;

import android.view.View;
import android.webkit.WebChromeClient;

public interface FullScreenVideoPlayerListener {

    void fullScreenPlay(View view, WebChromeClient.CustomViewCallback callback);

    void exitFullScreenPlay();
}
