/*
 * Shows a list of preset temperature models as wrapping rows of child views, optionally followed
 * by an add button. Models live in modelList; addModel, removeModel and selectPosition call
 * refresh, which clears the children and posts layoutItems to rebuild one PresetTemItemView per
 * model, placed with RelativeLayout rules. The setters for the list, margins, unit and add support
 * do not refresh, so callers must call refresh afterwards. Child clicks go to the ClickListener,
 * and model ids are random values from 1 to 255, tracked in usedIds as items are bound.
 */
package com.lanronia.bbqmulti.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TemUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.model.PresetTemperatureModelNew;
import com.lanronia.bbqmulti.type.TemperatureType;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PresetTemList extends PercentRelativeLayout {
    private boolean supportAdd;
    private int bottomMargin;
    private int leftMargin;
    private ClickListener listener;
    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
    private List<PresetTemperatureModelNew> modelList;
    private List<Integer> usedIds;

    public PresetTemList(Context context) {
        this(context, null);
    }

    public PresetTemList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetTemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        modelList = new ArrayList<>();
        usedIds = new ArrayList<>();
    }

    /**
     * Places each child beside the previous one until the running row width would pass maxWidth,
     * then starts a row below the last child; with widths of 120 each and maxWidth 300, the third
     * child wraps and the running width restarts at 120.
     */
    private void layoutItems() {
        final int size = modelList.size();
        final int realWidth = getMeasuredWidth();
        // The side spacing scales with the screen: a 1080-pixel screen gives 1080 * 5 / 375 = 14
        // after integer division, and maxWidth is the measured width less twice that.
        final int hSpace = AppUtil.getScreenWidth() * 5 / 375;
        int i = 0;
        RelativeLayout lastAdded = null;
        // An UNSPECIFIED spec lets each child report its natural width, which the wrap check needs
        // before the child is added.
        int childMeasuredSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int currentMaxLineWidth = 0;
        int maxWidth = realWidth - hSpace * 2;
        for (PresetTemperatureModelNew temperatureModel : modelList) {
            final PresetTemItemView temView = new PresetTemItemView(getContext());
            // The position passed is 0-based, but the post-increment makes the view id run from 1
            // to n; later children refer to that id as their anchor.
            temView.attachTag(temperatureModel, i++);
            temView.setId(i);

            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = this.bottomMargin;
            lp.leftMargin = this.leftMargin;

            temView.measure(childMeasuredSpec, childMeasuredSpec);
            int measuredWidth = temView.getMeasuredWidth() + leftMargin;
            currentMaxLineWidth += measuredWidth;
            // A wrapping child gets only a BELOW rule, so it starts at the left edge; the first
            // child gets no rule even if it is wider than maxWidth.
            if (currentMaxLineWidth > maxWidth) { //换行
                if (lastAdded != null) {
                    lp.addRule(RelativeLayout.BELOW, lastAdded.getId());
                }
                currentMaxLineWidth = measuredWidth;
            } else {
                if (lastAdded != null) {
                    lp.addRule(RelativeLayout.ALIGN_TOP, lastAdded.getId());
                    lp.addRule(RelativeLayout.END_OF, lastAdded.getId());
                }
            }
            lastAdded = temView;
            addView(temView, lp);
        }
        if (supportAdd) {
            final AddSubView addView = new AddSubView(getContext());
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = this.bottomMargin;
            lp.leftMargin = this.leftMargin;

            // With no models the add view gets no rules and sits at the top-left; otherwise it
            // uses the same running-width test as the items.
            if (lastAdded != null) {
                int max;
                addView.measure(childMeasuredSpec, childMeasuredSpec);
                max = currentMaxLineWidth + (addView.getMeasuredWidth() + leftMargin);

                // 没有剩余的空间则另起一行，否则跟上一个view并排
                if (max > maxWidth) {
                    lp.addRule(RelativeLayout.BELOW, lastAdded.getId());
                } else {
                    lp.addRule(RelativeLayout.ALIGN_TOP, lastAdded.getId());
                    lp.addRule(RelativeLayout.END_OF, lastAdded.getId());
                }
            }
            addView(addView, lp);
        }
    }

    /**
     * Math.random() * 255 + 1 truncates to a value from 1 to 255, and the method retries by
     * recursion until it finds a value not in usedIds.
     */
    private int getRandomNumber() {
        int random = (int) (Math.random() * 255 + 1);
        // Once 254 ids are recorded, the value is returned without checking, so it may match one
        // already in use.
        if (usedIds.size() >= 254) { // 表明1-255的都已经用了
            return random;
        }
        // 如果正好生成的这个id被使用了，那么继续生成
        // 生成的随机数是[1-255]
        if (usedIds.contains(random)) {
            return getRandomNumber();
        }
        return random;
    }

    /**
     * An id of 0 means unassigned; the new id is recorded in usedIds only when the item is bound
     * during layout.
     */
    public void addModel(PresetTemperatureModelNew temperatureModel) {
        if (temperatureModel.id == 0) {
            temperatureModel.id = getRandomNumber();
        }
        modelList.add(temperatureModel);
        refresh();
    }

    /**
     * Returns the first selected model, or null when none is selected.
     */
    public PresetTemperatureModelNew getChooseModel() {
        if (modelList.isEmpty()) {
            return null;
        }
        PresetTemperatureModelNew modelNew = null;
        for (PresetTemperatureModelNew model : modelList) {
            if (model.selected) {
                modelNew = model;
                break;
            }
        }
        return modelNew;
    }

    /**
     * Returns the live list, so a caller's edits change what the next refresh shows.
     */
    public List<PresetTemperatureModelNew> getModelNewList() {
        return modelList;
    }

    /**
     * Exactly the model at pos becomes selected; a pos outside the list clears every selection.
     */
    public void selectPosition(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PresetTemList", "chooseTem() pos = " + pos);
        }
        int i = 0;
        for (PresetTemperatureModelNew presetTem : modelList) {
            presetTem.selected = (i == pos);
            i++;
        }
        refresh();
    }

    public String formatTemText(PresetTemperatureModelNew temperatureModel) {
        TemperatureType type = temperatureModel.type;
        // Only the High type gets text (a label plus the value formatted in the current unit);
        // every other type shows an empty string.
        return TemperatureType.High.equals(type) ? ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperatureValue(temperatureModel.temperature, unitType) : "";
    }

    /**
     * The first clear removes the old children at once; the posted runnable clears again so that
     * two quick refresh calls don't each add a full set. Posting also defers layoutItems until a
     * pending measure pass can set the width it reads.
     */
    public void refresh() {
        removeAllViewsInLayout();
        post(new CaughtRunnable() {
            @Override
            protected void execute() {
                removeAllViewsInLayout();
                layoutItems();
            }
        });
    }

    /**
     * Removes the first entry that equals the given model.
     */
    public void removeModel(PresetTemperatureModelNew temperatureModel) {
        modelList.remove(temperatureModel);
        refresh();
    }

    public void setMargins(int bottom, int leftMargin) {
        this.bottomMargin = bottom;
        this.leftMargin = leftMargin;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into the internal list, and null clears it; no refresh happens here.
     */
    public void setModelNewList(List<PresetTemperatureModelNew> modelList) {
        this.modelList.clear();
        if (modelList != null) {
            this.modelList.addAll(modelList);
        }
    }

    public void setSupportAdd(boolean supportAdd) {
        this.supportAdd = supportAdd;
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    public interface Tag {
        void attachTag(PresetTemperatureModelNew model, int position);

        PresetTemperatureModelNew receiveTag();
    }

    /**
     * Base for child views: the constructor inflates the layout from getLayout into itself and
     * binds it, so getLayout runs during the superclass constructor and must return a constant.
     * Bound view fields are cleared while the view is detached and bound again when it is
     * reattached.
     */
    public abstract static class AbsPresetTemChild extends PercentRelativeLayout implements Tag {
        protected int position;
        protected Unbinder unbinder;

        protected abstract void bindData(PresetTemperatureModelNew temperatureModel);

        @Override
        public void attachTag(PresetTemperatureModelNew temperatureModel, int position) {
            setTag(R.string.app_name, temperatureModel);
            this.position = position;
            bindData(temperatureModel);
        }

        protected abstract int getLayout();

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The check skips binding again when the constructor's binding is still live, so only
            // a view that was detached first gets rebound.
            if (unbinder == null) {
                unbinder = ButterKnife.bind(this);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        @Override
        public PresetTemperatureModelNew receiveTag() {
            return (PresetTemperatureModelNew) getTag(R.string.app_name);
        }

        public AbsPresetTemChild(Context context) {
            this(context, null);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            View.inflate(getContext(), getLayout(), this);
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * The trailing add button; it shows no model, so bindData does nothing.
     */
    public class AddSubView extends AbsPresetTemChild {

        public AddSubView(Context context) {
            super(context);
        }

        @Override
        protected void bindData(PresetTemperatureModelNew temperatureModel) {

        }

        @Override
        protected int getLayout() {
            return R.layout.bbqmulti_item_preset_tem_add;
        }

        @OnClick(R2.id.bg)
        public void onClickAdd() {
            // A rapid second tap is ignored before the listener is told.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                listener.addMode();
            }
        }
    }

    public class PresetTemItemView extends AbsPresetTemChild {
        @BindView(R2.id.tem_container)
        View temContainer;
        @BindView(R2.id.edit_icon)
        ImageView editIconIv;

        @BindView(R2.id.tem_title)
        TextView temTitleTv;
        @BindView(R2.id.tem_showing)
        TextView temShowingTv;

        /**
         * By this point the superclass constructor has inflated and bound the views, so editIconIv
         * is set; its left and start margin percentages are set to -0.024.
         */
        public PresetTemItemView(Context context) {
            super(context);
            LayoutParams lp = (LayoutParams) editIconIv.getLayoutParams();
            if (lp != null) {
                PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
                info.leftMarginPercent.percent = -0.024F;
                info.startMarginPercent.percent = -0.024F;
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.bbqmulti_item_preset_tem_list;
        }

        @Override
        protected void bindData(PresetTemperatureModelNew temperatureModel) {
            // Gives the model an id if it has none and records it, so later random ids avoid it.
            if (temperatureModel.id == 0) {
                temperatureModel.id = getRandomNumber();
            }
            if (!usedIds.contains(temperatureModel.id)) {
                usedIds.add(temperatureModel.id);
            }
            boolean select = temperatureModel.selected;
            temContainer.setSelected(select);
            // INVISIBLE keeps the icon's space, so an item's width, and so the row wrapping, stays
            // the same whether or not it is selected.
            editIconIv.setVisibility(select ? VISIBLE : INVISIBLE);

            temTitleTv.setSelected(select);
            temTitleTv.setText(temperatureModel.title);

            temShowingTv.setSelected(select);
            temShowingTv.setText(formatTemText(temperatureModel));
        }

        @OnClick(R2.id.tem_container)
        public void onClickBtnTemContainer() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                PresetTemperatureModelNew temperatureModel = receiveTag();
                // Only a tap on an unselected item reports chooseModel with the 0-based position;
                // the listener is left to update the selection.
                if (temperatureModel != null && !temperatureModel.selected) {
                    listener.chooseModel(position, temperatureModel);
                }
            }
        }

        @OnClick(R2.id.edit_icon)
        public void onClickEdit() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                PresetTemperatureModelNew temperatureModel = receiveTag();
                if (temperatureModel != null && temperatureModel.selected) { // 在选中的时候才能点击编辑
                    listener.editMode(temperatureModel);
                }
            }
        }
    }

    /**
     * Callbacks from the children: the add tap, editing the selected model, and choosing an
     * unselected model.
     */
    public interface ClickListener {
        void addMode();

        void editMode(PresetTemperatureModelNew presetTemModel);

        void chooseModel(int position, PresetTemperatureModelNew temperatureModel);
    }
}
