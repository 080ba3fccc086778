/*
 * Base for scene-picking screens: it binds a static and a dynamic RecyclerView, shows scenes
 * through ShowAdapter rows that pick a selected or unselected icon by comparing each item's type
 * with the fragment's current ScenesMode, and records in ScenesHintConfig that the gm or sunset
 * hint was shown once HintDialogLifeCycle reports the dialog as shown.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ScenesFragment extends BaseModeFragment implements BaseListAdapter.OnClickItemCallback<ScenesFragment.ScenesItem> {

    @BindView(R.id.scense_static_container) RecyclerView staticContainer;
    @BindView(R.id.scense_dynamic_container) RecyclerView dynamicContainer;

    protected ScenesMode.ScenesType scenesType;

    private List<ScenesItem> staticItems = new ArrayList<>();
    private List<ScenesItem> dynamicItems = new ArrayList<>();

    private ScenesMode scenesMode;

    /**
     * Reads the stored config, sets the flag for the current scenesType and writes it back; for
     * any other type, including null, nothing is written.
     */
    final void markHintShown() {
        ScenesHintConfig scenesHintConfig = ScenesHintConfig.read();
        if (ScenesMode.ScenesType.gm.equals(scenesType)) {
            scenesHintConfig.isGmScenes = true;
            scenesHintConfig.write();
        } else if (ScenesMode.ScenesType.sunset.equals(scenesType)) {
            scenesHintConfig.isSunsetScenes = true;
            scenesHintConfig.write();
        }
    }

    public class ShowAdapter extends BaseListAdapter<ScenesItem> {

        /**
         * Must be assigned before rows are bound, since bindItem dereferences it without a null
         * check.
         */
        ScenesFragment fragment;

        @Override protected int getLayout(int type) {
            return R.layout.lightbelt_scenes_item_layout;
        }

        @Override protected RecyclerView.ViewHolder createViewHolder(View itemView, int type) {
            return new ShowHolder(itemView);
        }

        public class ShowHolder extends ListItemViewHolder<ScenesItem> {

            @BindView(R.id.scense_icon)
            ImageView ivIcon;

            @BindView(R.id.scense_name)
            TextView tvName;

            public ShowHolder(View itemView) {
                super(itemView, true, false);
            }

            public void bindItem(ScenesItem item, int position) {
                // When scenesMode is null every row shows its unselected icon.
                if (fragment.scenesMode != null && fragment.scenesMode.sceneType == item.type) {
                    ivIcon.setImageResource(item.selectedIconResId);
                } else {
                    ivIcon.setImageResource(item.unselectedIconResId);
                }
                tvName.setText(item.name);
            }

            @Override public void bind(ScenesItem o, int position) {
                bindItem((ScenesItem) o, position);
            }
        }
    }

    /**
     * Data for one row: the type matched against scenesMode.sceneType, the label, and the two icon
     * resources.
     */
    public class ScenesItem {
        public ScenesMode.ScenesType type;
        public String name;
        public int selectedIconResId;
        public int unselectedIconResId;
    }

    static class HintDialogLifeCycle implements BaseDialog.DialogLifeCycle {
        ScenesFragment fragment;

        @Override public void onDialogShow(String tag) {
            // The hint is recorded as soon as the dialog appears, not when it closes; fragment
            // must be set first.
            fragment.markHintShown();
        }

        @Override public void onDialogDismiss(String tag) {

        }
    }
}
