/*
 * Shows a measured weight in the current unit and asks the user to keep it or measure again,
 * reporting the choice through ClickListener. Tapping outside and pressing back are both disabled,
 * so one of the two buttons or a new weight reading closes it. Each of these paths calls the
 * listener and then hide, which drops the listener.
 */
package com.lanronia.scalev1.adjust;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.event.WeightEvent;
import com.lanronia.scalev1.manager.ScaleApi;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightDialog extends BaseEventDialog {
    @BindView(R2.id.save)
    TextView save;
    @BindView(R2.id.resave)
    TextView resave;
    @BindView(7511)
    TextView wei;
    private ClickListener listener;
    /**
     * Raw value, formatted by ScaleApi only when the dialog is shown.
     */
    private double weight;

    public interface ClickListener {

         void onCancel();

         void onDone();
    }

    @Override
    protected int getLayout() {
        return R.layout.scalev1_weightdialog;
    }

    @Override
    protected int getWidth() {
        // Width is 335/375 of the screen; a 1080 px screen gives 1080*335/375 = 964 px after
        // integer division.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    protected WeightDialog(Context context, double weight, ClickListener listener) {
        super(context);
        this.listener = listener;
        changeDialogOutside(false);
        ignoreBackPressed();
        immersionMode();
        this.weight = weight;
    }

    public static WeightDialog create(Context context,double weight, ClickListener listener) {
        return new WeightDialog(context,weight, listener);
    }

    /**
     * Posts a hide event carrying this class's name.
     */
    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(WeightDialog.class.getName());
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        String weightStr = ScaleApi.INSTANCE.formatWeight(weight);
        // Appends the kg or lb label according to the current unit setting.
        weightStr = weightStr + ResUtil.getString(UserConfig.read().isWeightUnitKg() ? R.string.weight_unit_kg : R.string.weight_unit_lb);
        wei.setText(weightStr);
    }

    @OnClick(R2.id.save)
    public void onSaveData(){
        if (ClickUtil.instance.isRapidClick())
            return;
        if (listener!=null)
            listener.onDone();
        hide();

    }


    @OnClick(R2.id.resave)
    public void onreS(){
        if (ClickUtil.instance.isRapidClick())
            return;
        if (listener!=null)
            listener.onCancel();
        hide();

    }

    @Override
    public void hide() {
        // Clearing the listener means a later button tap or weight event cannot call it again
        // after the dialog closes.
        listener = null;
        super.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightEvent(WeightEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("WeightDialog","onWeightEvent() 异常数据展示时，又收到称重的不稳定数据");
        }
        if (listener!=null)
            listener.onDone();
        hide();

    }


}
