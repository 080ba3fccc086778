/*
 * Base fragment that shows the scenes supplied by a subclass as a four-column grid and tracks one
 * selected scene by id. onCreateView inflates the layout, binds it and builds the list. A tap
 * stores the scene id, redraws every row so that only matching rows show as selected, then hands
 * the item to onSceneSelected. The adapter is an inner class so its rows can read selectedSceneId
 * directly.
 */
package com.lanronia.base2light.light.v1;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SubScenesFragmentV1 extends Fragment {

    protected Unbinder unbinder;
    @BindView(R2.id.rv_scenes)
    RecyclerView rvScenes;
    private ScenesAdapter adapter;
    private final List<ScenesItem> items = new ArrayList<>();
    /**
     * Starts at 0, so any scene with id 0 shows as selected before the first tap; rows with equal
     * ids are selected together.
     */
    private int selectedSceneId;
    /**
     * Holds the ids of items in the same order and is rebuilt on every loadScenes.
     */
    protected List<Integer> sceneIds = new ArrayList<>();


    private void setupRecyclerView() {
        // Loading must come first, because setItems is handed the filled items list.
        loadScenes();
        adapter = new ScenesAdapter();
        adapter.setClickItemCallback((position, item, view) -> {
            onSceneClick(position, item, view);
        });
        adapter.setItems(items);
        rvScenes.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing scales with screen width against a 375-unit base. At 1080 px, top is
                // 1080 * 9 / 375 = 25 px after integer division, and each side is (int) 5.04 = 5
                // px, giving 10 px between neighbouring cells.
                outRect.top = AppUtil.getScreenWidth() * 9 / 375;
                outRect.left = (int) (AppUtil.getScreenWidth() * 1.75f / 375);
                outRect.right = (int) (AppUtil.getScreenWidth() * 1.75f / 375);
            }
        });
        rvScenes.setAdapter(adapter);
    }

    private void onSceneClick(int position, ScenesItem item, View view) {
        selectedSceneId = item.sceneId;
        // A full refresh is needed because both the old and the new selected rows must be redrawn,
        // and only the id is kept, not a position.
        adapter.notifyDataSetChanged();
        onSceneSelected(item);
    }

    protected void loadScenes() {
        items.clear();
        sceneIds.clear();
        // getScenes must not return null, because the loop iterates over it directly.
        List<ScenesItem> data = getScenes();
        for (ScenesItem sceneItem : data) {
            sceneIds.add(sceneItem.sceneId);
        }
        items.addAll(data);
    }

    protected abstract List<ScenesItem> getScenes();

    protected abstract void onSceneSelected(ScenesItem scenesItem);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b2light_sub_scenes_fragment, container, false);
        // Binding must happen before setupRecyclerView, which uses rvScenes.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // The unbinder from this view's bind clears rvScenes once the view is gone.
            unbinder.unbind();
        }
    }

    public class ScenesAdapter extends BaseListAdapter<ScenesItem> {
        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ScenesViewHolderV1(view);
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.compoent_scenes_item_layout;
        }

        public class ScenesViewHolderV1 extends BaseListAdapter<ScenesItem>.ListItemViewHolder<ScenesItem> {
            @BindView(R2.id.scenes_icon)
            ImageView scenesIconIv;
            @BindView(R2.id.scenes_label)
            TextView scenesLabelTv;

            public ScenesViewHolderV1(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ScenesItem data, int position) {
                // The icon choice and the label's selected state both follow whether this row's id
                // matches the stored selection.
                boolean isSelected = data.sceneId == selectedSceneId;
                scenesIconIv.setImageResource(isSelected ? data.selectedIconRes : data.normalIconRes);
                String label = data.label;
                scenesLabelTv.setSelected(isSelected);
                scenesLabelTv.setText(label);
            }
        }
    }

    public static class ScenesItem {
        public int normalIconRes;
        public int selectedIconRes;
        public int sceneId;
        public String label;
    }
}
