/*
 * Hosts seven template editors and shows one of them according to a parse version (2, 3, 4, 5, 6,
 * 7 or 9). applyTemplate records that version, makes the matching editor visible, parses the
 * config string through ParamsV2 and binds the result to that editor, optionally pushing in a
 * color array. getDiyTemplate2 and updateColors later branch on the same recorded version, so one
 * of the apply methods must run first. Smart color picks from any editor are relayed to a single
 * outer listener.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.ParamsV2;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyTemplateEdit extends PercentRelativeLayout {
    @BindView(R.id.template_colorful)
    ViewDiyColorfulEdit colorfulEdit;//多彩律动
    @BindView(R.id.template_meteor_rain)
    ViewDiyMeteorRainEdit meteorRainEdit;//流星雨
    @BindView(R.id.template_meteor)
    ViewDiyMeteorEdit metrorEdit;//流星
    @BindView(R.id.template_colorful_sky)
    ViewDiySkyEdit skyEdit;// 多彩星空
    @BindView(R.id.template_shine)
    ViewDiyShineEdit shineEdit;//闪动
    @BindView(R.id.template_bloom)
    ViewDiyBloomEdit bloomEdit;//多彩绽放
    @BindView(R.id.template_stack)
    ViewDiyStackEdit stackEdit;// 多彩堆叠
    /**
     * Stays -1 until applyTemplate runs; no branch matches it, so getDiyTemplate2 returns null and
     * updateColors does nothing until then.
     */
    private int parseVersion = -1;
    /**
     * Passed to the meteor rain, sky and bloom editors, and only inside applyTemplate.
     */
    private int icNum = 15;

    public ViewDiyTemplateEdit(Context context) {
        this(context, null);
    }

    public ViewDiyTemplateEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyTemplateEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before ButterKnife.bind so the seven editor
        // ids resolve, and the listeners below need the fields that binding fills.
        inflate(getContext(), R.layout.b2light_diy_template_edit, this);
        ButterKnife.bind(this);
        // Every editor forwards through notifySmartPickColor, which checks the outer listener only
        // when a pick happens, so that listener may be set after construction.
        colorfulEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        skyEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        meteorRainEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        metrorEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        shineEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        bloomEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
        stackEdit.setSmartPickColorListener(c -> notifySmartPickColor(c));
    }

    private void notifySmartPickColor(int color) {
        if (smartPickColorListener != null)
            smartPickColorListener.smartPickColor(color);
    }

    /**
     * A version outside the seven leaves every editor's visibility as it was.
     */
    private void showTemplate(int parseVersion) {
        // Each branch shows one editor and hides the other six, so switching templates leaves only
        // the new one visible.
        if (2 == parseVersion) {//多彩律动
            colorfulEdit.setVisibility(VISIBLE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(GONE);
        } else if (7 == parseVersion) {//流星雨
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(VISIBLE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(GONE);
        } else if (6 == parseVersion) {//流星
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(VISIBLE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(GONE);
        } else if (3 == parseVersion) {//多彩星空
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(VISIBLE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(GONE);
        } else if (4 == parseVersion) {//闪动
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(VISIBLE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(GONE);
        } else if (5 == parseVersion) {//多彩绽放
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(VISIBLE);
            stackEdit.setVisibility(GONE);
        } else if (9 == parseVersion) {//多彩堆叠
            colorfulEdit.setVisibility(GONE);
            meteorRainEdit.setVisibility(GONE);
            metrorEdit.setVisibility(GONE);
            skyEdit.setVisibility(GONE);
            shineEdit.setVisibility(GONE);
            bloomEdit.setVisibility(GONE);
            stackEdit.setVisibility(VISIBLE);
        }
    }

    /**
     * Branches on the given version, not the recorded one. Each editor field is null-checked
     * because unbinding clears them; an unknown version logs an error when logging is on and
     * returns null.
     */
    public int[] getColors2(int parseVersion) {
        if (2 == parseVersion) {
            return colorfulEdit != null ? colorfulEdit.getColors() : null;
        } else if (3 == parseVersion) {
            return skyEdit != null ? skyEdit.getColors() : null;
        } else if (4 == parseVersion) {
            return shineEdit != null ? shineEdit.getColors() : null;
        } else if (5 == parseVersion) {
            return bloomEdit != null ? bloomEdit.getColors() : null;
        } else if (6 == parseVersion) {
            return metrorEdit != null ? metrorEdit.getColors() : null;
        } else if (7 == parseVersion) {
            return meteorRainEdit != null ? meteorRainEdit.getColors() : null;
        } else if (9 == parseVersion) {
            return stackEdit != null ? stackEdit.getColors() : null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("ViewDiyTemplateEdit", "getColors() parseVersion = " + parseVersion
                    + " ; 未找到对应的模版");
        }
        return null;
    }

    public ParamsV2 getDiyTemplate2(boolean isPreview) {
        // The effect code comes from the recorded version; with -1 it is still computed and
        // logged, then no branch matches and null is returned.
        int diyTemplateEffect = DiyProtocolParser.toEffectCode(parseVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyTemplateEdit", "getDiyTemplate() parseVersion = " + parseVersion
                    + " ; diyTemplateEffect = " + diyTemplateEffect);
        }
        if (2 == parseVersion) {
            // Each branch lets the visible editor build its params, passing isPreview through,
            // then serialises them with the matching ParamsV2 builder; an empty string yields null
            // instead of a ParamsV2, so callers must handle null.
            ViewDiyColorfulEdit.ColorfulParams colorfulParams = colorfulEdit.buildParams(isPreview);
            String colorfulStr = ParamsV2.buildColorfulStr(colorfulParams);
            if (TextUtils.isEmpty(colorfulStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, colorfulStr);
        } else if (7 == parseVersion) {
            ViewDiyMeteorRainEdit.MeteorRainParams meteorRainParams = meteorRainEdit.buildParams(isPreview);
            String meteorRainStr = ParamsV2.buildMeteorRainStr(meteorRainParams);
            if (TextUtils.isEmpty(meteorRainStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, meteorRainStr);
        } else if (6 == parseVersion) {//流星
            ViewDiyMeteorEdit.MeteorParams meteorParams = metrorEdit.buildParams(isPreview);
            String meteorStr = ParamsV2.buildMeteorStr(meteorParams);
            if (TextUtils.isEmpty(meteorStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, meteorStr);
        } else if (3 == parseVersion) {//多彩星空
            ViewDiySkyEdit.SkyParams skyParams = skyEdit.buildParams(isPreview);
            String skyStr = ParamsV2.buildSkyStr(skyParams);
            if (TextUtils.isEmpty(skyStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, skyStr);
        } else if (4 == parseVersion) {//闪动
            ViewDiyShineEdit.ShineParams shineParams = shineEdit.buildParams(isPreview);
            String shineStr = ParamsV2.buildShineStr(shineParams);
            if (TextUtils.isEmpty(shineStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, shineStr);
        } else if (5 == parseVersion) {//多彩绽放
            ViewDiyBloomEdit.BloomParams bloomParams = bloomEdit.buildParams(isPreview);
            String bloomStr = ParamsV2.buildBloomStr(bloomParams);
            if (TextUtils.isEmpty(bloomStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, bloomStr);
        } else if (9 == parseVersion) {//多彩堆叠
            ViewDiyStackEdit.StackParams stackParams = stackEdit.buildParams(isPreview);
            String stackStr = ParamsV2.buildStackStr(stackParams);
            if (TextUtils.isEmpty(stackStr)) {
                return null;
            }
            return new ParamsV2(diyTemplateEffect, stackStr);
        }
        return null;
    }

    /**
     * Applies the template with isCreate false, so no color array is pushed into the editor and
     * null is passed for it.
     */
    public void newTemplate2(String sku, int parserVersion, String config) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyTemplateEdit", "newTemplate() sku = " + sku
                    + " ; parserVersion = " + parserVersion
                    + " ; effectStr = " + config);
        }
        applyTemplate(sku, parserVersion, config, false, null);
    }

    /**
     * The version is stored first so later getDiyTemplate2 and updateColors calls follow it. The
     * matching editor is then shown and the config is parsed and bound, and only when isCreate is
     * true is the colors array pushed in after binding.
     */
    public void applyTemplate(String sku, int parserVersion, String config, boolean isCreate, int[] colors) {
        parseVersion = parserVersion;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ViewDiyTemplateEdit", "newTemplate() parseVersion = " + parseVersion);
        }
        showTemplate(parserVersion);
        // The same version-to-editor pairing appears in showTemplate, getColors2, getDiyTemplate2,
        // this method and updateColors, so a new template needs a branch in all five.
        if (2 == parserVersion) {//多彩律动
            ViewDiyColorfulEdit.ColorfulParams colorfulParams = ParamsV2.parseColorfulParams(config);
            colorfulEdit.bindParams(sku, colorfulParams);
            if (isCreate) colorfulEdit.setEmbellishmentColors(colors);
        } else if (7 == parserVersion) {//流星雨
            ViewDiyMeteorRainEdit.MeteorRainParams params = ParamsV2.parseMeteorRainParams(config);
            meteorRainEdit.setMeteorRainParams(sku, icNum, params);
            if (isCreate) meteorRainEdit.setColors(colors);
        } else if (6 == parserVersion) {//流星
            ViewDiyMeteorEdit.MeteorParams params = ParamsV2.parseMeteorParams(config);
            metrorEdit.setMeteorParams(sku, params);
            if (isCreate) metrorEdit.setColors(colors);
        } else if (3 == parserVersion) {//多彩星空
            ViewDiySkyEdit.SkyParams params = ParamsV2.parseSkyParams(config);
            skyEdit.setParams(sku, icNum, params);
            if (isCreate) skyEdit.setColors(colors);
        } else if (4 == parserVersion) {//闪动
            ViewDiyShineEdit.ShineParams params = ParamsV2.parseShineParams(config);
            shineEdit.setSkuParams(sku, params);
            if (isCreate) shineEdit.setEmbellishmentColors(colors);
        } else if (5 == parserVersion) {//多彩绽放
            ViewDiyBloomEdit.BloomParams params = ParamsV2.parseBloomParams(config);
            bloomEdit.showParams(sku, icNum, params);
            if (isCreate) {
                // Bloom and stack take create-time colors through different setters than
                // updateColors uses: applyMoveColors and setMoveColors here, setColorsByMode and
                // setColors there.
                bloomEdit.applyMoveColors(colors);
            }
        } else if (9 == parserVersion) {//多彩堆叠
            ViewDiyStackEdit.StackParams params = ParamsV2.parseStackParams(config);
            stackEdit.setParams(sku, params);
            if (isCreate) {
                stackEdit.setMoveColors(colors);
            }
        }
    }

    /**
     * Routes the colors to the editor of the recorded version; with no recorded version, or one
     * outside the seven, nothing happens.
     */
    public void updateColors(int[] colors) {
        if (2 == parseVersion) {
            colorfulEdit.setEmbellishmentColors(colors);
        } else if (5 == parseVersion) {
            bloomEdit.setColorsByMode(colors);
        } else if (6 == parseVersion) {//流星
            metrorEdit.setColors(colors);
        } else if (7 == parseVersion) {
            meteorRainEdit.setColors(colors);
        } else if (3 == parseVersion) {//多彩星空
            skyEdit.setColors(colors);
        } else if (4 == parseVersion) {
            shineEdit.setEmbellishmentColors(colors);
        } else if (9 == parseVersion) {
            stackEdit.setColors(colors);
        }
    }

    /**
     * Takes effect at the next applyTemplate; editors already bound keep the count they were
     * given.
     */
    public void setIcNum(int icNum) {
        this.icNum = icNum;
    }

    /**
     * Callback for a color chosen by smart pick in any child editor, delivered as an int.
     */
    public interface SmartPickColorListener {
        void smartPickColor(int smartPickColor);
    }

    /**
     * Null until set; notifySmartPickColor drops picks while it is null.
     */
    private SmartPickColorListener smartPickColorListener;

    /**
     * Replaces any earlier listener; passing null stops the relaying.
     */
    public void setSmartPickColorListener(SmartPickColorListener smartPickColorListener) {
        this.smartPickColorListener = smartPickColorListener;
    }
}
