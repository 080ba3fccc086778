/*
 * Models one DIY lighting effect from one of three sources: a default built from effect codes, a
 * downloaded shared effect, or a converted locally edited record. The encoded effectStr is parsed
 * into one parameter shape (V0, V1, V3 or the V2 template), and paramsVersion records which one.
 * paramsVersion stays -1 until a factory or checkParams recognises a format. Callers then turn the
 * parsed shape into the object they apply through the to* converters, each of which returns null
 * when its shape is absent. Keys, copies and comparisons let lists find an effect, edit a copy and
 * detect changes.
 */
package com.lanronia.base2light.ac.diy.v2;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.local.EditDiy;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

@Keep
public class DiyValue {
    private static final String TAG = "DiyValue";
    /**
     * Values for effectType; only effect_type_share changes how keys and display names are built.
     */
    private static final int effect_type_create = 0;
    private static final int effect_type_share = 1;

    /**
     * -1 marks an effect without a server id; isServiceDiy and isNewAdd both test for it.
     */
    public int effectId;
    public int diyCode;
    public int[] effectCode;
    public String effectStr;
    public String diyName;
    public String coverUrl;

    public int groupId = -1;
    public long createTime;

    /**
     * Parsed forms of effectStr, filled by makeDefDiyValue or by checkParams according to
     * paramsVersion.
     */
    public ParamsV0 paramsV0;
    public ParamsV1 paramsV1;
    public ParamsV2 paramsV2;
    public ParamsV3 paramsV3;

    private int effectType;//0-新建 1-分享
    public ShareValue shareInfo;

    private boolean inEdit = false;
    /**
     * Only makeDefDiyValue sets this; beApplySuc2Save and copyEffect clear it.
     */
    private boolean isNew = false;
    //   0 => v0
    //   1 => v1
    //   8 => v3
    //   其它 => v2
    public int paramsVersion = -1;

    /**
     * Builds an unsaved default effect for version 0, 1 or 8 and returns null for any other
     * version, so callers must null-check. Each branch creates default params, converts the raw
     * codes with DiyM.toFlagCodes and encodes the params with the matching generator, so effectStr
     * and params agree from the start. icNum is used only by version 8, and for version 1 speed
     * becomes ParamsV1.create's second argument, which is stored as type.
     */
    public static DiyValue makeDefDiyValue(int[] effectCodes, int speed, int version,int icNum) {
        DiyValue value = null;
        if (version == 0) {
            value = new DiyValue();
            value.isNew = true;
            value.effectId = -1;
            value.createTime = -1;
            value.effectType = DiyValue.effect_type_create;
            value.paramsVersion = version;
            value.paramsV0 = ParamsV0.create(effectCodes, speed);
            value.effectCode = DiyM.instance.toFlagCodes(effectCodes, null);
            value.effectStr = DiyProtocolParser.generateEffectStrV02(value.paramsV0);
        } else if (version == 1) {
            value = new DiyValue();
            value.isNew = true;
            value.effectId = -1;
            value.createTime = -1;
            value.effectType = DiyValue.effect_type_create;
            value.paramsVersion = version;
            value.paramsV1 = ParamsV1.create(effectCodes, speed);
            value.effectCode = DiyM.instance.toFlagCodes(effectCodes, null);
            value.effectStr = DiyProtocolParser.generateEffectStrV12(value.paramsV1);
        }else if (version == 8){
            value = new DiyValue();
            value.isNew = true;
            value.effectId = -1;
            value.createTime = -1;
            value.effectType = DiyValue.effect_type_create;
            value.paramsVersion = version;
            value.paramsV3 = ParamsV3.create(icNum,effectCodes, speed);
            value.effectCode = DiyM.instance.toFlagCodes(effectCodes, null);
            value.effectStr = DiyProtocolParser.generateEffectStrV32(value.paramsV3);
        }
        return value;
    }

