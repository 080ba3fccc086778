/*
 * Shows a wrapping row of preset temperature tiles, one per model, optionally followed by an add
 * tile, and reports taps to a ClickListener. The setters only store values. addModel, removeModel,
 * chooseTemperature and refreshViews rebuild the children, and the rebuild is posted so it runs
 * once the list has a measured width. Each tile inflates its own layout, binds its views by
 * annotation and keeps its model in a view tag with its position. Tiles read this list's unit type
 * and listener, and record model ids in the shared selectedIds list.
 */
package com.lanronia.tool.barbecue.custom.view;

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

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PresetTemList extends PercentRelativeLayout {

    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
    private int marginBottom;
    private int marginLeft;
    private List<PresetTemperatureModelNew> modelList = new ArrayList<>();
    /**
     * Ids already seen by bound tiles; getRandomNumber draws again while its pick is in this list.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private ClickListener listener;
    private boolean supportAdd;

    public PresetTemList(Context context) {
        this(context, null);
    }

    public PresetTemList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetTemList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places tiles left to right with RelativeLayout rules and starts a new row when the running
     * width would pass the usable width. For example, with 300 pixels usable and tiles 100 wide
     * including margin, the first three fit exactly. The fourth makes 400, goes below the third,
     * and resets the running total to 100. A tile with no horizontal rule lines up at the start,
     * so each new row begins at the left.
     */
    private void layoutChildren() {

        modelList.size();
        final int parentWidth = getMeasuredWidth();
        // The inset is 5/375 of the screen width on each side, for example 10 pixels on a
        // 750-pixel screen, so 20 are taken off the row.
        int temWidth = AppUtil.getScreenWidth() * 5 / 375;
        View lastItemView = null;
        int pos = 0;
        // UNSPECIFIED lets each tile report its natural size before it is placed.
        int itemSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int total = temWidth * 2;
        int horizontalWidth = parentWidth - total;
        for (PresetTemperatureModelNew model : modelList) {
            PresetTemItemView child = new PresetTemItemView(getContext());
            child.attachTag(model, pos++);
            // pos has already been incremented, so ids run from 1. They stay non-zero, which
            // matters because RelativeLayout reads an anchor of 0 as no rule.
            child.setId(pos);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;
            child.measure(itemSpec, itemSpec);
            int width = child.getMeasuredWidth() + params.leftMargin;
            totalWidth += width;
            // A first tile wider than the row gets no rule and only resets the running width.
            if (totalWidth > horizontalWidth) {
                if (null != lastItemView) {
                    params.addRule(BELOW, lastItemView.getId());
                }
                totalWidth = width;
            } else {
                if (null != lastItemView) {
                    params.addRule(ALIGN_TOP, lastItemView.getId());
                    params.addRule(END_OF, lastItemView.getId());
                }
            }
            addView(child, params);
            lastItemView = child;
        }
        if (supportAdd) {
            AddSubView child = new AddSubView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;
            // With no preset tiles, the add tile gets no rules and sits at the top start corner.
            if (null != lastItemView) {
                child.measure(itemSpec, itemSpec);
                int width = child.getMeasuredWidth() + params.leftMargin;
                totalWidth += width;
                if (totalWidth > horizontalWidth) {
                    params.addRule(BELOW, lastItemView.getId());
                } else {
                    params.addRule(ALIGN_TOP, lastItemView.getId());
                    params.addRule(END_OF, lastItemView.getId());
                }
            }
            addView(child, params);
        }
    }

    /**
     * Picks an id from 1 to 255 that is not in selectedIds. Once 254 or more ids are recorded, it
     * returns its first pick without checking.
     */
    private int getRandomNumber(){
        int id = (int) (Math.random()*255+1);
        if(selectedIds.size()>=254){
            return id;
        }
        if(selectedIds.contains(id)){
            return getRandomNumber();
        }
        return id;
    }


    public void addModel(PresetTemperatureModelNew modelNew) {
        // A model with id 0 counts as new and gets an id here; bindData does the same for any
        // model that reaches a tile with id 0.
        if(modelNew.id == 0){
            modelNew.id = getRandomNumber();
        }
        modelList.add(modelNew);
        refreshViews();
    }

    /**
     * Returns the first model flagged selected, or null when none is.
     */
    public PresetTemperatureModelNew getChooseModel() {
        if (modelList.isEmpty()) return null;
        for (PresetTemperatureModelNew model : modelList) {
            if (model.selected) return model;
        }
        return null;
    }

    public List<PresetTemperatureModelNew> getModelNewList() {
        // The live list is returned, so changes made through it show only after the next rebuild.
        return modelList;
    }

    /**
     * Sets selected on exactly the model at pos and clears it on every other model, so a pos
     * outside the list leaves none selected; the tiles are then rebuilt to match.
     */
    public void chooseTemperature(int pos) {
        if (LogInfra.openLog()) LogInfra.Log.i("PresetTemList", "chooseTem() pos = " + pos);
        int index = 0;
        for (PresetTemperatureModelNew model : modelList) {
            model.selected = index == pos;
            index++;
        }
        refreshViews();
    }

    /**
     * High shows only temperature[1] and Low only temperature[0], each after its label. Range
     * formats both values, and any other type, including null, gives an empty string.
     */
    public String getTemperatureText(PresetTemperatureModelNew item) {
        TemperatureType temperatureType = item.type;
        if (TemperatureType.High.equals(temperatureType)) {
            String temT = ResUtil.getString(R.string.bbq_tem_high);
            int tem = item.temperature[1];
            String temS = TemUtil.formatTemperature(tem, unitType);
            return temT + " " + temS;
        } else if (TemperatureType.Low.equals(temperatureType)) {
            String temT = ResUtil.getString(R.string.bbq_tem_low);
            int tem = item.temperature[0];
            String temS = TemUtil.formatTemperature(tem, unitType);
            return temT + " " + temS;
        } else if (TemperatureType.Range.equals(temperatureType)) {
            int tem0 = item.temperature[0];
            int tem1 = item.temperature[1];
            return TemUtil.formatRange(tem0, tem1, unitType);
        }
        return "";
    }

    public void refreshViews() {
        // Children are cleared at once and again inside the posted task. Several refreshes queued
        // before the task runs each start from an empty list, so they end in one set of tiles
        // rather than duplicates.
        this.removeAllViewsInLayout();
        this.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                removeAllViewsInLayout();
                layoutChildren();
            }
        });
    }

    public void removeModel(PresetTemperatureModelNew data) {
        modelList.remove(data);
        refreshViews();
    }

    /**
     * Takes effect only on the next rebuild.
     */
    public void setMargins(int marginBottom, int marginLeft) {
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents without rebuilding, and a null list leaves it empty; refreshViews must
     * follow for the tiles to change.
     */
    public void setModelNewList(List<PresetTemperatureModelNew> newList) {
        modelList.clear();
        if (null != newList) modelList.addAll(newList);
    }

    public void setSupportAdd(boolean supportAdd) {
        this.supportAdd = supportAdd;
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    /**
     * addMode comes from the add tile, chooseModel from tapping an unselected preset, and editMode
     * from the selected preset's edit icon.
     */
    public interface ClickListener {
        void addMode();

        void chooseModel(int pos, PresetTemperatureModelNew model);

        void editMode(PresetTemperatureModelNew model);
    }

    public interface Tag {
        void attachTag(PresetTemperatureModelNew data, int pos);

        PresetTemperatureModelNew receiveTag();
    }

    /**
     * Inflates the subclass layout into itself and binds it in the constructor. The binding is
     * released on detach and made again on attach, so a reattached tile has its views back.
     */
    public abstract static class AbsPresetTemChild extends PercentRelativeLayout implements Tag {
        protected Unbinder unbinder;
        protected int position;

        public AbsPresetTemChild(Context context) {
            this(context, null);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AbsPresetTemChild(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // getLayout runs during super construction, so a subclass must return a constant and
            // not depend on its own fields.
            inflate(getContext(), getLayout(), this);
            unbinder = ButterKnife.bind(this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (null == unbinder) {
                unbinder = ButterKnife.bind(this);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (null != unbinder) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        @Override
        public void attachTag(PresetTemperatureModelNew data, int pos) {
            // The model is stored as a keyed tag, and receiveTag reads the same key.
            setTag(R.string.app_name, data);
            position = pos;
            bindData(data);
        }

        protected abstract void bindData(PresetTemperatureModelNew data);

        @Override
        public PresetTemperatureModelNew receiveTag() {
            return (PresetTemperatureModelNew) getTag(R.string.app_name);
        }

        protected abstract int getLayout();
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

        public PresetTemItemView(Context context) {
            super(context);
            // The super constructor has already bound the fields, so editIconIv is set here; its
            // start and left margin percents get the same negative value.
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) editIconIv.getLayoutParams();
            if (null != layoutParams) {
                PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
                info.startMarginPercent.percent = -0.024f;
                info.leftMarginPercent.percent = -0.024f;
            }
        }

        @Override
        protected void bindData(PresetTemperatureModelNew data) {
            // Gives a model arriving with id 0 a fresh id, and records every bound id so later
            // picks skip it.
            if(data.id == 0){
                data.id = getRandomNumber();
            }
            if (!selectedIds.contains(data.id)) {
                selectedIds.add(data.id);
            }
            boolean selected = data.selected;
            temContainer.setSelected(selected);
            // INVISIBLE rather than GONE, so the icon keeps its space in unselected tiles.
            editIconIv.setVisibility(selected ? VISIBLE : INVISIBLE);
            temTitleTv.setSelected(selected);
            temTitleTv.setText(data.title);
            temShowingTv.setSelected(selected);
            temShowingTv.setText(PresetTemList.this.getTemperatureText(data));
        }

        @Override
        protected int getLayout() {
            return R.layout.bbq_item_preset_tem_list;
        }

        @OnClick(R2.id.tem_container)
        public void onClickBtnTemContainer() {
            // Taps are dropped when too rapid, when there is no listener or model, or on the tile
            // already selected. Changing the selection is left to the listener.
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            PresetTemperatureModelNew data = receiveTag();
            if (null == data) return;
            if (data.selected) return;
            listener.chooseModel(position, data);
        }

        @OnClick(R2.id.edit_icon)
        public void onClickEdit() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            PresetTemperatureModelNew data = receiveTag();
            if (null == data) return;
            // Editing is offered only for the selected tile, which is also the only one whose icon
            // is visible.
            if (!data.selected) return;
            listener.editMode(data);
        }
    }

    public class AddSubView extends AbsPresetTemChild {

        public AddSubView(Context context) {
            super(context);
        }

        @Override
        protected void bindData(PresetTemperatureModelNew data) {

        }

        @Override
        protected int getLayout() {
            return R.layout.bbq_item_preset_tem_add;
        }

        @OnClick(R2.id.bg)
        public void onClickAdd() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            listener.addMode();
        }
    }
}
