/*
 * Describes one saved DIY light setting: a code, a name, a main effect, a speed, a color list, and
 * a mode flag with a list of mixed sub-effects. isSameDiyInfo compares two settings field by
 * field. copyDiyInfo and toCopy duplicate a setting with fresh copies of its effects, and
 * toDiyProtocol turns it into the values a DiyProtocol is built from.
 */
package com.lanronia.base2light.ac.diy;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.UtilColor;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DiyInfo {
    private int diyCode;
    private String diyName;
    private DiyEffect diyEffect;   // 特效
    /**
     * New settings start at speed 50 until setSpeed or a copy changes it.
     */
    private int speed = 50;
    private List<Integer> colors = new ArrayList<>();

    private List<DiyEffect> mixEffects = new ArrayList<>();    // 子特效
    private boolean isMixEffect;

    public DiyInfo(int diyCode) {
        this.diyCode = diyCode;
    }

    /**
     * Null and empty lists count as equal; otherwise the lists must match in size and order.
     * intValue avoids comparing Integer objects by reference, which can fail for equal values
     * outside the small cached range.
     */
    private boolean compareColor(List<Integer> colors, List<Integer> mColors) {
        if (colors == null || colors.isEmpty()) {
            return mColors == null || mColors.isEmpty();
        }
        if (mColors == null || mColors.isEmpty()) {
            return false;
        }
        int size = colors.size();
        if (size != mColors.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (colors.get(i).intValue() != mColors.get(i).intValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same null-or-empty rule as compareColor, with elements matched in order through
     * DiyEffect.isSame.
     */
    private boolean compareDiyEffect(List<DiyEffect> effects, List<DiyEffect> mEffects) {
        if (effects == null || effects.isEmpty()) {
            return mEffects == null || mEffects.isEmpty();
        }
        if (mEffects == null || mEffects.isEmpty()) {
            return false;
        }
        int size = effects.size();
        if (size != mEffects.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            DiyEffect diyEffect = effects.get(i);
            DiyEffect mDiyEffect = mEffects.get(i);
            if (!diyEffect.isSame(mDiyEffect)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when no main effect is set; otherwise returns a copy from DiyEffect.copy.
     */
    private DiyEffect getCopyDiyEffect() {
        if (diyEffect == null) {
            return null;
        }
        return diyEffect.copy();
    }

    /**
     * A null mixEffects yields an empty list rather than null.
     */
    private List<DiyEffect> getCopyMixEffects() {
        List<DiyEffect> mixEffects = new ArrayList<>();
        if (this.mixEffects != null) {
            for (DiyEffect diyEffect : this.mixEffects) {
                mixEffects.add(diyEffect.copy());
            }
        }
        return mixEffects;
    }

    /**
     * Effects are copied, but colors is assigned, so afterward both objects hold the same color
     * list and a change through one shows in the other. diyCode is copied too.
     */
    public void copyDiyInfo(DiyInfo diyInfo) {
        if (diyInfo == null) {
            return;
        }
        this.diyName = diyInfo.diyName;
        this.isMixEffect = diyInfo.isMixEffect;
        this.diyEffect = diyInfo.getCopyDiyEffect();
        this.diyCode = diyInfo.diyCode;
        this.speed = diyInfo.speed;
        this.mixEffects = diyInfo.getCopyMixEffects();
        this.colors = diyInfo.colors;
    }

    public List<Integer> getColors() {
        return this.colors;
    }

    /**
     * Returns null, not an empty array, when there are no colors; entries are unboxed in list
     * order.
     */
    public int[] getColorsSet() {
        if (this.colors.isEmpty()) {
            return null;
        }
        int[] colorsSet = new int[this.colors.size()];
        for (int i = 0; i < colorsSet.length; i++) {
            colorsSet[i] = this.colors.get(i);
        }
        return colorsSet;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public DiyEffect getDiyEffect() {
        return diyEffect;
    }

    public String getDiyName() {
        return diyName;
    }

    public List<DiyEffect> getMixEffects() {
        return mixEffects;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isMixEffect() {
        return isMixEffect;
    }

    /**
     * A null or empty name on one side matches a null or empty name on the other. Mixed
     * sub-effects are compared only when isMixEffect is true, so two settings that differ only in
     * mixEffects count as the same while the mode is off.
     */
    public boolean isSameDiyInfo(DiyInfo diyInfo) {
        if (diyInfo == null) {
            return false;
        }
        if (this.diyCode != diyInfo.diyCode) {
            return false;
        }

        if (TextUtils.isEmpty(this.diyName)) {
            if (!TextUtils.isEmpty(diyInfo.diyName)) {
                return false;
            }
        } else if (!this.diyName.equals(diyInfo.diyName)) {
            return false;
        }

        if (this.diyEffect == null) {
            if (diyInfo.diyEffect != null) {
                return false;
            }
        } else if (!this.diyEffect.isSame(diyInfo.diyEffect)) {
            return false;
        }

        if (this.speed != diyInfo.speed) {
            return false;
        }

        // 判断颜色列表是否相同
        if (!compareColor(this.colors, diyInfo.colors)) {
            return false;
        }

        // 判断选中模式是否相同
        if (this.isMixEffect != diyInfo.isMixEffect) {
            return false;
        }

        if (this.isMixEffect) {
            // 判断混合特效是否相同
            return compareDiyEffect(this.mixEffects, diyInfo.mixEffects);
        }
        return true;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setDiyCode(int diyCode) {
        this.diyCode = diyCode;
    }

    public void setDiyEffect(DiyEffect diyEffect) {
        this.diyEffect = diyEffect;
    }

    public void setDiyName(String diyName) {
        this.diyName = diyName;
    }

    public void setMixEffect(boolean mixEffect) {
        isMixEffect = mixEffect;
    }

    public void setMixEffects(List<DiyEffect> mixEffects) {
        this.mixEffects = mixEffects;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Shares the color list with the copy, as copyDiyInfo does.
     */
    public DiyInfo toCopy() {
        DiyInfo info = new DiyInfo(diyCode);
        info.diyName = this.diyName;
        info.isMixEffect = this.isMixEffect;
        info.diyEffect = getCopyDiyEffect();
        info.speed = this.speed;
        info.mixEffects = getCopyMixEffects();
        info.colors = this.colors;
        return info;
    }

    /**
     * Each color becomes an {R, G, B} row from UtilColor.toRgbInts. The mix array stays null
     * unless isMixEffect is set and mixEffects is non-empty; each of its rows is {code, subCode}.
     * diyEffect must be set, since its code and subCode are read unconditionally.
     */
    public DiyProtocol toDiyProtocol() {
        int[][] colors = new int[this.colors.size()][3];
        for (int i = 0; i < colors.length; i++) {
            int color = this.colors.get(i);
            colors[i] = UtilColor.toRgbInts(color);
        }

        int[][] mix = null;
        int size = mixEffects.size();
        if (size > 0 && isMixEffect) {
            mix = new int[size][2];
            for (int i = 0; i < size; i++) {
                DiyEffect mixEffect = mixEffects.get(i);
                mix[i][0] = mixEffect.getCode();
                mix[i][1] = mixEffect.getSubCode();
            }
        }
        DiyProtocol protocol = new DiyProtocol(diyCode, colors, speed, diyEffect.getCode(), diyEffect.getSubCode(), mix);
        return protocol;
    }
}
