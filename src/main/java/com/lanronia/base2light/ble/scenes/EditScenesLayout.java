/*
 * Shows a four-column, drag-sortable grid of scenes, or an empty-state hint when there are none.
 * The layout owns the scene list and feeds it to a nested adapter. Its setters push add mode and
 * the selected effect id into that adapter and then force a rebind. Taps on a cell's icon, its
 * more button or its add/delete button reach the outer listener through the adapter's own
 * listener. A finished drag reports the layout's scene list through onDragSort.
 */
package com.lanronia.base2light.ble.scenes;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.util.ClassUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.effect.MultiEffectDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class EditScenesLayout extends PercentRelativeLayout {
    @BindView(R2.id.rv_scenes)
    DragSortRecyclerView rvScenes;
    @BindView(R2.id.tv_empty)
    TextView tvEmpty;
    /**
     * This one list object is handed to the adapter once; setSceneV1s clears and refills it rather
     * than replacing it.
     */
    private final List<CategoryV1.SceneV1> scenes = new ArrayList<>();
    private ScenesAdapter adapter;
    private boolean isAdd;
    private int selectId;
    private OnScenesListener listener;

    public EditScenesLayout(Context context) {
        this(context, null);
    }

    public EditScenesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditScenesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * This runs from the constructor, before any setter, so isAdd is false and selectId is 0 here.
     * The grid therefore starts with the "my scenes" hint, dragging on, and the empty hint
     * showing.
     */
    private void initView() {
        inflate(getContext(), R.layout.b2light_edit_scenes_fragment, this);
        ButterKnife.bind(this);
        adapter = new ScenesAdapter();
        adapter.setItems(scenes);
        adapter.setAddMode(isAdd);
        tvEmpty.setText(ResUtil.getString(isAdd ? R.string.b2light_scenes_all_add : R.string.b2light_my_scenes_empty_hint));
        rvScenes.setItemType(1);
        // The drag count is kept equal to the list size; setSceneV1s updates it again after each
        // refill.
        rvScenes.setEnableDragNum(scenes.size());
        rvScenes.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

                // RecyclerView throws if notifyDataSetChanged is called while it is computing a
                // layout, so the rebind is skipped in that case.
                if (!rvScenes.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
                // Passes the layout's own list object, not a copy.
                if (listener != null) listener.onDragSort(scenes);

            }
        });
        adapter.setSelectId2(selectId);
        // Dragging starts from the isAdd value at construction time; setIsAdd updates it later.
        rvScenes.setEnableDrag(!isAdd);
        // Forwards adapter taps to the outer listener and checks it for null at tap time, so
        // setListener may be called after construction. Drag results come from the drag listener
        // instead, so this onDragSort does nothing.
        adapter.setListener2(new OnScenesListener() {
            @Override
            public void onOpEffect(CategoryV1.SceneV1 sceneV1, int selectIndex) {
                if (listener != null) listener.onOpEffect(sceneV1, selectIndex);
            }

            @Override
            public void onApplyEffect(CategoryV1.SceneV1 sceneV1, int selectIndex) {
                if (listener != null) listener.onApplyEffect(sceneV1, selectIndex);
            }

            @Override
            public void onDragSort(List<CategoryV1.SceneV1> sceneV1s) {

            }
        });
        rvScenes.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 to 3 is the first row of the four-column grid. Java integer division
                // also sends NO_POSITION (-1) to row 0.
                int position = parent.getChildAdapterPosition(view);
                int screenWidth = AppUtil.getScreenWidth();
                boolean isFirst = position / 4 == 0;
                // Spacing scales with screen width. For a width of 1080, left and right are
                // (int)(1080*3.5/750) = 5. Top is 8640/375 = 23 on the first row and 4320/375 = 11
                // on the others.
                outRect.right = outRect.left = (int) (screenWidth * 3.5f / 750.0f);
                int top = isFirst ? screenWidth * 8 : screenWidth * 4;
                outRect.top = top / 375;
            }
        });
        rvScenes.setAdapter(adapter);
        updateEmptyState(scenes.isEmpty() ? 102 : 101);

    }

    // 101 shows the scene list, 102 shows the empty hint
    private void updateEmptyState(int status) {
        switch (status) {
            case 101:
                rvScenes.setVisibility(VISIBLE);
                tvEmpty.setVisibility(GONE);
                break;
            case 102:
                rvScenes.setVisibility(GONE);
                tvEmpty.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Rebinds the cells without touching the list, drag count or empty-state visibility.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Switches hint text, cell button icons and drag together. The rebind is needed because the
     * adapter reads isAdd only in bind. Empty-state visibility is left as it was.
     */
    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        tvEmpty.setText(ResUtil.getString(isAdd ? R.string.b2light_scenes_all_add : R.string.b2light_my_scenes_empty_hint));
        adapter.setAddMode(isAdd);
        rvScenes.setEnableDrag(!isAdd);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnScenesListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument empties the list. Visibility is recomputed after each refill.
     */
    public void setSceneV1s(List<CategoryV1.SceneV1> sceneV1s) {
        scenes.clear();
        if (sceneV1s != null) scenes.addAll(sceneV1s);
        rvScenes.setEnableDragNum(scenes.size());
        adapter.notifyDataSetChanged();
        updateEmptyState(scenes.isEmpty() ? 102 : 101);
    }

    /**
     * Bind reads the adapter's copy of the id, so the rebind is what updates highlighting.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        adapter.setSelectId2(selectId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps its own copies of add mode, listener and selected id; the outer layout sets them and
     * then calls notifyDataSetChanged.
     */
    public static class ScenesAdapter extends BaseListAdapter<CategoryV1.SceneV1> {

        private boolean isAdd;
        private OnScenesListener listener;
        private int selectId;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_edit_scenes;
        }


        @Override
        protected RecyclerView.ViewHolder createViewHolder(View viewitem, int viewType) {
            return new ScenesHolder(viewitem);
        }

        public class ScenesHolder extends ListItemViewHolder<CategoryV1.SceneV1> {
            @BindView(R2.id.scenes_icon)
            ImageView scenesIconIv;
            @BindView(R2.id.scenes_label)
            TextView scenesLabelTv;
            @BindView(R2.id.iv_more)
            ImageView ivMore;
            @BindView(R2.id.iv_op)
            ImageView ivOp;


            public ScenesHolder(View itemView) {
                super(itemView, false, false);
            }


            @Override
            protected void bind(CategoryV1.SceneV1 data, int position) {
                // A scene is highlighted if any of its effects has scenceParamId equal to
                // selectId.
                boolean isSelected = data.lightEffects!=null && data.lightEffects.stream().anyMatch(e-> e.scenceParamId==selectId);
                String sceneName = data.sceneName;
                // For example, scene "A" with one effect named "B" is labelled "A(B)". With two or
                // more effects the label stays "A" and the more button is shown instead.
                if (data.lightEffects != null && data.lightEffects.size() == 1) {
                    String _scenesName = data.lightEffects.get(0).scenceName;
                    if (!TextUtils.isEmpty(_scenesName)) {
                        sceneName = sceneName + "(" + _scenesName + ")";
                    }
                }

                scenesLabelTv.setSelected(isSelected);
                scenesLabelTv.setText(sceneName);
                String url = data.getUrl(isSelected);
                // The same default drawable serves as placeholder and error image. RESOURCE caches
                // only the decoded, transformed image on disk.
                RequestOptions failedOpt = new RequestOptions().error(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                        .placeholder(ResUtil.getDrawable(R.mipmap.new_light_btn_scenes_default))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(itemView).load(url).apply(failedOpt).into(scenesIconIv);

                boolean hasMultiEffects = data.lightEffects != null && data.lightEffects.size()>1;
                ivMore.setVisibility(hasMultiEffects ? VISIBLE : GONE);
                // Holders are recycled, so every bind replaces the click listeners, and each
                // lambda captures this bind's data and position.
                scenesIconIv.setOnClickListener(v -> onIconClick(data, v));

                ivMore.setOnClickListener(v -> {
                    showEffectDialog(data, position, v);
                });

                // In add mode the button shows an add icon; otherwise it shows a delete icon.
                ivOp.setImageResource(isAdd ? R.mipmap.new_btn_scene_data_add : R.mipmap.new_light_btn_diy_color_delete);

                ivOp.setOnClickListener(v -> {
                    onOpClick(hasMultiEffects, data, position, v);
                });
            }

            private void onIconClick(CategoryV1.SceneV1 data, View v) {
                if (listener == null) return;
                // An icon tap always applies the effect at index 0.
                listener.onApplyEffect(data, 0);
            }

            /**
             * Reached only from the more button, which is visible only when the scene has more
             * than one effect, so lightEffects is non-null here.
             */
            private void showEffectDialog(CategoryV1.SceneV1 data, int position, View v) {
                List<MultiEffectDialog.Item> items = new ArrayList<>();
                for (CategoryV1.LightEffect effect : data.lightEffects) {
                    items.add(new MultiEffectDialog.Item(effect.scenceName, effect.scenceParamId));
                }
                String name = data.sceneName;
                MultiEffectDialog.showWithAdd(itemView.getContext(), data.getUrl(false), name, items, selectId, new MultiEffectDialog.OnClickListener() {

                    @Override
                    public void onApplyEffect(int index) {
                        if (listener != null) listener.onApplyEffect(data, index);
                    }

                    @Override
                    public void onAddEffect(int index) {
                        // A negative index from the dialog means nothing was chosen.
                        if (index < 0) return;
                        // Builds a copy of the scene holding only the chosen effect, taken from
                        // ClassUtil.deepCopy of the list. The original scene's effect list is not
                        // reassigned.
                        CategoryV1.SceneV1 copy = data.copy();
                        List<CategoryV1.LightEffect> temp = new ArrayList<>();
                        temp.add(ClassUtil.deepCopy(data.lightEffects).get(index));
                        copy.lightEffects = temp;
                        listener.onOpEffect(copy, position);
                    }
                });
            }

            /**
             * With several effects, the same dialog opens, and adding an effect reports a
             * single-effect copy. Otherwise the whole scene is reported at once. Position is the
             * adapter position captured at bind time.
             */
            private void onOpClick(boolean hasMultiEffects, CategoryV1.SceneV1 data, int position, View v) {
                if (listener == null) return;
                if (hasMultiEffects) {
                    List<MultiEffectDialog.Item> items = new ArrayList<>();
                    for (CategoryV1.LightEffect effect : data.lightEffects) {
                        items.add(new MultiEffectDialog.Item(effect.scenceName, effect.scenceParamId));
                    }
                    String name = data.sceneName;
                    MultiEffectDialog.showWithAdd(itemView.getContext(), data.getUrl(false), name, items, selectId, new MultiEffectDialog.OnClickListener() {
                        @Override
                        public void onApplyEffect(int index) {
                            listener.onApplyEffect(data, index);
                        }

                        @Override
                        public void onAddEffect(int index) {
                            if (index < 0) return;
                            CategoryV1.SceneV1 copy = data.copy();
                            List<CategoryV1.LightEffect> temp = new ArrayList<>();
                            temp.add(ClassUtil.deepCopy(data.lightEffects).get(index));
                            copy.lightEffects = temp;
                            listener.onOpEffect(copy, position);
                        }
                    });
                } else {
                    listener.onOpEffect(data, position);
                }
            }
        }


        public void setAddMode(boolean isAdd) {
            this.isAdd = isAdd;
        }

        public void setListener2(OnScenesListener listener) {
            this.listener = listener;
        }

        public void setSelectId2(int selectId) {
            this.selectId = selectId;
        }
    }


    /**
     * onOpEffect comes from the add/delete path, onApplyEffect from an icon tap or a dialog pick
     * with that effect's index, and onDragSort from the end of a drag.
     */
    public interface OnScenesListener {
        void onOpEffect(CategoryV1.SceneV1 sceneV1, int selectIndex);

        void onApplyEffect(CategoryV1.SceneV1 sceneV1, int selectIndex);

        void onDragSort(List<CategoryV1.SceneV1> sceneV1s);
    }
}
