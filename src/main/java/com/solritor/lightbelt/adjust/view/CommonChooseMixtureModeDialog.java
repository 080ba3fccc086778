/*
 * Shows a list of effect types in a dialog 88.8% as wide as the screen, with a visible flag on the
 * type passed in as selectedType. The constructor fills an inner adapter with the given types and
 * hands it the caller's click callback. It also sets up a vertical list whose spacing comes from
 * the screen width. Row clicks go straight to that callback, and selectedType is not changed by
 * anything here.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;

import java.util.List;

public class CommonChooseMixtureModeDialog extends BaseEventDialog {
    @BindView(R.id.list)
    RecyclerView list;
    private DiyInfo.EffectType selectedType;


    private CommonChooseMixtureModeDialog(Context context, List<DiyInfo.EffectType> types,
                                          DiyInfo.EffectType selectedType, BaseListAdapter.OnClickItemCallback<DiyInfo.EffectType> listener) {
        super(context);
        this.selectedType = selectedType;
        CommonChooseMixtureModeDialogAdapter adapter = new CommonChooseMixtureModeDialogAdapter();
        adapter.setItems(types);
        adapter.setClickItemCallback(listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        int screenWidth = AppUtil.getScreenWidth();
        // Spacing scales with screen width against a 750 px-wide layout, e.g. 1080 px gives
        // 1080*25/750+0.5 = 36.5, truncated to 36.
        int bottom = (int) (screenWidth * 25f / 750 + 0.5f);
        LogInfra.Log.i("Site", "screenWidth = " + screenWidth + " ; bottom = " + bottom);
        SimpleItemDecoration dividerDecoration = new SimpleItemDecoration(0, bottom, 0, 0, true);
        // list is used right after super(context), so it must already be bound by this point.
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(dividerDecoration);
        list.setAdapter(adapter);
    }

    public static CommonChooseMixtureModeDialog newInstance(Context context, List<DiyInfo.EffectType> types,
                                                            DiyInfo.EffectType selectedType, BaseListAdapter.OnClickItemCallback<DiyInfo.EffectType> listener) {
        return new CommonChooseMixtureModeDialog(context, types, selectedType, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_common_choose_mixture_mode;
    }

    public static void postHideEvent() {
        // Static, so any caller can send the hide event tagged with this class's name without
        // holding the dialog.
        DialogHideEvent.sendDialogHideEvent(CommonChooseMixtureModeDialog.class.getName());
    }

    @Override
    protected int getWidth() {
        // E.g. a 1080 px screen gives 959 px.
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    /**
     * An inner, non-static class, so its rows can read the dialog's selectedType.
     */
    class CommonChooseMixtureModeDialogAdapter extends BaseListAdapter<DiyInfo.EffectType> {
        @Override
        protected int getLayout(int varType) {
            return R.layout.lightbelt_layout_diy_mixture_mode_dialog_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int varType) {
            return new CommonChooseMixtureModeDialogAdapter.ViewHolder(view);
        }

        public class ViewHolder extends ListItemViewHolder<DiyInfo.EffectType> {
            @BindView(R.id.value)
            TextView value;
            @BindView(R.id.flag)
            View flag;

            @Override
            protected void bind(DiyInfo.EffectType item, int position) {
                bindItem(item, position);
            }

            public ViewHolder(View itemview) {
                super(itemview, true, false);
                updateItemHeight();
            }

            private void updateItemHeight() {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    // Row height uses the same 750-based scale, e.g. 1080 px gives 97.92+0.5,
                    // truncated to 98; nothing changes when the item has no layout params yet.
                    layoutParams.height = (int) (AppUtil.getScreenWidth() * 1f * 68 / 750 + 0.5f);
                    LogInfra.Log.e("SiteAdapter", "height = " + layoutParams.height);
                    itemView.setLayoutParams(layoutParams);
                }
            }

            protected void bindItem(DiyInfo.EffectType item, int position) {
                // The flag is shown only for the item that is the same object as selectedType.
                flag.setVisibility(item == selectedType ? View.VISIBLE : View.GONE);
                value.setText(item.name);
            }
        }
    }
}
