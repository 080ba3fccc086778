/*
 * Shows temperature presets as rows. A selected row shows an edit icon, and tapping that icon
 * reports its position and model through OnClickItemEditCallback. setData copies the given models
 * into an internal list, but the model objects are shared, and selectItem and ViewHolder.bind
 * change their fields in place. For PresetFoodType.Others, one extra trailing position shows an
 * "add" tile, and usedIds tracks model ids. bind gives any model with id 0 a fresh id from
 * generateUniqueId when its row is shown. Call setUnitType before rows are drawn, because
 * getValueText formats with it.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.PresetTemperatureModelNew;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description . 预设
 */
class PresetTemperatureTagAdapter extends BaseAdapter {

  /**
   * Never replaced, only cleared and refilled, so getModels hands out the same live list.
   */
  private List<PresetTemperatureModelNew> models = new ArrayList<>();
  private LayoutInflater inflater;
  private PresetFoodType foodType;
  private OnClickItemEditCallback editCallback;
  private TemperatureUnitType unitType;
  /**
   * Non-null only for Others. Holds every id already in use so generated ids do not repeat.
   */
  private List<Integer> usedIds;

  public PresetTemperatureTagAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public List<PresetTemperatureModelNew> getModels() {
    return models;
  }

  public void setUnitType(TemperatureUnitType unitType) {
    this.unitType = unitType;
  }

  /**
   * A null list leaves the adapter empty. Example for Others: models with ids 0, 5 and 5 give
   * usedIds [5], and the id-0 model gets an id when its row is bound.
   */
  public void setData(List<PresetTemperatureModelNew> models, PresetFoodType type) {
    this.models.clear();
    if (models != null) this.models.addAll(models);
    this.foodType = type;
    if (foodType == PresetFoodType.Others) {
      usedIds = new ArrayList<>();
      for (PresetTemperatureModelNew model : this.models) {
        if (model.id != 0 && !usedIds.contains(model.id)) usedIds.add(model.id);
      }
    } else usedIds = null;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Example: three Others models give a count of 4, and position 3 is the add tile.
    if (foodType == PresetFoodType.Others) return models.size() + 1;
    return models.size();
  }

  @Override
  public Object getItem(int position) {
    return getModel(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Type 0 is the add tile and type 1 is a preset row; both are declared so ListView recycles
    // each row only as its own type.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    PresetTemperatureModelNew model = getModel(position);
    // getModel is null only past the end of the list, which for Others is the extra add position.
    if (model == null) return 0;
    return 1;
  }

  public PresetTemperatureModelNew getModel(int position) {
    // Positions at or past the end give null instead of throwing; a negative position still
    // throws.
    if (models.isEmpty()) return null;
    if (position >= models.size()) return null;
    return models.get(position);
  }

  public PresetFoodType getFoodType() {
    return foodType;
  }

  public void setOnClickItemEditCallback(OnClickItemEditCallback editCallback) {
    this.editCallback = editCallback;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final int itemViewType = getItemViewType(position);
    if (itemViewType == 1) {
      ViewHolder holder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.bbq_item_preset_tem_tag, null);
        holder = new ViewHolder(convertView);
        // The holder is stored in the tag so a recycled row reuses it instead of looking up its
        // views again.
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      holder.bind(position, getModel(position));
    } else {
      // The add tile is inflated on every call, without using convertView.
      convertView = inflater.inflate(R.layout.bbq_item_preset_add_tag, null);
    }
    return convertView;
  }

  //选中模型
  public void selectItem(int position) {
    List<PresetTemperatureModelNew> models = getModels();
    // Every flag is cleared before one is set, so at most one model is selected. The position must
    // be below models.size(), so the add tile cannot be selected here.
    for (PresetTemperatureModelNew model : models) model.selected = false;
    PresetTemperatureModelNew selectModel = models.get(position);
    selectModel.selected = true;
    this.notifyDataSetChanged();
  }

  /**
   * Returns the first selected model, or null if none is selected.
   */
  public PresetTemperatureModelNew getSelected() {
    for (PresetTemperatureModelNew model : models) {
      if (model.selected) return model;
    }
    return null;
  }

  /**
   * Only valid for Others, because usedIds is null otherwise. Math.random() is in [0,1), so the
   * value lies in [1,256) and the cast truncates it to 1..255; for example, 0.5 gives 128.5, which
   * becomes 128. An id already in use causes a recursive retry. The id is not recorded here; bind
   * adds it to usedIds.
   */
  public int generateUniqueId() {
    // 1 - 255
    Integer id = (int) (Math.random() * 255 + 1);
    if (usedIds.contains(id)) return generateUniqueId();
    return id;
  }

  public interface OnClickItemEditCallback {
    void onItemEdit(int position, PresetTemperatureModelNew model);
  }

  /**
   * An inner class, so it reads the adapter's usedIds, unitType and editCallback.
   */
  public class ViewHolder implements View.OnClickListener {
    @BindView(R.id.tem_type)
    TextView tem_type;
    @BindView(R.id.tem_value)
    TextView tem_value;
    @BindView(R.id.tem_edit)
    ImageView tem_edit;

    private PresetTemperatureModelNew model;
    private int position;
    private View itemView;

    public ViewHolder(View itemView) {
      // Fills the @BindView fields, so it must run before tem_edit is used.
      ButterKnife.bind(this, itemView);
      this.itemView = itemView;
      // Only the edit icon gets a listener here; the row itself gets none.
      tem_edit.setOnClickListener(this);
    }

    public void bind(int position, PresetTemperatureModelNew model) {
      // Ids are given out only when a row is displayed, and written into the shared model object.
      if (usedIds != null) {
        if (model.id == 0) model.id = generateUniqueId();
        if (!usedIds.contains(model.id)) usedIds.add(model.id);
      }
      // Kept so onClick reports the row last bound to this reused holder.
      this.position = position;
      this.model = model;

      // 预设名
      tem_type.setText(model.title);
      // 预设温度
      tem_value.setText(getValueText(model));
      // 选中样式
      if (model.selected) {
        tem_edit.setVisibility(View.VISIBLE);
        tem_type.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
        tem_value.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
        itemView.setBackgroundResource(R.drawable.bbq_btn_bg_default);
      } else {
        tem_edit.setVisibility(View.GONE);
        tem_type.setTextColor(ResUtil.getColor(R.color.FF656589));
        tem_value.setTextColor(ResUtil.getColor(R.color.FF9495A9));
        itemView.setBackgroundResource(R.drawable.bbq_btn_bg_white);
      }
    }

    public String getValueText(PresetTemperatureModelNew model) {
      TemperatureType type = model.type;
      // A model with no type shows no value text.
      if (type == null) return null;
      switch (type) {
        case Low:
          // Low shows temperature[0], High shows temperature[1], and Range shows both, so the
          // array needs two entries for High and Range.
          return ResUtil.getString(R.string.bbq_tem_low) + " " + TemUtil.formatTemperature(
              model.temperature[0],
              unitType
          );
        case High:
          return ResUtil.getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(
              model.temperature[1],
              unitType
          );
        case Range:
          return TemUtil.formatRange(
              model.temperature[0],
              model.temperature[1],
              unitType
          );
      }
      return null;
    }

    @Override
    public void onClick(View v) {
      // With no callback set, a tap on the edit icon does nothing.
      if (editCallback != null) {
        editCallback.onItemEdit(position, model);
      }
    }
  }
}
