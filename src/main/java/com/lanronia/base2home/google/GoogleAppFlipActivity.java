/*
 * Screen built on BaseRPNetActivity that shows the google_bind_test layout, returns 0 as its
 * content id and adds nothing to the base onCreate. Its rl_login tap is wired to onReturn by
 * GoogleAppFlipActivity_ViewBinding.
 */
package com.lanronia.base2home.google;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.R;

public class GoogleAppFlipActivity extends BaseRPNetActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.google_bind_test;
    }

    @Override
    protected int getContentId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.rl_login)
    public void onReturn() {
    }
}
