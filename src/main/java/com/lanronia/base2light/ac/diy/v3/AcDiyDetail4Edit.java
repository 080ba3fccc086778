/*
 * Runs the screen that edits one new or saved DIY light effect. parseIntent reads the SKU, IC
 * count, support data and group from the launch extras and resolves the DiyValue being edited. ui
 * and showDiyEffect then fill the header and show one of four editors (color list, graffiti,
 * multi-segment graffiti, template), chosen by parser version. getEditDiyEffect builds a fresh
 * value from whatever the editors show: apply posts it at once, while save parks it in
 * pendingValue until the optional cover upload and the server or local write finish, then swaps it
 * into diyValue. Deletion, share gating and a looping share-hint slide driven by handler messages
 * complete the flow.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.PhotoChooseAcV1;
import com.lanronia.base2light.ac.diy.v1.DiyEffectChooseDialogV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EventDiyApplyOp;
import com.lanronia.base2light.ac.diy.v1.GraffitiEffect;
import com.lanronia.base2light.ac.diy.v1.ViewDiyColorEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyEffectEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyGraffitiEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyGraffitiEdit4Rgbic;
import com.lanronia.base2light.ac.diy.v1.ViewDiyTemplateEdit;
import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.base2light.ac.diy.v2.ParamsV1;
import com.lanronia.base2light.ac.diy.v2.ParamsV2;
import com.lanronia.base2light.ac.diy.v2.ParamsV3;
import com.lanronia.base2light.ac.diy.v2.RequestDiyDelete;
import com.lanronia.base2light.ac.diy.v2.ResponseDiyDelete;
import com.lanronia.base2light.rhythm.ui.EffectChooseDialog;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * DIY自定义详情界面4编辑态
 * 主要处理编辑态时的刷新页面数据,diy效果的设置及保存等
 */
public class AcDiyDetail4Edit extends AbsAcDiyDetail {
    /**
     * Read only when the user has no token, to find the value in local storage through
     * getDiyValue4Local; launchNew stores an empty string here.
     */
    private static final String EXTRA_KEY_DIY_VALUE_KEY = "intent_ac_key_diyValueKey";// DIY效果key（本地类型时，用于读取对应效果）
    /**
     * True from launchNew and false from launch; when true, parseIntent builds a default value
     * with a freshly generated diyCode instead of loading one, and the delete button starts
     * disabled.
     */
    private static final String EXTRA_KEY_NEW_DIY = "intent_ac_key_newDiy";
    /**
     * Unparcelled from the launch extras; parseIntent throws when it is absent, so later methods
     * use it without a null check. It maps effect codes to parser versions and color-count ranges.
     */
    private DiySupportV1 diySupport;
    @BindView(R2.id.diy_base_info)
    ViewDiyBaseInfo diyBaseInfo;// diy基本信息（比如分组名，diy图标、diy名字等）
    @BindView(R2.id.btn_delete)
    View btnDelete;

    // 正在编辑的diy自定义效果
    private DiyValue diyValue;
    @BindView(R2.id.diy_color_edit)
    ViewDiyColorEdit diyColorEdit;// DIY设置——基础颜色列表
    @BindView(R2.id.diy_graffiti)
    ViewDiyGraffitiEdit diyGraffiti;// DIY涂鸦模式
    @BindView(R2.id.diy_graffiti_edit)
    ViewDiyGraffitiEdit4Rgbic diyGraffitiEdit4Rgbic;// DIY多段幻彩涂鸦模式
    @BindView(R2.id.diy_effect_edit)
    ViewDiyEffectEdit diyEffectEdit;// DIY特效模式及灵敏度、速度（包含diy支持的混合模式）
    @BindView(R2.id.diy_template)
    ViewDiyTemplateEdit diyTemplate;
    @BindView(R2.id.share_diy_hint_tv)
    View shareDiyHintTv;
    /**
     * Defaults to 50 when the extra is missing; both launchers put the extra only when their icNum
     * is above zero, so zero or a negative count also ends up as 50. It goes to the multi-segment
     * graffiti and template editors and into ParamsV3.
     */
    private int icNum = 50;
    private boolean supportTransparent;//是否支持透明色 true 表示支持

