/*
 * Renders a sectioned recommendation list in which each EffectItem's viewType picks both the
 * layout in getLayout and the holder in createViewHolder. Title, subtitle and end rows fill their
 * views directly. The color-block, color-line and scenes rows each own a nested RecyclerView with
 * its own child adapter and backing list, refilled on every bind from the item's colorRecommend or
 * effectRecommend. The adapter-wide selectedId is copied into each child adapter at bind time and
 * used there to mark the matching effect. Taps in child rows reach OnSquareClickListener together
 * with the section's recommendId.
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
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.EffectData.ColorEffect;
import com.lanronia.base2light.ac.club.EffectData.Effect;
import com.lanronia.base2light.ac.effect.ColorShapeDrawable;
import com.lanronia.home.R;
import com.lanronia.ui.component.ColorItemView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseListAdapter<EffectItem> {
    /**
     * Captured by each child adapter when its holder is constructed, so setOnSquareClickListener
     * must run before those rows are created; EndHolder instead reads this field at click time.
     */
    private OnSquareClickListener listener;
    /**
     * Effect id of the current selection, and 0 means none in every child check. A new value shows
     * only after rows rebind, since holders copy it during bind.
     */
    private int selectedId;

    public void setOnSquareClickListener(OnSquareClickListener listener) {
        this.listener = listener;
    }

    /**
     * May be left unset, because every call site checks for null first.
     */
    public interface OnSquareClickListener {
        /**
         * Fired when the end row's title is tapped.
         */
        void onClickEnd();

        /**
         * Fired on a tap on a scene in a scenes row.
         */
        void onClickEffect(EffectData.Effect effect, int pos);

        /**
         * Fired on a short tap on a swatch or a color line, after the rapid-click filter.
         */
        void onClickColorSet(EffectData.ColorEffect effect, int pos);

        /**
         * Fired on a long press of a swatch or a color line; that long press is consumed, so no
         * short tap follows.
         */
        void onSaveColorSet(EffectData.ColorEffect effect, int pos);
    }

    // view types: 110 title, 104 sub title, 105 color block, 106 color line, 107 scenes, 111 end
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        if (viewType == 110) {
            return new RecommendTitleHolder(v);
        }
        if (viewType == 104) {
            return new RecommendSubTitleHolder(v);
        }
        if (viewType == 105) {
            return new RecommendColorBlockHolder(v);
        }
        if (viewType == 106) {
            return new RecommendColorLineHolder(v);
        }
        if (viewType == 107) {
            return new RecommendScenesHolder(v);
        }
        if (viewType == 111) {
            return new EndHolder(v);
        }
        // Unknown view types get no holder; the codes handled here must stay in step with
        // getLayout and with the viewType values that items carry.
        return null;
    }

    /**
     * Stores the selection only and notifies nothing, so callers need to refresh the list for
     * holders to pick it up.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the item, so each EffectItem must carry one of the six
        // codes handled here.
        EffectItem item = getItem(position);
        return item.viewType;
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == 110) {
            return R.layout.app_square_layout_title_v2;
        }
        if (viewType == 104) {
            return R.layout.app_square_layout_sub_title;
        }
        if (viewType == 105) {
            return R.layout.app_square_layout_color_block;
        }
        if (viewType == 106) {
            return R.layout.app_square_layout_color_line;
        }
        if (viewType == 107) {
            return R.layout.app_square_layout_scenes;
        }
        if (viewType == 111) {
            return R.layout.b2light_light_square_item_end;
        }
        // 0 is returned for an unknown type, matching the null holder in createViewHolder.
        return 0;
    }

    public class RecommendTitleHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public RecommendTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            // An empty or null imgUrl hides the icon and skips Glide, so a recycled row keeps its
            // old bitmap but does not show it.
            boolean isEmpty = TextUtils.isEmpty(item.imgUrl);
            ivIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if (!isEmpty) {
                Glide.with(itemView).load(item.imgUrl).into(ivIcon);
            }
            tvTitle.setText(item.title);
        }
    }

    public class RecommendSubTitleHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public RecommendSubTitleHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            // Title text is capped at two lines, reapplied on each bind.
            tvTitle.setMaxLines(2);
            tvTitle.setText(item.title);
        }
    }

    public class RecommendColorBlockHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_colors)
        RecyclerView rvColors;
        /**
         * Backing list for colorAdapter; bind edits it in place and then notifies, rather than
         * passing a new list.
         */
        private final List<ColorEffect> colors;
        private final ColorAdapter colorAdapter;

        public RecommendColorBlockHolder(View itemView) {
            super(itemView, false, false);
            colors = new ArrayList<>();
            colorAdapter = new ColorAdapter(listener);
            colorAdapter.setItems(colors);
            // Five swatches per grid row; for example, seven single-color effects fill one row and
            // two cells of a second.
            rvColors.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            rvColors.setAdapter(colorAdapter);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            // With no colorRecommend the previous contents are kept, because the return comes
            // before colors.clear().
            if (item.colorRecommend == null) {
                return;
            }
            colors.clear();
            List<ColorEffect> colorEffects = item.colorRecommend.colorEffects;
            // An empty or null list still notifies so the cleared grid is redrawn, while position
            // and selectedId keep their earlier values.
            if (colorEffects == null || colorEffects.size() == 0) {
                colorAdapter.notifyDataSetChanged();
                return;
            }
            // Only single-color effects go in this grid, and the line row takes the rest; for
            // single A, multi B and single C, this grid shows A and C and the line row shows B.
            for (ColorEffect colorEffect : colorEffects) {
                if (!colorEffect.isSingleColor()) {
                    continue;
                }
                colors.add(colorEffect);
            }
            // Inner callbacks report this section's item.recommendId, not the index of the tapped
            // swatch.
            colorAdapter.setPosition(item.recommendId);
            // Selection is copied at bind time, and the swatches compare it against each effectId.
            colorAdapter.setSelectedId(RecommendAdapter.this.selectedId);
            colorAdapter.notifyDataSetChanged();
        }
    }

    public class RecommendColorLineHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_colors)
        RecyclerView rvColors;
        private final List<ColorEffect> colors;
        private final ColorLineAdapter colorLineAdapter;

        public RecommendColorLineHolder(View itemView) {
            super(itemView, false, false);
            colors = new ArrayList<>();
            // Color lines stack vertically, one per row.
            rvColors.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            colorLineAdapter = new ColorLineAdapter(listener);
            colorLineAdapter.setItems(colors);
            rvColors.setAdapter(colorLineAdapter);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            if (item.colorRecommend == null) {
                return;
            }
            colors.clear();
            List<ColorEffect> colorEffects = item.colorRecommend.colorEffects;
            if (colorEffects == null || colorEffects.size() == 0) {
                colorLineAdapter.notifyDataSetChanged();
                return;
            }
            // Keeps the multi-color effects, the complement of the block grid's filter.
            for (ColorEffect colorEffect : colorEffects) {
                if (colorEffect.isSingleColor()) {
                    continue;
                }
                // changeTransparentColor is invoked on the ColorEffect object from the item
                // itself, once per bind, before it is listed.
                colorEffect.changeTransparentColor();
                colors.add(colorEffect);
            }
            // As in the block row, callbacks report the section's recommendId.
            colorLineAdapter.setPosition(item.recommendId);
            colorLineAdapter.setSelectedId(RecommendAdapter.this.selectedId);
            colorLineAdapter.notifyDataSetChanged();
        }
    }

    public class RecommendScenesHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.rv_scenes)
        RecyclerView rvScenes;
        private final List<Effect> effects;
        private final ScenesAdapter scenesAdapter;

        public RecommendScenesHolder(View itemView) {
            super(itemView, false, false);
            effects = new ArrayList<>();
            // The scenes adapter gets the listener as it is now, and a later
            // setOnSquareClickListener does not reach it.
            scenesAdapter = new ScenesAdapter(listener);
            scenesAdapter.setItems(effects);
            rvScenes.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The top gap scales with screen width at 15 per 375 with integer division and
                    // applies to every item, including the first; a 1080-pixel-wide screen gives
                    // 16200 / 375, so 43.
                    outRect.top = (AppUtil.getScreenWidth() * 15) / 375;
                }
            });
            rvScenes.setAdapter(scenesAdapter);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            // Returns before clearing, so a missing effectRecommend leaves the earlier scenes
            // listed.
            if (item.effectRecommend == null) {
                return;
            }
            effects.clear();
            List<Effect> effectCategories = item.effectRecommend.effectCategories;
            if (effectCategories == null || effectCategories.size() == 0) {
                scenesAdapter.notifyDataSetChanged();
                return;
            }
            // Every category is shown, unfiltered, in the order given.
            effects.addAll(effectCategories);
            scenesAdapter.setPosition(item.recommendId);
            scenesAdapter.setSelectedId(RecommendAdapter.this.selectedId);
            scenesAdapter.notifyDataSetChanged();
        }
    }

    public class EndHolder extends ListItemViewHolder<EffectItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public EndHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(EffectItem item, int pos) {
            // The click handler is reattached on each bind, and handleEndClick reads listener when
            // tapped, so a listener set after binding is still used.
            tvTitle.setOnClickListener(this::handleEndClick);
        }

        private void handleEndClick(View view) {
            if (listener != null) {
                listener.onClickEnd();
            }
        }
    }

    /**
     * Grid adapter for single-color swatches; as a static class it holds no reference to
     * RecommendAdapter, and its state arrives through the constructor and the two setters.
     */
    public static class ColorAdapter extends BaseListAdapter<ColorEffect> {
        private final OnSquareClickListener listener;
        /**
         * Effect id to mark as selected; 0 marks nothing.
         */
        private int selectedId;
        /**
         * Holds the section's recommendId passed in through setPosition, not an index within this
         * adapter.
         */
        private int position;

        public ColorAdapter(OnSquareClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
            return new ColorHolder(v);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            // Every swatch uses one layout, and viewType is ignored.
            return R.layout.app_item_my_color_v1;
        }

        public class ColorHolder extends ListItemViewHolder<ColorEffect> {
            @BindView(R.id.color)
            ColorItemView color;

            public ColorHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ColorEffect item, int pos) {
                // Only the first entry of colorSet is drawn, so colorSet must hold at least one
                // value.
                final int colorValue = item.colorSet[0];
                color.setInsideColor(colorValue);
                int colorSelect = ResUtil.getColor(R.color.FF88B9FF);
                int transparent = ResUtil.getColor(R.color.transparent);
                // A zero selectedId never matches, not even an effect whose effectId is 0.
                boolean selected = item.effectId == selectedId && selectedId != 0;
                // A selected swatch gets the FF88B9FF ring, an unselected near-white swatch gets
                // the normal style 2 stroke color, and any other gets transparent; for example,
                // selectedId 0 with white gives selected false and nearWhite true, so the normal
                // stroke.
                boolean nearWhite = UtilColor.isNearWhite(colorValue) && !selected;
                color.setOutColorStroke(selected ? colorSelect : transparent, nearWhite,
                        ResUtil.getColor(nearWhite ? R.color.ui_color_block_normal_style_2_stroke : R.color.transparent));
                color.setOnClickListener(view -> handleColorClick(item, view));
                color.setOnLongClickListener(view -> handleColorLongClick(item, view));
            }

            private void handleColorClick(ColorEffect effect, View view) {
                // Taps that ClickUtil flags as rapid are dropped before the listener is reached.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickColorSet(effect, position);
                }
            }

            private boolean handleColorLongClick(ColorEffect effect, View view) {
                if (listener != null) {
                    listener.onSaveColorSet(effect, position);
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // for it.
                return true;
            }
        }
    }

    /**
     * Vertical list adapter for multi-color effects, drawing each as a line; selection and
     * position work as in ColorAdapter.
     */
    public static class ColorLineAdapter extends BaseListAdapter<ColorEffect> {
        private final OnSquareClickListener listener;
        private int selectedId;
        private int position;

        public ColorLineAdapter(OnSquareClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
            return new LineHolder(v);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_item_my_color_line;
        }

        public class LineHolder extends ListItemViewHolder<ColorEffect> {
            @BindView(R.id.line_view)
            ImageView lineView;

            public LineHolder(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ColorEffect item, int pos) {
                // Fade effects are drawn as a left-to-right linear gradient through every entry of
                // colorSet, with a stroke and rounded corners; other effects go to
                // ColorShapeDrawable.
                if (item.isFade()) {
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setStroke(ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_style_14_stroke),
                            ResUtil.getColor(R.color.ui_color_block_style_14_color));
                    gd.setColors(item.colorSet);
                    float radio = ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_normal_style_1_radius);
                    // The eight values are the x and y radii for the four corners, all set to the
                    // same radius.
                    gd.setCornerRadii(new float[]{radio, radio, radio, radio, radio, radio, radio, radio});
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    lineView.setImageDrawable(gd);
                } else {
                    ColorShapeDrawable cd = new ColorShapeDrawable(item.colorSet);
                    lineView.setImageDrawable(cd);
                }
                // The selected state is set only when effectId matches a nonzero selectedId.
                lineView.setSelected(selectedId == item.effectId && selectedId != 0);
                lineView.setOnClickListener(view -> handleColorClick(item, view));
                lineView.setOnLongClickListener(view -> handleColorLongClick(item, view));
            }

            private void handleColorClick(ColorEffect effect, View view) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickColorSet(effect, position);
                }
            }

            /**
             * Like ColorAdapter, returns true so the long press is consumed.
             */
            private boolean handleColorLongClick(ColorEffect effect, View view) {
                if (listener != null) {
                    listener.onSaveColorSet(effect, position);
                }
                return true;
            }
        }
    }

    /**
     * Vertical list adapter for scene effects, each with an image and a description; taps on
     * ivItem go to onClickEffect.
     */
    public static class ScenesAdapter extends BaseListAdapter<Effect> {
        private final OnSquareClickListener listener;
        private int selectedId;
        private int position;

        public ScenesAdapter(OnSquareClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
            return new ScenesHolder(v);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.app_square_scenes_item;
        }

        private RequestOptions createRequestOptions() {
            // The placeholder side scales at 35 per 375 of screen width with integer division; for
            // example, 1080 pixels gives 37800 / 375, so 100. The same drawable serves as both
            // error and placeholder and is built anew on each bind.
            int w = (35 * AppUtil.getScreenWidth()) / 375;
            PlaceholderDrawable drawable = new PlaceholderDrawable(w, w, R.mipmap.new_pics_lanronia_defualt_01);
            return new RequestOptions().error(drawable).placeholder(drawable);
        }

        public class ScenesHolder extends ListItemViewHolder<Effect> {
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

            @Override
            protected void bind(Effect item, int pos) {
                Glide.with(itemView).load(item.getImgUrl()).apply(createRequestOptions()).into(ivEffect);
                // Only ivItem takes taps, not the whole row.
                ivItem.setOnClickListener(v -> handleEffectClick(item, v));
                // viewBg and imgBg share the same selected test, a match against a nonzero
                // selectedId.
                viewBg.setSelected(selectedId == item.effectId && selectedId != 0);
                imgBg.setSelected(selectedId == item.effectId && selectedId != 0);
                tvTitle.setText(item.desStr);
            }

            private void handleEffectClick(Effect effect, View view) {
                // Rapid repeat taps are ignored, and position carries the section's recommendId.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickEffect(effect, position);
                }
            }
        }
    }
}
