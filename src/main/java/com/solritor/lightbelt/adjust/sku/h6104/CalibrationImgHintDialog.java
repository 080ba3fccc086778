/*
 * Calibration hint dialog with a title, description, done label and guide picture sized from the
 * screen width; touching outside it does not close it.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.content.Context;

import com.lanronia.base2home.custom.AbsImgHintDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;

public class CalibrationImgHintDialog extends AbsImgHintDialog {

    private CalibrationImgHintDialog(Context context) {
        super(context);
        setHintTitle(R.string.lightbelt_calibration_img_hint_title);
        setHintDes(R.string.lightbelt_calibration_img_hint_des);
        setHintDone(R.string.lightbelt_calibration_img_hint_done);
        float screenWidth = AppUtil.getScreenWidth();
        // The picture is 0.712 and about 0.539 of the screen width wide and high, so on a
        // 1080-pixel-wide screen it is 768 by 581 pixels after truncation.
        setHintImg(R.mipmap.lightbelt_6104_pics_guide, (int) (screenWidth * 0.712f), (int) (screenWidth * 0.538667f));
        changeDialogOutside(isDismissOnTouchOutside());
    }

    public static CalibrationImgHintDialog create(Context context){
        return new CalibrationImgHintDialog(context);
    }

    protected boolean isDismissOnTouchOutside() {
        return false;
    }
}
