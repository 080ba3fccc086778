/*
 * Shows scene tiles in a four-column grid whose gaps, tile width, icon size and padding all scale
 * with screen width. Subclasses supply the tiles through getScenesItems and act on a click through
 * applyScene. The tile whose itemId equals selectedId shows its selected icon. reloadItems
 * rebuilds items and itemIds together and moves an unknown selection to the first tile.
 */
package com.lanronia.base2light.light;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsScenesFragment extends AbsModeFragment implements BaseListAdapter.OnClickItemCallback<AbsScenesFragment.ScenesItem> {
    protected ScenesAdapter adapter;
    @BindView(R2.id.scenes_list)
    RecyclerView list;
    /**
     * A value of -1 means nothing is selected yet; reloadItems replaces any id that is not among
     * the tiles.
     */
    protected int selectedId = -1;
    protected List<ScenesItem> items = new ArrayList<>();
    // 所有场景项的 id，用于校验 selectedId 是否有效
    protected List<Integer> itemIds = new ArrayList<>();


    protected int getBottomPadding() {
        // The bottom padding is 6.3% of screen width, for example 68 px on a 1080 px screen.
        return (int) (0.063f * AppUtil.getScreenWidth());
    }

    private void ensureValidSelection(int selectedId) {
        // The parameter is the value being checked and the field is what changes. With ids [3, 5,
        // 8], a selectedId of 7 or -1 becomes 3; an empty list leaves it unchanged.
        if (!itemIds.isEmpty() && !itemIds.contains(selectedId)) {
            this.selectedId = itemIds.get(0);
        }
    }

    private Drawable getScaledDrawable(int resId) {
        Drawable drawable = ResUtil.getDrawable(resId);
        int width = AppUtil.getScreenWidth();
        int itemWidth = (int) (0.179f * width);
        // setCompoundDrawables draws with the drawable's bounds, so the square size is set here:
        // 0.179 × 1080 px gives 193 px.
        drawable.setBounds(0, 0, itemWidth, itemWidth);
        return drawable;
    }

    @Override
    public void onClickItem(int i, ScenesItem scenesItem, View view) {
        // Clicking the already selected tile does nothing. selectedId is not changed here, so
        // applyScene or the subclass must update it.
        if (selectedId == -1) {
            applyScene(scenesItem);
        } else if (selectedId != scenesItem.itemId) {
            applyScene(scenesItem);
        }
    }

    protected void reloadItems() {
        items.clear();
        itemIds.clear();
        List<ScenesItem> list = getScenesItems();
        // The ids are collected before the selection check so it sees the new tiles.
        for (ScenesItem item : list) {
            itemIds.add(item.itemId);
        }

        ensureValidSelection(selectedId);

        items.addAll(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_abs_mode_scenes;
    }

    @Override
    protected void initViews() {
        reloadItems();
        adapter = new ScenesAdapter();
        adapter.setItems(items);
        adapter.setClickItemCallback(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        int width = AppUtil.getScreenWidth();
        // Scaled from a 375-unit design width, so 1080 px gives a 72 px vertical gap.
        int vSpace = width * 25 / 375;
        GridItemDecoration itemDecoration = new GridItemDecoration(0, 0, 0, vSpace);
        list.addItemDecoration(itemDecoration);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);

        // The side padding is 8.5% of screen width, 91 px on a 1080 px screen.
        int lrSpace = (int) (0.085f * width);
        int finalSpace = getBottomPadding();
        list.setPadding(lrSpace, 0, lrSpace, finalSpace);
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        // Uses the same 375-unit scaling, so 1080 px gives 89.
        return width * 31 / 375;
    }

    public static class ScenesItem {
        public int normalIconRes;
        public int selectedIconRes;
        public String label;
        public int itemId;
    }

    public class ScenesAdapter extends BaseListAdapter<ScenesItem> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_abs_mode_scenes_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ScenesViewHolder(view);
        }

        public class ScenesViewHolder extends ListItemViewHolder<ScenesItem> {
            @BindView(R2.id.scenes_item)
            TextView scenesItem;

            public ScenesViewHolder(View itemView) {
                super(itemView, true, false);
                int width = AppUtil.getScreenWidth();
                // The tile width is 20.5% of the screen (221 px at 1080) and the minimum height is
                // width × 100 / 375 (288 px at 1080).
                int itemWidth = (int) (0.205f * width);
                scenesItem.setWidth(itemWidth);
                int height = width * 100 / 375;
                scenesItem.setMinHeight(height);
            }

            @Override
            protected void bind(ScenesItem data, int pos) {
                int drawableResId;
                // The icon choice is recomputed on every bind, so the highlight follows selectedId
                // only when rows are rebound.
                if (data.itemId == selectedId) {
                    drawableResId = data.selectedIconRes;
                } else {
                    drawableResId = data.normalIconRes;
                }
                Drawable drawable = getScaledDrawable(drawableResId);
                scenesItem.setCompoundDrawables(null, drawable, null, null);
                // The gap between icon and label is 3.2% of screen width, 34 px at 1080.
                int space = (int) (0.032f * AppUtil.getScreenWidth());
                scenesItem.setCompoundDrawablePadding(space);
                scenesItem.setText(data.label);
            }
        }
    }

    protected abstract List<ScenesItem> getScenesItems();

    protected abstract void applyScene(ScenesItem scenesItem);

}
