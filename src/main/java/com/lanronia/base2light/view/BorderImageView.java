/*
 * An image view that, when an attribute turns it on, paints a filled rounded rectangle and then a
 * stroked rounded outline on top of the image after the normal image drawing. The constructor
 * reads the corner radius, outline thickness, colors and the on/off flag from XML attributes once,
 * then builds the outline paint from those values. After that, only the fill color can be changed,
 * through setFillColor, which redraws the view.
 */
package com.lanronia.base2light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanronia.base2light.R;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class BorderImageView extends AppCompatImageView {
    private int radius;
    private Paint borderPaint;
    private int borderThickness;
    private int borderColor;
    private Paint fillPaint;
    /**
     * Reused on every draw so that onDraw does not allocate a rectangle each frame.
     */
    private RectF rectF=new RectF();
    private boolean supportBorder;
    private int fillColor;

    public BorderImageView(Context context) {
        this(context,null);
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before init, because init copies borderColor and borderThickness into
        // the outline paint; in the other order the paint would be built from the default zero
        // values.
        initAttrs(attrs);
        init();
    }

    private void init() {
        borderPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);

        fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray tya = getContext().obtainStyledAttributes(attrs, R.styleable.BorderImageView);
        radius=tya.getDimensionPixelSize(R.styleable.BorderImageView_biv_border_radius,0);
        // getDimensionPixelOffset truncates to whole pixels, while the radius above goes through
        // getDimensionPixelSize, which rounds.
        borderThickness=tya.getDimensionPixelOffset(R.styleable.BorderImageView_biv_border_thickness,0);
        borderColor=tya.getColor(R.styleable.BorderImageView_biv_border_color,0);
        // Defaults to false, so the view draws only the image unless the attribute is set in XML.
        supportBorder=tya.getBoolean(R.styleable.BorderImageView_biv_support_border,false);
        fillColor=tya.getColor(R.styleable.BorderImageView_biv_fill_color,0);
        tya.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(supportBorder) {
            int width=getWidth();
            int height=getHeight();
            // Insets the rectangle by the thickness on every side; for example, a 100x60 view with
            // thickness 4 gives the rectangle (4, 4, 96, 56).
            rectF.set(borderThickness,borderThickness,width-borderThickness,height-borderThickness);
            // The fill color is set at draw time, not in init, so a value from setFillColor is
            // used on the next redraw.
            fillPaint.setColor(fillColor);
            // The fill goes down first and the outline is stroked over its edge; both use the same
            // inset rectangle and radius.
            canvas.drawRoundRect(rectF,radius,radius,fillPaint);
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
    }

    public void setFillColor(int fillColor) {
        // Triggers a redraw, which shows a visible change only when supportBorder is true.
        this.fillColor = fillColor;
        invalidate();
    }
}
