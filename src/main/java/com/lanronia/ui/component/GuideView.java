/*
 * Compound view that lists up to three voice-assistant guides for a device and opens the matching
 * guide screen when one is tapped. Construction inflates the layout, binds the views and calls
 * refreshView with no guides, so the view stays GONE until setGuides supplies a device id and a
 * list. refreshView picks a layout by list size: one guide shows a single flag icon with an arrow,
 * and two or three fill the row slots. Each slot's icon and label follow the guide's type, while
 * the slot itself follows its list position. The click handlers map each slot back to that same
 * list index and pass the guide to jumpToGuide.
 */
package com.lanronia.ui.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.alexa.AlexaGuideAc;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.google.GoogleGuideAc;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class GuideView extends PercentRelativeLayout {
    /**
     * Used only to build the destination in jumpToGuide; null until setGuides.
     */
    private String deviceId;
    /**
     * List order decides which slot shows which guide; refreshView and the click handlers must
     * agree on the index behind each slot.
     */
    private List<Guide> guides;
    @BindView(R.id.guide_flag_alexa)
    ImageView guideFlagAlexa;
    @BindView(R.id.rl_alexa)
    PercentLinearLayout rlAlexa;
    @BindView(R.id.rl_google)
    PercentLinearLayout rlGoogle;
    @BindView(R.id.rl_ifttt)
    PercentLinearLayout rlIfttt;
    @BindView(R.id.guide_bottom)
    View guideBottom;
    @BindView(R.id.rl_guide)
    PercentRelativeLayout rlGuide;
    @BindView(R.id.iv_alexa)
    ImageView ivAlexa;
    @BindView(R.id.iv_google)
    ImageView ivGoogle;
    @BindView(R.id.iv_ifttt)
    ImageView ivIfttt;
    @BindView(R.id.tv_alexa)
    TextView tvAlexa;
    @BindView(R.id.tv_google)
    TextView tvGoogle;
    @BindView(R.id.tv_ifttt)
    TextView tvIfttt;
    @BindView(R.id.iv_user_arrow)
    ImageView arrow;
    @BindView(R.id.line_user_guide)
    View line;

    public GuideView(Context context) {
        super(context);
        initView();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.app_guide_view, this);
        // ButterKnife.bind constructs GuideView_ViewBinding, which fills the @BindView fields and
        // wires the @OnClick methods; refreshView reads those fields, so it must run after this
        // line.
        ButterKnife.bind(this);
        refreshView();
    }


    private void loadGuideIcon(String guideImg, int guideType, ImageView iv) {
        // Types 0, 1 and 2 pick a bundled icon; any other type keeps resId 0.
        int resId = 0;
        if (guideType == 0) {
            resId = R.mipmap.new_sensor_setting_icon_alexa;
        } else if (guideType == 1) {
            resId = R.mipmap.new_sensor_setting_icon_google;
        } else if (guideType == 2) {
            resId = R.mipmap.new_sensor_setting_icon_ifttt;
        }
        if (iv != null) {
            // Without a URL the bundled icon is set directly. With one, Glide loads the URL as a
            // bitmap, shows the bundled icon while loading and on error, and caches on disk.
            if (TextUtils.isEmpty(guideImg)) {
                iv.setImageResource(resId);
            } else {
                RequestOptions mRequestOptions = new RequestOptions()
                        .placeholder(ResUtil.getDrawable(resId))
                        .error(ResUtil.getDrawable(resId))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).asBitmap().load(guideImg).apply(mRequestOptions).into(iv);
            }
        }
    }

    private void setGuideLabel(int guideType, TextView tvLabel) {
        if (tvLabel != null) {
            // Unknown types leave the label empty.
            String label = "";
            if (guideType == 0) {
                label = ResUtil.getString(R.string.app_alexa_label);
            } else if (guideType == 1) {
                label = ResUtil.getString(R.string.app_google_label);
            } else if (guideType == 2) {
                label = ResUtil.getString(R.string.app_ifttt_label);
            }
            tvLabel.setText(label);
        }
    }

    private void refreshView() {
        // A null or empty list hides the whole view, and the early return then skips the slot
        // layout.
        setVisibility(guides == null || guides.isEmpty() ? GONE : VISIBLE);
        if (guides == null || guides.isEmpty()) {
            return;
        }
        int guideSize = guides.size();
        boolean isSingle = guideSize == 1;
        // Single mode hides the row and bottom area and shows the flag icon and arrow instead;
        // multi mode does the reverse.
        rlGuide.setVisibility(isSingle ? GONE : VISIBLE);
        guideBottom.setVisibility(isSingle ? GONE : VISIBLE);
        guideFlagAlexa.setVisibility(isSingle ? VISIBLE : GONE);
        arrow.setVisibility(isSingle ? VISIBLE : GONE);

        if (isSingle) {
            int type = guides.get(0).getGuideType();
            loadGuideIcon(guides.get(0).getGuideImg(), type, guideFlagAlexa);
        } else {
            // The middle slot exists only for three guides; with two, the list's second guide goes
            // into the ifttt slot.
            rlGoogle.setVisibility(guideSize == 3 ? VISIBLE : GONE);
            LayoutParams lp = (LayoutParams) rlAlexa.getLayoutParams();
            LayoutParams lp1 = (LayoutParams) rlIfttt.getLayoutParams();

            // Margins scale with screen width against a 750-unit design width, and multiplying
            // first keeps the fraction. A width of 1080 gives 1080*51/750 = 73 for three guides
            // and 1080*125/750 = 180 for two, where 1080/750*51 would give 51. Any count above
            // three matches neither branch and leaves icons, labels and margins as they were.
            if (guideSize == 3) {
                lp.leftMargin = AppUtil.getScreenWidth() * 51 / 750;
                lp1.rightMargin = AppUtil.getScreenWidth() * 51 / 750;
                loadGuideIcon(guides.get(0).getGuideImg(), guides.get(0).getGuideType(), ivAlexa);
                loadGuideIcon(guides.get(1).getGuideImg(), guides.get(1).getGuideType(), ivGoogle);
                loadGuideIcon(guides.get(2).getGuideImg(), guides.get(2).getGuideType(), ivIfttt);
                setGuideLabel(guides.get(0).getGuideType(), tvAlexa);
                setGuideLabel(guides.get(1).getGuideType(), tvGoogle);
                setGuideLabel(guides.get(2).getGuideType(), tvIfttt);
            } else if (guideSize == 2) {
                lp.leftMargin = AppUtil.getScreenWidth() * 125 / 750;
                lp1.rightMargin = AppUtil.getScreenWidth() * 125 / 750;
                loadGuideIcon(guides.get(0).getGuideImg(), guides.get(0).getGuideType(), ivAlexa);
                loadGuideIcon(guides.get(1).getGuideImg(), guides.get(1).getGuideType(), ivIfttt);
                setGuideLabel(guides.get(0).getGuideType(), tvAlexa);
                setGuideLabel(guides.get(1).getGuideType(), tvIfttt);
            }

            // The params objects were changed in place; setLayoutParams makes the new margins take
            // effect by requesting a layout.
            rlAlexa.setLayoutParams(lp);
            rlIfttt.setLayoutParams(lp1);
        }
    }

    public void jumpToGuide(Guide guide) {
        // Types 0 and 1 open their own guide screen only when the guide asks for binding; every
        // other case opens a web page built from the device id and the guide type.
        if (guide.getGuideType() == 0 && guide.isJumpBind()) {
            AlexaGuideAc.start(getContext(), deviceId, guide);
        } else if (1 == guide.getGuideType() && guide.isJumpBind()) {
            GoogleGuideAc.start(getContext(), deviceId, guide);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", Constant.getSkuGuideUrlWithType(deviceId, guide.getGuideType()));
            bundle.putString("title", ResUtil.getString(R.string.voice_guide_label));
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException.
            JumpUtil.jumpWithBundle((Activity) getContext(), WebActivity.class, false, bundle);
        }
    }

    public void setGuides(String deviceId, List<Guide> guides) {
        this.deviceId = deviceId;
        this.guides = guides;
        refreshView();
    }

    @OnClick(R.id.rl_alexa)
    public void onClickAlexa() {
        // The shared ClickUtil instance drops clicks that follow a previous one too closely,
        // before the list is read.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guides == null || guides.isEmpty()) {
            return;
        }
        jumpToGuide(guides.get(0));
    }

    @OnClick(R.id.rl_google)
    public void onClickGoogle() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guides == null || guides.isEmpty()) {
            return;
        }
        // This slot is visible only with three guides, where index 1 is the middle guide.
        jumpToGuide(guides.get(1));
    }

    @OnClick(R.id.rl_ifttt)
    public void onClickIfttt() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guides == null || guides.isEmpty()) {
            return;
        }
        // Mirrors refreshView: with two guides this slot holds the second (index 1), with three it
        // holds the third (index 2).
        int index = (guides.size() <= 2 ? 1 : 2);

        jumpToGuide(guides.get(index));
    }

    @OnClick({R.id.guide_flag_alexa, R.id.tv_guide})
    public void onGuideFlag() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Both the flag icon and the tv_guide text lead here; they act only in single-guide mode.
        if (guides != null && guides.size() == 1) {
            jumpToGuide(guides.get(0));
        }
    }

    public void setLineVis(boolean isVisible){
        // refreshView never changes the line's visibility, so only this method controls it.
        line.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
