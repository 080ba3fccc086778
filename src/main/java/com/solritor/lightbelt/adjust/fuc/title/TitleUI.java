/*
 * Renders the title bar in one of two layouts and forwards its buttons: settings posts a
 * SettingEvent, and back finishes the hosting activity.
 */
package com.solritor.lightbelt.adjust.fuc.title;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;

public class TitleUI extends AbsUI {
    @BindView(R.id.qa_flag)
    ImageView qaFlag;
    @BindView(R.id.title)
    TextView title;

    public TitleUI(AppCompatActivity a,boolean isDefault) {
        // isDefault picks the standard layout; otherwise the white one is used.
        super(a,isDefault?R.layout.lightbelt_adjust_title:R.layout.lightbelt_adjust_title_white);
        title.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.setting)
    public void onClickSetting(View v) {
        // Ignored clicks are dropped before the button is disabled, so it never stays disabled.
        if (isClickIgnored(v)) return;
        v.setEnabled(false);
        SettingEvent.sendSettingEvent();
        v.setEnabled(true);
    }

    @OnClick(R.id.back)
    public void onClickBack(View v) {
        // Back skips the isClickIgnored check and leaves the button disabled while the activity
        // finishes.
        v.setEnabled(false);
        activity.finish();
    }

    public void setTitleText(String name) {
        title.setText(name);
    }


}
