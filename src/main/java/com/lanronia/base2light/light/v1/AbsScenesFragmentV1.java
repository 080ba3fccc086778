/*
 * Base fragment that shows a four-column grid of scenes and highlights the one whose value equals
 * selectedValue. initViews loads scenes through the subclass's loadScenes, builds the adapter over
 * the items list, and sends taps to onItemClick, which passes a newly chosen scene to
 * onSceneSelected. setSelectedValue updates the highlight and redraws the grid. Both it and
 * refreshItems move a value that no loaded scene has onto the first loaded value.
 */
package com.lanronia.base2light.light.v1;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.AbsModeFragment;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment 布局为 compoent_mode_scenes_ui
 */
public abstract class AbsScenesFragmentV1 extends AbsModeFragment {
    @BindView(R.id.scenes_list)
    RecyclerView scenesList;
    protected ScenesAdapter adapter;
    /**
     * -1 means nothing chosen yet. After a refresh with a non-empty list, it becomes the first
     * loaded value unless some scene has the value -1.
     */
    protected int selectedValue = -1;
    protected List<ScenesItem> items = new ArrayList<>();
    protected List<Integer> values = new ArrayList<>();

    /**
     * Keeps the field on a loaded scene: with values [3, 5, 7], a selection of 9 or -1 becomes 3,
     * while 5 stays. An empty list leaves the field unchanged. The check reads the argument, but
     * only the field is written.
     */
    private void ensureValidSelection(int selectedValue) {
        if (values.isEmpty() || values.contains(selectedValue)) {
            return;
        }
        this.selectedValue = values.get(0);
    }

    /**
     * Calls onSceneSelected unless a scene is already selected and has the tapped value, so
     * re-tapping the highlighted scene does nothing. selectedValue is not changed here; the
     * highlight moves only through setSelectedValue.
     */
    private void onItemClick(int position, ScenesItem item, View v) {
        if (selectedValue == -1) {
            onSceneSelected(item);
            return;
        }
        if (selectedValue != item.value) {
            onSceneSelected(item);
            return;
        }
    }

    /**
     * The local list shadows the field. values must be filled before ensureValidSelection reads
     * it. The field lists are cleared and refilled in place, so they stay the same objects the
     * adapter was given.
     */
    protected void refreshItems() {
        items.clear();
        values.clear();
        List<ScenesItem> items = loadScenes();
        for (ScenesItem scenesItem : items) {
            values.add(scenesItem.value);
        }
        ensureValidSelection(selectedValue);
        this.items.addAll(items);
    }

    protected abstract void onSceneSelected(ScenesItem item);

    protected abstract List<ScenesItem> loadScenes();

    /**
     * The value is stored before the guard, so a call made before the views exist is kept and
     * checked later by refreshItems in initViews.
     */
    protected void setSelectedValue(int value) {
        selectedValue = value;
        if (!isViewAlive() || adapter == null) return;
        ensureValidSelection(value);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_scenes_ui;
    }

    @Override
    protected void initViews() {
        refreshItems();
        adapter = new ScenesAdapter();
        adapter.setItems(this.items);
        adapter.setClickItemCallback((position, item, v) -> onItemClick(position, item, v));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        scenesList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom gap scales with screen width against a 375-unit design width, using
                // integer division: a 1080-pixel-wide screen gives 1080 * 9 / 375 = 25 pixels.
                outRect.bottom = AppUtil.getScreenWidth() * 9 / 375;
            }
        });

        scenesList.setLayoutManager(layoutManager);
        scenesList.setHasFixedSize(true);
        scenesList.setNestedScrollingEnabled(false);
        scenesList.setAdapter(adapter);
    }

    public static class ScenesItem {
        public int iconRes;
        public int checkedIconRes;
        public String label;
        public int value;
        /** The effect speed (0..100) that the speed bar of AbsScenesFragmentV6 sets. */
        public int speed;
        int alpha = 0xFF;

        public int getAlpha() {
            return alpha;
        }
    }

    public class ScenesAdapter extends BaseListAdapter<ScenesItem> {
        /**
         * Returns the first item whose value equals selectedValue, or null when the list is empty
         * or nothing matches.
         */
        @Nullable
        public ScenesItem getSelectedItem() {
            for (ScenesItem item : AbsScenesFragmentV1.this.items) {
                if (item.value == AbsScenesFragmentV1.this.selectedValue) return item;
            }
            return null;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.compoent_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ScenesViewHolderV1(view);
        }

        public class ScenesViewHolderV1 extends ListItemViewHolder<ScenesItem> {
            @BindView(R.id.scenes_icon)
            ImageView scenesIconIv;
            @BindView(R.id.scenes_label)
            TextView scenesLabelTv;

            public ScenesViewHolderV1(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ScenesItem data, int position) {
                boolean selected = data.value == selectedValue;
                int iconRes = selected ? data.checkedIconRes : data.iconRes;
                scenesIconIv.setImageResource(iconRes);
                String label = data.label;
                scenesLabelTv.setSelected(selected);
                scenesLabelTv.setText(label);
            }
        }
    }
}
