/*
 * Lays out the effects of a mix as flowing rows of custom child views. Each model's viewType picks
 * a child: 1 shows an effect with a sub-effect, 2 shows an effect alone, and anything else shows
 * an add entry. Each child inflates its own layout, binds its views and keeps its model as a view
 * tag. ChildLayoutRunnable walks the models in order, creates a child for each and positions it
 * with RelativeLayout rules, allowing at most two children per row. Taps on a child read the model
 * back from the tag and are forwarded to the container's MixClickListener.
 */
package com.lanronia.base2light.ac.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2light.R;
import com.lanronia.base2light.util.UtilDynamicLayout;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MixEffectContainer extends PercentRelativeLayout {
    public MixEffectContainer(Context context) {
        this(context, null);
    }

    public MixEffectContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixEffectContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same viewType numbers as MixAdapter. The child is bound to its model before it is
     * returned, so it already shows its text when it is measured.
     */
    final MixEffectChild createChild(MixAdapterModel model, int index) {
        int viewType = model.viewType;
        MixEffectChild mixEffectChild;
        if (viewType == 1) {
            mixEffectChild = new MixWithSub(getContext());
        } else if (viewType == 2) {
            mixEffectChild = new MixWithoutSub(getContext());
        } else {
            mixEffectChild = new MixAdd(getContext());
        }
        mixEffectChild.attachTag(model, index);
        return mixEffectChild;
    }

    private MixClickListener clickListener;

    public void setListener(MixClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * setModels stores the caller's list itself, so changes the caller makes before the next
     * layout pass are picked up.
     */
    List<MixAdapterModel> models = new ArrayList<>();

    public void setModels(List<MixAdapterModel> models) {
        this.models = models;
    }


    /**
     * Pixel values used by ChildLayoutRunnable. childBottomMargin is every child's bottom margin,
     * and horizontalSpacing is the gap between two children in a row; both default to 0.
     */
    int childBottomMargin;
    int horizontalSpacing;


    //用于子类：各个的holder
    public abstract static class MixEffectChild extends PercentRelativeLayout implements View.OnClickListener, Tag {
        public MixEffectChild(Context context) {
            this(context, null);
        }

        public MixEffectChild(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MixEffectChild(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
            unbinder = ButterKnife.bind(this);
        }

        protected abstract int getLayout();

        protected abstract void bindModel(MixAdapterModel model);


        /**
         * The model is stored under the R.string.app_name key, so receiveTag returns null until
         * attachTag has run.
         */
        @Override
        public void attachTag(MixAdapterModel model, int position) {
            setTag(R.string.app_name, model);
            bindModel(model);
        }

        @Override
        public MixAdapterModel receiveTag() {
            return (MixAdapterModel) getTag(R.string.app_name);
        }

        protected Unbinder unbinder;

        /**
         * Drops the bound view references on detach. The null check keeps a second detach from
         * reaching the binding's already-cleared exception.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }
    }

    public class MixWithSub extends MixEffectChild {
        @BindView(5655)
        View delete;
        @BindView(6362)
        View mixEffectContainer;
        @BindView(6361)
        TextView mixEffect;
        @BindView(6363)
        TextView mixSubEffect;

        public MixWithSub(Context context) {
            super(context);
            delete.setOnClickListener(this);
            mixEffectContainer.setOnClickListener(this);
            // Same scaled end margin as the adapter rows: on a 1080 px screen, -12*1080/375
            // truncates to -34.
            int size = -12 * AppUtil.getScreenWidth() / 375;
            UtilDynamicLayout.setTopAndEndMargins(delete, 0, size);
        }

        @Override
        protected void bindModel(MixAdapterModel model) {
            String effectName = model.getEffectName();
            // The views are null once a detach has unbound them, so a later bind skips the text
            // instead of crashing.
            if (mixEffect != null) mixEffect.setText(effectName);
            String subEffectName = model.getSubEffectName();
            if (mixSubEffect != null) mixSubEffect.setText(subEffectName);
        }

        @Override
        protected int getLayout() {
            return R.layout.b2light_diy_mix_view_type_with_sub;
        }

        @Override
        public void onClick(View view) {
            MixAdapterModel model = receiveTag();
            // A tap is dropped when no listener is set or no model has been attached yet.
            if (clickListener == null || model == null) return;

            int id = view.getId();
            if (id == R.id.delete) {
                clickListener.deleteEffect4Mix(model);
            } else if (id == R.id.mix_effect_container) {
                clickListener.editEffect4Mix(model);
            }
        }


    }

    public class MixWithoutSub extends MixEffectChild {
        @BindView(5655)
        View delete;
        @BindView(6361)
        TextView mixEffect;

        public MixWithoutSub(Context context) {
            super(context);
            delete.setOnClickListener(this);
            mixEffect.setOnClickListener(this);
            int size = -12 * AppUtil.getScreenWidth() / 375;
            UtilDynamicLayout.setTopAndEndMargins(delete, 0, size);
        }

        @Override
        protected void bindModel(MixAdapterModel model) {
            String effectName = model.getEffectName();
            if (mixEffect != null) mixEffect.setText(effectName);
        }

        @Override
        protected int getLayout() {
            return R.layout.b2light_diy_mix_view_type_without_sub;
        }

        @Override
        public void onClick(View view) {
            MixAdapterModel model = receiveTag();
            if (clickListener == null || model == null) return;

            int id = view.getId();
            if (id == R.id.delete) {
                clickListener.deleteEffect4Mix(model);
            } else if (id == R.id.mix_effect) {
                clickListener.editEffect4Mix(model);
            }

        }
    }


    public class MixAdd extends MixEffectChild {
        public MixAdd(Context context) {
            super(context);
            // The whole child is the tap target. It binds no views, so bindModel has nothing to
            // fill.
            setOnClickListener(this);
        }

        @Override
        protected int getLayout() {
            return R.layout.b2light_diy_mix_view_type_add;
        }

        @Override
        protected void bindModel(MixAdapterModel model) {

        }

        @Override
        public void onClick(View view) {
            if (clickListener == null) return;
            clickListener.addEffect4Mix();
        }
    }

    public interface MixClickListener {
        void addEffect4Mix();

        void deleteEffect4Mix(MixAdapterModel model);

        void editEffect4Mix(MixAdapterModel model);
    }

    public interface Tag {
        MixAdapterModel receiveTag();

        void attachTag(MixAdapterModel model, int position);
    }

    /**
     * The container field must be set before running. Each run appends new children to those the
     * container already holds. If the container has not been measured yet, allWidth is 0, so every
     * pair overflows and each child gets its own row.
     */
    static class ChildLayoutRunnable extends CaughtRunnable {
        MixEffectContainer container;

        @Override
        public void runSafe() {
            int size = container.models.size();
            int allWidth = container.getMeasuredWidth();
            // UNSPECIFIED with size 0 lets each child report its natural width.
            int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            View previousView = null;
            // at most two children share a row
            int newLineCount = 1;
            for (int i = 0; i < size; i++) {
                MixAdapterModel model = container.models.get(i);
                View childView = container.createChild(model, i);
                // Ids i+1 are unique within this pass and let the next child's BELOW, ALIGN_TOP
                // and END_OF rules refer to this child.
                childView.setId(i + 1);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = container.childBottomMargin;
                if (i > 0) {
                    boolean newLine;
                    // Example with allWidth 1000 and spacing 20: a previous child 450 wide plus a
                    // new one 500 wide totals 970, so they share a row and newLineCount becomes 2.
                    // The next child then starts a new row whatever its width.
                    if (newLineCount < 2) {
                        // The previous child has not been laid out yet, so it is measured here to
                        // get its width.
                        previousView.measure(unspecifiedSpec, unspecifiedSpec);
                        childView.measure(unspecifiedSpec, unspecifiedSpec);
                        int width = previousView.getMeasuredWidth() + container.horizontalSpacing + childView.getMeasuredWidth();
                        newLine = width > allWidth;
                    } else {
                        newLine = true;
                    }
                    if (newLine) {
                        // Only BELOW is set, with no horizontal rule, so the new row starts at the
                        // container's start edge.
                        layoutParams.addRule(RelativeLayout.BELOW, previousView.getId());
                        newLineCount = 1;
                    } else {
                        newLineCount++;
                        // ALIGN_TOP with END_OF places the child beside the previous one, with
                        // leftMargin as the gap.
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousView.getId());
                        layoutParams.addRule(RelativeLayout.END_OF, previousView.getId());
                        layoutParams.leftMargin = container.horizontalSpacing;
                    }
                }
                container.addView(childView, layoutParams);
                previousView = childView;
            }
        }
    }

}
