/*
 * Shows a wrapping row of preset temperature items, optionally followed by an add button, and
 * reports taps through a ClickListener. Callers change modelList through addModel, removeModel,
 * chooseTem or setModelNewList. All of these except setModelNewList then call refresh, which
 * clears the children and posts layoutItems. layoutItems builds one PresetTemItemView per model,
 * measures it and chains it to the previous one with RelativeLayout rules, starting a new row once
 * the running width passes the available width. The item views are inner classes and read
 * listener, unitType and tempIds from this outer instance.
 */
package com.lanronia.pact_bbqv1.custom.view;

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
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.model.PresetTemperatureModelNew;
import com.lanronia.pact_bbqv1.type.TemperatureType;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 预设温度点集合类
 */
public class PresetTemList extends PercentRelativeLayout {

    /**
     * When true, layoutItems appends an AddSubView after the last item; the change shows on the
     * next refresh.
     */
    private boolean supportAdd;
    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;

    /**
     * Margins applied to every item and to the add button; leftMargin also counts toward the
     * running row width in layoutItems.
     */
    private int bottomMargin;
    private int leftMargin;

    private ClickListener listener;
    private List<PresetTemperatureModelNew> modelList = new ArrayList<>();

    public PresetTemList(Context context) {
        this(context, null);
    }

    public PresetTemList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetTemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads getMeasuredWidth, so it must run after a measure pass; that is why refresh posts it
     * instead of calling it directly.
     */
    private void layoutItems() {
        int size = modelList.size();
        int index = 0;
        RelativeLayout lastView = null;
        int allWidth = getMeasuredWidth();
        // Side padding scaled to screen width: 5 px per 375 px of screen. A 1080 px screen gives
        // 5*1080/375 = 14 with integer division, and this padding is taken off allWidth twice.
        int space = 5 * AppUtil.getScreenWidth() / 375;
        // An UNSPECIFIED spec lets each item measure at its natural wrap_content size before it is
        // placed.
        int mw = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWid = 0;
        allWidth = allWidth - space * 2;
        for (PresetTemperatureModelNew model : modelList) {
            PresetTemItemView itemView = new PresetTemItemView(getContext());
            itemView.attachTag(model, index);
            index++;
            // index has already been incremented, so ids run 1, 2, 3… while attachTag got the
            // 0-based position; the BELOW and END_OF rules refer to these ids.
            itemView.setId(index);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            itemView.measure(mw, mw);
            int w = itemView.getMeasuredWidth() + leftMargin;
            totalWid = totalWid + w;
            // Row break example: with allWidth 300 and items 120 wide including the margin, the
            // totals are 120, 240 and 360. The third item goes below the second and totalWid
            // restarts at 120. The first item gets no rule, so it stays at the top left.
            if (totalWid > allWidth) {
                if (lastView != null) {
                    layoutParams.addRule(BELOW, lastView.getId());
                    totalWid = w;
                }
            } else {
                if (lastView != null) {
                    layoutParams.addRule(ALIGN_TOP, lastView.getId());
                    layoutParams.addRule(END_OF, lastView.getId());
                }
            }
            addView(itemView, layoutParams);
            lastView = itemView;
        }
        if (supportAdd) {
            AddSubView item = new AddSubView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
            // With no items, the add button gets no rule and sits at the top left.
            if (lastView != null) {
                item.measure(mw, mw);
                int w = item.getMeasuredWidth() + leftMargin;
                // Same wrap test as for the items, but the button's width is not added to totalWid
                // because nothing follows it.
                if (totalWid + w > allWidth) {
                    params.addRule(BELOW, lastView.getId());
                } else {
                    params.addRule(ALIGN_TOP, lastView.getId());
                    params.addRule(END_OF, lastView.getId());
                }
            }
            addView(item, params);
        }
    }

    private List<Integer> tempIds = new ArrayList<>();

    /**
     * Math.random()*255 is below 255, so truncating after +1 yields 1 to 255. A value already in
     * tempIds is redrawn. Once tempIds holds 254 or more ids, the first draw is returned without
     * checking.
     */
    private int getRandomNumber() {
        int num = (int) (Math.random() * 255 + 1);
        if (tempIds.size() >= 254) {
            return num;
        }
        if (tempIds.contains(num)) {
            return getRandomNumber();
        }
        return num;
    }

    /**
     * 新添加一个模式
     */
    public void addModel(PresetTemperatureModelNew model) {
        // An id of 0 means unassigned, so a new one is drawn; it is recorded in tempIds only when
        // an item view binds this model.
        if (model.id == 0) {
            model.id = getRandomNumber();
        }
        modelList.add(model);
        refresh();
    }

