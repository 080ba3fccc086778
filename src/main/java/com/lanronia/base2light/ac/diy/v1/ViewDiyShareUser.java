/*
 * A card showing who shared an item: avatar, nickname, the sku it came from, the share date and an
 * optional description. setShareValue copies a ShareValue's fields into the inflated views and
 * hides the description when it is empty. It then picks the avatar source: one fixed
 * default-avatar address maps to a skinned local image, and any other address is loaded through
 * Glide with a circular crop.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v2.ShareValue;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyShareUser extends PercentRelativeLayout {
    ImageView avatar;
    TextView userName;
    TextView fromSku;
    TextView shareTime;
    TextView shareDes;


    public ViewDiyShareUser(Context context) {
        super(context);
        initViews();
    }

    public ViewDiyShareUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewDiyShareUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Uses the shared TimeFormatM singleton, so every card formats its date the same way.
     */
    private String formatTime(long time){
        return TimeFormatM.getInstance().formatYearMonthDayMillis(time);
    }

    private void initViews(){
        View.inflate(getContext(), R.layout.b2light_layout_diy_share_user,this);
        avatar=findViewById(R.id.header_iv);
        userName= findViewById(R.id.user_name_tv);
        fromSku= findViewById(R.id.from_sku_tv);
        shareTime= findViewById(R.id.share_time_tv);
        shareDes=findViewById(R.id.share_des);
        ImageView view = findViewById(R.id.iv_icon_flag);
        ButterKnife.bind(this);
    }


    /**
     * The same local avatar drawable is the placeholder while loading and the error image if the
     * load fails. DiskCacheStrategy.ALL keeps both the source and the transformed image on disk,
     * and dontAnimate skips the fade-in when the bitmap arrives.
     */
    private RequestOptions getDefUserHeaderRequestOptions(){
        Drawable drawable= ResUtil.getDrawable(R.mipmap.new_profile_account_avatar);
        return new RequestOptions()
                .circleCrop()
                .error(drawable)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    public void setShareValue(ShareValue value) {
        // A null value leaves the card showing whatever it showed before.
        if (value==null){
            return;
        }
        userName.setText(value.getNickName());
        fromSku.setText(ResUtil.getStringFormat(R.string.app_diy_for_label,value.sku));
        shareTime.setText(formatTime(value.shareTime));
        shareDes.setText(value.shareDes);
        // TextUtils.isEmpty treats null and empty descriptions alike, and GONE removes the view
        // from the layout.
        shareDes.setVisibility(TextUtils.isEmpty(value.shareDes)?GONE:VISIBLE);
        if( "http://avatars.example/default/my_pics_avatar_default.png".equals(value.getAvatarUrl())){
            // The default-avatar address is drawn from the skinned local resource instead of being
            // downloaded.
            SkinM.getInstance().applyImageTag(avatar,R.mipmap.new_profile_account_avatar,"new_profile_account_avatar");
        }else {
            Glide.with(this)
                    .asBitmap()
                    .apply(getDefUserHeaderRequestOptions())
                    .load(value.getAvatarUrl())
                    .into(avatar);
        }
    }
}
