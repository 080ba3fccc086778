/*
 * Shows a two-column grid of named effect values and lets the user pick one before confirming. The
 * constructor fills the adapter and marks the preselected value. Each item click updates the
 * dialog's selection, the adapter's highlighted value and the state of the done button. Done
 * reports the chosen name and value to the listener, cancel reports a cancellation, and both then
 * hide the dialog, which drops the listener.
 */
package com.lanronia.base2light.rhythm.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class EffectChooseDialog extends BaseEventDialog {
    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.btn_done)
    TextView btnDone;

    @BindView(R2.id.rv_data)
    RecyclerView rvData;


    /**
     * Set to null by hide, so at most one of onDone or onCancel reaches it per showing.
     */
    private OnDoneListener listener;
    private int selectedValue;
    private Adapter adapter;
    private String selectedName;

    protected EffectChooseDialog(Context context, List<ScenesItem> list, String title, int selectedValue, String selectedName, OnDoneListener listener) {
        super(context);
        this.listener = listener;
        // With a null or empty list only the listener is stored; the title, the grid and the done
        // button are left unset.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.selectedValue = selectedValue;
        this.selectedName = selectedName;
        tvTitle.setText(title);
        adapter = new Adapter();
        adapter.setItems(list);
        adapter.setSelectedValue(selectedValue);
        adapter.setClickItemCallback(this::onItemClick);
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Side padding scales with screen width against a 375-unit base: on a 1080-pixel
                // screen, 1080*15/375 gives 43 after integer division.
                outRect.left= AppUtil.getScreenWidth()*15/375;
                outRect.right= AppUtil.getScreenWidth()*15/375;
            }
        });
        rvData.setLayoutManager(new GridLayoutManager(context,2));
        rvData.setAdapter(adapter);
        // More than ten items cap the grid height, for example 1080*293/375 = 843 pixels on a
        // 1080-pixel-wide screen, so the list scrolls instead of growing the dialog.
        if (list.size()>10){
            ViewGroup.LayoutParams layoutParams=rvData.getLayoutParams();
            layoutParams.height= AppUtil.getScreenWidth()*293/375;
            rvData.setLayoutParams(layoutParams);
        }
        ignoreBackPressed();
        immersionMode();
        changeDialogOutside(false);
        updateDoneButton();
    }

    /**
     * Done is disabled and dimmed to 30 percent while the selected value matches no item, for
     * example when the preselected value is absent from the list.
     */
    private void updateDoneButton() {
        boolean enabled = adapter.hasSelection();
        btnDone.setEnabled(enabled);
        btnDone.setAlpha(enabled ? 1.0f : 0.3f);
    }

    public static EffectChooseDialog create(Context context, List<ScenesItem> list, String title, int selectedValue, String selectedName, OnDoneListener listener) {
        return new EffectChooseDialog(context, list, title, selectedValue, selectedName, listener);
    }

    public static void sendHideEvent(){
        DialogHideEvent.sendDialogHideEvent(EffectChooseDialog.class.getName());
    }


    private void onItemClick(int pos, ScenesItem item, View view) {
        // Tapping the already selected value does nothing, which avoids a full rebind.
        if (this.selectedValue == item.value) {
            return;
        }
        this.selectedValue = item.value;
        this.selectedName = item.name;
        adapter.setSelectedValue(this.selectedValue);
        // The whole list is rebound so the old row loses its highlight and the new row gains it.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_scenes_effect;
    }

    @Override
    protected int getWidth() {
        // Dialog width is 335/375 of the screen, for example 964 pixels on a 1080-pixel screen.
        return AppUtil.getScreenWidth()*335/375;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (this.listener != null) {
            this.listener.onCancel();
        }
        hide();
    }


    @OnClick(R2.id.btn_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The listener is called before hide because hide clears it.
        if (this.listener != null) {
            this.listener.onDone(selectedName, selectedValue);
        }
        hide();
    }




    public static class Adapter extends BaseListAdapter<ScenesItem> {

        /**
         * Starts at -100, so no row is highlighted until setSelectedValue is called, unless an
         * item's value is itself -100.
         */
        private int selectedValue = -100;

        public void setSelectedValue(int selectedValue) {
            this.selectedValue = selectedValue;
        }

        /**
         * Scans every item in order; an empty item list yields false.
         */
        private boolean hasSelection() {
            for (ScenesItem item : getItems()) {
                if (item.value == selectedValue) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_scenes_effect;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ScenesHolder(itemView);
        }

        public class ScenesHolder extends ListItemViewHolder<ScenesItem> {
            @BindView(R2.id.iv_select)
            ImageView ivSelect;
            @BindView(R2.id.label)
            TextView label;

            public ScenesHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(ScenesItem scenes, int pos) {
                label.setText(scenes.name);
                // The icon and the label switch to their selected state only for the row whose
                // value equals the adapter's current value.
                ivSelect.setSelected(Adapter.this.selectedValue == scenes.value);
                label.setSelected(Adapter.this.selectedValue == scenes.value);
            }
        }
    }


    public static class ScenesItem {

        public String name;
        public int value;

        public ScenesItem(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public interface OnDoneListener {
        void onDone(String onItemName,int onItem);

        void onCancel();
    }

    /**
     * Clearing the listener first means that any click arriving after hiding calls no callback.
     */
    @Override
    public void hide() {
        this.listener = null;
        super.hide();
    }
}