    /**
     * The server id becomes effectId, so isServiceDiy is true, and diyCode is fixed at 255. The
     * sharer's details go into a new ShareValue whose videoId, taken from shareDiy.shared, later
     * forms the share_ key. paramsVersion stays -1 until checkParams runs. Returns null for a null
     * input.
     */
    public static DiyValue makeDiyValue4ShareType(int serviceDiyId, ShareDiy shareDiy) {
        if (shareDiy == null) {
            return null;
        }
        DiyValue diyValue = new DiyValue();
        diyValue.effectId = serviceDiyId;
        diyValue.effectCode = shareDiy.effectCodes;
        diyValue.effectStr = shareDiy.effectStr;
        diyValue.diyName = shareDiy.diyName;
        diyValue.diyCode = 255;
        diyValue.createTime = shareDiy.createTime;
        diyValue.effectType = effect_type_share;
        ShareValue shareValue = new ShareValue();
        shareValue.sku = shareDiy.sku;
        shareValue.goodsType = shareDiy.goodsType;
        shareValue.shareDes = shareDiy.shareDes;
        shareValue.shareTime = shareDiy.shareTime;
        shareValue.videoId = shareDiy.shared;
        ShareValue.User user = new ShareValue.User();
        user.nickName = shareDiy.nickName;
        user.avatarUrl = shareDiy.avatarUrl;
        user.avatarTagUrl = shareDiy.avatarTagUrl;
        shareValue.userInfo = user;
        diyValue.shareInfo = shareValue;
        return diyValue;
    }

    /**
     * Uses the same format as the non-shared branch of getDiyValueKey: diyCode 3 and createTime
     * 12345 give 3_12345.
     */
    public static String makeDiyValueKey4Edit(int diyCode, long createTime) {
        return diyCode + "_" + createTime;
    }

    /**
     * effectId is -1 and effectType 0, but isNew stays false, so isNewAdd is false for the result.
     * effectStr is regenerated from the record by generateEffectStr2, and the params stay unparsed
     * with paramsVersion -1. A null record gives null.
     */
    public static DiyValue transformFromEditDiy(EditDiy editDiy) {
        if (editDiy == null) return null;
        DiyValue diyValue = new DiyValue();
        diyValue.effectId = -1;
        diyValue.effectCode = editDiy.effectCodes;
        diyValue.effectStr = DiyProtocolParser.generateEffectStr2(editDiy);
        diyValue.diyName = editDiy.diyName;
        diyValue.diyCode = editDiy.diyCode;
        diyValue.createTime = editDiy.createTime;
        diyValue.effectType = 0;
        diyValue.shareInfo = null;
        return diyValue;
    }

    /**
     * After this, isNewAdd returns false for this value.
     */
    public void beApplySuc2Save() {
        isNew = false;
    }

    /**
     * Returns true only when the flag actually changes, whether entering or leaving edit mode. A
     * repeated call with the current value returns false and changes nothing.
     */
    public boolean changeEdit(boolean inEdit) {
        boolean enterEditStatus = false;
        if (inEdit && !this.inEdit) {
            this.inEdit = true;
            enterEditStatus = true;
        } else if (!inEdit && this.inEdit) {
            this.inEdit = false;
            enterEditStatus = true;
        }
        return enterEditStatus;
    }

    /**
     * Does nothing when effectStr is empty. With a known version it reparses only that format and
     * nulls the other fields. With -1 it tries V0, V1, the V2 template and then V3, and keeps the
     * first parser that returns non-null.
     */
    public void checkParams() {
        if (TextUtils.isEmpty(effectStr)) return;
        if (paramsVersion == -1) {
            paramsV0 = null;
            paramsV1 = null;
            paramsV2 = null;
            paramsV0 = DiyProtocolParser.parseParamsV0(effectStr);
            if (paramsV0 != null) {
                paramsVersion = 0;
                return;
            }
            paramsV1 = DiyProtocolParser.parseParamsV1(effectStr);
            if (paramsV1 != null) {
                paramsVersion = 1;
                return;
            }
            paramsV2 = DiyProtocolParser.makeParamsV2(effectStr, effectCode);
            if (paramsV2 != null) {
                // The template mode maps to a parser version, which later calls handle in the
                // final else branch.
                paramsVersion = DiyProtocolParser.toParserVersion(paramsV2.mode);
                return;
            }

            // Reached only when the three earlier parsers returned null; if this fails too,
            // paramsVersion stays -1.
            paramsV3 = DiyProtocolParser.parseParamsV3(effectStr);
            if (paramsV3 != null){
                paramsVersion = 8;
            }
        } else if (paramsVersion == 0) {
            paramsV0 = DiyProtocolParser.parseParamsV0(effectStr);
            paramsV1 = null;
            paramsV2 = null;
            paramsV3 = null;
        } else if (paramsVersion == 1) {
            paramsV0 = null;
            paramsV1 = DiyProtocolParser.parseParamsV1(effectStr);
            paramsV2 = null;
            paramsV3 = null;
        }else if (paramsVersion == 8){
            paramsV0 = null;
            paramsV1 = null;
            paramsV3 = DiyProtocolParser.parseParamsV3(effectStr);
            paramsV2 = null;
        } else {
            // A mapped code of 0 skips the block and leaves every params field unchanged.
            int effectCode = DiyProtocolParser.toEffectCode(paramsVersion);
            if (effectCode != 0) {
                paramsV0 = null;
                paramsV1 = null;
                paramsV2 = new ParamsV2(effectCode, effectStr);
                paramsV3 = null;
            }
        }
    }

