/*
 * Holds a user's profile data (nickname, avatar and tag URLs, local avatar path, identity,
 * birthday) and draws it into views. The static updateUserInfo ignores instances and reads
 * UserInfoM's shared record. It loads the avatar with Glide, preferring a local file that exists
 * over the header URL. It then shows or hides a theme-dependent tag image and sets the nickname.
 * The birthday helpers turn the nested BirthDay into a formatted string or a year-month-day array.
 */
package com.lanronia.base2home.community.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ui.skin.SkinManager;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.io.File;

@Keep
public class UserInfo {
    private static final String TAG = "UserInfo";
    /**
     * Theme variants of the tag image; getAvatarTagUrl picks index 0 or 1 by night mode.
     */
    String[] avatarTagUrl;
    String headerUrl;
    String nickName;
    public int identityType;
    public String identity;
    public BirthDay birthday;
    String birth;
    /**
     * Local avatar image path; getFile only returns a File when it names an existing regular file.
     */
    private String filePath;

    /**
     * Fills whichever of the three views are non-null from UserInfoM.instance.getUserInfo(), not
     * from any caller's copy. With no user info, the icon gets the default avatar, the tag is
     * hidden and the name becomes "".
     */
    public static void updateUserInfo(@NonNull Context context, ImageView icon, ImageView iconTag, TextView textView, int resId) {
        UserInfo userInfo = UserInfoM.instance.getUserInfo();
        if (icon != null) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getHeaderUrl()) && !SkinM.getInstance().isDefaultAvatar(userInfo.getHeaderUrl())) {
                Drawable drawable = icon.getDrawable();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "updateUserInfo() drawable = " + drawable);
                }
                // The signature is the file's last-modified time, so rewriting the same path
                // changes Glide's cache key and forces a reload instead of showing a stale bitmap.
                if (userInfo.getFile() != null) {
                    //有本地数据就用本地数据
                    RequestOptions requestOptions = new RequestOptions().circleCrop().signature(new ObjectKey(userInfo.getFile().lastModified())).error(ResUtil.getDrawable(resId));
                    // Reusing the shown drawable as placeholder keeps the old avatar visible
                    // during loading instead of flashing back to resId.
                    if (drawable != null) {
                        requestOptions.placeholder(drawable);
                    } else {
                        requestOptions.placeholder(ResUtil.getDrawable(resId));
                    }
                    Glide.with(context).asBitmap().load(userInfo.getFile()).apply(requestOptions).into(icon);
                } else {
                    // Remote load uses a 20 000 ms timeout, no animation and full disk caching,
                    // and SkinM may adjust the options further.
                    RequestOptions requestOptions = new RequestOptions().circleCrop().error(ResUtil.getDrawable(resId)).timeout(20000).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (drawable != null) {
                        requestOptions.placeholder(drawable);
                    } else {
                        requestOptions.placeholder(ResUtil.getDrawable(resId));
                    }
                    Glide.with(context).asBitmap().load(userInfo.getHeaderUrl()).apply(SkinM.getInstance().applyAvatarOptions(requestOptions)).into(icon);
                }
            } else {
                // 设置本地头像，加载默认头像
                SkinM.getInstance().applyImageTag(icon, resId, "new_profile_account_avatar");
            }
        }
        if (iconTag != null) {
            // The tag is hidden rather than left stale when there is no user or no URL for the
            // current theme.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatarTagUrl())) {
                iconTag.setVisibility(View.VISIBLE);
                Glide.with(context).load(userInfo.getAvatarTagUrl()).into(iconTag);
            }else{
                iconTag.setVisibility(View.GONE);
            }
        }
        if (textView != null) {
            textView.setText(userInfo == null ? "" : userInfo.getNickName());
        }
    }

    /**
     * A null or empty array gives "". With {a, b}, night mode gives a and day mode gives b. With
     * {a}, both modes give a.
     */
    public String getAvatarTagUrl() {
        if (avatarTagUrl == null || avatarTagUrl.length == 0) {
            return "";
        }
        boolean isDarkModel = SkinManager.instance.isNightMode();
        int i = 0;
        if (!isDarkModel && avatarTagUrl.length > 1) {
            i = 1;
        }
        return avatarTagUrl[i];
    }

    /**
     * Formats the argument, which need not be this.birthday, caches it in birth and returns it;
     * null returns null and leaves birth unchanged.
     */
    public String getBirth(BirthDay birthday) {
        if (birthday != null) {
            birth = TimeFormatM.getInstance().formatYearMonthDay(birthday.year, birthday.month, birthday.day);
            return birth;
        }
        return null;
    }

    /**
     * Order is year, month, day, the form UserInfoAc hands to the birthday picker; null stays
     * null.
     */
    public int[] getBirthdaySet(BirthDay birthDay) {
        if (birthDay == null) {
            return null;
        }
        return new int[]{birthDay.year, birthDay.month, birthDay.day};
    }

    /**
     * Checked on every call, so a deleted file yields null and updateUserInfo falls back to
     * headerUrl.
     */
    public File getFile() {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file;
        }
        return null;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Keep
    public static class BirthDay {
        private int day;
        private int month;
        private int year;

        public void setBirthDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
