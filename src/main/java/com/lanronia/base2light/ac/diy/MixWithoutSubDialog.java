/*
 * Shows a list of mix effects that have no sub effects, where one tap both chooses and closes. A
 * row tap goes from the view holder to chooseMix, which passes the item to the listener when one
 * is set and then hides the dialog. Each row marks whether it is selected by showing or removing
 * its flag view.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.AbsAdapterModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

class MixWithoutSubDialog extends BaseEventDialog {

    @BindView(R2.id.list)
    RecyclerView list;

    /**
     * Receives the chosen effect; when it is null, a tap only closes the dialog.
     */
    private ChooseMixWithoutSubListener listener;

    /**
     * The listener is called before hide, so it runs while the dialog is still showing.
     */
    private void chooseMix(EffectWithoutSub4Mix EffectWithoutSub4Mix) {
        if (listener != null) {
            listener.onChooseMixWithoutSubEffect(EffectWithoutSub4Mix);
        }
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_mix_without_sub;
    }

    @Override
    protected int getWidth() {
        // Same width rule as the dialog with sub effects: 333/375 of the screen width.
        return AppUtil.getScreenWidth() * 333 / 375;
    }

    protected MixWithoutSubDialog() {
        super(null);
    }

    /**
     * List model holding only the row label; selection state comes from the inherited selected
     * flag that bind reads.
     */
    public static class EffectWithoutSub4Mix extends AbsAdapterModel{
        private String name;

        public String getName() {
            return name;
        }

        protected EffectWithoutSub4Mix() {
            super(0);
        }
    }

    public class MixWithoutSubAdapter extends BaseListAdapter<EffectWithoutSub4Mix>{
        MixWithoutSubDialog dialog;

        @Override
        protected int getLayout(int layoutType) {
            return R.layout.b2light_item_mix;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int layoutType) {
            return new MixWithoutSubViewHolder(itemView);
        }

        public class MixWithoutSubViewHolder extends ListItemViewHolder<EffectWithoutSub4Mix>{

            @BindView(R2.id.value)
            TextView value;
            @BindView(R2.id.flag)
            View flag;

            public MixWithoutSubViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(EffectWithoutSub4Mix t, int position) {
                final String content=t.getName();
                value.setText(content);
                // GONE rather than INVISIBLE, so an unselected row does not keep space for the
                // flag.
                flag.setVisibility(t.selected ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v) {
                // The tap is forwarded to the dialog's chooseMix through the adapter's dialog
                // field.
                EffectWithoutSub4Mix info = getItem(position);
                dialog.chooseMix(info);
            }
        }
    }

    public interface ChooseMixWithoutSubListener{
        void onChooseMixWithoutSubEffect(EffectWithoutSub4Mix mixWithoutSub);
    }
}