    /**
     * Copies identity, data and flags but leaves all params null and paramsVersion -1, so the copy
     * needs checkParams before any to* conversion. effectCode is shared by reference; shareInfo
     * goes through ShareValue.copy.
     */
    public DiyValue copy4Editing() {
        DiyValue newDiy = new DiyValue();
        newDiy.effectId = effectId;
        newDiy.effectCode = effectCode;
        newDiy.effectStr = effectStr;
        newDiy.diyName = diyName;
        newDiy.diyCode = diyCode;
        newDiy.createTime = createTime;
        newDiy.effectType = effectType;
        newDiy.coverUrl = coverUrl;
        newDiy.shareInfo = shareInfo != null ? shareInfo.copy() : null;
        newDiy.inEdit = inEdit;
        newDiy.isNew = isNew;

        newDiy.paramsV0 = null;
        newDiy.paramsV1 = null;
        newDiy.paramsV2 = null;
        newDiy.paramsV3 = null;
        return newDiy;
    }

    /**
     * Like copy4Editing but also shares the parsed params objects and paramsVersion, so no reparse
     * is needed; changes to those params objects show in both values.
     */
    public DiyValue copy4Showing() {
        DiyValue newDiy = new DiyValue();
        newDiy.effectId = effectId;
        newDiy.effectCode = effectCode;
        newDiy.effectStr = effectStr;
        newDiy.diyName = diyName;
        newDiy.diyCode = diyCode;
        newDiy.createTime = createTime;
        newDiy.effectType = effectType;
        newDiy.coverUrl = coverUrl;
        newDiy.shareInfo = shareInfo != null ? shareInfo.copy() : null;
        newDiy.inEdit = inEdit;
        newDiy.isNew = isNew;

        newDiy.paramsV0 = paramsV0;
        newDiy.paramsV1 = paramsV1;
        newDiy.paramsV2 = paramsV2;
        newDiy.paramsV3 = paramsV3;
        newDiy.paramsVersion = paramsVersion;
        return newDiy;
    }

    /**
     * Takes over newDiyValue's data, sharing params, effectCode and shareInfo by reference. isNew
     * is cleared every time. inEdit is not copied; it is switched on only when the source has a
     * server id. groupId is left as it was.
     */
    public void copyEffect(DiyValue newDiyValue) {
        this.effectId = newDiyValue.effectId;
        this.effectCode = newDiyValue.effectCode;
        this.effectStr = newDiyValue.effectStr;
        this.diyName = newDiyValue.diyName;
        this.diyCode = newDiyValue.diyCode;

        this.paramsV0 = newDiyValue.paramsV0;
        this.paramsV1 = newDiyValue.paramsV1;
        this.paramsV2 = newDiyValue.paramsV2;
        this.paramsV3 = newDiyValue.paramsV3;

        this.createTime = newDiyValue.createTime;
        this.paramsVersion = newDiyValue.paramsVersion;
        this.effectType = newDiyValue.effectType;
        this.shareInfo = newDiyValue.shareInfo;
        this.coverUrl = newDiyValue.coverUrl;
        this.isNew = false;

        if (newDiyValue.isServiceDiy()) {
            this.changeEdit(true);
        }
    }

    /**
     * Gives share_<videoId> for a shared value that has shareInfo; anything else gives
     * diyCode_createTime, e.g. 5 and 100 give 5_100.
     */
    public String getDiyValueKey() {
        if (effectType == effect_type_share && shareInfo != null) {
            return "share_" + shareInfo.videoId;
        }
        return diyCode + "_" + createTime;
    }

