/*
 * Turns loaded square data into a flat list of typed rows for a RecyclerView. Each EffectItem
 * carries a viewType that goes to AbsAdapterModel, and only the fields that its type needs are
 * set. fromData builds the full page: a banner, a best-theme block, a recommend group with its
 * color and effect rows, then the DIY themes. It also reports which of these sections appeared.
 * buildItems builds the rows of one recommend group, with an optional view-more row at the end.
 * The factories are private, so rows only come from these two builders.
 */
package com.lanronia.home.main.square;

import androidx.annotation.NonNull;

import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2light.ac.club.EffectData;
import com.solritor.base2app.adapter.AbsAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class EffectItem extends AbsAdapterModel {
    /**
     * These constants are view-type ids. The two color ids are package-visible because
     * RecommendAc's item decoration compares rows against them.
     */
    private static final int VIEW_TYPE_BANNER = 101;
    private static final int VIEW_TYPE_RECOMMEND_MAKE = 103;
    private static final int VIEW_TYPE_RECOMMEND_COLOR_TITLE = 104;
    static final int VIEW_TYPE_SINGLE_COLOR = 105;
    static final int VIEW_TYPE_SET_COLOR = 106;
    private static final int VIEW_TYPE_RECOMMEND_EFFECT = 107;
    private static final int VIEW_TYPE_DIY_THEME = 108;
    private static final int VIEW_TYPE_DIY_VIDEOS = 109;
    private static final int VIEW_TYPE_EFFECT_HEADER = 110;
    private static final int VIEW_TYPE_VIEW_MORE = 111;
    private static final int VIEW_TYPE_BEST_THEME = 112;

    /**
     * These fields are public and shared by every row kind. Fields that a row's factory does not
     * set stay null or 0.
     */
    public List<AdBanner> banners;
    public String title;
    public String imgUrl;
    public int themeId;
    public int diyClassifyId;
    public EffectData.BestTheme bestTheme;
    public EffectData.Recommend effectRecommend;
    public EffectData.DiyTheme diyTheme;
    public EffectData.Recommend colorRecommend;
    public int recommendId;

    /**
     * The constructor is private, so a row can't be built with a viewType that none of the
     * factories below uses.
     */
    private EffectItem(int viewType) {
        super(viewType);
    }

    private static EffectItem createBanner(List<AdBanner> banners) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_BANNER);
        effectItem.banners = banners;
        return effectItem;
    }

    private static EffectItem createRecommendHeader(String title, String imgUrl) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_RECOMMEND_MAKE);
        effectItem.title = title;
        effectItem.imgUrl = imgUrl;
        return effectItem;
    }

    private static EffectItem createEffectHeader(String title, String imgUrl) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_EFFECT_HEADER);
        effectItem.title = title;
        effectItem.imgUrl = imgUrl;
        return effectItem;
    }

    private static EffectItem createBestTheme(@NonNull EffectData.BestTheme theme) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_BEST_THEME);
        effectItem.bestTheme = theme;
        return effectItem;
    }

    private static EffectItem createColorTitle(String title) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_RECOMMEND_COLOR_TITLE);
        effectItem.title = title;
        return effectItem;
    }

    /**
     * The single-color row and the color-set row hold the same Recommend object. The adapter tells
     * them apart only by viewType.
     */
    private static EffectItem createSingleColor(@NonNull EffectData.Recommend recommend, int recommendId) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_SINGLE_COLOR);
        effectItem.colorRecommend = recommend;
        effectItem.recommendId = recommendId;
        return effectItem;
    }

    private static EffectItem createColorSet(@NonNull EffectData.Recommend recommend, int recommendId) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_SET_COLOR);
        effectItem.colorRecommend = recommend;
        effectItem.recommendId = recommendId;
        return effectItem;
    }

    private static EffectItem createEffect(@NonNull EffectData.Recommend recommend, int recommendId) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_RECOMMEND_EFFECT);
        effectItem.effectRecommend = recommend;
        effectItem.recommendId = recommendId;
        return effectItem;
    }

    private static EffectItem createDiyTheme(String title, String imgUrl, int themeId, int classifyId) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_DIY_THEME);
        effectItem.title = title;
        effectItem.imgUrl = imgUrl;
        effectItem.themeId = themeId;
        effectItem.diyClassifyId = classifyId;
        return effectItem;
    }

    private static EffectItem createDiyVideos(@NonNull EffectData.DiyTheme diyTheme) {
        EffectItem effectItem = new EffectItem(VIEW_TYPE_DIY_VIDEOS);
        effectItem.diyTheme = diyTheme;
        return effectItem;
    }

    private static EffectItem createMore() {
        return new EffectItem(VIEW_TYPE_VIEW_MORE);
    }

    /**
     * The data's diyThemes must be non-null, because it is iterated without a check. Sections are
     * added in a fixed order: banner, best theme, recommend group, DIY themes.
     */
    public static EffectResult fromData(@NonNull EffectData data) {
        List<EffectItem> results = new ArrayList<>();
        boolean hasBanner = false;
        boolean hasBestTheme = false;
        boolean hasEffect = false;
        // A null or empty banner list adds no row and leaves hasBanner false.
        if (data.banners != null && data.banners.size() != 0) {
            hasBanner = true;
            results.add(createBanner(data.banners));
        }

        // The best-theme row comes from minBanner, and it is added only when that object has at
        // least one recommendDiys entry.
        EffectData.BestTheme bestTheme = data.minBanner;
        if (bestTheme != null && bestTheme.recommendDiys != null && bestTheme.recommendDiys.size() != 0) {
            hasBestTheme = true;
            results.add(createBestTheme(bestTheme));
        }

        EffectData.RecommendEffect recommendEffect = data.recommendEffects;
        if (recommendEffect != null && !recommendEffect.isEmpty()) {
            hasEffect = true;
            results.add(createRecommendHeader(recommendEffect.title, recommendEffect.imgUrl));
            // Every row in this group gets the group's recommendId, not an id of its own.
            for (EffectData.Recommend recommend : recommendEffect.recommendEffects) {
                // A color recommend yields a title row plus a single-color row and/or a color-set
                // row. With both, that is three rows: title, single, set. An effect recommend
                // yields a title row and an effect row. A recommend of neither type adds nothing.
                if (recommend.isColorType()) {
                    results.add(createColorTitle(recommend.title));
                    if(recommend.haveSingleColor()){
                        results.add(createSingleColor(recommend, recommendEffect.recommendId));
                    }
                    if(recommend.haveColorSet()){
                        results.add(createColorSet(recommend, recommendEffect.recommendId));
                    }
                } else if (recommend.isEffectType()) {
                    results.add(createColorTitle(recommend.title));
                    results.add(createEffect(recommend, recommendEffect.recommendId));
                }
            }
        }
        for(EffectData.DiyTheme diyTheme:data.diyThemes){
            // Themes whose isValid() returns true add no rows here. Every other theme adds a theme
            // row.
            if (diyTheme.isValid()) {
                continue;
            }
            results.add(createDiyTheme(diyTheme.title, diyTheme.getImgUrl(), diyTheme.themeId, diyTheme.diyClassifyId));
            // The videos row follows its theme row only when the theme has at least one DIY video.
            if(diyTheme.getDiyVideos().size() != 0){
                results.add(createDiyVideos(diyTheme));
            }
        }
        // The recommendId is -1 when there is no recommend data. When the group exists but is
        // empty, its id is still passed on, while hasRecommendEffect stays false.
        return new EffectResult(results, hasBanner, hasBestTheme, hasEffect,
                recommendEffect == null ? -1 : recommendEffect.recommendId);
    }

    /**
     * recommendEffect must be non-null. The header here uses the effect-header type, not the
     * recommend-make type that fromData uses. Example: one color recommend with both kinds plus
     * moreVisible gives five rows: header, title, single, set, more.
     */
    public static List<EffectItem> buildItems(EffectData.RecommendEffect recommendEffect, boolean moreVisible) {
        List<EffectItem> items = new ArrayList<>();
        items.add(createEffectHeader(recommendEffect.title, recommendEffect.imgUrl));
        int recommendId = recommendEffect.recommendId;
        for (EffectData.Recommend recommend : recommendEffect.recommendEffects) {
            if (recommend.isColorType()) {
                items.add(createColorTitle(recommend.title));
                if(recommend.haveSingleColor()){
                    items.add(createSingleColor(recommend, recommendId));
                }
                if(recommend.haveColorSet()){
                    items.add(createColorSet(recommend, recommendId));
                }
            } else if (recommend.isEffectType()) {
                items.add(createColorTitle(recommend.title));
                items.add(createEffect(recommend, recommendId));
            }
        }
        // The view-more row is always last, so the caller can treat the final position as the
        // "show more" entry.
        if(moreVisible){
            items.add(createMore());
        }
        return items;
    }

    /**
     * Holds the rows from fromData, plus flags telling which optional sections produced rows and
     * the recommend id (-1 when there is none).
     */
    public static class EffectResult {
        public List<EffectItem> items;
        public boolean hasBanners;
        public boolean hasBestTheme;
        public boolean hasRecommendEffect;
        public int recommendId;

        public EffectResult(List<EffectItem> items, boolean hasBanner, boolean hasBestTheme, boolean hasRecommendEffect, int recommendId) {
            this.items = items;
            this.hasBanners = hasBanner;
            this.hasBestTheme = hasBestTheme;
            this.hasRecommendEffect = hasRecommendEffect;
            this.recommendId = recommendId;
        }
    }
}
