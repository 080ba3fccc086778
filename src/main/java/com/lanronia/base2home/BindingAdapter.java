/*
 * Data binding adapters that set an email hint, a formatted time, an avatar, an image from a URL
 * and a verify-code completion listener from layout XML. Each static method runs when data binding
 * applies its attribute, and requireAll = false lets an attribute be bound on its own.
 */
package com.lanronia.base2home;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.account.VerifyCodeView;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.util.ResUtil;

public class BindingAdapter {
    @androidx.databinding.BindingAdapter(value = "emailHint", requireAll = false)
    public static void setEmailHint(TextView view, String email) {
        view.setText(ResUtil.getStringFormatHtml(R.string.app_email_code_hint, email));
    }

    /**
     * 格式化时间
     */
    @androidx.databinding.BindingAdapter(value = "textFormatTimeToHMYMD", requireAll = false)
    public static void setFormattedTime(TextView textView, Long time) {
        textView.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(time));
    }

    @androidx.databinding.BindingAdapter(value = "circleHeaderUrl", requireAll = false)
    public static void setCircleHeaderUrl(LanroniaImageView imageView, String url) {
        // The skin's default avatar is always applied first. An empty URL, or the skin's
        // default-avatar URL, leaves it in place; any other URL is loaded by Glide.
        SkinM.getInstance().applyImageTag(imageView, R.mipmap.new_profile_account_avatar, "new_profile_account_avatar");
        if (!TextUtils.isEmpty(url) && !SkinM.getInstance().isDefaultAvatar(url)) {
            // The circle crop, full disk caching and no animation pass through
            // SkinM.applyAvatarOptions before use.
            RequestOptions requestOptions = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(SkinM.getInstance().applyAvatarOptions(requestOptions))
                    .into(imageView);
        }
    }
    /**
     * 加载图片
     */
    @androidx.databinding.BindingAdapter(value = {"imageUrl", "placeHolder", "error"}, requireAll = false)
    public static void loadImageUrl(ImageView imageView, String url, Drawable placeHolder, Drawable error) {
        // An attribute left out of the layout arrives as null, and the call is still made.
        Glide.with(imageView.getContext()).load(url).placeholder(placeHolder).error(error).into(imageView);
    }

    /**
     * 验证码输入完成监听
     */
    @androidx.databinding.BindingAdapter(value="inputCompleteListener", requireAll = false)
    public static void setInputCompleteListener(VerifyCodeView view, VerifyCodeView.InputCompleteListener listener){
        view.setInputCompleteListener(listener);
    }
}
