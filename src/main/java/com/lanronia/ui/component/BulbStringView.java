/*
 * Shows a grid of bulbs, spanCount per row, in a RecyclerView beside a BulbStringGesture from the
 * same layout, and keeps each bulb's selected flag and colour in one list. Taps on a cell toggle
 * that bulb. Drags go through the gesture view, which reads a row's flags through getCurBulbSelect
 * and writes them back through gesture; both map the 1-based row r and column c to list index (r -
 * 1) * spanCount + c. setBulbNum resizes the list, keeping existing bulbs, and tells the gesture
 * view how many rows to draw. Selection changes from taps, drags, setSelection and setBulbNum also
 * notify the SelectChangeListener.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 灯珠灯带组件：只负责界面展示，详细逻辑由外界判断
 */
public class BulbStringView extends PercentRelativeLayout {
    private static final String TAG = "BulbStringView";
    private SelectChangeListener selectChangeListener;//选择数量回调
    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.bulb_string_gesture)
    BulbStringGesture bulbStringGesture;
    private Adapter adapter;
    /**
     * Handed to the adapter through setItems in initView; setBulbNum clears and refills this same
     * list instead of replacing it.
     */
    private List<Bulb> bulbs = new ArrayList<>();
    /**
     * Bulbs per grid row; also passed to the gesture view as its bulb count per row.
     */
    private int spanCount = 5;
    /**
     * Design-unit size and gap handed to the gesture view, which scales them by the screen width.
     */
    private int bulbWidth = 32;
    private int bulbInterval = 28;

    /**
     * Per-bulb state; new bulbs are white and, through buildBulbList, unselected.
     */
    private static class Bulb {
        public boolean selected;
        public int color = Color.WHITE;

        public Bulb(boolean selected) {
            this.selected = selected;
        }

        public Bulb() {
        }
    }


    public BulbStringView(Context context) {
        this(context, null);
    }

    public BulbStringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulbStringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    /**
     * Keeps the first min(current, num) bulb objects and pads with unselected ones: with 7 bulbs,
     * num 10 yields those 7 plus 3 new, and num 4 yields the first 4.
     */
    private List<Bulb> buildBulbList(int num) {

        List<Bulb> result = new ArrayList<>();
        int newNum = Math.min(bulbs.size(), num);
        for (int i = 0; i < newNum; i++) {
            result.add(bulbs.get(i));
        }
        //新数量比现数量多，则需要扩展成员数量至num
        int l = result.size();
        if (l < num) {
            int offset = num - l;
            for (int i = 0; i < offset; i++) {
                result.add(new Bulb(false));
            }
        }
        return result;
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.BulbStringView);
        spanCount = array.getInt(R.styleable.BulbStringView_bulbString_spanCount, spanCount);
        bulbWidth = array.getInt(R.styleable.BulbStringView_bulbString_dimen_bulb_width, bulbWidth);
        bulbInterval = array.getInt(R.styleable.BulbStringView_bulbString_dimen_bulb_interval, bulbInterval);
        array.recycle();
    }

    private void initView() {
        inflate(getContext(), R.layout.compoent_bulb_string_layout, this);
        // Binding has to follow inflate, since it looks up list and bulbStringGesture among the
        // inflated children.
        ButterKnife.bind(this);
        adapter = new Adapter();
        adapter.setItems(bulbs);
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom gap under each cell is 19/375 of the screen width, e.g. 54 px on a 1080
                // px screen.
                outRect.bottom = AppUtil.getScreenWidth() * 19 / 375;
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(adapter);

        // The gesture view works on one row at a time, so its bulb count is spanCount, not the
        // total.
        bulbStringGesture.setBulbs(spanCount, bulbWidth, bulbInterval);
        bulbStringGesture.setListener(new BulbStringGesture.GestureListener() {
            @Override
            public void gesture(int bulbIndex, boolean[] gesture) {
                if (LogInfra.openLog()) LogInfra.Log.i(TAG, "gesture() line = " + bulbIndex + " bulbs = " + Arrays.toString(gesture));
                // Row 2 with 5 columns covers list indices 5..9; indices past the end of the list
                // are skipped on a short last row.
                if (bulbIndex < 1) return;
                int offset = (bulbIndex - 1) * spanCount;
                int l = bulbs.size();
                for (int i = 0; i < spanCount; i++) {
                    int index = i + offset;
                    if (index >= l) break;
                    Bulb bulb = bulbs.get(index);
                    bulb.selected = gesture[i];
                }
                adapter.notifyDataSetChanged();
                if (null != selectChangeListener) {
                    selectChangeListener.selectNumChange();
                }
            }

            @Override
            public boolean[] getCurBulbSelect(int index) {
                // Columns past the end of the list stay false, so the array is always spanCount
                // long, as the gesture view needs.
                boolean[] selects = new boolean[spanCount];
                if (index < 1) {
                    return selects;
                }
                int offset = (index - 1) * spanCount;
                int l = bulbs.size();
                for (int i = 0; i < spanCount; i++) {
                    int j = i + offset;
                    if (j >= l) {
                        break;
                    }
                    Bulb bulb = bulbs.get(j);
                    selects[i] = bulb.selected;
                }
                return selects;
            }
        });
    }

    public void selectAll(boolean select) {
        for (Bulb bulb : bulbs) {
            bulb.selected = select;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null instead of an empty array when there are no bulbs.
     */
    public boolean[] getSelectBulb() {
        int l = bulbs.size();
        if (l > 0) {
            boolean[] result = new boolean[l];
            for (int i = 0; i < bulbs.size(); i++) {
                result[i] = bulbs.get(i).selected;
            }
            return result;
        }
        return null;
    }

    public boolean hasSelected() {
        for (Bulb bulb : bulbs) {
            if (bulb.selected)
                return true;
        }
        return false;
    }

    /**
     * An empty list counts as all selected here and also as none selected in isNoneSelected.
     */
    public boolean isAllSelected() {
        for (Bulb bulb : bulbs) {
            if (!bulb.selected)
                return false;
        }
        return true;
    }

    public boolean isNoneSelected() {
        for (Bulb bulb : bulbs) {
            if (bulb.selected)
                return false;
        }
        return true;
    }

    /**
     * Colours are applied in order up to the shorter of the two lengths; a null or empty array
     * changes nothing but still refreshes the list.
     */
    public void setBulbColors(int[] colors) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "updateAllBulbColor() rgb = " + Arrays.toString(colors));
        int l = colors != null ? colors.length : 0;
        int i = 0;
        if (l > 0) {
            for (Bulb bulb : bulbs) {
                if (i >= l) {
                    break;
                }
                bulb.color = colors[i];
                i++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelection(boolean[] selects) {
        // Same matching rule as setBulbColors; unlike it, this also notifies the listener.
        int l = selects != null ? selects.length : 0;
        int i = 0;
        if (l > 0) {
            for (Bulb bulb : bulbs) {
                if (i >= l) {
                    break;
                }
                bulb.selected = selects[i];
                i++;
            }
        }
        adapter.notifyDataSetChanged();
        if (null != selectChangeListener) {
            selectChangeListener.selectNumChange();
        }
    }

    public synchronized void setBulbNum(int bulbNum) {
        int listLen = bulbs.size();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "updateBulbNum() bulbNum = " + (bulbNum) + " ;" + " bulbList.size() = " + (listLen));
        // A count of 0 or the current size is ignored, so this never empties the list.
        if (bulbNum == listLen || bulbNum == 0) {
            return;
        }
        List<Bulb> newBulbList = buildBulbList(bulbNum);

        this.bulbs.clear();
        this.bulbs.addAll(newBulbList);

        // Rows are rounded up: 12 bulbs with 5 per row give 2 + 1 = 3 rows, and the gesture view
        // gets 2 because it draws groups + 1 rows.
        int lineNum = bulbNum / spanCount + (bulbNum % spanCount == 0 ? 0 : 1);
        if (null != bulbStringGesture) bulbStringGesture.setGroups(lineNum - 1);
        adapter.notifyDataSetChanged();
        if (null != selectChangeListener) {
            selectChangeListener.selectNumChange();
        }
    }

    public void setSelectedColor(int color) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "updateSelectBulbColor() rgb = " + (color));
        // Only bulbs that are selected are recoloured.
        for (Bulb bulb : bulbs) {
            if (bulb.selected) {
                bulb.color = color;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setCanMove(boolean canMove) {
        bulbStringGesture.setCanMove(canMove);
    }

    public void setListener(SelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public interface SelectChangeListener {
        void selectNumChange();
    }


    public class Adapter extends BaseListAdapter<Bulb> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.compoent_bulb_string_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new BulbViewHolder(view);
        }

        public class BulbViewHolder extends ListItemViewHolder<Bulb> {
            @BindView(R2.id.bulb_icon)
            ImageView bulbIconIv;
            @BindView(R2.id.choose_icon)
            ImageView chooseIconIv;

            public BulbViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Bulb bulb, int position) {
                // The choose icon's selected state shows the flag, and the bulb colour is set as
                // the background.
                chooseIconIv.setSelected(bulb.selected);
                bulbIconIv.setBackgroundColor(bulb.color);
            }

            @Override
            public void onClick(View v) {
                // Toggles just the tapped bulb and refreshes only its cell.
                Bulb bulb = Adapter.this.getItem(position);
                bulb.selected = !bulb.selected;
                adapter.notifyItemChanged(position);
                if (null != selectChangeListener) {
                    selectChangeListener.selectNumChange();
                }

            }
        }
    }
}
