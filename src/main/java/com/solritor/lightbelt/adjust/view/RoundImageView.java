/*
 * Image view that clips its drawing to a rectangle with 16-pixel rounded corners. onLayout caches
 * the view size. onDraw builds an outline of four straight edges joined by quadratic curves whose
 * control points are the view's corners, clips the canvas to it, then lets the image draw. Below
 * API 18 the view uses a software layer, because clipPath is not supported with hardware
 * acceleration there.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class RoundImageView extends AppCompatImageView {
    float viewWidth;
    float viewHeight;

    public RoundImageView(Context context) {
        this( context, null );
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom );
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //不规则圆角
        if(viewWidth>16 && viewHeight>16) {
            Path path = new Path();
            path.moveTo(16, 0);
            path.lineTo(viewWidth-16, 0);
            path.quadTo(viewWidth, 0, viewWidth, 16);
            path.lineTo(viewWidth, viewHeight-16);
            path.quadTo(viewWidth, viewHeight, viewWidth-16, viewHeight);
            path.lineTo(16, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight-16);
            path.lineTo(0, 16);
            path.quadTo(0, 0, 16, 0);
            canvas.clipPath( path );
        }

        super.onDraw( canvas );
    }

}
