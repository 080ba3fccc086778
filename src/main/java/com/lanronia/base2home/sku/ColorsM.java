/*
 * Keeps the signed-in user's saved colors in memory, mirrored to MyColorsConfig, and syncs them
 * with the server. Callers read with fetchColors, add with saveSingleColor, saveColorSet or
 * saveColorsWithDialog, and replace the whole list with editColors; each request is enqueued
 * through ISkuNet with a transaction from this manager. Responses arrive as EventBus events on the
 * main thread, are filtered by transactions.isMyTransaction, and update colorList, persist it and
 * post EventColorUpdate. Login forces a fetch, logout clears the list, and a failed fetch sets
 * needsRefresh so the next fetchColors retries.
 */
package com.lanronia.base2home.sku;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.sku.net.ColorsRequest;
import com.lanronia.base2home.sku.net.ColorsResponse;
import com.lanronia.base2home.sku.net.EditColorRequest;
import com.lanronia.base2home.sku.net.EditColorResponse;
import com.lanronia.base2home.sku.net.SaveColorRequest;
import com.lanronia.base2home.sku.net.SaveColorResponse;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.dialog.ColorChooseDialog;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorsM extends BaseNetManager {
    private static final String TAG = "ColorsM";
    /**
     * Taken from the holder class when ColorsM is initialized, so the single instance is created
     * at that point.
     */
    public static ColorsM instance = Builder.INSTANCE;
    private final List<Colors> colorList;
    /**
     * Set when a colors fetch fails, so fetchColors requests again even without forceRefresh; a
     * successful fetch clears it.
     */
    private boolean needsRefresh;

    private ColorsM() {
        // Starts from the persisted colors, so callers get a list before any fetch returns.
        colorList = MyColorsConfig.read().getColors();
    }

    /**
     * Empties both memory and storage; used on a successful logout.
     */
    private void clearColors() {
        colorList.clear();
        MyColorsConfig.read().saveColors(colorList);
    }

    /**
     * Tells saveColorsWithDialog whether a strip needs no upload. Null and an empty colorSet count
     * as saved. Otherwise only a stored entry that is not a piece, with equal colorSet and equal
     * brightnessSet arrays, matches. Example: a strip {red, blue} with brightness {50, 80} matches
     * a stored strip with those same arrays, but not one with brightness {80, 50}.
     */
    private boolean isColorSaved(Colors colors) {
        if (colors == null) {
            return true;
        }
        boolean hasAvailableColor = false;
        for (int color : colors.colorSet) {
            if (color != UtilColor.rgbToArgb(1, 1, 1)) {
                hasAvailableColor = true;
                break;
            }
        }
        if (!hasAvailableColor) {
            // colors made only of rgb(1, 1, 1) count as already saved
            return true;
        }
        for (int i = 0; i < colorList.size(); i++) {
            Colors c = colorList.get(i);
            if (c.viewType != Colors.view_type_colorPiece &&
                    Arrays.equals(c.colorSet, colors.colorSet) &&
                    Arrays.equals(c.brightnessSet, colors.brightnessSet)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each of the length characters is a letter or a digit with equal odds. For example, 3 may give
     * something like "k4Q".
     */
    public static String randomString(int length) {
        StringBuilder ret = new StringBuilder();
        Random random = new Random();
        for (int j = 0; j < length; j++) {
            // Letter or digit is a 50/50 pick; 65 and 97 are the ASCII codes of 'A' and 'a'.
            boolean isChar = "char".equalsIgnoreCase(random.nextInt(2) % 2 == 0 ? "char" : "num");
            if (isChar) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; //取得大写字母还是小写字母
                ret.append((char) (choice + random.nextInt(26)));
            } else {
                ret.append(String.valueOf(random.nextInt(10)));
            }
        }
        return ret.toString();
    }

    /**
     * Name given to a strip before upload: the localized effect label, a space, then three random
     * characters.
     */
    private String buildEffectName() {
        return ResUtil.getString(R.string.color_effect) + " " + randomString(3);
    }

    /**
     * Hides only the dialog shown by showLoading, found through the TAG key.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }


    private static class Builder {
        private static final ColorsM INSTANCE = new ColorsM();
    }

    /**
     * Callback of the color choose dialog. It shows loading, appends each chosen piece and then
     * the chosen strip, if any, to saveColors, and sends them in one add request. The generated
     * effect name is also written into the passed strip object. The request carries a new Colors
     * built from that strip's arrays.
     */
    private void saveColorsWithEffect(Context context, List<Colors> saveColors, List<Integer> pieces, Colors colors) {
        showLoading(context);
        if (pieces.size() != 0) {
            // 单色先保存
            for (Integer p : pieces) {
                saveColors.add(Colors.createColors4Piece(p));
            }
        }
        if (colors != null) {
            // the color strip gets a generated effect name
            colors.effectName = buildEffectName();
            saveColors.add(new Colors(colors.colorSet, colors.brightnessSet, colors.effectName));
        }
        SaveColorRequest request = new SaveColorRequest(transactions.createTransaction(), saveColors);
        Cache.get(ISkuNet.class).addColors(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Keyed by TAG so dismissLoading can hide it; it is given a 30000 ms delay and a listener that
     * shows the save-failure toast.
     */
    private void showLoading(Context context) {
        LoadingDialog.createWithStyleDelayListener(context,
                R.style.DialogDim, 30000L,
                () -> ToastUtil.getInstance().toast(R.string.h5026_save_pic_gallery_fail))
                .setEventKey(TAG)
                .show();
    }

    /**
     * The loading dialog is hidden for every failure. A failed fetch only marks needsRefresh, with
     * no toast. A failed save shows the save-failure toast and then, like any other failure, the
     * server message or the network-anomaly text.
     */
    @Override
    protected void baseError(ErrorResponse response) {
        super.baseError(response);
        dismissLoading();
        if (response.request instanceof ColorsRequest) {
            needsRefresh = true;
            return;
        } else if (response.request instanceof SaveColorRequest) {
            ToastUtil.getInstance().toast(R.string.h5026_save_pic_gallery_fail);
        }
        ToastUtil.getInstance().toast(TextUtils.isEmpty(response.message) ? ResUtil.getString(R.string.network_anomaly) : response.message);
    }

    /**
     * Sends a full new list that replaces the stored one. Pieces whose color is 0 or the rgbToArgb
     * value of (0, 0, 0) or (1, 1, 1) are dropped. Strips are always kept, and an entry already
     * added is skipped. onEditColorResponse then installs the list carried by the request.
     */
    public void editColors(Context context, List<Colors> colors) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!networkAvailable) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        List<Colors> saveColors = new ArrayList<>();
        for (Colors color : colors) {
            if (color.viewType == Colors.view_type_colorPiece) {
                if (color.colorSet[0] != 0 &&
                        color.colorSet[0] != UtilColor.rgbToArgb(0, 0, 0) &&
                        color.colorSet[0] != UtilColor.rgbToArgb(1, 1, 1)) {

                } else {
                    continue;
                }
            }
            if (!saveColors.contains(color)) {
                saveColors.add(color);
            }
        }
        showLoading(context);
        EditColorRequest request = new EditColorRequest(transactions.createTransaction(), saveColors);
        Cache.get(ISkuNet.class).editColors(request).enqueue(new Network.IHCallBack<>(request));
    }

    // requests the saved colors when forced or after a failed request; returns the cached list
    public List<Colors> fetchColors(final boolean forceRefresh) {
        // Without a token, no request is made and a new empty list is returned rather than
        // colorList.
        if (!AccountConfig.read().isHadToken()) {
            return new ArrayList<>();
        }

        if (forceRefresh || needsRefresh) {
            ColorsRequest request = new ColorsRequest(transactions.createTransaction());
            Cache.get(ISkuNet.class).getDeviceColors().enqueue(new Network.IHCallBack<>(request));
        }
        // Returns at once with the cached list; fresh data arrives later through onColorsResponse
        // and EventColorUpdate.
        return colorList;
    }

    /**
     * True only for a signed-in user with fewer than 200 stored colors: 199 stored allows one
     * more, 200 does not.
     */
    public boolean hasRoomForColor() {
        boolean isRegister = AccountConfig.read().isHadToken();
        return isRegister && colorList != null && colorList.size() < 200;
    }

    /**
     * Returns true when the color is already stored as a piece (success toast) or an add request
     * was sent. It returns false for 0 or the rgbToArgb values of (0, 0, 0) and (1, 1, 1), for no
     * network, for no token (login prompt), and for a full list (prompt to edit the given
     * section).
     */
    public boolean saveSingleColor(Context context, String section, int color) {
        if (color == 0 || color == UtilColor.rgbToArgb(0, 0, 0) || color == UtilColor.rgbToArgb(1, 1, 1)) {
            return false;
        }
        boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!networkAvailable) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return false;
        }
        boolean isHadToken = AccountConfig.read().isHadToken();
        if (!isHadToken) {
            ConfirmDialogV3.showWithTexts(context, ResUtil.getString(R.string.app_color_login_first), ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            LoginActivity.launch(context, "", false);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
            return false;
        }
        // Only pieces are compared, so a strip containing this color does not count as a
        // duplicate.
        List<Integer> cs = new ArrayList<>();
        for (Colors item : colorList) {
            if (item.viewType == Colors.view_type_colorPiece) {
                cs.add(item.colorSet[0]);
            }
        }
        if (cs.contains(color)) {
            ToastUtil.getInstance().toast(R.string.h5026_save_pic_gallery_suc);
            return true;
        }
        if (!instance.hasRoomForColor()) {
            // at the color limit: offer to edit the saved colors
            ConfirmDialogV3.showWithTextsAndDismiss(context, ResUtil.getString(R.string.b2light_color_limit_hint), ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.app_to_edit), new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            MyColorEditAc.launch(context, section);
                        }

                        @Override
                        public void doCancel() {

                        }
                    }, true);
            return false;
        }

        showLoading(context);
        List<Integer> pieces = new ArrayList<>();
        pieces.add(color);
        List<Colors> saveColors = Colors.makeColorsList4IntegerList(pieces);
        SaveColorRequest request = new SaveColorRequest(transactions.createTransaction(), saveColors);
        Cache.get(ISkuNet.class).addColors(request).enqueue(new Network.IHCallBack<>(request));

        return true;
    }

    /**
     * Drops repeated colors while keeping first-seen order, e.g. [red, blue, red] becomes [red,
     * blue], then saves without the recommend flag.
     */
    public void saveColorSet(Context context, List<Integer> colors, Colors curColors) {
        Set<Integer> set = new LinkedHashSet<>(colors);
        List<Integer> distinctColors = new ArrayList<>(set);
        saveColorsWithDialog(context, distinctColors, curColors, false);
    }

    /**
     * Saves colors to the user's account.
     *
     * @param colors     保存的颜色数据
     * @param curColors  color strip to save
     * @param isRecommed 来自推荐的需要标记webComponent为recommend
     */
    public void saveColorsWithDialog(Context context, List<Integer> colors, Colors curColors, boolean isRecommed) {
        // Nothing to save when there are no piece colors and no strip.
        if ((colors == null || colors.size() == 0) && curColors == null) {
            return;
        }
        boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!networkAvailable) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        boolean isHadToken = AccountConfig.read().isHadToken();
        if (!isHadToken) {
            ConfirmDialogV3.showWithTexts(context, ResUtil.getString(R.string.app_color_login_first), ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                        @Override
                        public void doDone() {
                            LoginActivity.launch(context, "", false);
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
            return;
        }
        // A strip that is already stored is dropped from the upload below.
        boolean colorStripIsExist = isColorSaved(curColors);
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "colorStripIsExist = " + colorStripIsExist);
        }
        List<Colors> saveColors = new ArrayList<>();
        //颜色之前已经存在，不用再提交给服务器
        if (colorStripIsExist) {
            curColors = null;
        }
        // Pieces already stored, used to skip duplicates.
        List<Integer> pieces = new ArrayList<>();
        for (Colors colors1 : colorList) {
            if (colors1.viewType == Colors.view_type_colorPiece) {
                pieces.add(colors1.colorSet[0]);
            }
        }
        // Collects new pieces to upload: not 0, not the rgbToArgb values of (0, 0, 0) or (1, 1,
        // 1), and not already stored. Repeats within colors are kept here. Example: stored {blue}
        // and input [blue, red, 0] give [red].
        List<Integer> colorsTemp = new ArrayList<>();
        if (colors != null) {
            for (Integer p : colors) {
                if (p != 0 && p != UtilColor.rgbToArgb(0, 0, 0) && p != UtilColor.rgbToArgb(1, 1, 1)) {
                    if (!pieces.contains(p)) {
                        colorsTemp.add(p);
                    }
                }
            }
        }
        // Everything is already saved, so success is reported without any request.
        if (colorsTemp.size() == 0 && curColors == null) {
            ToastUtil.getInstance().toast(R.string.h5026_save_pic_gallery_suc);
            return;
        }
        boolean hasRoomForColor = hasRoomForColor();
        if (!hasRoomForColor) {
            // at the color limit: recommended colors offer editing, others get a toast
            if (isRecommed) {
                ConfirmDialogV3.showWithTextsAndDismiss(context, ResUtil.getString(R.string.b2light_color_limit_hint), ResUtil.getString(R.string.cancel),
                        ResUtil.getString(R.string.app_to_edit), new ConfirmDialogV3.DoneListener() {
                            @Override
                            public void doDone() {
                                String section = "recommend";
                                MyColorEditAc.launch(context, section);
                            }

                            @Override
                            public void doCancel() {

                            }
                        }, true);
            } else {
                ToastUtil.getInstance().toast(ResUtil.getStringFormat(R.string.app_colors_max_hint, 200));
            }
            return;
        }
        // One new piece with no strip, or only a strip, is sent directly. Any other mix, such as
        // two pieces or a piece plus a strip, opens ColorChooseDialog with the current count and
        // the 200 limit. The user's choice then goes to saveColorsWithEffect.
        if (colorsTemp.size() == 1 && curColors == null) {
            showLoading(context);
            int color = colorsTemp.get(0);
            int[] values = {color};
            saveColors.add(new Colors(values));
            SaveColorRequest request = new SaveColorRequest(transactions.createTransaction(), saveColors);
            Cache.get(ISkuNet.class).addColors(request).enqueue(new Network.IHCallBack<>(request));
        } else if (colorsTemp.size() == 0 && curColors != null) {
            showLoading(context);
            // The strip gets a generated name before upload, as in saveColorsWithEffect.
            curColors.effectName = buildEffectName();
            saveColors.add(curColors);
            SaveColorRequest request = new SaveColorRequest(transactions.createTransaction(), saveColors);
            Cache.get(ISkuNet.class).addColors(request).enqueue(new Network.IHCallBack<>(request));
        } else {
            ColorChooseDialog.showDialog(context, colorList.size(), 200, colorsTemp, curColors, (selectedC, colors1) ->
                    saveColorsWithEffect(context, saveColors, selectedC, colors1));
        }
    }

    //拉取关于当前用户所有颜色的列表，成功才返回，失败不会返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorsResponse(ColorsResponse response) {
        // Ignores responses to requests this manager did not make.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The retry flag and the cache are cleared before the null check, so a null list leaves
        // memory empty without saving or posting an update.
        needsRefresh = false;
        colorList.clear();
        List<Colors> curColors = response.getcurColors();
        if (curColors == null) return;
        for (Colors bean : curColors) {
            // Server entries get their viewType from colorSet length before they are cached.
            Colors.makeColors(bean);
            if (!colorList.contains(bean)) {
                colorList.add(bean);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "重复颜色：" + bean);
                }
            }
        }
        MyColorsConfig.read().saveColors(colorList);
        EventColorUpdate.post();
    }

    //直接替换掉全部列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditColorResponse(EditColorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        colorList.clear();
        // Installs the colors sent in the edit request, not data from the response, and does not
        // recompute their viewType.
        List<Colors> curColors = response.getRequest().getColors();
        if (curColors == null) return;
        for (Colors bean : curColors) {
            if (!colorList.contains(bean)) {
                colorList.add(bean);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "重复颜色：" + bean);
                }
            }
        }
        dismissLoading();
        MyColorsConfig.read().saveColors(colorList);
        EventColorUpdate.post();
    }

    /**
     * 颜色增加或者有变化
     */
    public static class EventColorUpdate {
        /**
         * Private, so instances are only created by post.
         */
        private EventColorUpdate() {
        }

        public static void post() {
            EventBus.getDefault().post(new EventColorUpdate());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        // A successful login forces a fetch even when needsRefresh is false.
        if (event.getSuccess()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "登录，请求颜色");
            }
            fetchColors(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        if (event.getSuccess()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "退出登录,清除颜色");
            }
            clearColors();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveColorResponse(SaveColorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        // Appends the saved entries returned by the server, with viewType set, to the existing
        // list; unlike the fetch handler, the list is not cleared first.
        for (Colors curColor : response.getFavoriteColors()) {
            Colors.makeColors(curColor);
            if (!colorList.contains(curColor)) {
                colorList.add(curColor);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "重复颜色：" + curColor);
                }
            }
        }
        ToastUtil.getInstance().toast(R.string.h5026_save_pic_gallery_suc);
        MyColorsConfig.read().saveColors(colorList);
        EventColorUpdate.post();
    }
}
