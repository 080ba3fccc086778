/*
 * Builds the square feed list. Each EffectItem carries a viewType constant that picks both its row
 * layout in getLayout and its holder in createViewHolder. Each holder's bind copies that item's
 * data into a list the holder owns, then refreshes the nested adapter that displays it. The nested
 * rows are a paging ad carousel with auto-advance and a dot indicator, a five-column grid of
 * single-color swatches, a vertical list of multi-color lines, a vertical scene list, a
 * three-column theme grid and a horizontal video strip. All taps leave through one
 * OnSquareClickListener, and selectedId marks the matching effect in the nested color and scene
 * lists.
 */
package com.lanronia.home.main.square;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.ac.effect.ColorShapeDrawable;
import com.lanronia.home.R;
import com.lanronia.home.main.cs.AdsLayoutManager;
import com.lanronia.ui.component.ColorItemView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareAdapter extends BaseListAdapter<EffectItem> {

    /**
     * Row types are compared with EffectItem.viewType. A type builds a row only if both
     * createViewHolder and getLayout handle it.
     */
    public static final int VIEW_TYPE_AD = 101;       //广告列表
    public static final int VIEW_TYPE_ADSET = 102;
    public static final int VIEW_TYPE_RECOMMEND_TITLE = 103;       //推荐标题
    public static final int VIEW_TYPE_RECOMMEND_SUB_TITLE = 104;       //推荐副标题
    public static final int VIEW_TYPE_RECOMMEND_COLOR_BLOCK = 105;       //推荐部分颜色色块列表
    public static final int VIEW_TYPE_RECOMMEND_COLORS = 106;       //推荐部分颜色行列表
    public static final int VIEW_TYPE_RECOMMEND_SCENES = 107;       //推荐场景
    public static final int VIEW_TYPE_THEME_TITLE = 108;       //主题标题
    public static final int VIEW_TYPE_THEME = 109;       //主题

    public static final int VIEW_TYPE_VIDEO = 112;       //视频类型

    /**
     * This is the effect id drawn as selected in the nested color and scene lists. The value 0
     * selects nothing, because every match also requires selectedId != 0. Changing it does not
     * notify the adapter, so the change appears on the next bind.
     */
    private int selectedId;
    /**
     * The ad, title and video rows read this field when a tap happens. The color, line, scene and
     * theme adapters instead receive the value it holds when their holder is built, so set it
     * before holders are created.
     */
    private SquareAdapter.OnSquareClickListener clickListener;

    public void setClickListener(OnSquareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Maps a row type to its holder. Any type not matched below returns null.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new SquareAdapter.AdHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMMEND_TITLE) {
            return new RecommendTitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMMEND_SUB_TITLE) {
            return new RecommendSubTitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMMEND_COLOR_BLOCK) {
            return new RecommendColorBlockHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMMEND_COLORS) {
            return new RecommendColorLineHolder(itemView);
        } else if (viewType == VIEW_TYPE_RECOMMEND_SCENES) {
            return new RecommendScenesHolder(itemView);
        } else if (viewType == VIEW_TYPE_THEME_TITLE) {
            return new ThemeTitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_THEME) {
            return new ThemeHolder(itemView);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return new VideoBannerHolder(itemView);
        }

        return null;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * The type is read straight from the item, so every item must hold one of the VIEW_TYPE
     * constants for a layout and holder to be found.
     */
    @Override
    public int getItemViewType(int position) {
        EffectItem item = getItem(position);
        return item.viewType;
    }

    /**
     * This is the single outlet for taps and drags anywhere in the feed, the nested adapters
     * included. The classifyId arguments from the nested adapters carry the row's recommendId.
     */
    public interface OnSquareClickListener {
        void onClickBanner(AdBanner banner);

        void onDragBanner(boolean isDrag);

        void onClickRecommendMore();

        void onClickRecommendVideo(EffectData.RecommendVideo video);

        void onClickEffect(EffectData.Effect effect, int classifyId);

        void onClickColorSet(EffectData.ColorEffect colorStyle, int classifyId);

        void onSaveColorSet(EffectData.ColorEffect colorStyle, int classifyId);

        void onClickVideo(Video video);

        void onClickThemeMore(int themeId, int diyClassifyId);
    }

    /**
     * Returns the layout resource for a row type, or 0 when the type is not listed.
     */
    @Override
    protected int getLayout(int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return R.layout.app_square_layout_ads;
        } else if (viewType == VIEW_TYPE_ADSET) {
            return R.layout.app_square_layout_banner;
        } else if (viewType == VIEW_TYPE_RECOMMEND_TITLE) {
            return R.layout.app_square_layout_title;
        } else if (viewType == VIEW_TYPE_RECOMMEND_SUB_TITLE) {
            return R.layout.app_square_layout_sub_title;
        } else if (viewType == VIEW_TYPE_RECOMMEND_COLOR_BLOCK) {
            return R.layout.app_square_layout_color_block;
        } else if (viewType == VIEW_TYPE_RECOMMEND_COLORS) {
            return R.layout.app_square_layout_color_line;
        } else if (viewType == VIEW_TYPE_RECOMMEND_SCENES) {
            return R.layout.app_square_layout_scenes;
        } else if (viewType == VIEW_TYPE_THEME_TITLE) {
            return R.layout.app_square_layout_title_v1;
        } else if (viewType == VIEW_TYPE_THEME) {
            return R.layout.app_square_layout_theme;
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return R.layout.app_square_layout_video_banner;
        }
        return 0;
    }


    /**
     * A horizontal paging carousel of ad banners that advances every 4000 ms and drives a dot
     * indicator. It registers itself as the layout manager's pager listener to learn which page is
     * showing.
     */
    public class AdHolder extends ListItemViewHolder<EffectItem> implements AdsLayoutManager.OnViewPagerListener {
        @BindView(R.id.banner_content)
        RecyclerView adContent;
        @BindView(R.id.banner_code_container)
        CodeBanner codeBanner;
        /**
         * This list is owned by the holder and handed to bannerAdapter once. bind refills it in
         * place, so the adapter always works on this same instance.
         */
        private final List<AdBanner> banners = new ArrayList<>();

        private final BannerAdapter bannerAdapter;
        /**
         * The last page reported by onPageSelected. It can grow beyond the banner count, so the
         * indicator reduces it modulo the list size.
         */
        private int currentPosition = 0;

        public AdHolder(View itemView) {
            super(itemView, false, false);
            AdsLayoutManager adsLayoutManager = new AdsLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            adsLayoutManager.setPagerListener(this);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.setItems(banners);

            adContent.setLayoutManager(adsLayoutManager);
            adContent.setAdapter(bannerAdapter);

            // autoScrollTask is a field initializer, so it is already set when this body runs even
            // though it is declared below. Removing before posting keeps at most one advance
            // pending.
            adContent.removeCallbacks(autoScrollTask);
            adContent.postDelayed(autoScrollTask, 4000L);

            // Every scroll state change cancels the pending advance, and only a return to idle
            // reposts it. Auto-advance therefore pauses while the user drags or a fling settles,
            // and resumes 4000 ms after scrolling stops. The listener is told true for any
            // non-idle state.
            adContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    adContent.removeCallbacks(autoScrollTask);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adContent.postDelayed(autoScrollTask, 4000L);
                    }
                    if (clickListener != null) {
                        clickListener.onDragBanner(newState != RecyclerView.SCROLL_STATE_IDLE);
                    }
                }
            });
            // Banner taps from the nested adapter are routed through onBannerClick to the outer
            // listener.
            bannerAdapter.setClickItemCallback((pos, banner, it) -> onBannerClick(pos, banner, it));
        }

        /**
         * Moves one page forward and reschedules itself 4000 ms later. With one banner or none, it
         * returns without reposting, which ends the cycle until a scroll reaches idle again.
         */
        private final CaughtRunnable autoScrollTask = new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (banners.size() <= 1) {
                    return;
                }
                // The target is never wrapped to the banner count. onPageSelected folds the
                // position back with a modulo for the indicator.
                adContent.smoothScrollToPosition(currentPosition + 1);
                adContent.postDelayed(autoScrollTask, 4000L);
            }
        };

        /**
         * Taps are dropped while the banner list is empty. Otherwise only the banner is passed to
         * the listener.
         */
        private void onBannerClick(int pos, AdBanner banner, View it) {
            if (banners == null || banners.isEmpty()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickBanner(banner);
            }
        }

        /**
         * Refills the shared banner list in place. A null source leaves the list empty and hides
         * the indicator. The indicator is visible only with two or more banners: three banners
         * give three visible dots, while one banner sets one dot but stays hidden.
         */
        @Override
        protected void bind(EffectItem data, int position) {
            banners.clear();
            List<AdBanner> banners1 = data.banners;
            if (banners1 == null) {
                bannerAdapter.notifyDataSetChanged();
                codeBanner.setVisibility(View.INVISIBLE);
                return;
            }
            banners.addAll(banners1);
            bannerAdapter.notifyDataSetChanged();
            // Returns to the page this holder last showed, so a rebind does not jump back to the
            // first banner.
            adContent.scrollToPosition(currentPosition);
            codeBanner.setNum(banners1.size());
            codeBanner.setVisibility(banners1.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * For example, with 3 banners a reported position of 7 selects dot 1, since 7 % 3 = 1.
         */
        @Override
        public void onPageSelected(boolean isNext, int position) {
            currentPosition = position;
            codeBanner.setSelectedPos(position % banners.size());
        }
    }

    /**
     * The header row of the recommend section, whose more link calls onClickRecommendMore.
     */
    public class RecommendTitleHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.flag)
        View flag;
        public RecommendTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        private void onMoreClick(View view) {
            if (clickListener != null) {
                clickListener.onClickRecommendMore();
            }
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // With an empty or null image URL, the icon is hidden and the flag view shows in its
            // place. With a URL, Glide loads the icon and the flag is hidden.
            boolean isEmpty = TextUtils.isEmpty(data.imgUrl);
            ivIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            flag.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (!isEmpty) {
                Glide.with(itemView).load(data.imgUrl).into(ivIcon);
            }
            tvTitle.setText(data.title);
            // The listener is set again on every bind, replacing the old one on a recycled view.
            tvMore.setOnClickListener(this::onMoreClick);
        }
    }

    public class RecommendSubTitleHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public RecommendSubTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            tvTitle.setText(data.title);
        }
    }

    /**
     * A five-column grid of single-color swatches, taken from the item's colorRecommend.
     */
    public class RecommendColorBlockHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_colors)
        RecyclerView rvColors;
        private final List<EffectData.ColorEffect> colors = new ArrayList<>();
        private final ColorAdapter colorAdapter;

        public RecommendColorBlockHolder(View itemView) {
            super(itemView, false, false);
            // The adapter receives clickListener as it stands now; a listener set later does not
            // reach it.
            colorAdapter = new ColorAdapter(clickListener);
            colorAdapter.setItems(colors);
            rvColors.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            rvColors.setAdapter(colorAdapter);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // With no colorRecommend, this returns before clearing, so the grid keeps what it last
            // showed.
            if (data.colorRecommend == null) {
                return;
            }
            colors.clear();
            List<EffectData.ColorEffect> colorEffects = data.colorRecommend.colorEffects;
            // An empty source still notifies the adapter, so the cleared grid is redrawn empty.
            if (colorEffects == null || colorEffects.size() == 0) {
                colorAdapter.notifyDataSetChanged();
                return;
            }
            // Only single-color effects are kept here; the line row keeps the rest. For example, a
            // list of single, gradient and single yields two swatches.
            for (EffectData.ColorEffect colorEffect : colorEffects) {
                if (!colorEffect.isSingleColor()) {
                    continue;
                }
                colors.add(colorEffect);
            }
            // Category and selection are set before the notify, so the rebound swatches read the
            // new values.
            colorAdapter.setCategoryId(data.recommendId);
            colorAdapter.setSelectedId(selectedId);
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The swatch adapter. Its holder sets categoryId and selectedId before each notify, and every
     * ColorHolder bind reads them.
     */
    public static class ColorAdapter extends BaseListAdapter<EffectData.ColorEffect> {
        private final OnSquareClickListener clickListener;
        private int categoryId;
        private int selectedId;

        public ColorAdapter(OnSquareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ColorHolder(itemView);
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_item_my_color_v1;
        }

        public class ColorHolder extends ListItemViewHolder<EffectData.ColorEffect> {
            @BindView(R.id.color)
            ColorItemView color;

            public ColorHolder(View itemView) {
                super(itemView, true, false);
            }

            /**
             * Rapid repeat taps are filtered out by ClickUtil before they reach the listener.
             */
            private void onItemClick(EffectData.ColorEffect colorSet, View it) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClickColorSet(colorSet, categoryId);
                }
            }

            /**
             * Returning true consumes the long press, so the click listener does not fire as well.
             */
            private boolean onItemLongClick(EffectData.ColorEffect colorSet, View it) {
                if (clickListener != null) {
                    clickListener.onSaveColorSet(colorSet, categoryId);
                }
                return true;
            }

            @Override
            protected void bind(EffectData.ColorEffect colorSet, int position) {
                // Only the first color is drawn, so colorSet must hold at least one entry.
                int[] colors = colorSet.colorSet;
                int focusColor = colors[0];
                color.setInsideColor(focusColor);
                int selectedColor = ResUtil.getColor(R.color.FF88B9FF);
                int defaultColor = ResUtil.getColor(R.color.transparent);
                // For example, selectedId 12 selects the swatch with effectId 12. A selectedId of
                // 0 selects none, even an effect whose id is 0.
                boolean isSelected = colorSet.effectId == selectedId && selectedId != 0;
                boolean isWhite = UtilColor.isNearWhite(focusColor);
                // A near-white swatch that is not selected gets the normal-style stroke color;
                // every other swatch gets a transparent stroke. The outer ring uses the highlight
                // color only when the swatch is selected.
                boolean isStroke = isWhite && !isSelected;
                int outsideColor = isSelected ? selectedColor : defaultColor;
                color.setOutColorStroke(outsideColor,
                        isStroke, ResUtil.getColor(isStroke ? R.color.ui_color_block_normal_style_2_stroke : R.color.transparent));
                color.setOnClickListener(it -> onItemClick(colorSet, it));
                color.setOnLongClickListener(it -> onItemLongClick(colorSet, it));
            }
        }
    }

    /**
     * A vertical list of multi-color lines. It reads the same colorRecommend data as the block row
     * but applies the opposite filter.
     */
    public class RecommendColorLineHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_colors)
        RecyclerView rvColors;

        private final List<EffectData.ColorEffect> colors = new ArrayList<>();
        private final ColorLineAdapter colorLineAdapter;

        public RecommendColorLineHolder(View itemView) {
            super(itemView, false, false);
            rvColors.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            colorLineAdapter = new ColorLineAdapter(clickListener);
            colorLineAdapter.setItems(colors);
            rvColors.setAdapter(colorLineAdapter);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // With no colorRecommend, this returns before clearing, so the list keeps its previous
            // entries.
            if (data.colorRecommend == null) {
                return;
            }
            colors.clear();
            List<EffectData.ColorEffect> colorEffects = data.colorRecommend.colorEffects;
            // An empty source returns after clearing without notifying the adapter.
            if (colorEffects == null || colorEffects.size() == 0) {
                return;
            }
            for (EffectData.ColorEffect colorEffect : colorEffects) {
                if (colorEffect.isSingleColor()) {
                    continue;
                }
                // changeTransparentColor acts on the effect object held by the item. The change
                // therefore stays in the item's data and runs again on every bind.
                colorEffect.changeTransparentColor();
                colors.add(colorEffect);
            }
            // Category and selection are set before the notify, so each rebound line reads the new
            // values.
            colorLineAdapter.setCategoryId(data.recommendId);
            colorLineAdapter.setSelectedId(selectedId);
            colorLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The line adapter. Its holder sets categoryId and selectedId before each notify, and every
     * LineHolder bind reads them.
     */
    public static class ColorLineAdapter extends BaseListAdapter<EffectData.ColorEffect> {
        private final OnSquareClickListener clickListener;
        private int categoryId;
        private int selectedId;

        public ColorLineAdapter(OnSquareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new LineHolder(itemView);
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_item_my_color_line;
        }

        public class LineHolder extends ListItemViewHolder<EffectData.ColorEffect> {
            @BindView(R.id.line_view)
            ImageView lineView;

            public LineHolder(View itemView) {
                super(itemView, false, false);
            }

            /**
             * Rapid repeat taps are filtered out by ClickUtil before they reach the listener.
             */
            private void onItemClick(EffectData.ColorEffect item, View it) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClickColorSet(item, categoryId);
                }
            }

            /**
             * Returning true consumes the long press, so the click does not also fire.
             */
            private boolean onItemLongClick(EffectData.ColorEffect item, View v) {
                if (clickListener != null) {
                    clickListener.onSaveColorSet(item, categoryId);
                }
                return true;
            }

            /**
             * A fading effect becomes a left-to-right linear gradient across every colorSet entry,
             * with a stroke and equally rounded corners. Any other effect is drawn by
             * ColorShapeDrawable.
             */
            @Override
            protected void bind(EffectData.ColorEffect colorStyle, int position) {
                if (colorStyle.isFade()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_style_14_stroke), ResUtil.getColor(R.color.ui_color_block_style_14_color));
                    gradientDrawable.setColors(colorStyle.colorSet);
                    float radius = ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_normal_style_1_radius);
                    // The eight values are the x and y radius for each of the four corners, all
                    // set to the same radius.
                    gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    lineView.setImageDrawable(gradientDrawable);
                } else {
                    ColorShapeDrawable d = new ColorShapeDrawable(colorStyle.colorSet);
                    lineView.setImageDrawable(d);
                }
                // Selection is shown through the view's selected state. A selectedId of 0 never
                // matches.
                lineView.setSelected(selectedId == colorStyle.effectId && selectedId != 0);
                lineView.setOnClickListener(v -> onItemClick(colorStyle, v));
                lineView.setOnLongClickListener(v -> onItemLongClick(colorStyle, v));
            }
        }
    }

    /**
     * A vertical list of scene effects, taken from the item's effectRecommend.
     */
    public class RecommendScenesHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_scenes)
        RecyclerView rvScenes;
        private final List<EffectData.Effect> effects = new ArrayList<>();
        private final ScenesAdapter scenesAdapter;

        public RecommendScenesHolder(View itemView) {
            super(itemView, false, false);
            // The adapter receives clickListener as it stands at construction time.
            scenesAdapter = new ScenesAdapter(clickListener);
            scenesAdapter.setItems(effects);
            rvScenes.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The top gap scales with screen width against a 375-unit base. Multiplying
                    // before dividing keeps the fraction: a 1080 px screen gives 15 * 1080 / 375 =
                    // 43 px.
                    outRect.top = 15 * AppUtil.getScreenWidth() / 375;
                }
            });
            rvScenes.setAdapter(scenesAdapter);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // With no effectRecommend, this returns before clearing, so the list keeps its
            // previous scenes.
            if (data.effectRecommend == null) {
                return;
            }
            effects.clear();
            List<EffectData.Effect> effectCategories = data.effectRecommend.effectCategories;
            // An empty source returns after clearing without notifying the adapter.
            if (effectCategories == null || effectCategories.size() == 0) {
                return;
            }
            effects.addAll(effectCategories);
            // Selection and category are set before the notify, so every rebound scene reads them.
            scenesAdapter.setSelectedId(selectedId);
            scenesAdapter.setCategoryId(data.recommendId);
            scenesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The scene adapter. Its holder sets categoryId and selectedId before each notify, and every
     * ScenesHolder bind reads them.
     */
    public static class ScenesAdapter extends BaseListAdapter<EffectData.Effect> {
        private final OnSquareClickListener clickListener;
        private int categoryId;
        private int selectedId;

        public ScenesAdapter(OnSquareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ScenesHolder(itemView);
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_square_scenes_item;
        }

        public class ScenesHolder extends ListItemViewHolder<EffectData.Effect> {
            @BindView(R.id.iv_effect)
            ShapeImageView ivEffect;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.view_bg)
            View viewBg;
            @BindView(R.id.img_bg)
            View imgBg;
            @BindView(R.id.iv_item)
            View ivItem;

            public ScenesHolder(View itemView) {
                super(itemView, false, false);
            }

            /**
             * Rapid repeat taps are dropped. Otherwise the effect and the row's categoryId go to
             * onClickEffect.
             */
            private void onItemClick(EffectData.Effect data, View it) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClickEffect(data, categoryId);
                }
            }

            /**
             * Taps are taken on ivItem. The selected state is applied to both viewBg and imgBg
             * when effectId equals a nonzero selectedId.
             */
            @Override
            protected void bind(EffectData.Effect data, int position) {
                Glide.with(itemView).load(data.getImgUrl()).apply(buildOptions()).into(ivEffect);
                ivItem.setOnClickListener(view -> onItemClick(data, view));
                viewBg.setSelected(selectedId == data.effectId && selectedId != 0);
                imgBg.setSelected(selectedId == data.effectId && selectedId != 0);
                tvTitle.setText(data.desStr);
            }
        }

        /**
         * Builds a new placeholder on every call, used both while loading and on error. Its side
         * is 35 units of a 375-unit width, so a 1080 px screen gives 35 * 1080 / 375 = 100 px.
         */
        private RequestOptions buildOptions() {
            int dimen = 35 * AppUtil.getScreenWidth() / 375;
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(dimen, dimen, R.mipmap.new_pics_lanronia_defualt_01);
            return new RequestOptions().error(placeholderDrawable)
                    .placeholder(placeholderDrawable);
        }
    }

    /**
     * The header row of a theme section, whose more link calls onClickThemeMore.
     */
    public class ThemeTitleHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_more)
        TextView tvMore;

        public ThemeTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        /**
         * themeId and diyClassifyId come from the item captured at bind time, so each rebind
         * points the link at the current item.
         */
        private void onMoreClick(EffectItem data, View view) {
            if (clickListener != null) {
                clickListener.onClickThemeMore(data.themeId, data.diyClassifyId);
            }
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // Unlike the recommend title, the icon here is loaded without an empty-URL check.
            Glide.with(itemView).load(data.imgUrl).into(ivIcon);
            tvTitle.setText(data.title);
            tvMore.setOnClickListener(view -> onMoreClick(data, view));
        }
    }

    /**
     * A three-column grid of theme videos, taken from the item's diyTheme.
     */
    public class ThemeHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_theme)
        RecyclerView rvTheme;
        private final List<Video> videos = new ArrayList<>();
        /**
         * This initializer runs after super and before the constructor body, reading clickListener
         * at that moment just as the other nested adapters do.
         */
        private final SquareAdapter.ThemeAdapter themeAdapter = new ThemeAdapter(clickListener);

        public ThemeHolder(View itemView) {
            super(itemView, false, false);
            themeAdapter.setItems(videos);
            rvTheme.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            rvTheme.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The gaps are 4 units left and right and 10 units below, out of a 375-unit
                    // width. On a 1080 px screen that gives 11 px sides and a 28 px bottom after
                    // integer division.
                    outRect.left = 4 * AppUtil.getScreenWidth() / 375;
                    outRect.right = 4 * AppUtil.getScreenWidth() / 375;
                    outRect.bottom = 10 * AppUtil.getScreenWidth() / 375;
                }
            });
            rvTheme.setAdapter(themeAdapter);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // With no diyTheme, this returns before clearing, so the grid keeps its previous
            // videos.
            if (data.diyTheme == null) {
                return;
            }
            videos.clear();
            List<Video> videos1 = data.diyTheme.getDiyVideos();
            // An empty source still notifies the adapter, so the cleared grid is redrawn empty.
            if (videos1 == null || videos1.size() == 0) {
                themeAdapter.notifyDataSetChanged();
                return;
            }
            videos.addAll(videos1);
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows Video covers. A tap on a cover goes to onClickVideo.
     */
    public static class ThemeAdapter extends BaseListAdapter<Video> {
        private final OnSquareClickListener clickListener;

        public ThemeAdapter(OnSquareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ScenesHolder(itemView);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_square_theme_item;
        }

        public class ScenesHolder extends ListItemViewHolder<Video> {
            @BindView(R.id.iv_effect)
            ShapeImageView ivEffect;

            public ScenesHolder(View itemView) {
                super(itemView, false, false);
            }

            /**
             * Rapid repeat taps are filtered out by ClickUtil before they reach the listener.
             */
            private void onItemClick(Video video, View it) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClickVideo(video);
                }
            }

            @Override
            protected void bind(Video video, int position) {
                Glide.with(itemView).load(video.coverUrl).apply(buildOptions()).into(ivEffect);
                ivEffect.setOnClickListener(view -> onItemClick(video, view));
            }
        }

        /**
         * The same drawable is used while an image loads and when the load fails.
         */
        private RequestOptions buildOptions() {
            return new RequestOptions().error(ResUtil.getDrawable(R.drawable.component_bg_style_5))
                    .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_5));
        }
    }

    /**
     * A horizontal strip of recommended videos under a title, taken from the item's bestTheme.
     */
    public class VideoBannerHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv_videos)
        RecyclerView rvVideos;
        private final List<EffectData.RecommendVideo> videos = new ArrayList<>();
        private final VideoAdapter videoAdapter = new VideoAdapter();

        public VideoBannerHolder(View itemView) {
            super(itemView, false, false);
            rvVideos.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            videoAdapter.setItems(videos);
            rvVideos.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item gets a right gap of 8 units out of a 375-unit width, which is 23
                    // px on a 1080 px screen.
                    outRect.right = 8 * AppUtil.getScreenWidth() / 375;
                }
            });
            rvVideos.setAdapter(videoAdapter);
        }

        @Override
        protected void bind(EffectItem data, int position) {
            // bestTheme and its recommendDiys must both be non-null here, because both are
            // dereferenced without checks.
            EffectData.BestTheme bestTheme = data.bestTheme;
            videos.clear();
            videos.addAll(bestTheme.recommendDiys);
            videoAdapter.notifyDataSetChanged();
            tvTitle.setText(bestTheme.title);
            // The item callback is replaced on every bind. It forwards taps to onVideoClick, which
            // reads the outer listener when the tap happens.
            videoAdapter.setClickItemCallback((postion, data2, itemView2) -> onVideoClick(postion, data2, itemView2));
        }

        private void onVideoClick(int pos, EffectData.RecommendVideo recommendVideo, View view) {
            if (clickListener != null) {
                clickListener.onClickRecommendVideo(recommendVideo);
            }
        }
    }

    /**
     * Has no listener of its own. Taps arrive through the click callback that VideoBannerHolder
     * sets on it.
     */
    public static class VideoAdapter extends BaseListAdapter<EffectData.RecommendVideo> {
        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new VideoHolder(itemView);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_sqaure_item_video;
        }

        public class VideoHolder extends ListItemViewHolder<EffectData.RecommendVideo> {
            @BindView(R.id.iv_effect)
            ShapeImageView ivEffect;

            public VideoHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(EffectData.RecommendVideo data, int position) {
                // Each call builds new options with one drawable for both the loading and the
                // error state.
                Glide.with(itemView).load(data.getImgUrl()).apply(buildOptions()).into(ivEffect);
            }

            private RequestOptions buildOptions() {
                return new RequestOptions().error(ResUtil.getDrawable(R.drawable.component_bg_style_5))
                        .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_5));
            }
        }
    }
}