    /**
     * An unnamed shared effect gets a formatted label with the sharer's nickname, or an empty
     * nickname when shareInfo is null. Every other case returns diyName as it is, possibly null.
     */
    public String getShowingDiyName() {
        if (effectType == effect_type_share && TextUtils.isEmpty(diyName)) {
            String nickName = shareInfo != null ? shareInfo.getNickName() : "";
            return ResUtil.getStringFormat(R.string.diy_name_4_share_from, nickName);
        }
        return diyName;
    }

    /**
     * Compares only what defines the effect: paramsVersion, effectStr, effectCode, and diyName
     * when checkName is true. effectId, coverUrl and share data are ignored, and a null compare
     * counts as changed.
     */
    public boolean isEffectChange(DiyValue compare, boolean checkName) {
        if (compare == null) return true;
        if (paramsVersion != compare.paramsVersion) return true;
        if (checkName) {
            if (!StrUtil.equalsOrBothEmpty(diyName, compare.diyName)) return true;
        }
        if (!StrUtil.equalsOrBothEmpty(effectStr, compare.effectStr)) return true;
        if (!NumUtil.isSameArray(effectCode, compare.effectCode)) return true;
        return false;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    /**
     * True only for a makeDefDiyValue result that has no server id, the create type, and no
     * beApplySuc2Save or copyEffect yet.
     */
    public boolean isNewAdd() {
        return effectId == -1 && effectType == 0 && isNew;
    }

    /**
     * Stricter than isEffectChange: it also requires equal effectId and coverUrl and always
     * compares names. A null compare is never the same.
     */
    public boolean isSameDiyValue(DiyValue compare) {
        if (compare == null) return false;
        if (this.effectId != compare.effectId) return false;
        if (this.paramsVersion != compare.paramsVersion) return false;
        if (!StrUtil.equalsOrBothEmpty(this.diyName, compare.diyName)) return false;
        if (!StrUtil.equalsOrBothEmpty(this.effectStr, compare.effectStr)) return false;
        if (!StrUtil.equalsOrBothEmpty(this.coverUrl, compare.coverUrl)) return false;
        if (!NumUtil.isSameArray(this.effectCode, compare.effectCode)) return false;
        return true;
    }

    public boolean isServiceDiy() {
        return effectId != -1;
    }

    public boolean isShareDiy() {
        return effectType == effect_type_share;
    }

    /**
     * Runs checkParams first, which may fill params and paramsVersion; a value is valid once any
     * format is recognised.
     */
    public boolean isValidDiy() {
        checkParams();
        boolean inValid = paramsVersion == -1;
        if (LogInfra.openLog() && inValid) {
            LogInfra.Log.e(TAG, "isValidDiy() 无效DIY - diyName = " + getShowingDiyName());
        }
        return !inValid;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    //diy 色块
    public DiyGraffiti toDiyGraffiti4Apply() {
        if (paramsV1 != null) {
            // Passes the second entry of effectCodes, so V1 codes need at least two entries.
            return new DiyGraffiti(diyCode, paramsV1.effectCodes[1], paramsV1.type, paramsV1.brightness, paramsV1.option, paramsV1.segmentMap);
        }
        return null;
    }
    //diy 色块
    public DiyGraffitiV2 toDiyGraffiti4Apply4Rgbic() {
        if (paramsV3 != null) {
            // Passes the second entry of paramsV3.effect, along with the per-IC settings and color
            // map.
            return new DiyGraffitiV2(diyCode, paramsV3.icNum,paramsV3.effect[1],paramsV3.speed, paramsV3.baseBrightness, paramsV3.baseColor,paramsV3.colorMap);
        }
        return null;
    }

    public DiyProtocol toDiyProtocol4Apply() {
        if (paramsV0 != null) {
            // For a makeDefDiyValue default, frames and points are still null here.
            return new DiyProtocol(diyCode, paramsV0.points, paramsV0.speed, paramsV0.effectCodes, paramsV0.frames);
        }
        return null;
    }
    //diy 模板
    public DiyTemplate toDiyTemplate() {
        if (paramsV2 != null) {
            // The template mode is turned into a flag code before the template is built with
            // diyCode and the raw content.
            int mode = paramsV2.mode;
            int effectCode = DiyM.instance.getFlagCodeByCode(mode);
            return new DiyTemplate(effectCode, diyCode, paramsV2.content);
        }
        return null;
    }
}
