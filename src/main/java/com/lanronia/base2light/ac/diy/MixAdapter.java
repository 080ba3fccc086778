/*
 * Lists the effects of a mix in a RecyclerView using three row kinds chosen from each model's
 * viewType. A viewType of 1 shows an effect with a sub-effect, 2 shows an effect alone, and any
 * other value shows an add entry. getItemViewType reads the type from the model, getLayout picks
 * the matching layout and createViewHolder builds the matching holder, so all three must use the
 * same numbers. Taps on rows are forwarded to a MixClickListener, and each holder drops the tap
 * when no listener is set.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.util.UtilDynamicLayout;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;

class MixAdapter extends BaseListAdapter<MixAdapterModel> {
    public class MixViewHolderAdd extends ListItemViewHolder<MixAdapterModel> {
        public MixViewHolderAdd(View view) {
            super(view, true, false);
        }

        @Override
        protected void bind(MixAdapterModel model, int position) {

        }

        @Override
        public void onClick(View view) {
            // A tap with no listener attached is ignored.
            if (mixClickListener == null) return;
            mixClickListener.addEffect4Mix();
        }
    }

    public class MixViewHolderWithSub extends ListItemViewHolder<MixAdapterModel> {
        @BindView(5655)
        View delete;
        @BindView(6362)
        View mixEffectContainer;
        @BindView(6361)
        TextView mixEffect;
        @BindView(6363)
        TextView mixSubEffect;

        public MixViewHolderWithSub(View view) {
            super(view, false, false);
            delete.setOnClickListener(this);
            mixEffectContainer.setOnClickListener(this);
            // End margin scaled from a 375-wide design. On a 1080 px screen, -12*1080 is -12960,
            // and dividing by 375 truncates to -34. Multiplying before dividing keeps that
            // precision.
            int size = -12 * AppUtil.getScreenWidth() / 375;
            UtilDynamicLayout.setTopAndEndMargins(delete, 0, size);
        }

        @Override
        protected void bind(MixAdapterModel model, int position) {
            String effectName = model.getEffectName();
            mixEffect.setText(effectName);
            String subEffectName = model.getSubEffectName();
            mixSubEffect.setText(subEffectName);
        }

        @Override
        public void onClick(View view) {
            if (mixClickListener != null) {
                // Matches by view instance, unlike the holder without a sub-effect, which matches
                // by view id. Both approaches pick the same two targets.
                if (view == delete) {
                    // The model is looked up by the holder's current position at tap time, not
                    // captured in bind, so it follows later list changes.
                    mixClickListener.deleteEffect4Mix(getItem(position));
                } else if (view == mixEffectContainer) {
                    mixClickListener.editEffect4Mix(getItem(position));
                }
            }
        }
    }

    public class MixViewHolderWithoutSub extends ListItemViewHolder<MixAdapterModel> {
        @BindView(5655)
        View delete;
        @BindView(6361)
        TextView mixEffect;

        public MixViewHolderWithoutSub(View view) {
            super(view, false, false);
            delete.setOnClickListener(this);
            mixEffect.setOnClickListener(this);
            int size = -12 * AppUtil.getScreenWidth() / 375;
            UtilDynamicLayout.setTopAndEndMargins(delete, 0, size);
        }

        @Override
        protected void bind(MixAdapterModel model, int position) {
            String effectName = model.getEffectName();
            mixEffect.setText(effectName);
        }


        @Override
        public void onClick(View view) {
            if (mixClickListener != null) {
                // Only delete and mixEffect were given this listener, so any other id falls
                // through and does nothing.
                int id = view.getId();
                if (id == R.id.delete) {
                    mixClickListener.deleteEffect4Mix(getItem(position));
                } else if (id == R.id.mix_effect) {
                    mixClickListener.editEffect4Mix(getItem(position));
                }

            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int i) {
        // Must mirror getLayout. A holder built over the wrong layout would fail when its required
        // views are looked up.
        if (i == 1) {
            return new MixViewHolderWithSub(view);
        } else if (i == 2) {
            return new MixViewHolderWithoutSub(view);
        } else {
            return new MixViewHolderAdd(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is read from each model, so rows of different kinds can be mixed in one
        // list in any order.
        return getItem(position).viewType;
    }

    @Override
    protected int getLayout(int viewType) {
        // Uses the same numbers as createViewHolder. Any value other than 1 or 2 gets the add
        // layout.
        if (viewType == 1) {
            return R.layout.b2light_diy_mix_view_type_with_sub;
        } else if (viewType == 2) {
            return R.layout.b2light_diy_mix_view_type_without_sub;
        } else {
            return R.layout.b2light_diy_mix_view_type_add;
        }
    }

    private MixClickListener mixClickListener;

    public interface MixClickListener {
        void addEffect4Mix();

        void deleteEffect4Mix(MixAdapterModel model);

        void editEffect4Mix(MixAdapterModel model);
    }

}
