/*
 * Shows a graffiti preview and a base-colour brightness bar from an inflated layout, with both of
 * them disabled. The one- and two-argument constructors pass null attributes and style 0 on to the
 * three-argument form, so initView runs exactly once per instance. The file sets no colours or
 * brightness on either view.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressShowBar;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyGraffitiShowing extends PercentRelativeLayout {
    private ViewGraffiti graffitiPiece;
    private LinearProgressShowBar brightnessBar;


    public ViewDiyGraffitiShowing(Context context) {
        this(context,null);
    }

    public ViewDiyGraffitiShowing(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ViewDiyGraffitiShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_graffitit_showing, this);
        graffitiPiece = findViewById(R.id.showing_sub_diy_graffiti_piece);
        ImageView colorIv = findViewById(R.id.showing_sub_diy_graffiti_base_color);
        brightnessBar = findViewById(R.id.showing_sub_diy_graffiti_base_color_brightness_bar);
        // Both the preview and the bar are disabled, so this view only displays and takes no
        // edits.
        graffitiPiece.setEnabled(false);
        brightnessBar.setEnabled(false);
    }
}
