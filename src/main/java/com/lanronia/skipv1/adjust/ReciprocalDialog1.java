package com.lanronia.skipv1.adjust;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.R2;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet dialog offering a wheel of jump counts. Position 0 opens a free-entry dialog, and
 * every other entry is parsed as an integer count.
 */
public class ReciprocalDialog1 extends BaseEventBottomSheetDialog {

    /**
     * Static, so every instance shares it. It is filled in the constructor and cleared on cancel,
     * on a dismiss without confirmation, and after a count is chosen.
     */
    private static final List<String> countOptions = new ArrayList<>();

    @BindView(R2.id.tv_pop_cancel)
    TextView tvPopCancel;
    @BindView(R2.id.tv_pop_start)
    TextView tvPopStart;
    @BindView(R2.id.reciprocal_picker)
    WheelPicker reciprocalPicker;
    @BindView(R2.id.unit_jumps)
    TextView unitJumps;

    private DoneListener listener;
    private boolean confirmed;

    protected ReciprocalDialog1(Context context, DoneListener listener) {
        super(context);
        fillCountOptions();
        // Outside taps and the back key do not close the dialog, so only the two buttons end it.
        changeDialogOutside(false);
        ignoreBackPressed();
        this.listener = listener;
        reciprocalPicker.setOnItemSelectedListener((picker, item, position) -> updateUnitVisibility(picker, item, position));
        reciprocalPicker.setData(countOptions);
        // Position 1 preselects the first fixed count rather than the customize entry.
        reciprocalPicker.setSelectedItemPosition(1);
    }

    public interface DoneListener {
        void chooseCount(int pcs);

        void cancel();
    }

    public static ReciprocalDialog1 create(Context context, DoneListener listener) {
        return new ReciprocalDialog1(context, listener);
    }

    public static void hideAllDialogs() {
        DialogHideEvent.sendDialogHideEvent(ReciprocalDialog1.class.getName());
    }

    private void fillCountOptions() {
        countOptions.add(context.getResources().getString(R.string.skipv1_customize));
        countOptions.add(context.getResources().getString(R.string.skipv1_pcs_50));
        countOptions.add(context.getResources().getString(R.string.skipv1_pcs_100));
        countOptions.add(context.getResources().getString(R.string.skipv1_pcs_500));
        countOptions.add(context.getResources().getString(R.string.skipv1_pcs_1000));
    }

    /**
     * Position 0 is the customize entry, which has no number, so the unit label is hidden there.
     */
    private void updateUnitVisibility(WheelPicker picker, Object item, int position) {
        if (position == 0) {
            unitJumps.setVisibility(View.GONE);
        } else {
            unitJumps.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dialogOnDismiss() {
        // The start button sets confirmed before hide(), so a dismiss caused by confirming skips
        // the cancel path. The flag is reset so the next dismiss counts as a cancel again.
        if (!confirmed) {
            countOptions.clear();
            listener.cancel();
            hide();
        }
        confirmed = false;
    }

    @Override
    protected int getLayout() {
        return R.layout.skipv1_compoent_dialog_reciprocal_1;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @OnClick(R2.id.tv_pop_cancel)
    public void onTvPopCancelClicked() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        countOptions.clear();
        listener.cancel();
        hide();
    }

    @OnClick(R2.id.tv_pop_start)
    public void onTvPopStartClicked() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        confirmed = true;
        // The picker position indexes countOptions directly because this same list was passed to
        // setData().
        String pcsContent = countOptions.get(reciprocalPicker.getCurrentItemPosition());
        if (listener != null) {
            if (pcsContent.equalsIgnoreCase(context.getResources().getString(R.string.skipv1_customize))) {
                ReciprocalDialog.create(context, new ReciprocalDialog.DoneListener() {
                    @Override
                    public void cancel() {
                        // Cancelling free entry reopens this dialog, and the listener is kept so a
                        // later choice still reaches it.
                        ReciprocalDialog1.this.show();
                    }

                    @Override
                    public void inputCount(int pcs) {
                        ReciprocalDialog1.this.listener.chooseCount(pcs);
                        countOptions.clear();
                        // Cleared after the single callback so the count is reported once.
                        ReciprocalDialog1.this.listener = null;
                    }
                }).show();
            } else {
                // Fixed entries must be plain digits, or parseInt throws NumberFormatException.
                listener.chooseCount(Integer.parseInt(pcsContent));
                countOptions.clear();
                listener = null;
            }
        }
        // Hidden in both branches. When customize was picked, the free-entry dialog is already
        // showing in its place.
        hide();
    }

}
