/*
 * Shows a voice assistant guide passed in as a Guide, and tracks in the bound field whether the
 * account is linked with the Alexa skill. onCreate seeds bound from the guide and asks the server
 * for the real status, which onStatusResponse then applies. While unbound, the bind button opens
 * the account linking page, which comes back through onNewIntent with a code that is posted to the
 * server; onCodeResponse then marks the screen bound. Each response is matched to a transaction
 * this screen created, and updateBindUi redraws after every change.
 */
package com.lanronia.base2home.alexa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.alexa.net.AlexaCodeRequest;
import com.lanronia.base2home.alexa.net.AlexaCodeResponse;
import com.lanronia.base2home.alexa.net.ICNet;
import com.lanronia.base2home.alexa.net.RequestStatus;
import com.lanronia.base2home.alexa.net.ResponseStatus;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Alexa guide screen: shows the guide's icon and voice commands, asks the server whether the
 * account is linked with the Alexa skill, and while it is not, opens Alexa's account linking. The
 * linking comes back to this screen with a code (onNewIntent), which is posted to the server.
 */
public class AlexaGuideAc extends AbsNetActivity {
    /**
     * onClickBind opens this with a view intent while the account is unbound.
     */
    private static final String ALEXA_LINK_URL = "https://alexa.amazon.com/spa/skill-account-linking-consent?fragment=skill-account-linking-consent&response_type=code";

    @BindView(R.id.guide_icon_flag)
    ImageView guideIcon;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.tv_bind_hint)
    TextView tvBindHint;
    @BindView(R.id.rl_bind)
    TextView rlBind;
    @BindView(R.id.tv_cmd)
    TextView tvCmd;

    /**
     * Starts from the guide's status, is replaced by the server's answer, and becomes true after a
     * code response.
     */
    private boolean bound;

    public static void start(Context context, String sku, Guide guide) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_key_guide", guide);
        JumpUtil.jumpWithBundle(context, AlexaGuideAc.class, bundle);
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
        Guide guide = (Guide) getIntent().getSerializableExtra("intent_key_guide");
        // Without a guide, nothing is shown or requested, and the bind texts stay as the layout
        // has them.
        if (guide == null) {
            return;
        }
        // A guide status of 1 counts as linked until the server's status arrives.
        bound = guide.getStatus() == 1;
        // The same drawable shows while the image loads and when loading fails.
        Glide.with(this).asBitmap().load(guide.getGuideImg())
                .apply(new RequestOptions().placeholder(R.drawable.social_alexa_echo).error(R.drawable.social_alexa_echo))
                .into(guideIcon);
        tvCmd.setText(guide.getGuideOrder());
        tvCmd.setMovementMethod(ScrollingMovementMethod.getInstance());
        int type = guide.getGuideType();
        // The request carries a new transaction of this screen, so onStatusResponse can ignore
        // status answers meant for others.
        RequestStatus request = new RequestStatus(transactions.createTransaction(), type);
        Cache.get(ICNet.class).postToken(type).enqueue(new Network.IHCallBack<>(request));
        updateBindUi();
    }

    /**
     * Alexa's account linking returns here with the code in the link's query.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        // A return with no data, or with no non-empty code parameter, is ignored.
        String code = data == null ? null : data.getQueryParameter("code");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        AlexaCodeRequest request = new AlexaCodeRequest(transactions.createTransaction(), code);
        Cache.get(ICNet.class).postCode(request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.rl_bind)
    public void onClickBind() {
        // Taps while bound are ignored, and updateBindUi also hides the button then.
        if (ClickUtil.instance.isRapidClick() || bound) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ALEXA_LINK_URL)));
    }

    private void updateBindUi() {
        if (bound) {
            tvBindTitle.setText(R.string.amazon_alexa_suc_title);
            tvBindHint.setText(R.string.amazon_alexa_suc_guide);
            rlBind.setVisibility(View.GONE);
        } else {
            tvBindTitle.setText(R.string.amazon_alexa_title);
            tvBindHint.setText(R.string.amazon_alexa_guide);
            rlBind.setVisibility(View.VISIBLE);
            rlBind.setText(R.string.app_alexa_label);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusResponse(ResponseStatus response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The server's answer replaces the guide's status, and it can turn a linked guide back to
        // unlinked.
        bound = response.isBind();
        updateBindUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResponse(AlexaCodeResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Any answer to a code posted by this screen marks it bound; the response's content is not
        // read.
        bound = true;
        updateBindUi();
    }
}
