/*
 * Shows every copper scene type as a grid row with an icon and a name, and marks the light's
 * current scene with the pressed icon. The light's state arrives through applyMode, which stores
 * the scene and redraws the list. A tap does not change the mark. It builds a new ScenesCopperMode
 * for the tapped type and sends it through ModeModel.send. The mark moves only when the light's
 * mode comes back through applyMode.
 */
package com.solritor.lightbelt.adjust.submode.copper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesCopperMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

import java.util.Arrays;

/**
 * The eight scenes of the copper string lights; a tap sends the scene, the light's scene is shown
 * pressed.
 */
public class CopperScenesFragment extends BaseModeFragment implements BaseListAdapter.OnClickItemCallback<ScenesCopperMode.ScenesCopperType> {
    @BindView(R.id.scense_container)
    RecyclerView scenesList;

    /**
     * Null until applyMode receives a ScenesCopperMode; while null, no row shows the pressed icon.
     */
    private ScenesCopperMode.ScenesCopperType selected;
    private Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_scenes_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new Adapter();
        // The rows follow the enum's declaration order, so reordering the constants reorders the
        // grid.
        adapter.setItems(Arrays.asList(ScenesCopperMode.ScenesCopperType.values()));
        adapter.setClickItemCallback(this);
        // Four scenes per row; a fifth type starts a second row.
        scenesList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        scenesList.setAdapter(adapter);
    }

    @Override
    protected void applyMode(SubMode mode) {
        if (mode instanceof ScenesCopperMode) {
            selected = ((ScenesCopperMode) mode).type;
            // applyMode can arrive before initViews has built the adapter. The scene is still
            // stored, so the first bind already shows it pressed.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.copper_scenes;
    }

    @Override
    public void onClickItem(int position, ScenesCopperMode.ScenesCopperType type, View view) {
        ScenesCopperMode mode = new ScenesCopperMode();
        mode.type = type;
        // The loading indicator appears only when send returns true; a false return leaves the
        // page unchanged.
        if (ModeModel.send(mode)) {
            showLoading();
        }
    }

    class Adapter extends BaseListAdapter<ScenesCopperMode.ScenesCopperType> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.lightbelt_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new Holder(itemView);
        }

        class Holder extends ListItemViewHolder<ScenesCopperMode.ScenesCopperType> {
            @BindView(R.id.scense_icon)
            ImageView icon;
            @BindView(R.id.scense_name)
            TextView name;

            Holder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ScenesCopperMode.ScenesCopperType item, int position) {
                // The enum values are compared by identity, so exactly the stored scene gets the
                // pressed icon and all others the normal one.
                icon.setImageResource(item == selected ? R.mipmap.lightbelt_btb_mode_scenes_press : R.mipmap.lightbelt_btb_mode_scenes);
                // The constant's name is the label, for example a constant named A_B shows as "A
                // B".
                name.setText(item.name().replace('_', ' '));
            }
        }
    }
}
