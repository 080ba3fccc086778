/*
 * Shows a one-tap dialog listing effects, with a flag on the row whose code equals the code given
 * at creation. Tapping a row passes that effect's code to the listener and then hides the dialog.
 * The constructor fills the adapter, adds spacing between rows and, for long lists, resizes the
 * content area. Row holders are inner classes, so they read the dialog's selectedCode and listener
 * directly. Because hide clears the listener, a tap after hiding reports nothing.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class DiyEffectChooseDialogV1 extends BaseDialog {

    @BindView(R2.id.list)
    RecyclerView list;

    private int selectedCode;
    private DiyEffectChooseListener listener;

    /**
     * Private; callers go through create. list is used right after super(context), so it must
     * already be bound by then.
     */
    private DiyEffectChooseDialogV1(Context context, List<DiySupportV1.Effect> effects, int selectedCode, DiyEffectChooseListener listener) {
        super(context);
        this.listener = listener;
        this.selectedCode = selectedCode;
        DiyEffectChooseAdapter adapter = new DiyEffectChooseAdapter();
        adapter.setItems(effects);
        list.setAdapter(adapter);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Each row except the first gets a top gap of screenWidth*25/750, for example 36
                // px on a 1080 px wide screen.
                if (position != 0) {
                    outRect.top = AppUtil.getScreenWidth() * 25 / 750;
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(context));
        // A null list counts as zero effects. Ten or more effects pass screenWidth*482/375 (1388
        // on a 1080 px screen) to updateContentViewLayoutParams.
        boolean need = (effects != null ? effects.size() : 0) > 9;
        if (need) {
            updateContentViewLayoutParams(false, 0, true, AppUtil.getScreenWidth() * 482 / 375);
        }
        immersionMode();
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_diy_effect_v1;
    }

    @Override
    protected int getWidth() {
        // Dialog width is 333/375 of the screen: 959 px when the screen is 1080 px wide.
        return AppUtil.getScreenWidth() * 333 / 375;
    }

    public static DiyEffectChooseDialogV1 create(Context context, List<DiySupportV1.Effect> effects, int selectedCode, DiyEffectChooseListener listener) {
        return new DiyEffectChooseDialogV1(context, effects, selectedCode, listener);
    }

    public interface DiyEffectChooseListener {
        void choose(int code);
    }

    @Override
    public void hide() {
        // The listener is cleared before hiding so a late tap cannot report a choice.
        listener = null;
        super.hide();
    }

    public class DiyEffectChooseAdapter extends BaseListAdapter<DiySupportV1.Effect> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_effect;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DiyEffectChooseViewHolder(view);
        }

        public class DiyEffectChooseViewHolder extends ListItemViewHolder<DiySupportV1.Effect> {

            @BindView(R2.id.tv)
            TextView tv;
            @BindView(R2.id.flag)
            View flag;

            public DiyEffectChooseViewHolder(View itemView) {
                super(itemView, true,false);
            }

            @Override
            protected void bind(DiySupportV1.Effect effect, int position) {
                tv.setText(effect.codeStrRes);
                // selectedCode is never changed in this dialog, so only the row matching the
                // initial code shows the flag.
                boolean showFlag = effect.code == selectedCode;
                flag.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is called before hide, because hide sets it to null. The code
                    // is read from the adapter item at the holder's position.
                    listener.choose(DiyEffectChooseAdapter.this.getItem(position).code);
                }
                hide();
            }
        }
    }
}
