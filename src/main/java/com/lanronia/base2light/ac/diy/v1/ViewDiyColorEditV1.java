/*
 * A grid view for editing colors, five per row. It keeps an ordered list of color entries that may
 * end in an "add" entry, and shows them through EditColorAdapter. The user can add colors from a
 * palette dialog (several at once), recolor or delete an entry, reorder entries by dragging, and
 * save the set. setColors should be called first, because it sets the limits, fills colorModels
 * and appends the add entry. After each change to the list, the code notifies the adapter and
 * passes the count from getColors to the list's drag count. colorModels is handed to the adapter
 * once in initView and is only mutated in place after that.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyColorEditV1 extends PercentRelativeLayout {
    DragSortRecyclerView colorList;
    TextView colorLabel;
    @BindView(R2.id.gradual_change_controller)
    PercentRelativeLayout gradualChangeController;
    @BindView(R2.id.iv_gradual_change)
    ImageView ivGradual;
    @BindView(R2.id.smart_color_container)
    View smartColor;
    @BindView(R2.id.tv_save_color)
    TextView tvSaveColor;
    private EditColorAdapter adapter;
    private SmartPickColorListener smartPickListener;
    /**
     * Passed through to every palette dialog this view opens.
     */
    private boolean showTransparent;
    public OnSaveColorsListener saveColorsListener;
    private String sku;
    /**
     * The upper bound on entries, set by setColors. getColors also uses it to decide whether a
     * single color is returned.
     */
    private int maxColorCount;
    /**
     * Type 0 entries are colors and type 1 is the add entry. The add entry is only ever appended
     * at the end of the list.
     */
    private final List<ColorModel> colorModels = new ArrayList<>();
    /**
     * Starts as true and is overwritten by configure. While it is false, the hint dialog does not
     * open.
     */
    private boolean smartColorVisible = true;
    private boolean gradualEnabled = false;

    public ViewDiyColorEditV1(Context context) {
        super(context);
        initView();
    }

    /**
     * Shows the sort hint only while the stored flag is unset. The flag is written right after the
     * dialog opens, so later calls skip it.
     */
    private void showDragHint() {
        if (!SharedPreManager.getInstance().getBoolean("color_drag_hint", false)) {
            // Sizes scale from a 375-wide design. On a 1080-pixel screen the image is 1080*300/375
            // = 864 by 1080*156/375 = 449 pixels. Multiplying before dividing keeps integer
            // precision.
            int width = AppUtil.getScreenWidth() * 300 / 375;
            int height = AppUtil.getScreenWidth() * 156 / 375;
            PicsHintDialog.showWithImage(getContext(), R.mipmap.new_guide_pic_color_sort, width, height, ResUtil.getString(R.string.app_sort_color_hint_2));
            SharedPreManager.getInstance().saveBoolean("color_drag_hint", true);
        }
    }

    /**
     * Callback for a palette pick on the add entry. The first picked color turns that entry into a
     * color in place, and the remaining colors are appended while there is room.
     */
    private void applyPickedColors(ColorModel oldItem, int oldListSize, int[] colors) {
        int len = colors.length;
        oldItem.setColor3(colors[0]);
        if (len > 1) {
            // Example: maxColorCount is 5, the list is [red, add] (size 2) and the picks are [a,
            // b, c]. The add entry becomes a, b and c are appended at counts 2 and 3, and the
            // count reaches 4. Since 5 > 4, a new add entry fits, giving [red, a, b, c, add]. With
            // a maximum of 3, c and the new add entry are dropped.
            for (int i = 1; i < len; i++) {
                int color = colors[i];
                // oldListSize counts entries as if every color had been added. It rises even when
                // a color is skipped, so once the limit is reached no later color fits.
                if (adapter.canAddAt(oldListSize)) {
                    colorModels.add(ColorModel.createColorItem(color));
                }
                oldListSize++;
            }
        }
        // Once the count reaches two, the one-time drag hint is offered.
        if (oldListSize >= 2) {
            showDragHint();
        }

        // A new add entry is appended only if a slot remains after the picked colors.
        if (adapter.canAddAt(oldListSize)) {
            colorModels.add(ColorModel.createAddItem());
        }
        adapter.notifyDataSetChanged();
        // getColors returns null in some states, and then the drag count is left unchanged.
        int[] newColors = getColors();
        if (newColors != null) {
            colorList.setEnableDragNum(newColors.length);
        }
    }

    /**
     * Recolors one entry in place. index is the position captured when the dialog opened, and only
     * that row is redrawn.
     */
    private void updatePickedColor(ColorModel oldItem, int index, int[] colors) {
        oldItem.color = colors[0];
        adapter.notifyItemChanged(index);
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_color_edit_v1, this);
        colorList = findViewById(R.id.diy_color_list);
        colorLabel = findViewById(R.id.diy_color_label);
        // ButterKnife.bind fills the @BindView fields and click handlers. smartColor must be bound
        // before the last line of this method reads it.
        ButterKnife.bind(this);
        colorList = findViewById(R.id.diy_color_list);
        adapter = new EditColorAdapter();
        colorList.setItemType(1);
        adapter.setItems(colorModels);
        adapter.setListener(new ColorListener() {
            @Override
            public void addColor(int index) {
                addColorAt(index);
            }

            @Override
            public void deleteColor(int index) {
                removeColorAt(index);
            }

            @Override
            public void editColor(int index) {
                editColorAt(index);
            }
        });
        colorList.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // RecyclerView throws IllegalStateException when notified while computing layout,
                // so the refresh after a drag is skipped in that case.
                if (!colorList.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        colorList.setAdapter(adapter);
        colorList.setNestedScrollingEnabled(false);
        colorList.setFocusable(false);
        colorList.setFocusableInTouchMode(false);
        // Five entries per row.
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        smartColor.setVisibility(smartColorVisible?VISIBLE:GONE);
    }

    /**
     * Only the add entry opens the palette, and a tap on a color entry does nothing here. The size
     * taken now goes to applyPickedColors, so its counting starts from the list as it was when the
     * dialog opened.
     */
    private void addColorAt(int index) {
        int size = colorModels.size();
        // Positions out of range, such as a stale holder position, are ignored.
        if (index >= 0 && index < size) {
            ColorModel item = colorModels.get(index);
            if (item.isColor()) {
                return;
            }
            PaletteDialogV2.create(getContext(), true, item.color, showTransparent,true,sku, colors -> applyPickedColors(item, size, colors)).show();
        }
    }

    /**
     * After a delete, an add entry is restored in two cases: the list became empty, or the last
     * entry is a color and room remains.
     */
    private void removeColorAt(int index) {
        int size = colorModels.size();
        if (index >= 0 && index < size) {
            colorModels.remove(index);
            if (colorModels.isEmpty()) {
                colorModels.add(ColorModel.createAddItem());
            } else {
                // Example: the maximum is 3 and the list is [a, b, c] with no add entry. Deleting
                // b leaves [a, c]. The last entry is a color and 3 > 2, so the list becomes [a, c,
                // add].
                int curSize = colorModels.size();
                if (colorModels.get(curSize - 1).isColor() && adapter.canAddAt(curSize)) {
                    colorModels.add(ColorModel.createAddItem());
                }
            }
            adapter.notifyDataSetChanged();
            int[] colors = getColors();
            if (colors != null) {
                colorList.setEnableDragNum(colors.length);
            }
        }
    }

    /**
     * Only color entries open the palette for editing, and the add entry is ignored here.
     */
    private void editColorAt(int index) {
        int size = colorModels.size();
        if (index >= 0 && index < size) {
            ColorModel item = colorModels.get(index);
            if (item.isColor()) {
                PaletteDialogV2.create(getContext(), false, item.color, showTransparent,true, sku,
                        colors -> updatePickedColor(item, index, colors)).show();
            }
        }
    }

    public boolean isGradualEnabled(){
        return this.gradualEnabled;
    }

    /**
     * Returns the colors in display order, leaving out a trailing add entry. For example, [red,
     * blue, add] gives [red, blue], [add] alone gives an empty array, and an empty list gives
     * null.
     */
    public int[] getColors() {
        int size = colorModels.size();
        if (size == 0) {
            return null;
        }
        ColorModel lastItem = colorModels.get(size - 1);
        // A single color with no add entry returns null whenever more than one color is allowed.
        // With maxColorCount 1, the same list returns that one color.
        if (lastItem.isColor() && maxColorCount > 1 && size == 1) {
            return null;
        }
        int wantLen = lastItem.isColor() ? size : size - 1;
        int[] colors = new int[wantLen];
        for (int i = 0; i < wantLen; i++) {
            ColorModel colorModel = colorModels.get(i);
            colors[i] = colorModel.color;
        }
        return colors;
    }

    @OnClick(R2.id.smart_color_hint)
    public void onClickColorHint() {
        // ClickUtil drops rapid repeat taps before any dialog opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // configure can hide the smart-color area, and the hint then stays closed too.
        if(!this.smartColorVisible){
            return;
        }
        DefScrollHintDialog.create(getContext(), ResUtil.getString(R.string.b2light_choose_color_hint),
                ResUtil.getString(R.string.b2light_photo_choose_hint1),
                ResUtil.getString(R.string.hint_done_got_it),
                true).show();
    }

    @OnClick(R2.id.iv_gradual_change)
    public void onClickGradual() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setGradualEnabled(!this.gradualEnabled);
    }

    @OnClick(R2.id.smart_color_container)
    public void onClickPicPickColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Without a listener the tap has no effect.
        if (this.smartPickListener != null) {
            this.smartPickListener.smartPickColor();
        }
    }

    @OnClick(R2.id.tv_save_color)
    public void onClickSaveColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Saving needs a login token. Without one, a confirm dialog offers to open LoginActivity
        // and nothing is saved.
        if (!AccountConfig.read().isHadToken()) {
            ConfirmDialogV3.showWithTexts(getContext(), ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                @Override
                public void doCancel() {

                }

                @Override
                public void doDone() {
                    LoginActivity.launch(getContext(), "", false);
                }
            });
            return;
        }

        List<Integer> gradeColors = null;
        if (this.saveColorsListener != null) {
            gradeColors = saveColorsListener.getAddColors();
        }
        int[] colors = getColors();
        // There is nothing to save when both the listener's colors and the edited colors are
        // missing or empty.
        if ((colors == null || colors.length == 0) && (gradeColors == null || gradeColors.size() == 0)) {
            ToastUtil.getInstance().toast(R.string.app_set_color_first);
            return;
        }
        // Builds the saved set without duplicates, with listener colors first and then edited
        // colors. Any color in Constant.warmColorList is replaced by white. Example: listener
        // colors [w, red] with w in the warm list, plus edited colors [red, blue], give [white,
        // red, blue].
        List<Integer> x = new ArrayList<>();
        if (gradeColors != null) {
            for (Integer integer : gradeColors) {
                Integer color = integer;
                if (Constant.warmColorList.contains(color)) {
                    color = UtilColor.getWhite();
                }
                if (!x.contains(color)) {
                    x.add(color);
                }
            }
        }
        if (colors != null && colors.length != 0) {
            for (int c : colors) {
                int item = c;
                if (Constant.warmColorList.contains(c)) {
                    item = UtilColor.getWhite();
                }
                if (!x.contains(item)) {
                    x.add(item);
                }
            }
        }
        if (x.size() == 0) {
            return;
        }


        // The usage event is recorded only when a sku is known.
        if (!TextUtils.isEmpty(sku)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save", ParamFixedValue.joinParams(sku, "diy"));
        }
        ColorsM.instance.saveColorSet(getContext(), x, null);
    }

    /**
     * Replaces the whole list. It stores the limits, copies colors up to maxColorCount, and
     * appends an add entry only if room remains. With a maximum of 3, colors [a, b, c, d] give [a,
     * b, c] with no add entry, [a] gives [a, add], and null gives [add].
     */
    public void setColors(int fixedServerCount, int maxColorCount, int[] colors) {
        this.maxColorCount = maxColorCount;
        adapter.setLimits(fixedServerCount, maxColorCount);
        colorModels.clear();
        boolean needAdd = true;
        if (colors != null && colors.length > 0) {
            for (int color : colors) {
                ColorModel item = ColorModel.createColorItem(color);
                colorModels.add(item);
                if (colorModels.size() == maxColorCount) {
                    needAdd = false;
                    break;
                }
            }
            // This also covers a maximum of 0 or less, where the size never equals it inside the
            // loop. For example, a maximum of 0 with colors [a, b] keeps both entries and adds no
            // add entry.
            if (colorModels.size() >= maxColorCount) {
                needAdd = false;
            }
        }
        if (needAdd) {
            colorModels.add(ColorModel.createAddItem());
        }
        adapter.notifyDataSetChanged();
        int[] newColors = getColors();
        if (newColors != null) {
            colorList.setEnableDragNum(newColors.length);
        }
    }

    public void setGradualEnabled(boolean gradualEnabled) {
        this.gradualEnabled=gradualEnabled;
        // Only the switch icon changes here. Callers read the state through isGradualEnabled.
        ivGradual.setImageResource(gradualEnabled?R.mipmap.new_public_btn_switch_on:R.mipmap.new_public_btn_switch_off);
    }

    /**
     * 设置控件的配置项，决定界面上哪些控件显示
     */
    public void configure(String labelText, boolean enableDrag,
                          boolean showGradualChange,boolean showSaveColor, boolean showSmartColor){
        // An empty or null label leaves the layout's own text in place.
        if(!TextUtils.isEmpty(labelText)) {
            this.colorLabel.setText(labelText);
        }
        this.colorList.setEnableDrag(enableDrag);
        this.gradualChangeController.setVisibility(showGradualChange?VISIBLE:GONE);
        this.tvSaveColor.setVisibility(showSaveColor?VISIBLE:GONE);
        this.smartColor.setVisibility(showSmartColor?VISIBLE:GONE);
        // Stored so that onClickColorHint also stays silent while the area is hidden.
        this.smartColorVisible = showSmartColor;
    }

    /**
     * 设置保存颜色的监听器，当有过接口会调用得到添加的颜色
     */
    public void setSaveColorsListener(OnSaveColorsListener saveColorsListener) {
        this.saveColorsListener = saveColorsListener;
    }

    /**
     * 设置显示透明色
     */
    public void setShowTransparent(boolean showTransparent) {
        this.showTransparent = showTransparent;
    }

    /**
     * 设置编辑颜色使用的设备
     */
    public void setSku(String sku){
        this.sku = sku;
    }

    public ViewDiyColorEditV1(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyColorEditV1(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setSmartPickColorListener(SmartPickColorListener smartPickColorListener) {
        this.smartPickListener = smartPickColorListener;
    }

    /**
     * Supplies extra colors that onClickSaveColor merges ahead of the edited ones. It may return
     * null or an empty list.
     */
    public interface OnSaveColorsListener {
        List<Integer> getAddColors();
    }

    /**
     * Adapter over ColorModel entries. The view type is the model's type: 1 selects the add layout
     * and holder, and any other value selects the color layout. Both limits start at 0, so
     * canAddAt is false until setLimits runs.
     */
    public static class EditColorAdapter extends BaseListAdapter<ColorModel> {
        private ColorListener listener;
        private int maxCount;
        private int fixedCount;

        /**
         * The first fixedCount positions are fixed, and their delete button is hidden and
         * disabled. For example, fixedCount 2 locks positions 0 and 1.
         */
        private boolean isFixedPosition(int index) {
            return fixedCount > 0 && index < fixedCount;
        }

        /**
         * True when an entry at this position stays within the limit. With maxCount 5, index 4
         * fits and index 5 does not.
         */
        public boolean canAddAt(int index) {
            return this.maxCount > index;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
            if (type == 1) {
                return new ViewHolder4AddColor(view);
            }
            return new ViewHolder4ShowingColor(view);
        }

        public void setListener(ColorListener listener) {
            this.listener = listener;
        }

        public void setLimits(int fixedCount, int totalCount) {
            this.fixedCount = fixedCount;
            this.maxCount = totalCount;
        }

        @Override
        public int getItemViewType(int position) {
            ColorModel item = getItem(position);
            return item.type;
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 1) {
                return R.layout.b2light_diy_color_view_type_add;
            }
            return R.layout.activity_edit_color_item;
        }

        /**
         * Holder for the add entry. It draws nothing per item, and only its click is used.
         */
        public class ViewHolder4AddColor extends BaseListAdapter<ColorModel>.ListItemViewHolder<ColorModel> {
            public ViewHolder4AddColor(View view) {
                super(view, false, false);
            }

            @Override
            protected void bind(ColorModel item, int index) {

            }

            @OnClick(R2.id.color_add)
            public void onClickColorAdd() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                // Reports the holder's position field, which addColorAt checks against the list
                // size.
                if (listener != null) {
                    listener.addColor(position);
                }
            }
        }

        public class ViewHolder4ShowingColor extends BaseListAdapter<ColorModel>.ListItemViewHolder<ColorModel> {
            @BindView(R2.id.color_delete)
            View delete;
            @BindView(R2.id.icon)
            ImageView icon;

            public ViewHolder4ShowingColor(View view) {
                super(view, false, false);
            }

            @Override
            protected void bind(ColorModel item, int index) {
                int color = item.color;
                // The color equal to rgbToArgb(1, 1, 1) shows a dedicated image instead of a
                // swatch.
                if (color == UtilColor.rgbToArgb(1, 1, 1)) {
                    icon.setImageResource(R.mipmap.new_diy_btn_bg_color_un);
                } else {
                    // Near-white colors use a different round drawable. mutate gives this drawable
                    // its own state, so setColor does not tint other drawables loaded from the
                    // same resource.
                    Drawable drawable = ResUtil.getDrawable(UtilColor.isNearWhite(color)?R.drawable.compoent_color_round_1:R.drawable.compoent_color_round_2);
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable.mutate()).setColor(color);
                    }
                    icon.setImageDrawable(drawable);
                }
                // Fixed entries use INVISIBLE rather than GONE, so the cell layout keeps its
                // space.
                boolean isFixed = isFixedPosition(index);
                delete.setEnabled(!isFixed);
                delete.setVisibility(isFixed ? View.INVISIBLE : View.VISIBLE);
            }

            @OnClick(R2.id.icon)
            public void onClickEditColor() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.editColor(position);
                }
            }

            @OnClick(R2.id.color_delete)
            public void onClickDeleteColor() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.deleteColor(position);
                }
            }

        }
    }

    /**
     * One list entry. type 0 is a color and type 1 is the add entry, which keeps color 0.
     */
    private static class ColorModel {
        public int type;
        public int color;

        static ColorModel createAddItem() {
            ColorModel model = new ColorModel();
            model.type = 1;
            return model;
        }

        static ColorModel createColorItem(int argbColor) {
            ColorModel model = new ColorModel();
            model.type = 0;
            model.color = argbColor;
            return model;
        }

        public boolean isColor() {
            return this.type == 0;
        }

        /**
         * Turns any entry, including the add entry, into a color in place, so its position in the
         * list is kept.
         */
        public void setColor3(int color) {
            this.type = 0;
            this.color = color;
        }
    }

    /**
     * Callbacks from the adapter's holders to the view, each carrying the tapped holder's
     * position.
     */
    interface ColorListener {
        void addColor(int index);

        void deleteColor(int index);

        void editColor(int index);
    }

    /**
     * Called when the smart-color area is tapped, if a listener is set.
     */
    interface SmartPickColorListener{
        void smartPickColor();
    }
}
