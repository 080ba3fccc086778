/*
 * Draws a filled circle that can carry a clockwise progress ring. Colors and ring width come from
 * styled attributes read once in init. setProgress and setBackgroundColor store a value and
 * request a redraw. onDraw paints in layers: first a full disc in the progress background color,
 * then the progress arc, then an inner disc in the background color that covers the middle so only
 * a ring of the arc shows. When progress is off or not above zero, only the inner disc is drawn.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanronia.tool.barbecue.R;
import com.solritor.base2app.util.ResUtil;

@SuppressLint("AppCompatCustomView")
public class TemProgressCircleView extends View {

    /**
     * Created once in init and reset in color and style before each shape, so onDraw allocates no
     * paint per frame.
     */
    private Paint paint;
    private int backgroundColor = ResUtil.getColor(R.color.FFB51C1C);
    private int progressBgColor;
    private int  progressColor;
    private float padding;
    private RectF arcRect;
    private int progress;
    private boolean isProgressEnable;

    public TemProgressCircleView(Context context) {
        this(context, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every circle is centered at (width/2, width/2), so the circles sit in the middle of the
        // view only when it is square.
        int radius = getWidth() / 2;
        if(isProgressEnable&&progress>0){
            //background;
            paint.setColor(progressBgColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(radius,radius,radius,paint);
            //pro;
            int radius_pro = (int) (padding/2+1.7);
            //坐标系
            arcRect.top=arcRect.left=radius_pro;
            arcRect.right=getWidth()-radius_pro;
            arcRect.bottom=getHeight()-radius_pro;
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(padding);
            paint.setAntiAlias(true);
            // Progress is read as a percentage: 25 gives 0.25, a 90-degree sweep from -90 (twelve
            // o'clock) round to three o'clock.
            float targe =(float) progress/(float)100;
            canvas.drawArc(arcRect,-90,targe*360,false,paint);
        }
        paint.setColor(this.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Drawn last and outside the if, so it always covers the center; with width 100 and
        // padding 10 its radius is 50 - 10 + 2 = 42.
        canvas.drawCircle(radius, radius, radius - padding+2, paint);

    }

    /**
     * Does not call the View implementation; the color only fills the inner disc drawn in onDraw.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Only stores the flag; it shows on the next redraw, such as the one setProgress requests.
     */
    public void setProgressEnable(boolean isProgressEnable) {
        this.isProgressEnable = isProgressEnable;
    }
    
    public TemProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_TemProgressCircleView, defStyleAttr, 0);
        // A missing color attribute defaults to 0, which is fully transparent; padding is read in
        // pixels.
        progressBgColor = tta.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressBgColor, 0);
        progressColor = tta.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressColor, 0);
        padding = tta.getDimension(R.styleable.bbq_TemProgressCircleView_bbq_padding, 0);
        // A TypedArray must be recycled once its values are read.
        tta.recycle();
        paint = new Paint();
        arcRect=new RectF();
    }
}
