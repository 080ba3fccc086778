/*
 * Shows the scenes as a four-column grid of icons. Subclasses supply parallel arrays of names,
 * types and the two icon sets, and createItems zips them by index. applyMode records the light's
 * scene type in selectedType and redraws the list. Each holder then shows the pressed icon for the
 * item with that type. A tap builds a ScenesMode for the item's type and sends it, showing loading
 * only if the send is accepted.
 */
package com.solritor.lightbelt.adjust.submode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes page of the older strips and bulbs: one icon a scene, in the order of
 * getSceneTypes; a tap sends that scene, the light's scene is shown pressed.
 */
public abstract class AbsOldScenesFragment extends BaseModeFragment implements BaseListAdapter.OnClickItemCallback<AbsOldScenesFragment.SceneItem> {
    @BindView(R.id.scense_container)
    RecyclerView scenesList;

    protected final List<SceneItem> items = new ArrayList<>();
    protected SceneAdapter adapter;
    /**
     * Null until a ScenesMode arrives, so no item is drawn pressed; holders compare it to their
     * item's type when they bind.
     */
    private ScenesMode.ScenesType selectedType;

    /**
     * May be shorter than getSceneTypes; items without a name use the type's enum name.
     */
    protected abstract String[] getSceneNames();

    protected abstract ScenesMode.ScenesType[] getSceneTypes();

    /**
     * Both icon arrays must be at least as long as getSceneTypes, because createItems indexes them
     * by the type's position without a check.
     */
    protected abstract int[] getSelectedIconIds();

    protected abstract int[] getIconIds();

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_scenes_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Cleared first, so calling initViews again (for a recreated view) does not add duplicate
        // items.
        items.clear();
        items.addAll(createItems());
        adapter = new SceneAdapter();
        adapter.setItems(items);
        adapter.setClickItemCallback(this);
        scenesList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        scenesList.setAdapter(adapter);
    }

    protected List<SceneItem> createItems() {
        List<SceneItem> list = new ArrayList<>();
        String[] names = getSceneNames();
        ScenesMode.ScenesType[] types = getSceneTypes();
        int[] selectedIcons = getSelectedIconIds();
        int[] icons = getIconIds();
        // The type array sets the item count and order. For example, 5 types and 3 names give
        // items 3 and 4 named by types[i].name().
        for (int i = 0; i < types.length; i++) {
            list.add(new SceneItem(types[i], i < names.length ? names[i] : types[i].name(), selectedIcons[i], icons[i]));
        }
        return list;
    }

    @Override
    protected void applyMode(SubMode mode) {
        // Other sub-modes are ignored, so the last known scene stays selected.
        if (mode instanceof ScenesMode) {
            selectedType = ((ScenesMode) mode).sceneType;
            // The adapter is null before initViews; the type is still stored and used when the
            // list first binds.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.scenes;
    }

    @Override
    public void onClickItem(int position, SceneItem item, View view) {
        // Taps that quickClickManager rejects for this view id are dropped before anything is
        // sent.
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        ScenesMode mode = new ScenesMode();
        mode.sceneType = item.type;
        // Loading is shown only when ModeModel.send returns true, so a send it refuses leaves the
        // page as it was.
        if (ModeModel.send(mode)) {
            showLoading();
        }
    }

    public static class SceneItem {
        public final ScenesMode.ScenesType type;
        public final String name;
        public final int selectedIconResId;
        public final int iconResId;

        public SceneItem(ScenesMode.ScenesType type, String name, int selectedIconResId, int iconResId) {
            this.type = type;
            this.name = name;
            this.selectedIconResId = selectedIconResId;
            this.iconResId = iconResId;
        }
    }

    protected class SceneAdapter extends BaseListAdapter<SceneItem> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.lightbelt_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new Holder(itemView);
        }

        class Holder extends ListItemViewHolder<SceneItem> {
            @BindView(R.id.scense_icon)
            ImageView ivIcon;
            @BindView(R.id.scense_name)
            TextView tvName;

            Holder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(SceneItem item, int position) {
                // Enum identity decides the icon: only the item whose type equals selectedType is
                // drawn with the pressed icon.
                ivIcon.setImageResource(item.type == selectedType ? item.selectedIconResId : item.iconResId);
                tvName.setText(item.name);
            }
        }
    }
}
