/*
 * Wraps the compoent_initialize_ui layout in an AbsUI, reports whether its root view is shown, and
 * gives rl_init a click handler that only logs.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.infra.LogInfra;

public class InitializeUI extends AbsUI {

    public InitializeUI(AppCompatActivity appCompatActivity) {

        super(appCompatActivity, R.layout.compoent_initialize_ui);

    }


    public boolean isVisible() {

        // INVISIBLE and GONE both count as not visible.
        return getRootView().getVisibility() == View.VISIBLE;

    }



    @OnClick({R2.id.rl_init})

    public void onClickInitContainer() {

        if (LogInfra.openLog()) {

            LogInfra.Log.i("InitializeUI", "onClickInitContainer()");

        }

    }

}
