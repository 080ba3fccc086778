/*
 * Base for picker requests that holds the launch target, the extras Bundle and a request code,
 * while each subclass builds its own Intent.
 */
package com.tk.mediapicker.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class Request {

    public Activity activity;
    public Fragment fragment;
    public Bundle extras;
    public int requestCode;

    public Request() {
        extras = new Bundle();
    }

    public abstract Intent createIntent();
}
