/*
 * Guide screen for linking a device with Google Assistant. start packs the SKU and a Guide into
 * the bundle, and onCreate reads them, loads the guide icon and command text, and asks the server
 * for the link status using the guide's type. The answer arrives in onTokenResponse, which sets
 * bound and redraws through updateBindUi. The bind button opens the Google Home app deep link only
 * while unbound. onNewIntent repeats the status query with type 2 behind a loading dialog, and the
 * more-connect link opens the SKU's guide page in WebActivity.
 */
package com.lanronia.base2home.google;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.alexa.net.ICNet;
import com.lanronia.base2home.alexa.net.RequestStatus;
import com.lanronia.base2home.alexa.net.ResponseStatus;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoogleGuideAc extends AbsNetActivity {

    private static final String TAG = "GoogleGuideAc";
    @BindView(R.id.guide_icon_flag)
    ImageView guideIcon;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.tv_bind_hint)
    TextView tvBindHint;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_bind)
    TextView rlBind;
    @BindView(R.id.tv_cmd)
    TextView tvCmd;

    private String sku;

    private Guide guide;

    /**
     * Link state drawn by updateBindUi; set from the guide's status in onCreate and replaced by
     * each matching status response.
     */
    private boolean bound;

    public static void start(Context context, String sku, Guide guide) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_key_guide", guide);
        JumpUtil.jumpWithBundle(context, GoogleGuideAc.class, bundle);
    }

    private boolean isBound() {
        return bound;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scales 61 units of a 750-wide design to the screen, and the result goes to
        // adjustTopMargin for top_flag. At 1080 px width, 1080 * 61 = 65880, and 65880 / 750 = 87
        // after integer division.
        int w = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, w);
        Intent intent = getIntent();
        Guide guide = (Guide) intent.getSerializableExtra("intent_key_guide");
        this.guide = guide;
        // Without a guide onCreate stops here, so no status request is sent, sku stays null and
        // the layout keeps its default texts.
        if (guide == null) {
            return;
        }
        // Only a status of exactly 1 counts as bound until the server's answer replaces it.
        bound = guide.getStatus() == 1;

        //加载icon
        loadGuideIcon(guide.getGuideImg());
        tvCmd.setText(guide.getGuideOrder());
        // Lets tvCmd scroll when the command text is longer than its view.
        tvCmd.setMovementMethod(ScrollingMovementMethod.getInstance());
        sku = intent.getStringExtra("intent_ac_key_sku");
        tvHint.setText(R.string.google_assistant_01);
        int type = guide.getGuideType();
        // onTokenResponse checks the transaction created here, so only this screen's answer
        // updates bound.
        RequestStatus request = new RequestStatus(transactions.createTransaction(), type);
        Cache.get(ICNet.class)
                .postToken(type)
                .enqueue(new Network.IHCallBack<>(request));
        // Draws the state from the guide immediately; the server answer may redraw it later.
        updateBindUi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the query in onCreate, this one shows the loading dialog, which onTokenResponse
        // hides. It always uses type 2, not the guide's type.
        showLoading();
        RequestStatus request = new RequestStatus(transactions.createTransaction(), 2);
        Cache.get(ICNet.class)
                .postToken(2)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick({R.id.back})
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.rl_bind)
    public void onClickBind() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // When already bound the button does nothing; updateBindUi hides it in that state anyway.
        if (bound) {
            return;
        }
        openGoogleAssistant();
        updateBindUi();
    }

    private void openGoogleAssistant() {
        final String endpoint = "https://madeby.google.com/home-app/";
        final String deepLink = "?deeplink=setup%2Fha_linking%3Fagent_id%3DYOUR_AGENT_ID";
        String deepLinkUrl = String.format("%s%s", endpoint, deepLink);
        // Create an Intent to launch the deep link Url.
        Uri capLaunchUri = Uri.parse(deepLinkUrl);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, capLaunchUri);
        // A request code below zero means Android delivers no result to onActivityResult for this
        // launch.
        startActivityForResult(launchIntent, -1);
    }

    private void loadGuideIcon(String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(ResUtil.getDrawable(R.mipmap.new_sensor_setting_icon_google))
                .error(ResUtil.getDrawable(R.mipmap.new_sensor_setting_icon_google))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(guideIcon);
    }

    private void updateBindUi() {
        if (isBound()) {
            tvBindTitle.setText(R.string.google_assistant_bindsuc);
            tvBindHint.setText(R.string.google_bind_suc_guide);
            tvHint.setVisibility(View.VISIBLE);
            rlBind.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_37));
            rlBind.setVisibility(View.GONE);
        } else {
            tvBindTitle.setText(R.string.google_assistant_guide);
            tvBindHint.setText(R.string.google_assistant_bind);
            tvHint.setVisibility(View.GONE);
            rlBind.setVisibility(View.VISIBLE);
            int color = ResUtil.getColor(R.color.ui_btn_style_3_1_text_color);
            rlBind.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_3));
            rlBind.setTextColor(color);
            rlBind.setText(R.string.google_assistant_btn);
        }
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000, null).setEventKey(TAG).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenResponse(ResponseStatus response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The dialog is hidden even when none was shown, as after the onCreate query; hideByKey
        // only targets TAG.
        dismissLoading();
        bound = response.isBind();
        updateBindUi();
    }

    @OnClick(R.id.tv_more_connect)
    public void onClickMoreConnect() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guide == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The page URL is built from the SKU and the guide type, which is why the null guide check
        // above must come first.
        String guideUrl = Constant.getSkuGuideUrlWithType(sku, guide.getGuideType());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickGuideContainer() url = " + guideUrl);
        }
        bundle.putString("url", guideUrl);
        bundle.putString("title", ResUtil.getString(R.string.voice_guide_label));
        JumpUtil.jumpWithBundle(this, WebActivity.class, false, bundle);
    }
}
