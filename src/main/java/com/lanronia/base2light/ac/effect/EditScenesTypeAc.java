/*
 * Lets the user add, rename, delete and reorder scene categories that arrive in the launch bundle,
 * then sends the edited list back through EffectEvent.EventCategory.sendEventCategory when the
 * screen is left. Every edit first changes the activity's categories list and then calls
 * notifyDataSetChanged on the adapter. Dragging starts off. The adapter's sort handle turns it on
 * through startDrag, and stopDrag or the drag listener's onStop turns it off again. The back
 * button and system back both go through onBack, so the list is sent whichever way the user
 * leaves.
 */
package com.lanronia.base2light.ac.effect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class EditScenesTypeAc extends AbsNetActivity {
    @BindView(R2.id.rv_type)
    DragSortRecyclerView rvType;
    private EditScenesTypeAdapter adapter;
    /**
     * Categories being edited. It is filled from the launch extra in onCreate, changed by add,
     * delete and rename, and sent back whole in onBack.
     */
    private final List<CategoryV1> categories = new ArrayList<>();

    /**
     * The category event is stored under the same key that onCreate reads with
     * getSerializableExtra, so the two strings must stay identical.
     */
    public static void launch(Context context, EffectEvent.EventCategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_category_list", category);
        JumpUtil.jump(context, EditScenesTypeAc.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_activity_edit_scenes_type;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.add_type)
    public void onAddType() {
        // A tap that ClickUtil counts as a rapid repeat is ignored, so a double tap does not open
        // two dialogs.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Opens an empty name dialog. Confirming passes the dialog and the typed name to
        // addCategory.
        NameEditDialog nameEditDialog = NameEditDialog.create(this, ResUtil.getString(R.string.b2light_add_type), "",
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), (dialog, name) -> addCategory(dialog, name));
        // The hint is formatted with "22" to match setMaxLength(22), so the number shown and the
        // limit enforced must change together.
        nameEditDialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        nameEditDialog.setMaxLength(22);
        nameEditDialog.show();
    }

    /**
     * Appends the new category at the end with an empty scenes list, refreshes the rows and hides
     * the dialog. No check is made here for a duplicate name.
     */
    private void addCategory(NameEditDialog dialog, String name) {
        CategoryV1 category = new CategoryV1();
        category.categoryName = name;
        category.scenes = new ArrayList<>();
        categories.add(category);
        adapter.notifyDataSetChanged();
        dialog.hide();
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin is 61/750 of the screen width: 61 px on a 750 px wide screen, or 87 px on
        // 1080 px because integer division drops the fraction.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        EffectEvent.EventCategory category = (EffectEvent.EventCategory) intent.getSerializableExtra("intent_key_category_list");
        // If the extra is missing or has no category list, the screen starts with no rows.
        if (category != null && category.getCategoryV1s() != null) {
            List<CategoryV1> list = category.getCategoryV1s();
            categories.addAll(list);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvType.setLayoutManager(layoutManager);
        adapter = new EditScenesTypeAdapter();
        adapter.setItems(categories);
        // Dragging stays off until a touch on a row's sort handle calls startDrag.
        rvType.setEnableDrag(false);
        adapter.setItemClickListener(new EditScenesTypeAdapter.OnItemClickListener() {

            @Override
            public void onClickDelete(CategoryV1 item, int position) {
                // Removes the row at the position captured when it was bound. The full refresh
                // rebinds every row, so the positions held by the remaining rows stay current. The
                // adapter hides the delete icon when one row is left, so the list cannot be
                // emptied this way.
                categories.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickName(CategoryV1 item, int position) {
                // Opens the dialog with the current name filled in. Confirming writes the new name
                // into this row's CategoryV1 and refreshes the list.
                NameEditDialog nameEditDialog = NameEditDialog.create(EditScenesTypeAc.this, ResUtil.getString(R.string.b2light_scenes_edit_type), item.categoryName,
                        ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), (dialog, name) -> {
                            item.categoryName = name;
                            adapter.notifyDataSetChanged();
                            dialog.hide();
                        });
                nameEditDialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
                nameEditDialog.setMaxLength(22);
                nameEditDialog.show();
            }

            @Override
            public void startDrag() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "startDrag");
                }
                rvType.setEnableDrag(true);
            }

            @Override
            public void stopDrag() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "stopDrag");
                }
                rvType.setEnableDrag(false);
            }
        });
        rvType.setAdapter(adapter);
        rvType.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // A drag can end after the activity is destroyed. In that case nothing is touched.
                if (isActivityDestroyed()) {
                    return;
                }
                // RecyclerView throws if it is notified while it is computing a layout, so the
                // refresh is skipped then. Dragging is switched off either way.
                if (!rvType.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
                rvType.setEnableDrag(false);
                // Each finished drag is counted as one sort use.
                AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib", "edit_category_sort");
            }
        });
        // Each time the screen is created, it is counted as one name-edit use.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib", "edit_category_name");
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }

    /**
     * super is not called here, because onBack sends the list and finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Sends the whole list, changed or not, before finish, so both exit paths deliver it.
     */
    private void onBack() {
        EffectEvent.EventCategory.sendEventCategory(categories);
        finish();
    }
}