    /**
     * Set on each apply to the flag codes of the value sent, so only the last apply is kept;
     * onReleased reports it once with mode 0 and then clears it.
     */
    private int[] applyEffectCode;// 做应用效果上报用
    /**
     * Non-null from a successful onClickBtnSure until the save completes; onUploadSuccess does
     * nothing while it is null.
     */
    private DiyValue pendingValue;// 等待保存的diy效果，保存成功后更新到diyValue
    private int[] saveEffectCode;// 做保存效果上报用
    /**
     * Decides where picked colors land in applyPickedColors: true sends them to the template
     * editor, false to the color list. Each smart-pick entry point sets it just before opening the
     * photo chooser.
     */
    private boolean smartPickTemplate;//智能取色的DIY模式
    private String sku;
    private int goodsType;
    /**
     * Only the first code of either graffiti effect entry is counted; every other effect is
     * ignored. The event name is click_ joined with the SKU, so a null SKU yields click_null.
     */
    private void analyticEffect(int newEffectCode4Analytic) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "analyticEffect() newEffectCode = " + newEffectCode4Analytic);
        }

        if (newEffectCode4Analytic == DiyM.EffectCode.graffitiEffect[0] || newEffectCode4Analytic == DiyM.EffectCode.graffitiAliasEffect[0]) {// 通用涂鸦模式
            String event5 = "click_" + sku;
            AnalyticsRecorder.getInstance().recordTimes("use_count", "graffiti", event5);
        }
    }

    /**
     * Builds the effect with empty checks on, so an empty color list or mix list shows a toast and
     * returns before any loading appears. The loading shows the apply-fail toast if it is still up
     * after 10 seconds.
     */
    private void applyDiy() {
        DiyValue applyDiyValue = getEditDiyEffect(true);
        if (applyDiyValue == null) {
            return;
        }
        // 10秒超时提示
        showLoading(10000L, () -> showApplyFail());

        // Recorded before posting so onReleased can report the last applied effect even if no save
        // follows.
        applyEffectCode = applyDiyValue.effectCode;
        EventApplyDiy.postApply(false, applyDiyValue);
    }

    /**
     * Dimmed to 30 percent alpha when disabled; a new effect keeps it disabled until its first
     * successful save.
     */
    private void setDeleteEnabled(boolean isEnabled) {
        if (btnDelete != null) {
            btnDelete.setEnabled(isEnabled);
            btnDelete.setAlpha(isEnabled ? 1.0f : 0.3f);
        }
    }

    /**
     * @param newEffectCode 新切换的灯效
     * @param lastColors    上一个效果已选的颜色，可为空
     */
    private void changeEffect(int newEffectCode, @Nullable int[] lastColors) {
        // The editor is picked from the new effect's parser version: 0 is the color list, 1
        // graffiti, 8 multi-segment graffiti, and any other supported version a template.
        // uiVersion shows only that editor before it is filled.
        int parserVersion = diySupport.diyParserVersion(newEffectCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "changeEffect() parserVersion = " + parserVersion);
        }

        uiVersion(parserVersion);

        if (parserVersion == 0) {// 一般灯效
            // numLimit holds the [min, max] color count; lastColors carry over only when the
            // previous effect used a color list or template, otherwise they are null.
            int[] numLimit = diySupport.getEffectColorNumRange(newEffectCode);
            diyColorEdit.setColors(
                    numLimit[0],// 最小颜色个数
                    numLimit[1],// 最大颜色个数
                    lastColors);

        } else if (parserVersion == 1) {// 通用涂鸦模式
            if (diyGraffiti != null) {
                // The graffiti editors are reset with null, so no drawing carries over into a
                // newly chosen graffiti effect.
                diyGraffiti.updateGraffiti2(null);
            }
        } else if (parserVersion == 8) {// 多段幻彩涂鸦模式
            if (diyGraffitiEdit4Rgbic != null) {
                diyGraffitiEdit4Rgbic.setGraffitiParams(null);
            }
        } else if (DiyProtocolParser.isParserVersionSupported(parserVersion)) {// 支持的模板模式
            if (diyTemplate != null) {
                // Passing lastColors lets the user's colors survive a switch from the color list
                // or another template.
                diyTemplate.applyTemplate(sku, parserVersion, null, true, lastColors);
            }
        } else {
            // An unsupported version leaves all four editors hidden, since uiVersion already hid
            // them.
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "changeEffect() parserVersion is not support!");
            }
        }
    }

    /**
     * 检测显示DIY备份后或者分享后的提示语
     */
    private void checkDiyHint() {
        // 检测是否显示提示
        boolean showShareDiyHint = LastDiyConfig.read().checkDetailHint();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "checkDiyHintVis() checkHint = " + showShareDiyHint);
        }
        // Visibility comes from the stored hint state on each resume; pending slide messages are
        // dropped first so at most one loop runs.
        shareDiyHintTv.setVisibility(showShareDiyHint ? View.VISIBLE : View.GONE);
        handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT);
        handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT);
        // LOOP
        if (showShareDiyHint) {
            // Starts the slide loop; onHandleMessage then alternates RIGHT and LEFT steps until
            // the hint is hidden or the screen ends.
            handler.sendEmptyMessage(HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT);
        }
    }

    private void color4Smart() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "color4Smart()");
        }
        // Clearing the template flag routes the picked colors to the color list. The chooser may
        // return up to the effect's maximum, e.g. a range of [1, 8] asks for at most 8 colors.
        smartPickTemplate = false;

        int effectCode = diyEffectEdit.getEffectCode();
        int[] numLimit = diySupport.getEffectColorNumRange(effectCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "color4Smart() effectColorNumRange = [" + numLimit[0] + "-" + numLimit[1] + "]");
        }
        toSmartColor(numLimit[1]);
    }

    /**
     * Both callers, the network delete response and the local delete runnable, may run off the
     * main thread, so finish is posted to the UI thread.
     */
    private void onDeleteSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "deleteDiySuc()");
        }
        // 通知DIY列表更新
        EventDiyGroupChange.post();
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                finish();
            }
        });
    }


    /**
     * Entered from the template editor's smart-pick listener, which supplies its own maximum color
     * count instead of the effect's range.
     */
    private void diyTemplateColor4Smart(int maxNum) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "diyTemplateColor4Smart() maxNum = " + maxNum);
        }
        smartPickTemplate = true;
        toSmartColor(maxNum);
    }

    /**
     * Checks in order a new photo, a changed group, a changed name and then the effect itself,
     * returning at the first difference. A null rebuilt effect also counts as edited, so the back
     * press asks before leaving.
     */
    private boolean isEdited() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "edited()");
        }

        if (photoFile != null) {
            return true;
        }
        if (selectedScenes != null && selectedScenes.value != baseScenes.value) {
            return true;
        }
        if (!StrUtil.equalsOrBothEmpty(getDiyName(), diyValue.diyName)) {
            return true;
        }

        // Built without empty checks so merely comparing never shows a toast.
        DiyValue editDiyVal = getEditDiyEffect(false);
        if (editDiyVal == null) {
            return true;
        }
        return diyValue.isEffectChange(editDiyVal, true);
    }

    /**
     * Hands the SKU, IC count and transparency support to the editors and registers the smart-pick
     * and effect-change callbacks, then showDiyEffect loads the current value into them.
     */
    private void effectUi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "effectUi()");
        }
        // 特效
        diyColorEdit.setSku(sku);
        diyColorEdit.setShowTransparent(supportTransparent);
        diyColorEdit.setSmartPickColorListener(() -> color4Smart());
        diyGraffiti.setSku(sku);
        diyGraffitiEdit4Rgbic.setSkuAndIcNum(sku, icNum);
        diyEffectEdit.setChangeEffectListener((lastEffectCode) -> toChangeEffect(lastEffectCode));
        diyTemplate.setIcNum(icNum);
        diyTemplate.setSmartPickColorListener((maxNum) -> diyTemplateColor4Smart(maxNum));
        showDiyEffect();
    }

    /**
     * With checkEmpty true (apply and save), missing colors or mix sub-effects return null after a
     * toast, and a missing template, effect code or effect string return null silently. With false
     * (isEdited), only a finished screen, a null diyValue or a null template return null. The
     * result holds exactly one params object matching the current parser version.
     */
    private DiyValue getEditDiyEffect(boolean checkEmpty) {
        if (isFinishedOrDestroyed() || diyValue == null) {
            return null;
        }
        // 返回新的diy效果参数
        // 1.获取diy的效果
        int[] effectCodes = diyEffectEdit.getEffect();
        // 2.获取效果版本
        int parserVersion = diySupport.diyParserVersion(effectCodes[0]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "getEditDiyEffect() parserVersion = " + parserVersion);
        }
        // 3.获取各数据，并检查
        int[] colors = null;
        int[][] mixEffectArr = null;
        // a.颜色
        if (parserVersion == 0) {
            colors = diyColorEdit.getColors();
            if (colors == null || colors.length == 0) {
                if (checkEmpty) {
                    ToastUtil.getInstance().toast(R.string.b2light_diy_color_empty);
                    return null;
                }
            }
        }
        // b.如果有效果且为混合模式时:主要是获取子模式数据并检测，防止不选其模式
        if (parserVersion == 0 && diyEffectEdit.isMixEffect()) {
            mixEffectArr = diyEffectEdit.getMixEffect();
            if (mixEffectArr == null || mixEffectArr.length == 0) {
                if (checkEmpty) {
                    ToastUtil.getInstance().toast(R.string.b2light_diy_mix_sub_empty);
                    return null;
                }
            }
        }
        // c.涂鸦效果
        GraffitiEffect graffitiEffect = null;
        if (parserVersion == 1) {
            graffitiEffect = diyGraffiti.getGraffitiEffect();
        } else if (parserVersion == 8) {// 多段幻彩涂鸦
            graffitiEffect = diyGraffitiEdit4Rgbic.getApplyGraffitiParams();
        }
        // d.灵敏度和速度（速度为-1时取灵敏度）
        int speed = diyEffectEdit.getSpeed();
        int sensitivity = diyEffectEdit.getSensitivity();
        // 返回Value
        DiyValue mDiyValue = diyValue.copy4Editing();
        mDiyValue.diyName = getDiyName();
        mDiyValue.paramsVersion = parserVersion;
        if (parserVersion == 0) {// 一般模式

            // 塞入灵敏度、颜色列表、速度、模式、混合模式等数据
            if (speed == -1) {
                // A speed of -1 means the effect uses sensitivity instead, e.g. speed -1 with
                // sensitivity 3 stores 3; Math.max then clamps any remaining negative value to 0.
                speed = sensitivity;
            }
            // Setting the other params to null keeps exactly one params object, which
            // showDiyEffect later tests in the order V0, V1, V3, V2 to choose the editor.
            mDiyValue.paramsV0 = new ParamsV0(effectCodes, mixEffectArr, colors, Math.max(0, speed));
            mDiyValue.paramsV1 = null;
            mDiyValue.paramsV2 = null;
            mDiyValue.paramsV3 = null;
            int[] effectCode4Apply = DiyM.instance.toFlagCodes(effectCodes, mixEffectArr);
            mDiyValue.effectCode = effectCode4Apply// 灯效编号
            ;
            mDiyValue.effectStr = DiyProtocolParser.generateEffectStrV02(mDiyValue.paramsV0)// 变化的效果属性（模式，颜色，速度等）字符串
            ;
        } else if (parserVersion == 1) {// 一段式幻彩涂鸦

            // 塞入颜色列表、模式、底色等数据
            mDiyValue.paramsV0 = null;
            // Version 1 takes base color, base brightness and color map from the one-segment
            // graffiti editor.
            mDiyValue.paramsV1 = new ParamsV1(effectCodes, Math.max(0, speed),
                    graffitiEffect.baseColor, graffitiEffect.baseBrightness,
                    graffitiEffect.toColorMap());
            mDiyValue.paramsV2 = null;
            mDiyValue.paramsV3 = null;
            int[] effectCode4Apply = DiyM.instance.toFlagCodes(effectCodes, null);
            mDiyValue.effectCode = effectCode4Apply// 灯效编号
            ;
            mDiyValue.effectStr = DiyProtocolParser.generateEffectStrV12(mDiyValue.paramsV1)// 变化的效果属性（模式，颜色，速度等）字符串
            ;
        } else if (parserVersion == 8) {// 多段幻彩涂鸦

            // 塞入颜色列表、模式、底色等数据
            mDiyValue.paramsV0 = null;
            // Version 8 stores the same graffiti fields as version 1 plus icNum, and reads them
            // from the multi-segment editor instead.
            mDiyValue.paramsV3 = new ParamsV3(icNum, effectCodes, Math.max(0, speed),
                    graffitiEffect.baseColor, graffitiEffect.baseBrightness,
                    graffitiEffect.toColorMap());
            mDiyValue.paramsV2 = null;
            mDiyValue.paramsV1 = null;
            int[] effectCode4Apply = DiyM.instance.toFlagCodes(effectCodes, null);
            mDiyValue.effectCode = effectCode4Apply// 灯效编号
            ;
            mDiyValue.effectStr = DiyProtocolParser.generateEffectStrV32(mDiyValue.paramsV3)// 变化的效果属性（模式，颜色，速度等）字符串
            ;
        } else if (DiyProtocolParser.isParserVersionSupported(parserVersion)) {// diy模板
            // A null template aborts whatever checkEmpty is, since no params can be built without
            // it.
            ParamsV2 paramsV2 = diyTemplate.getDiyTemplate2(checkEmpty);
            if (paramsV2 == null) {
                return null;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "getEditDiyEffect() paramsV2.templateEffectCode = " + paramsV2.mode);
            }
            mDiyValue.paramsV0 = null;
            mDiyValue.paramsV1 = null;
            mDiyValue.paramsV2 = paramsV2;
            mDiyValue.paramsV3 = null;
            // The template mode becomes the effect code, paired with a zero second entry, and the
            // template content is used unchanged as the effect string.
            int[] effectCode4Apply = DiyM.instance.toFlagCodes(new int[]{paramsV2.mode, 0}, null);
            mDiyValue.effectCode = effectCode4Apply// 灯效编号
            ;
            mDiyValue.effectStr = paramsV2.content// 变化的效果属性（模式，颜色，速度等）字符串
            ;
        }
        // Catches versions that matched no branch above as well as branches that produced no code
        // or string, so apply and save never send an incomplete value.
        if (checkEmpty && (mDiyValue.effectCode == null
                || TextUtils.isEmpty(mDiyValue.effectStr))) {// 无法找到对应的灯效模式
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "getEditDiyEffect() 无法找到对应的解析方式！");
            }

            return null;
        }
        return mDiyValue;

    }

    /**
     * Graffiti versions 1 and 8, and unsupported versions, return null, so switching away from
     * graffiti starts the next editor without carried colors.
     */
    private int[] getLastColors(int lastEffectCode) {
        // 获取LastEffect对应版本
        int parserversion = diySupport.diyParserVersion(lastEffectCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "getLastColors() parserVersion = " + parserversion);
        }

        // 涂鸦返回null
        if (parserversion == 0 && diyColorEdit != null) {
            return diyColorEdit.getColors();
        } else if (parserversion != 1 && parserversion != 8 && DiyProtocolParser.isParserVersionSupported(parserversion)) {
            if (diyTemplate != null) {
                return diyTemplate.getColors2(parserversion);
            }
        }
        return null;
    }

    private static final String EXTRA_KEY_GROUP_ID = "intent_ac_key_groupId";

    private static final String EXTRA_KEY_DIY_SUPPORT = "intent_ac_key_diySupport";// V1 DIY支持的模式数据
    /**
     * Opens an existing effect: parseIntent uses effectId when the user has a token and
     * diyValueKey when not. The IC count extra is skipped unless positive, leaving parseIntent's
     * default of 50.
     */
    public static void launch(Context context, int groupId, int effectId, String diyValueKey, @NonNull DiySupportV1 diySupport, int icNum, String sku, int goodsType, boolean supportTransparent) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_KEY_GROUP_ID, groupId);
        bundle.putInt(EXTRA_KEY_GOODS_TYPE, goodsType);
        bundle.putInt(EXTRA_KEY_EFFECT_ID, effectId);
        bundle.putString(EXTRA_KEY_DIY_VALUE_KEY, diyValueKey);
        bundle.putBoolean(EXTRA_KEY_NEW_DIY, false);
        bundle.putParcelable(EXTRA_KEY_DIY_SUPPORT, diySupport);
        bundle.putString(EXTRA_KEY_SKU, sku);
        if (icNum > 0) {
            bundle.putInt(EXTRA_KEY_IC_NUM, icNum);
        }
        bundle.putBoolean(EXTRA_KEY_SUPPORT_TRANSPARENT,supportTransparent);
        JumpUtil.jumpWithBundle(context, AcDiyDetail4Edit.class, bundle);
    }

    /**
     * Opens a blank effect with effect id 0 and an empty key; parseIntent builds the default value
     * from diySupport instead of loading one.
     */
    public static void launchNew(Context context, int groupId, @NonNull DiySupportV1 diySupport, int icNum, String sku, int goodsType, boolean supportTransparent) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_KEY_GROUP_ID, groupId);
        bundle.putInt(EXTRA_KEY_GOODS_TYPE, goodsType);
        bundle.putInt(EXTRA_KEY_EFFECT_ID, 0);
        bundle.putString(EXTRA_KEY_DIY_VALUE_KEY, "");
        bundle.putBoolean(EXTRA_KEY_NEW_DIY, true);
        bundle.putParcelable(EXTRA_KEY_DIY_SUPPORT, diySupport);
        bundle.putString(EXTRA_KEY_SKU, sku);
        if (icNum > 0) {
            bundle.putInt(EXTRA_KEY_IC_NUM, icNum);
        }
        bundle.putBoolean(EXTRA_KEY_SUPPORT_TRANSPARENT,supportTransparent);
        JumpUtil.jumpWithBundle(context, AcDiyDetail4Edit.class, bundle);
    }

    private void showApplyFail() {
        toast(R.string.b2light_diy_apply_fail);
    }

    /**
     * Lets the confirm dialog in onBackPressed reach the base back handling without running the
     * edit check again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Analytics are recorded even when the same effect is picked again; the editors are reset only
     * when the effect actually changes.
     */
    private void onEffectChanged(int lastEffectCode, int[] colors, int newEffectCode) {
        // 处理上报
        analyticEffect(newEffectCode);
        // 效果有变化时刷新UI
        if (lastEffectCode != newEffectCode) {
            diyEffectEdit.resetEffect(newEffectCode);
            changeEffect(newEffectCode, colors);
        }
    }

    /**
     * One step of the hint slide loop: the value passed as maxWidth becomes the hint's top margin
     * percent, and the opposite message is scheduled. LEFT schedules RIGHT after 400 ms with
     * 0.166666666, RIGHT schedules LEFT after 200 ms with 0.18, so the hint moves back and forth
     * while it stays visible.
     */
    private void showShareHintDelayed(int msgId, long interval, float maxWidth) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (shareDiyHintTv == null) {
            return;
        }
        // 显示中才能走loop
        if (shareDiyHintTv.getVisibility() == View.VISIBLE) {
            // This cast needs the hint to sit inside a PercentRelativeLayout.
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) shareDiyHintTv.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            if (percentLayoutInfo == null) {
                return;
            }
            percentLayoutInfo.topMarginPercent.percent = maxWidth;
            shareDiyHintTv.setLayoutParams(layoutParams);
            // 发送切换消息
            handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT);
            handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT);
            // Clearing both message kinds first keeps exactly one step pending.
            handler.sendEmptyMessageDelayed(msgId, interval);
        }
    }

    /**
     * Builds the group picker list from the stored groups and finds the launch group; if it is
     * missing, diyValue stays null and onCreate finishes. The default group shows a localized name
     * instead of its stored one.
     */
    private void parseIntent(Intent intent) {
        boolean hadToken = AccountConfig.read().isHadToken();
        // 获取sku
        sku = intent.getStringExtra(EXTRA_KEY_SKU);
        goodsType = intent.getIntExtra(EXTRA_KEY_GOODS_TYPE,0);
        // 获取是否新添加
        boolean newDiy = intent.getBooleanExtra(EXTRA_KEY_NEW_DIY, false);
        // 获取分组id
        int groupId = intent.getIntExtra(EXTRA_KEY_GROUP_ID, -1000);
        // 获取diy效果id
        int effectId = intent.getIntExtra(EXTRA_KEY_EFFECT_ID, -1);
        // 获取IC数量
        icNum = intent.getIntExtra(EXTRA_KEY_IC_NUM, 50);
        supportTransparent = intent.getBooleanExtra(EXTRA_KEY_SUPPORT_TRANSPARENT,false);
        // 获取DIY支持的模式数据
        diySupport = intent.getParcelableExtra(EXTRA_KEY_DIY_SUPPORT);
        if (diySupport == null) {
            throw new IllegalArgumentException("intent diySupport is null");
        }
        // 获取本地diy效果key
        String diyValueKey = intent.getStringExtra(EXTRA_KEY_DIY_VALUE_KEY);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "parseIntent() sku = " + sku
                    + " ; supportTransparent = " + supportTransparent+
                    " newDiy = " + newDiy + " ; icNum = " + icNum+ " ; groupId = "
                    + groupId + " ; effectId = " + effectId
                    + " ; diyValueKey = " + diyValueKey+" ; hadToken = "+hadToken);
        }
        DiyGroup diyGroup = null;
        // Cleared before filling so a repeated parse does not duplicate picker items.
        baseScenes = null;
        scenesList.clear();
        List<DiyGroup> groupList = DiyGroupConfig.read().getDiyGroups(hadToken);
        if (groupList != null && !groupList.isEmpty()) {
            for (DiyGroup group : groupList) {
                String groupName = group.isDefGroup() ? ResUtil
                        .getString(R.string.diy_def_group)
                        : group.groupName;
                EffectChooseDialog.ScenesItem scenesItem = new EffectChooseDialog.ScenesItem(
                        groupName, group.groupId);
                // 获取进来的分组id对应的分组
                if (group.groupId == groupId) {
                    baseScenes = scenesItem;
                    diyGroup = group;
                }
                // 添加分组数据
                scenesList.add(scenesItem);
            }
        }
        // 找不到对应分组时直接返回
        if (diyGroup == null || baseScenes == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "parseIntent() 未找到对应的diyGroup");
            }
            return;
        }
        if (newDiy) {
            // A new value comes from the support defaults for this IC count and gets a newly
            // generated diyCode.
            diyValue = diySupport.getDefDiyEffect(icNum);
            int diyCode = DiyGroupConfig.read().generateDiyCode(hadToken);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "parseIntent() 新添加的DIY，生成新diyCode = " + diyCode);
            }
            diyValue.diyCode = diyCode;
        } else {
            // Users with a token look the value up by server effect id, others by local key.
            if (hadToken) {// 已登录时
                diyValue = diyGroup.getDiyValue(effectId);
            } else { // 未登录时
                diyValue = diyGroup.getDiyValue4Local(diyValueKey);
            }
        }
        // Lookup can fail for an unknown id or key; the null then makes onCreate finish the
        // screen.
        if (diyValue != null) {
            // 缺少数据的自身检测及补充
            diyValue.checkParams();
            // 缺少灯效的检测及补充
            diyValue = diySupport.changeParamsCheck(diyValue, icNum);
        }

        // Delete is offered only for values that already exist.
        setDeleteEnabled(!newDiy);
    }

    /**
     * Chooses the editor from whichever params object is set, testing V0, V1, V3 and then V2, so
     * the first non-null one wins. For a saved template, the editor's regenerated content replaces
     * the stored string when it differs, so isEdited later compares against the regenerated form
     * instead of reporting a false change.
     */
    private void showDiyEffect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "showDiyEffect()");
        }

        // 非新添加时检查参数
        if (!diyValue.isNewAdd()) {
            diyValue.checkParams();
        }

        // 通过DiyValue内的具体参数分配各diy模块，比如颜色、模式等
        ParamsV0 paramsV0 = diyValue.paramsV0;
        if (paramsV0 != null) {
            // 此时视为一般模式
            uiVersion(0);
            // The first effect code selects the color-count range that bounds setColors.
            int effectCode = paramsV0.effectCodes[0];
            int[] colorNumLimit = diySupport
                    .getEffectColorNumRange(effectCode);
            // 基础颜色列表
            diyColorEdit.setColors(colorNumLimit[0], colorNumLimit[1],
                    paramsV0.points);
            // 一般效果模式
            diyEffectEdit.setParamsV0(diySupport, paramsV0);
            return;
        }
        ParamsV1 paramsV1 = diyValue.paramsV1;
        if (paramsV1 != null) {
            uiVersion(1);
            diyEffectEdit.setParamsV1(diySupport, paramsV1);
            diyGraffiti.updateGraffiti2(new GraffitiEffect(paramsV1));
            return;
        }
        ParamsV3 paramsV3 = diyValue.paramsV3;
        if (paramsV3 != null) {
            uiVersion(8);
            diyEffectEdit.setParamsV3(diySupport, paramsV3);
            diyGraffitiEdit4Rgbic.setGraffitiParams(new GraffitiEffect(paramsV3));
            return;
        }
        ParamsV2 paramsV2 = diyValue.paramsV2;
        if (paramsV2 != null) {
            final int templateEffectCode = paramsV2.mode;

            // The template's parser version is derived from its stored mode, not from
            // paramsVersion.
            int parserVersion = diySupport
                    .diyParserVersion(templateEffectCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "showDiyEffect() templateEffectCode = "
                        + templateEffectCode + " ； parserVersion = "
                        + parserVersion);
            }

            uiVersion(parserVersion);

            final String templateContent = paramsV2.content;

            diyEffectEdit.setParamsV2(diySupport, paramsV2);
            // 模板模式
            diyTemplate.newTemplate2(sku, parserVersion, templateContent);
            // 更新模板字符串：新增时或无字符串时不执行
            if (!diyValue.isNewAdd()
                    && !TextUtils.isEmpty(templateContent)) {
                ParamsV2 paramsV2_last = diyTemplate
                        .getDiyTemplate2(false);
                if (paramsV2_last != null) {
                    String newContent = paramsV2_last.content;
                    if (!TextUtils.isEmpty(newContent)
                            && !newContent.equals(templateContent)) {// 应该是字符串更新了
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(tag, "showDiyEffect() 更改模版的字符串");
                        }
                        diyValue.effectStr = newContent;
                        paramsV2.content = newContent;
                    }
                }
            }
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(tag, "showDiyEffect() 无法匹配到对应效果");
        }
    }

    /**
     * @param lastEffectCode 上一个灯效
     */
    private void toChangeEffect(int lastEffectCode) {
        // Colors are captured before the dialog opens, while the editors still show the previous
        // effect, so onEffectChanged can carry them into the new one.
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toChangeEffect() effectCode = " + lastEffectCode);
        }

        // 先保存原有的颜色数据
        final int[] lastColors = getLastColors(lastEffectCode);
        // 生成并显示灯效列表
        DiyEffectChooseDialogV1 dialog = DiyEffectChooseDialogV1.create(
                this, diySupport.effects, lastEffectCode,
                (newEffectCode) -> onEffectChanged(lastEffectCode, lastColors, newEffectCode));
        dialog.show();
    }

    /**
     * With a token it enqueues a server delete for this effect id and finishes in
     * onResponseDiyDelete once the matching transaction returns; without one it removes the local
     * entry on a pool thread and finishes right away. The loading stays shown until the screen
     * closes or an error response dismisses it.
     */
    private void toDeleteDiy() {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toDeleteDiy() hadToken = " + hadToken);
        }
        showUploadLoading();
        if (hadToken) {
            List<Integer> effectIds = new ArrayList<>();
            effectIds.add(diyValue.effectId);
            RequestDiyDelete request = new RequestDiyDelete(transactions.createTransaction(), effectIds);
            IDiyNet diyNet = Cache.get(IDiyNet.class);
            Call<ResponseDiyDelete> call = diyNet.deleteDiy(request.effectId);
            Network.IHCallBack<ResponseDiyDelete> callBack = new Network.IHCallBack<>(request);// 准备回调
            call.enqueue(callBack);
        } else {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // 需要先删除本地存储
                    String diyValueKey = diyValue.getDiyValueKey();
                    DiyGroupConfig.read()
                            .removeDiyEffects4Local(diyValueKey);
                    onDeleteSuccess();
                }
            });
        }
    }

    /**
     * Records the smart-pick click, then opens photo color picking; the colors come back through
     * handleOwnResult under REQUEST_CODE_PHOTO_4_COLOR.
     */
    private void toSmartColor(int maxColorNum) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSmartColor() maxColorNum = " + maxColorNum);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count","smart_diy_click",sku);
        PhotoChooseAcV1.start(this, REQUEST_CODE_PHOTO_4_COLOR, sku, maxColorNum);
    }

    /**
     * Fills the header with name, cover and group name, routes its three edit actions to the base
     * class dialogs, then sets up the effect editors. baseScenes is non-null here because onCreate
     * reaches ui only when parseIntent found the group.
     */
    private void ui() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "ui()");
        }
        // 基本信息
        boolean newAdd = diyValue.isShareDiy();
        String diyName = diyValue.diyName;
        String coverUrl = diyValue.coverUrl;
        String scenesName = baseScenes.name;
        diyBaseInfo.setInfo(newAdd, diyName, coverUrl, scenesName);
        diyBaseInfo.setEditListener(new ViewDiyBaseInfo.DiyBaseInfoEditListener() {
            @Override
            public void changeDiyGroup() {
                showChangeGroupDialog();
            }

            @Override
            public void editDiyIcon() {
                showPhotoChooser();
            }

            @Override
            public void editDiyName() {
                showNameEditDialog();
            }
        });
        // 特效
        effectUi();
    }

    /**
     * Shows exactly one editor for version 0, 1, 8 or any other supported template version, and
     * hides all four for an unsupported version.
     */
    private void uiVersion(int parserVersion) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "uiVersion() parseVersion = " + parserVersion);
        }

        if (parserVersion == 0) {
            // 一段式颜色显示
            diyColorEdit.setVisibility(View.VISIBLE);
            diyColorEdit.setFocusable(false);
            diyColorEdit.setFocusableInTouchMode(false);
            diyGraffiti.setVisibility(View.GONE);
            diyGraffitiEdit4Rgbic.setVisibility(View.GONE);
            diyTemplate.setVisibility(View.GONE);
        } else if (parserVersion == 1) {
            diyColorEdit.setVisibility(View.GONE);
            diyGraffiti.setVisibility(View.VISIBLE);
            diyGraffitiEdit4Rgbic.setVisibility(View.GONE);
            diyTemplate.setVisibility(View.GONE);
        } else if (parserVersion == 8) {
            diyColorEdit.setVisibility(View.GONE);
            diyGraffiti.setVisibility(View.GONE);
            diyGraffitiEdit4Rgbic.setVisibility(View.VISIBLE);
            diyTemplate.setVisibility(View.GONE);
        } else if (DiyProtocolParser.isParserVersionSupported(parserVersion)) {
            // 支持的模板模式
            diyColorEdit.setVisibility(View.GONE);
            diyGraffiti.setVisibility(View.GONE);
            diyTemplate.setVisibility(View.VISIBLE);
            diyGraffitiEdit4Rgbic.setVisibility(View.GONE);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "uiVersion() parseVersion = " + parserVersion
                        + " ; is no support!");
            }
            // 隐藏所有
            diyColorEdit.setVisibility(View.GONE);
            diyGraffiti.setVisibility(View.GONE);
            diyTemplate.setVisibility(View.GONE);
            diyGraffitiEdit4Rgbic.setVisibility(View.GONE);
        }
    }

    /**
     * Non-template picks go through setColors with the current effect's color range; any exception
     * there is printed and the picked colors are dropped.
     */
    private void applyPickedColors(int[] pickColorArray) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (pickColorArray == null || pickColorArray.length == 0) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "updateColors() isDiyTemplate4SmartColor = " + smartPickTemplate);
        }

        if (smartPickTemplate) {
            diyTemplate.updateColors(pickColorArray);
        } else {// 特殊效果的智能取色也是此列表中更新
            try {
                int effectCode = diyEffectEdit.getEffectCode();
                int[] numLimit = diySupport.getEffectColorNumRange(effectCode);
                diyColorEdit.setColors(numLimit[0], numLimit[1], pickColorArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 更新备份或者分享后的Diy提示
    private void updateShareDiyHint() {
        // 正在显示时才清空
        if (shareDiyHintTv != null && shareDiyHintTv.getVisibility() == View.VISIBLE) {
            // Hiding also stops the slide loop and stores the showing time in the hint config.
            shareDiyHintTv.setVisibility(View.GONE);
            handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT);
            handler.removeMessages(HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT);
            LastDiyConfig.read().updateDetailHintShowingTime();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "updateShareDiyHint() updateHintShowingTime");
            }
        }
    }

    /**
     * Consumes the photo-color request even when cancelled or empty, returning true so the base
     * class does not handle it; other request codes go to the base.
     */
    @Override
    protected boolean handleOwnResult(int requestCode, int resultCode, Intent data) {
        // 智能取色返回的颜色数组
        if (requestCode == REQUEST_CODE_PHOTO_4_COLOR) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return true;
            }
            int[] temp_pickColorArr = data.getIntArrayExtra("intent_ac_pick_color_array");
            if (temp_pickColorArr != null && temp_pickColorArr.length > 0) {
                applyPickedColors(temp_pickColorArr);
            }
            return true;
        }
        return super.handleOwnResult(requestCode, resultCode, data);
    }

    // <editor-fold desc="回调与点击">
    @Override
    protected void onHandleMessage(int what) {
        // Handles the header refresh messages (photo, group, name) and the hint slide loop; the
        // apply timeout message only dismisses the loading.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doWhat() what = " + what);
        }

        if (what == HANDLE_WHAT_PHOTO) {// 切换图片
            if (diyBaseInfo != null) {
                diyBaseInfo.setDiyIcon(photoFile);
            }
        } else if (what == HANDLE_WHAT_GROUP_NAME) {// 更新分组
            if (diyBaseInfo != null) {
                EffectChooseDialog.ScenesItem scenesItem = getCurrentScenes();
                if (scenesItem != null) {
                    diyBaseInfo.setGroupName(scenesItem.name);// 更新界面
                }
            }
        } else if (what == HANDLE_WHAT_DIY_NAME) {// 更新名字
            if (diyBaseInfo != null) {
                // Falls back to the stored name until the user has entered a non-empty one.
                String name = TextUtils.isEmpty(diyName) ? diyValue.diyName
                        : diyName;
                diyBaseInfo.setDiyName(name);// 更新界面
            }
        } else if (what == HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT) {// 左移
            showShareHintDelayed(HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT, 400, 0.166666666f);
        } else if (what == HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT) {// 右移
            showShareHintDelayed(HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT, 200, 0.18f);
        } else if (what == HANDLE_WHAT_APPLY_TIMEOUT) {
            dismissLoading();
        }
    }

    @Override
    protected String getDiyName() {
        // An empty edited name means unchanged, so the saved name is returned.
        String name = TextUtils.isEmpty(diyName) ? diyValue.diyName
                : diyName;
        return name;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_diy_detail_4_edit;
    }

    @Override
    public void onBackPressed() {// 先检测是否有改变，做下提示
        // Unsaved edits bring up a confirm dialog; only its done action leaves the screen.
        if (isEdited()) {
            ConfirmDialog dialog = ConfirmDialog.createWithDoneListener(
                    AcDiyDetail4Edit.this,
                    ResUtil.getString(R.string.diy_edit_no_save_hint),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.done),
                    AcDiyDetail4Edit.this::superOnBackPressed
            );
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R2.id.btn_apply)
    public void onClickBtnApply() {
        // Every button here ignores rapid repeat taps through the shared click guard.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        applyDiy();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBackPressed();
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelte() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Deletion runs only after the user confirms.
        ConfirmDialog.showWithDoneListener(
                AcDiyDetail4Edit.this,
                ResUtil.getString(R.string.hint_delete_diy_dialog_content),
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm),
                AcDiyDetail4Edit.this::toDeleteDiy
        );
    }

    @OnClick(R2.id.btn_share)
    public void onClickBtnShare() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        //因为这个点击是可以直接点击底下的 所以先将提示影藏
        updateShareDiyHint();
        //将diyTag里的显示状态都重置一下 不然当第二次点击 分享按钮时又不会显示了
        LastDiyConfig.read().resetGroupHintShowingTime();

        // Sharing needs a saved value whose editors match it: both a new value and an edited one
        // get the same save-first toast.
        boolean newAdd = diyValue.isNewAdd();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickBtnShare() newAdd = " + newAdd);
        }
        if (newAdd) {
            toast(R.string.hint_diy_share);
            return;
        }

        boolean edited = isEdited();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickBtnShare() edited = " + edited);
        }
        // 检测是否有修改(包括名称)，有就提示要保存
        if (edited) {
            toast(R.string.hint_diy_share);
            return;
        }
        // 未编辑，则跳转分享
        Base2homeConfig.getConfig().jump2DiyShareAc(this, sku,goodsType, diyValue.effectCode, diyValue.effectStr);
    }

    /**
     * Save path: checks the name and effect, stores the built value in pendingValue with the old
     * cover, then starts the photo upload. When uploadPhoto returns false, onUploadSuccess runs at
     * once; otherwise this method returns and leaves the rest to the upload.
     */
    @OnClick(R2.id.btn_sure)
    public void onClickBtnSure() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // 名称不能为空
        if (TextUtils.isEmpty(getDiyName())) {
            toast(R.string.b2light_diy_name_empty);
            return;
        }
        DiyValue saveDiyValue = getEditDiyEffect(true);
        if (saveDiyValue == null) {
            return;
        }
        // 上报统计
        AnalyticsRecorder.getInstance().recordTimes("use_count",
            "diy_save", "times");

        pendingValue = saveDiyValue;
        pendingValue.coverUrl = diyValue.coverUrl;// 无更新图片时需要使用此图
        boolean needUploadFile = uploadPhoto(photoFile);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickBtnSure() checkUploadFile = "
                    + needUploadFile);
        }
        if (!needUploadFile) {// 不需要则直接更新本地及提交网络
            onUploadSuccess();
        }
    }

    @OnClick(R2.id.share_diy_hint_tv)
    public void onClickShareHintTv() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        updateShareDiyHint();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {// 1.解析传递过来的值
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width as 61/750 of it, e.g. a 1080 px wide screen
        // gives 61 * 1080 / 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag,
            61 * AppUtil.getScreenWidth() / 750);
        parseIntent(getIntent());
        // A missing group or value closes the screen before any view is filled, so ui and later
        // handlers can rely on both.
        if (diyValue == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "onCreate() 未找到对应分组下的DIY");
            }
            finish();
            return;
        }
        ui();// 2..初始化控件的显示

    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Any failed request from this screen clears the loading, which otherwise stays up during
        // saves and deletes.
        super.onErrorResponse(response);
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyOp(EventDiyApplyOp eventDiyApplyOp) {
        // Lets another component trigger an apply with the current editor state.
        applyDiy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAddDiyEdit(ResponseAddDiyEdit response) {
        // Only responses to this screen's own transactions are handled. The first returned server
        // id becomes the value's effectId before it is added to local storage under the currently
        // chosen group, and the saved value then replaces diyValue.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int effectId = response.getNewEffectIds().get(0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseAddDiyEdit() effectId = " + effectId);
        }

        pendingValue.effectId = effectId;
        // 添加后更新本地
        DiyGroupConfig.read().addEditDiy(getCurrentScenes().value, pendingValue);

        // 更新当前界面的效果
        diyValue = pendingValue;
        diyValue.beApplySuc2Save();
        resetDiyState();
        pendingValue = null;

        // 更新分组列表
        EventDiyGroupChange.post();

        dismissLoading();
        showToastResOnUi(R.string.h5026_save_pic_gallery_suc);
        // This handler runs on an EventBus background thread, so enabling delete is posted to the
        // UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                setDeleteEnabled(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyDelete(ResponseDiyDelete response) {
        // Removes the deleted ids from the launch group in local storage, then finishes the screen
        // through onDeleteSuccess.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RequestDiyDelete request = response.getRequest();
        Collection<Integer> effectIds = request.effectId;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseDiyDelete()");
        }

        // 本地删除
        DiyGroupConfig.read().removeDiyEffects(baseScenes.value,
            effectIds);
        // 更新删除后的结果
        onDeleteSuccess();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyEdit(ResponseDiyEdit response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Local storage is updated with both the launch group and the currently chosen group, then
        // the same state swap as after an add follows.
        DiyGroupConfig.read().editEditDiy(baseScenes.value,
            getCurrentScenes().value, pendingValue);

        // 更新当前界面的效果
        diyValue = pendingValue;
        diyValue.beApplySuc2Save();
        resetDiyState();
        pendingValue = null;

        // 更新分组列表
        EventDiyGroupChange.post();

        dismissLoading();
        showToastResOnUi(R.string.h5026_save_pic_gallery_suc);
    }

    @Override
    protected void onResume() {
        // Re-checks the hint on every resume, so returning from sharing can show or hide it.
        super.onResume();
        // 提示语检测
        checkDiyHint();
    }

    @Override
    protected void onReleased() {
        super.onReleased();
        // 销毁时上报
        DiyM.recordGraffitiUse(sku, 0, applyEffectCode);
        DiyM.recordGraffitiUse(sku, 1, saveEffectCode);
        applyEffectCode = saveEffectCode = null;
    }

    /**
     * Completes a save once any cover upload is done: it takes the new URL or keeps the old one,
     * stamps a creation time on new values and records saveEffectCode. With a token it sends an
     * add or edit request and waits for the response handler; without one it writes locally and
     * swaps the value in immediately.
     */
    @Override
    protected void onUploadSuccess() {
        // 检测pendingValue是否存在
        if (pendingValue == null) {
            return;
        }
        boolean hadToken = AccountConfig.read().isHadToken();
        boolean newAdd = pendingValue.isNewAdd();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "uploadDiyImgSuc()"
                    + " hadToken = " + hadToken
                    + " ; newAdd = " + newAdd
                    + " ; createTime = " + pendingValue.createTime
                    + " ; newCoverUrl = " + uploadedUrl);
        }

        // 未更新图片时使用旧的url
        if (!TextUtils.isEmpty(uploadedUrl)) {
            pendingValue.coverUrl = uploadedUrl;
        } else {
            pendingValue.coverUrl = diyValue.coverUrl;
        }
        if (newAdd) {
            pendingValue.createTime = System.currentTimeMillis();
        }
        // 更新saveEffectCode
        saveEffectCode = pendingValue.effectCode;
        // Clearing the photo stops isEdited from seeing it again after this save.
        photoFile = null;// 清空

        // 根据账号状态来决定是否需要请求或者本地更新
        if (hadToken) {
            showUploadLoading();
            int scenes = getCurrentScenes().value;
            if (newAdd) {
                List<RequestAddDiyEdit.NewEffect> effectList = new ArrayList<>();
                // The add request carries the generated diyCode, the creation time and the
                // currently chosen group.
                effectList.add(new RequestAddDiyEdit.NewEffect(pendingValue.effectCode, pendingValue.effectStr, pendingValue.diyName, pendingValue.diyCode, pendingValue.createTime, scenes, pendingValue.coverUrl));

                RequestAddDiyEdit request = new RequestAddDiyEdit(transactions.createTransaction(), effectList);
                IDiyNet diyNet = Cache.get(IDiyNet.class);
                Call<ResponseAddDiyEdit> call = diyNet.addEditDiy(request);
                Network.IHCallBack<ResponseAddDiyEdit> callBack = new Network.IHCallBack<>(request);// 准备回调
                call.enqueue(callBack);
            } else {
                List<RequestDiyEdit.EditEffect> editEf = new ArrayList<>();
                editEf.add(new RequestDiyEdit.EditEffect(pendingValue.effectId,
                        pendingValue.effectCode, pendingValue.effectStr,
                        pendingValue.diyName, scenes, pendingValue.coverUrl));
                RequestDiyEdit request = new RequestDiyEdit(
                        transactions.createTransaction(), editEf);
                IDiyNet diyNet = Cache.get(IDiyNet.class);
                Call<ResponseDiyEdit> call = diyNet.editEditDiy(request);
                Network.IHCallBack<ResponseDiyEdit> callBack = new Network.IHCallBack<>(request);// 准备回调
                call.enqueue(callBack);
            }
        } else {
            DiyGroupConfig.read().editEditDiy4Local(pendingValue);
            // 更新当前界面的显示
            diyValue = pendingValue;
            diyValue.beApplySuc2Save();
            resetDiyState();
            pendingValue = null;
            toast(R.string.h5026_save_pic_gallery_suc);
            // 通知刷新
            EventDiyGroupChange.post();
            setDeleteEnabled(true);
        }
    }// </editor-fold>

    @NonNull
    @Override
    protected String getLoadingKey() {
        return AcDiyDetail4Edit.class.getSimpleName();
    }

    private static final String EXTRA_KEY_EFFECT_ID = "intent_ac_key_diyValueEffectId";
    private static final String EXTRA_KEY_SKU = "intent_ac_key_sku";

    private static final String EXTRA_KEY_GOODS_TYPE = "intent_ac_key_goodsType";
    private static final String EXTRA_KEY_SUPPORT_TRANSPARENT="intent_ac_key_supportTransparent";
    private static final String EXTRA_KEY_IC_NUM = "intent_ac_key_icNum";

    /**
     * Request code for the photo color picker, matched in handleOwnResult.
     */
    private static final int REQUEST_CODE_PHOTO_4_COLOR = 1000;

    /**
     * The two slide messages alternate; both are removed whenever the hint loop restarts or the
     * hint is hidden.
     */
    private static final int HANDLE_WHAT_SHARE_HINT_CHANGE_LEFT = 100;
    private static final int HANDLE_WHAT_SHARE_HINT_CHANGE_RIGHT = 101;
    private static final int HANDLE_WHAT_APPLY_TIMEOUT = 102;
    /**
     * These three codes are handled in onHandleMessage to refresh the header icon, group name and
     * diy name.
     */
    private static final int HANDLE_WHAT_PHOTO = 1000;
    private static final int HANDLE_WHAT_GROUP_NAME = 1001;
    private static final int HANDLE_WHAT_DIY_NAME = 1002;

}
