/*
 * Manages a downloadable seasonal skin as a process-wide singleton. Construction restores the
 * persisted skin and its update time. updateSkinTime asks for a newer skin when it gets a later
 * time, and onSkinResponse takes the reply only if it belongs to this manager's transaction. A
 * skin is used only once it is valid and all its images have been preloaded through Glide on a
 * background pool; that result is applied on the main thread a second later and announced with
 * EventSkinChange. The methods that take a view set a default first and override it only when a
 * usable skin exists and showing skins is on; index 0 of each tag pair is used in night mode and
 * index 1 otherwise.
 */
package com.lanronia.base2home.main.skin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.net.SkinRequest;
import com.lanronia.base2home.main.tab.net.SkinResponse;
import com.lanronia.ui.skin.SkinManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinM extends BaseNetManager {
    private static final String TAG = SkinM.class.getSimpleName();
    /**
     * Current skin, which may not be usable yet. The apply methods copy it into a local so that
     * one call checks and uses the same instance.
     */
    private Skin skin;

    /**
     * True while a preload pass runs, so at most one pass is in flight; it is cleared on the main
     * thread when the pass result is applied.
     */
    private boolean downloading = false;
    /**
     * Server update time that the current skin belongs to; it is persisted with the skin when a
     * download pass finishes.
     */
    private long updateTime;
    /**
     * Cached avatar drawables for the avatar tag: slot 0 is used in night mode and slot 1
     * otherwise. Both are null until loadAvatarDrawables fills them.
     */
    private Drawable[] avatarDrawables = new Drawable[2];
    private boolean showSkin;
    /**
     * Set once avatar drawables are loaded, or found absent, for the current skin; while false,
     * avatar requests start another load. onSkinResponse resets it.
     */
    private boolean checked;

    /**
     * Returns the skin only when it is valid and its images were preloaded. Otherwise it may start
     * a download pass and returns null, so calls in this class mostly rely on that side effect.
     */
    private Skin getValidSkin() {
        if (skin == null) {
            return null;
        }
        if (skin.isValid() && skin.isDownloadSuc()) {
            return skin;
        }
        if (skin.needDownload()) {
            downloadImages();
        }
        return null;
    }

    private void downloadImages() {
        if (skin == null || skin.isDownloadSuc()) {
            return;
        }
        if (downloading) {
            LogInfra.Log.w(TAG, "正在下载图片");
            return;
        }
        downloading = true;
        // Captured so the result is stored on the skin that was actually downloaded, even if
        // onSkinResponse replaces the field during the pass.
        final Skin target = skin;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                boolean isSucF = true;
                // Only image entries are preloaded. A failed light or dark load is tried again
                // before it counts as failed, and the first failure ends the pass with isSucF
                // false.
                for (int i = 0; i < target.getSkins().size(); i++) {
                    Skin.Skins skins = target.getSkins().get(i);
                    if (skins.isImg() && isSucF) {
                        boolean light = preloadImage(skins.getLight());
                        if (light) {
                            LogInfra.Log.w(TAG, "下载白天图片成功：" + skins.getLight());
                        }
                        if (!light && !preloadImage(skins.getLight())) {
                            isSucF = false;
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e(TAG, "下载白天图片失败：" + skins.getLight());
                            }

                        } else if (!light && preloadImage(skins.getLight())) {
                            LogInfra.Log.w(TAG, "下载白天图片成功：" + skins.getLight());

                        }


                        if (!isSucF) {
                            break;
                        }


                        boolean dark = preloadImage(skins.getDark());
                        if (dark) {
                            LogInfra.Log.w(TAG, "下载黑夜图片成功：" + skins.getDark());

                        }
                        if (!dark && !preloadImage(skins.getDark())) {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e(TAG, "下载黑夜图片失败：" + skins.getDark());
                            }
                            isSucF = false;
                        } else if (!dark && preloadImage(skins.getDark())) {
                            LogInfra.Log.w(TAG, "下载黑夜图片成功：" + skins.getDark());

                        }
                        if (!isSucF) {
                            break;
                        }

                    }
                }
                // Copied to an effectively final local so the posted runnable can read it.
                boolean succeeded = isSucF;
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted to the main looper with a one-second delay, so the flag updates,
                // persistence and change event run on the UI thread.
                handler.postDelayed(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        if(LogInfra.openLog()){
                            LogInfra.Log.w(TAG, "下载图片完成"+"  isSucF:"+succeeded);
                        }

                        // The result is stored on the skin captured when the pass started.
                        target.setDownloadSuc(succeeded);
                        // Cleared before the check below so a newer skin can start its own pass.
                        downloading = false;
                        // A skin that arrived during the pass had its download request dropped
                        // while downloading was true, so this call starts it now.
                        if (skin != target) {
                            getValidSkin();
                        }
                        // Persists the current skin, whose download flag may now be set, together
                        // with the stored update time.
                        SkinConfig.read().updateSkin(skin, updateTime);

                        EventSkinChange.post();
                    }
                }, 1000);//延迟1秒去刷新UI

            }
        });
    }


    /**
     * Blocks on Glide's submit future until the bitmap is decoded, so it must run off the main
     * thread. Any exception, including a failed load, gives false; otherwise it gives true. The
     * bitmap itself is only logged.
     */
    private boolean preloadImage(String url) {
        Future<Bitmap> submit = Glide.with(BaseApplication.getContext()).asBitmap().load(url).submit();
        Bitmap bitmap;
        try {
            bitmap = submit.get();
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG,"bitmap:"+bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * On a pool thread, blocks on Glide for both avatar drawables of the current skin and hands
     * them to the main thread, which stores them and sets checked. An empty URL leaves its slot
     * null, and with no avatar entries checked is set without loading. If the skin is not usable,
     * or a load throws, checked stays false, so a later call tries again.
     */
    private void loadAvatarDrawables() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (skin != null && skin.isValid() && skin.isDownloadSuc()) {
                    String[] avatars = skin.getTagImg("new_profile_account_avatar");
                    if (avatars != null && avatars.length != 0) {
                        try {
                            Drawable light = !TextUtils.isEmpty(avatars[0]) ? Glide.with(BaseApplication.getContext()).load(avatars[0]).submit().get() : null;
                            Drawable dark = !TextUtils.isEmpty(avatars[1]) ? Glide.with(BaseApplication.getContext()).load(avatars[1]).submit().get() : null;
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    avatarDrawables[0] = light;
                                    avatarDrawables[1] = dark;
                                    checked = true;
                                    if (LogInfra.openLog()) {
                                        LogInfra.Log.e(TAG, "checkSuc");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        checked = true;
                    }
                }
            }
        });
    }

    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class Builder {
        private static SkinM instance = new SkinM();
    }

    public static SkinM getInstance() {
        return SkinM.Builder.instance;
    }

    /**
     * Tags the request with a new transaction so onSkinResponse can tell its own reply apart; the
     * reply carries this request, and its updateTime, back.
     */
    private void requestNewSkin(long updateTime) {

        if(LogInfra.openLog()){
            LogInfra.Log.w(TAG, "getNewSkin:" + updateTime);
        }
        SkinRequest skinRequest = new SkinRequest(transactions.createTransaction(), updateTime);
        Cache.get(ITabNet.class).getNewSkin()
                .enqueue(new Network.IHCallBack<SkinResponse>(skinRequest));
    }

    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        boolean isSkinRequest = errorResponse.request instanceof SkinRequest;
    }

    /**
     * Defaults to true, so skins show until the user turns them off.
     */
    protected boolean readShowSkinPref(){
        return SharedPreManager.getInstance()
                .getBoolean("sp_key_skin_show", true);
    }
    /**
     * Restores the persisted skin and time; getValidSkin then starts preloading if the stored skin
     * still needs it.
     */
    private SkinM() {
        skin = SkinConfig.read().getSkin();
        updateTime = SkinConfig.read().getUpdateTime();
        showSkin = readShowSkinPref();
        getValidSkin();
    }

    /**
     * Matches the same default avatar asset in its http and its https form; any other string, null
     * included, gives false.
     */
    public boolean isDefaultAvatar(String avatar) {
        return "http://assets.example/deals-img/dc112a4bc2cdf50a04f9f6bd5f077798-my_pics_avatar_default.png".equals(avatar)
                || "https://assets.example/deals-img/dc112a4bc2cdf50a04f9f6bd5f077798-my_pics_avatar_default.png"
                .equals(avatar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinResponse(SkinResponse response) {

        if (!transactions.isMyTransaction(response)) {
            return;
        }
        Skin skin = response.getSkin();
        // Persisted before preloading with the request's time; the download pass persists it again
        // when it finishes.
        SkinConfig.read().updateSkin(skin, response.getRequest().updateTime);
        this.skin = skin;
        // The avatar cache belongs to the previous skin, so it is emptied and checked is reset to
        // force a reload.
        checked = false;
        avatarDrawables[0] = null;
        avatarDrawables[1] = null;
        //启动下载图片
        getValidSkin();
    }

    public boolean getShowSkin() {

        return showSkin;
    }

    protected void saveShowSkin(){
        SharedPreManager.getInstance().saveBoolean("sp_key_skin_show", showSkin);
    }

    /**
     * The preference is saved, but the change event is posted only when a usable skin exists,
     * since otherwise views show defaults either way.
     */
    public void toggleShowSkin() {
        showSkin = !showSkin;
        saveShowSkin();
        if (skin == null || !skin.isValid() || !skin.isDownloadSuc()) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "isValid");
            }
            return;
        }
        EventSkinChange.post();
    }

    /**
     * Uses the skin avatar only when the tag has entries, both cached drawables are loaded and
     * showing is on. Otherwise it returns the default avatar as error and placeholder and, if not
     * yet checked, starts filling the cache for a later call.
     */
    public RequestOptions applyAvatarOptions(RequestOptions options) {
        String[] avatars = skin == null ? null : skin.getTagImg("new_profile_account_avatar");
        if (avatars == null || avatars.length == 0 || avatarDrawables[0] == null || avatarDrawables[1] == null || !showSkin) {
            // 应用默认头像
            if (!checked) {
                loadAvatarDrawables();
            }
            int avatar = R.mipmap.new_profile_account_avatar;
            return options.error(ResUtil.getDrawable(avatar)).placeholder(ResUtil.getDrawable(avatar));
        }
        // Night mode takes slot 0 and day mode takes slot 1; a null slot falls back to the default
        // avatar below.
        Drawable combAvatarDrawable = SkinManager.instance.isNightMode() ? avatarDrawables[0] : avatarDrawables[1];
        if (combAvatarDrawable == null) {
            // 应用默认头像
            int avatar = R.mipmap.new_profile_account_avatar;
            combAvatarDrawable = ResUtil.getDrawable(avatar);

        }
        return options.error(combAvatarDrawable).placeholder(combAvatarDrawable);
    }

    /**
     * The default color is set first, so every early return leaves it in place. For example,
     * colors {"#000000","#FFFFFF"} give black in night mode and white otherwise. A string that
     * cannot be parsed falls back to the default.
     */
    public void applyBackgroundColor(View view, int defaultColor, String tag) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(defaultColor);
        Skin skin = this.skin;
        if (skin == null || !skin.isValid() || !skin.isDownloadSuc()) {
            return;
        }
        if (!showSkin) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "不需要显示节日皮肤");
            }

            return;
        }
        String[] colors = skin.getTagColor(tag);
        if (colors == null || colors.length == 0) {
            if(LogInfra.openLog()){
                LogInfra.Log.e(TAG, "colors null");
            }
            return;
        }
        String colorStr = SkinManager.instance.isNightMode() ? colors[0] : colors[1];
        try {
            view.setBackgroundColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            view.setBackgroundColor(defaultColor);
        }
    }

    /**
     * tag gives the first color of the gradient and tag1 the second, each picked by night mode.
     * Both tags need colors, or the default resource stays.
     */
    public void applyGradientBackground(View view, int defaultDrawable, String tag, String tag1) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(defaultDrawable);
        Skin skin = this.skin;
        if (skin == null || !skin.isValid() || !skin.isDownloadSuc()) {
            return;
        }
        if (!showSkin) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "不需要显示节日皮肤");
            }

            return;
        }
        String[] colors = skin.getTagColor(tag);
        String[] colors1 = skin.getTagColor(tag1);
        if (colors == null || colors.length == 0
                || colors1 == null || colors1.length == 0) {
            if(LogInfra.openLog()){
                LogInfra.Log.e(TAG, "colors null");
            }
            return;
        }
        String colorStr = SkinManager.instance.isNightMode() ? colors[0] : colors[1];
        String colorStr1 = SkinManager.instance.isNightMode() ? colors1[0] : colors1[1];

        // defaultDrawable is a drawable resource, as set above. The gradient is applied only when
        // it resolves to a GradientDrawable, and a color that cannot be parsed keeps the default.
        Drawable drawable = ResUtil.getDrawable(defaultDrawable);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            try {
                gradientDrawable.setColors(new int[]{Color.parseColor(colorStr),Color.parseColor(colorStr1)});
                view.setBackground(gradientDrawable);
            } catch (Exception e) {
                view.setBackground(drawable);
            }
        }
    }



    /**
     * Sets the default image first. With a usable skin and an entry for the tag, it loads the
     * night or day URL through Glide, with the default as placeholder and error image and with
     * disk caching of both the source and the transformed result.
     */
    public void applyImageTag(ImageView view, int defaultDrawable, String tag) {
        if (view == null) {
            return;
        }
        view.setImageResource(defaultDrawable);
        Skin skin = this.skin;
        if (skin == null || !skin.isValid() || !skin.isDownloadSuc()) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "isValid");
            }

            return;
        }
        if (!showSkin) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "不需要显示节日皮肤");
            }

            return;
        }
        String[] theme = skin.getTagImg(tag);
        if (theme == null || theme.length == 0) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .error(ResUtil.getDrawable(defaultDrawable))
                .placeholder(ResUtil.getDrawable(defaultDrawable)).
                        diskCacheStrategy(DiskCacheStrategy.ALL);
        Uri uri = Uri.parse(SkinManager.instance.isNightMode() ? theme[0] : theme[1]);
        Glide.with(view.getContext())
                .load(uri)
                .apply(options)
                .into(view);
    }

    /**
     * Shows the default avatar at once, then loads url over it. Without a usable, checked skin,
     * the default avatar is the placeholder and error image; with one, the skin's avatar for the
     * current mode takes that role.
     */
    public void loadImage(ImageView imageTv, String url, RequestOptions options) {
        if (imageTv == null) {
            return;
        }
        int avatar = R.mipmap.new_profile_account_avatar;
        imageTv.setImageResource(avatar);
        if (options == null) {
            options = new RequestOptions();
        }

        Skin skin = this.skin;
        // The skin path also needs checked, because it reads the avatar cache.
        if (skin == null || !skin.isValid() || !skin.isDownloadSuc() || !checked || !showSkin) {
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "isValid");
            }

            // 加载有头像的图片   应用默认头像
            if (!checked) {
                loadAvatarDrawables();
            }
            // A default-avatar URL is not fetched; the resource set above stays.
            if (isDefaultAvatar(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            Glide.with(imageTv.getContext())
                    .load(uri)
                    .apply(options.error(ResUtil.getDrawable(avatar)).placeholder(ResUtil.getDrawable(avatar)))
                    .into(imageTv);


            return;
        }
        Drawable combAvatarDrawable = SkinManager.instance.isNightMode() ? avatarDrawables[0] : avatarDrawables[1];
        if (combAvatarDrawable == null) {
            // 应用默认头像
            combAvatarDrawable = ResUtil.getDrawable(avatar);
        }
        // With a skin, a default-avatar URL is replaced directly by the skin avatar instead of
        // being fetched.
        if (isDefaultAvatar(url)) {
            imageTv.setImageDrawable(combAvatarDrawable);
        } else {
            Uri uri = Uri.parse(url);
            Glide.with(imageTv.getContext())
                    .load(uri)
                    .apply(options.error(combAvatarDrawable).placeholder(combAvatarDrawable))
                    .into(imageTv);

        }

    }

    /**
     * Acts only when the given time is later than the persisted one. It then clears the skin in
     * memory and on disk and posts a change so views fall back to defaults. Finally it requests
     * the skin for the new time, for example going from a stored 100 to 200, while an equal or
     * older time changes nothing.
     */
    public void updateSkinTime(long updateTime) {
        if (SkinConfig.read().getUpdateTime() < updateTime) {
            skin = null;
            SkinConfig.read().updateSkin(null, 0);
            this.updateTime = updateTime;
            EventSkinChange.post();
            requestNewSkin(updateTime);
        }
    }



}