    /**
     * Returns the first model whose selected flag is set, or null when the list is empty or
     * nothing is selected.
     */
    public PresetTemperatureModelNew getChooseModel() {
        if (modelList.isEmpty()) {
            return null;
        }
        for (PresetTemperatureModelNew model : modelList) {
            if (model.selected) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes made through it show up only after refresh.
     */
    public List<PresetTemperatureModelNew> getModelNewList() {
        return modelList;
    }

    /**
     * 选中某个模式。
     */
    public void chooseTem(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PresetTemList", "chooseTem() pos = " + pos);
        }
        int index = 0;
        // Selects exactly the model at pos and clears all others; a pos outside the list clears
        // every selection.
        for (PresetTemperatureModelNew model : modelList) {
            model.selected = index == pos;
            index++;
        }
        refresh();
    }

    /**
     * Only High-type models get text: the bbq_tem_high string plus the temperature formatted in
     * unitType. Any other type gets an empty string.
     */
    public String formatTemText(PresetTemperatureModelNew model) {
        TemperatureType type = model.type;
        if (TemperatureType.High.equals(type)) {
            return ResUtil.getString(R.string.bbq_tem_high)
                    + " "
                    + TemUtil.formatTemperatureValue(model.temperature, unitType);
        } else {
            return "";
        }
    }

    public void refresh() {
        // Children are cleared right away and again inside the posted task, so views added between
        // the two calls are also removed before layoutItems rebuilds.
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
     * 移除某个模式
     */
    public void removeModel(PresetTemperatureModelNew model) {
        // List.remove matches by equals and leaves the list unchanged if nothing matches.
        modelList.remove(model);
        refresh();
    }

    /**
     * Only stored; item placement changes at the next refresh.
     */
    public void setMargins(int bottomMargin, int leftMargin) {
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries into the internal list, and a null list just empties it. Unlike
     * addModel, this does not call refresh, so the caller has to.
     */
    public void setModelNewList(List<PresetTemperatureModelNew> list) {
        modelList.clear();
        if (list != null) {
            modelList.addAll(list);
        }
    }

    /**
     * 是否支持添加模式
     */
    public void setSupportAdd(boolean support) {
        supportAdd = support;
    }

    /**
     * formatTemText uses this when items are next bound; items already shown keep the old unit
     * until refresh.
     */
    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    /**
     * Lets a child carry the model it shows together with its position in modelList.
     */
    public interface Tag {
        void attachTag(PresetTemperatureModelNew model, int index);

        PresetTemperatureModelNew receiveTag();
    }

    /**
     * Tap callbacks: addMode from the add button, chooseModel with the 0-based position of an
     * unselected item, and editMode for the selected item.
     */
    public interface ClickListener {
        void addMode();

        void chooseModel(int index, PresetTemperatureModelNew model);

        void editMode(PresetTemperatureModelNew model);
    }

    /**
     * getLayout is called from this constructor, before subclass fields are initialised, so
     * implementations return a fixed layout id.
     */
    public static abstract class AbsPresetTemChild extends PercentRelativeLayout implements Tag {
        protected Unbinder unbinder;
        protected int position;

        protected abstract void bindData(PresetTemperatureModelNew model);

        protected abstract int getLayout();

        public AbsPresetTemChild(Context context) {
            this(context, null);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate(getContext(), getLayout(), this);
            unbinder = ButterKnife.bind(this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Bindings are dropped on detach and restored on a later attach, so the bound view
            // fields are null while the view is detached.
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
        public void attachTag(PresetTemperatureModelNew model, int index) {
            // The model is stored as a keyed tag under the id of R.string.app_name, then bindData
            // fills the views from it.
            setTag(R.string.app_name, model);
            this.position = index;
            bindData(model);
        }

        @Override
        public PresetTemperatureModelNew receiveTag() {
            return (PresetTemperatureModelNew) getTag(R.string.app_name);
        }
    }

    /**
     * The trailing add button; it carries no model and forwards taps to listener.addMode.
     */
    public class AddSubView extends AbsPresetTemChild {
        @Override
        protected int getLayout() {
            return R.layout.bbqv1_item_preset_tem_add;
        }

        @Override
        protected void bindData(PresetTemperatureModelNew model) {
        }

        public AddSubView(Context context) {
            super(context);
        }

        @OnClick({R2.id.bg})
        public void onClickAdd() {
            // Taps that ClickUtil reports as rapid are dropped before the listener is reached.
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

        @Override
        protected int getLayout() {
            return R.layout.bbqv1_item_preset_tem_list;
        }

        public PresetTemItemView(Context context) {
            super(context);
            // After inflation, this overrides the edit icon's start and left margin percentages
            // with -0.024, shifting it by a negative percentage.
            PercentRelativeLayout.LayoutParams relativeLayoutParams = (PercentRelativeLayout.LayoutParams) editIconIv.getLayoutParams();
            if (relativeLayoutParams != null) {
                PercentLayoutHelper.PercentLayoutInfo info = relativeLayoutParams.getPercentLayoutInfo();
                PercentLayoutHelper.PercentLayoutInfo.PercentVal width = info.startMarginPercent;
                PercentLayoutHelper.PercentLayoutInfo.PercentVal height = info.leftMarginPercent;
                float value = -0.024f;
                width.percent = value;
                height.percent = value;
            }
        }

        @Override
        protected void bindData(PresetTemperatureModelNew model) {
            // Models passed in through setModelNewList get their ids here too, and each id is
            // recorded in tempIds so later draws avoid it.
            if (model.id == 0) {
                model.id = getRandomNumber();
            }
            if (!tempIds.contains(model.id)) {
                tempIds.add(model.id);
            }

            // The selected flag drives both the highlighted state of the container and texts and
            // the edit icon's visibility. INVISIBLE keeps the icon's space, so the item width does
            // not change with selection.
            boolean selected = model.selected;
            temContainer.setSelected(selected);
            editIconIv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            temTitleTv.setSelected(selected);
            temTitleTv.setText(model.title);
            temShowingTv.setSelected(selected);
            temShowingTv.setText(formatTemText(model));
        }

        @OnClick({R2.id.tem_container})
        public void onClickBtnTemContainer() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                PresetTemperatureModelNew model = receiveTag();
                // Taps on the already selected item are ignored; the selection changes only when
                // chooseTem is called.
                if (model != null && !model.selected) {
                    listener.chooseModel(position, model);
                }
            }
        }

        @OnClick({R2.id.edit_icon})
        public void onClickEdit() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                PresetTemperatureModelNew model = receiveTag();
                // Edit is reported only for the selected item, which is the only one whose icon is
                // visible.
                if (model != null && model.selected) {
                    listener.editMode(model);
                }
            }
        }
    }
}
