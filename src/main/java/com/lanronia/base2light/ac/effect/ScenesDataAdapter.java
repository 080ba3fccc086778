/*
 * Lists scene categories as rows chosen by each item's viewType: 101 a title, 102 a three-column
 * grid of scenes, 103 an empty end row. Each grid row owns a nested ScenesAdapter; binding a row
 * refills its scene list and copies the outer selected scene and effect ids into it. Tapping a
 * scene icon applies its first light effect, while the more button opens a MultiEffectDialog of
 * the scene's light effects and passes the picked index on. Both paths end at the OnItemListener
 * that was set on this adapter before the grid rows were created.
 */
package com.lanronia.base2light.ac.effect;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenesDataAdapter extends BaseListAdapter<ScenesItem> {
    /**
     * Scene and effect ids marked as selected; change them through setSelection so every row is
     * rebound.
     */
    public int selectedSceneId;
    public int selectedEffectId;
    private ScenesDataAdapter.OnItemListener itemListener;

    /**
     * Call before grid rows are created: each ScenesHolder copies the listener once in its
     * constructor, so later calls do not reach existing rows.
     */
    public void setItemListener(ScenesDataAdapter.OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setSelection(int sceneId, int effectId) {
        this.selectedSceneId = sceneId;
        this.selectedEffectId = effectId;
        // Rebinding every row pushes the new ids into each nested grid.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int viewType) {
        // Only 101, 102 and 103 are mapped; getLayout and createViewHolder must agree on each.
        if (viewType == 101) return R.layout.b2light_effect_color_item_1;
        if (viewType == 103) return R.layout.b2light_effect_scenes_item_2;
        if (viewType == 102) return R.layout.b2light_effect_scenes_item_1;
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View inflate, int viewType) {
        if (viewType == 101) {
            return new ScenesDataAdapter.TitleHolder(inflate);
        } else if (viewType == 103) {
            return new ScenesDataAdapter.EndHolder(inflate);
        } else if (viewType == 102) {
            return new ScenesDataAdapter.ScenesHolder(inflate);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself, so each ScenesItem must carry one of the three
        // codes.
        return getItem(position).viewType;
    }

    public class TitleHolder extends ListItemViewHolder<ScenesItem> {
        @BindView(R2.id.model_name)
        TextView tvName;

        public TitleHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ScenesItem scenesItem, int position) {
            tvName.setText(scenesItem.categoryName);
        }
    }

    /**
     * End row: its layout has no data to bind.
     */
    public class EndHolder extends ListItemViewHolder<ScenesItem> {
        public EndHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ScenesItem scenesItem, int position) {

        }
    }

    public class ScenesHolder extends ListItemViewHolder<ScenesItem> {
        private final ScenesDataAdapter.ScenesAdapter scenesAdapter;
        /**
         * Backing list handed to the nested adapter once; bind refills it instead of passing a new
         * list.
         */
        private final List<CategoryV1.SceneV1> scenes;
        @BindView(R2.id.rv_scenes)
        RecyclerView rvScenes;

        public ScenesHolder(View itemView) {
            super(itemView, false, false);
            this.scenes = new ArrayList<>();
            this.scenesAdapter = new ScenesAdapter();
            scenesAdapter.setItems(scenes);
            // Takes the outer listener as it is at this moment; see setItemListener.
            scenesAdapter.setItemListener(itemListener);
            rvScenes.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int width = AppUtil.getScreenWidth();
                    // Offsets scale with screen width and are truncated: at 1080 px, left and
                    // right are 5 (from 5.04) and bottom is 25 (from 25.92).
                    outRect.left = (int) (width * 1.75f / 375);
                    outRect.right = (int) (width * 1.75f / 375);
                    outRect.bottom = 9 * width / 375;
                }
            });
            // Turns off nested scrolling for the inner grid, which sits inside the outer scrolling
            // list.
            rvScenes.setNestedScrollingEnabled(false);
            rvScenes.setAdapter(scenesAdapter);
        }

        @Override
        protected void bind(ScenesItem scenesItem, int position) {
            List<CategoryV1.SceneV1> sceneV1s = scenesItem.scenes;
            // Clearing before adding keeps a recycled holder from showing scenes of the row it
            // last bound.
            scenes.clear();
            scenes.addAll(sceneV1s);
            // Selection is copied on each bind because the nested adapter keeps its own ids.
            scenesAdapter.setSelection(selectedSceneId, selectedEffectId);
            scenesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows one category's scenes as icon cells; it only renders and forwards taps, and its
     * selection ids take effect at the next refresh.
     */
    public static class ScenesAdapter extends BaseListAdapter<CategoryV1.SceneV1> {
        public ScenesDataAdapter.OnItemListener listener;
        public int selectedSceneId;
        public int selectedEffectId;

        public void setItemListener(ScenesDataAdapter.OnItemListener listener) {
            this.listener = listener;
        }

        public void setSelection(int sceneId, int effectId) {
            this.selectedSceneId = sceneId;
            this.selectedEffectId = effectId;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.compoent_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View inflate, int viewType) {
            return new ScenesViewHolderV1(inflate);
        }

        public class ScenesViewHolderV1 extends ListItemViewHolder<CategoryV1.SceneV1> {

            @BindView(R2.id.scenes_icon)
            ImageView scenesIconIv;
            @BindView(R2.id.scenes_label)
            TextView scenesLabelTv;
            @BindView(R2.id.iv_more)
            ImageView ivMore;

            public ScenesViewHolderV1(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(CategoryV1.SceneV1 effect, int position) {
                // A cell is selected by sceneId alone; the effect id only marks a row inside the
                // more dialog.
                boolean isSelected = effect.sceneId == selectedSceneId;
                String customName = effect.sceneName;
                scenesLabelTv.setSelected(isSelected);
                scenesLabelTv.setText(customName);
                // getUrl receives the selection state, so the icon can differ when selected.
                String effectImgSrc = effect.getUrl(isSelected);
                RequestOptions options = new RequestOptions().error(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                        .placeholder(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(itemView).load(effectImgSrc).apply(options).into(scenesIconIv);
                // The more button shows only for scenes with two or more light effects; GONE frees
                // its space otherwise.
                boolean more = effect.lightEffects.size() > 1;
                ivMore.setVisibility(more ? View.VISIBLE : View.GONE);
                scenesIconIv.setOnClickListener(view -> {
                    onIconClick(effect, view);
                });
                ivMore.setOnClickListener(view -> {
                    onMoreClick(effect, view);
                });
            }

            private void onMoreClick(CategoryV1.SceneV1 scene, View view) {
                // Items follow lightEffects order, so the index the dialog reports, the first
                // match by paramId in this list, indexes scene.lightEffects. Example: effects with
                // ids 7, 9, 12 and a tap on 9 report 1.
                List<MultiEffectDialog.Item> items = new ArrayList<>();
                for (CategoryV1.LightEffect lightEffect : scene.lightEffects) {
                    items.add(new MultiEffectDialog.Item(lightEffect.scenceName, lightEffect.scenceParamId));
                }
                // The dialog has no add icons, so onAddEffect has nothing to do; selectedEffectId
                // highlights the matching effect.
                MultiEffectDialog.showWithoutAdd(itemView.getContext(), scene.getUrl(false), scene.sceneName, items,
                        selectedEffectId, new MultiEffectDialog.OnClickListener() {
                            @Override
                            public void onAddEffect(int position) {

                            }

                            @Override
                            public void onApplyEffect(int index) {
                                if (null != listener) {
                                    listener.onApplyEffect(scene, index);
                                }
                            }
                        });
            }

            /**
             * A direct icon tap always applies index 0, the scene's first light effect.
             */
            private void onIconClick(CategoryV1.SceneV1 effect, View view) {
                if (null != listener) {
                    listener.onApplyEffect(effect, 0);
                }
            }
        }
    }

    /**
     * Receives the scene and the index of the light effect to apply within it.
     */
    public interface OnItemListener {
        void onApplyEffect(CategoryV1.SceneV1 scenes, int index);
    }
}
