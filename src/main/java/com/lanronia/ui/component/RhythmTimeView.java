/*
 * Draws a 24-hour dial: a scaled clock-face bitmap centred in the view, four hour labels, a grey
 * base ring, then coloured arcs between entries of types, with a rotated marker, icon and optional
 * count badge at each entry's angle. Each Type turns its time of day into a canvas angle on
 * construction, with midnight at the bottom and time running clockwise, so 06:00 sits left and
 * 12:00 top, matching the labels. Sizes are design units scaled by screen width over dimenBase.
 * The clock-face bitmap and paints come from initAttrs, while marker bitmaps are decoded during
 * each draw.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class RhythmTimeView extends View {

    /**
     * Reference screen width; the integer size fields below are measured at this width.
     */
    private int dimenBase = 375;
    private int bgWh = 180;
    private int typeBgWh = 44;
    private int textColor = 0xff999999;
    private int textSize = 10;
    private int deviceTextColor = 0xffffffff;
    private int deviceTextSize = 10;
    private int deviceColor = 0xff00ace7;
    private int deviceRadius = 7;
    private int ringWidth = 30;
    private int padding = 7;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint();//圆环使用
    private final Paint pointPaint = new Paint();
    private final RectF arcRect = new RectF();//用于绘制圆环
    private List<Type> types = new ArrayList<>();
    private Bitmap timetableBitmap;
    /**
     * Indices 0 to 3 hold labels for 06:00, 12:00, 18:00 and 00:00, drawn left, top, right and
     * bottom.
     */
    private final String[] timeLabels;

    public RhythmTimeView(Context context) {
        this(context, null);
    }

    public RhythmTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeLabels = new String[]{

                TimeFormatM.getInstance().formatHourMinuteOfDay(6, 0),
                TimeFormatM.getInstance().formatHourMinuteOfDay(12, 0),
                TimeFormatM.getInstance().formatHourMinuteOfDay(18, 0),
                TimeFormatM.getInstance().formatHourMinuteOfDay(0, 0),
        };
        initAttrs(attrs);
    }

    /**
     * Sizes are read as plain integers in design units and text sizes as pixels. The clock-face
     * bitmap and ring stroke width are fixed here from the attributes and the screen width at
     * construction.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RhythmTimeView);
        dimenBase = ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_base, dimenBase);
        bgWh = ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_bg_wh, bgWh);
        deviceRadius =
                ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_device_radius, deviceRadius);
        typeBgWh =
                ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_type_bg_wh, typeBgWh);

        textSize = ta.getDimensionPixelSize(R.styleable.RhythmTimeView_rhythmTimeView_textSize,
                textSize);

        deviceTextSize =
                ta.getDimensionPixelSize(R.styleable.RhythmTimeView_rhythmTimeView_device_textSize,
                        deviceTextSize);
        textColor = ta.getColor(R.styleable.RhythmTimeView_rhythmTimeView_textColor, textColor);
        deviceColor =
                ta.getColor(R.styleable.RhythmTimeView_rhythmTimeView_dimen_device_color, deviceColor);
        deviceTextColor =
                ta.getColor(R.styleable.RhythmTimeView_rhythmTimeView_device_textColor, deviceTextColor);
        ringWidth = ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_ring_w, ringWidth);

        padding = ta.getInt(R.styleable.RhythmTimeView_rhythmTimeView_dimen_padding, padding);
        ta.recycle();

        timetableBitmap = scaleBitmap(
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.new_rhythm_pics_timetable),
                dimenToPx(bgWh), dimenToPx(bgWh));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dimenToPx(ringWidth));

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(deviceColor);
    }

    /**
     * Resamples the whole source to exactly newWidth by newHeight with filtering; the aspect ratio
     * changes if the two scale factors differ.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Offsets that centre the bgWh-sized clock face in the view.
        float startX = (w - dimenToPx(bgWh)) / 2f;
        float startY = (h - dimenToPx(bgWh)) / 2f;

        //绘制时间表
        canvas.drawBitmap(timetableBitmap, startX, startY, null);

        //绘制时间文本
        drawTimeLabels(canvas);

        arcPaint.setColor(ResUtil.getColor(R.color.ui_round_style_arc_color));
        // Base ring centred in the view at radius bgWh/2 + ringWidth/2, 90 + 15 = 105 units with
        // defaults, stroked at ring width.
        canvas.drawCircle(w / 2f, h / 2f, dimenToPx(bgWh / 2 + ringWidth / 2), arcPaint);

        int max;
        // Arc box runs from padding + ringWidth/2 to that plus ringWidth + bgWh, 22 to 232 units
        // with defaults. That is a radius-105 circle centred 127 units from the view's top-left
        // corner.
        int min = max = (padding + ringWidth / 2);
        max += ringWidth + bgWh;

        arcRect.set(dimenToPx(min), dimenToPx(min), dimenToPx(max), dimenToPx(max));
        //圆环
        drawArcs(canvas);

        //小圆点+背景和内容
        drawTypePoints(canvas);

    }

    /**
     * Each type's arc runs clockwise from its angle to the next type's angle in list order, and
     * the last wraps to the first. With angles 100 and 300, the first sweeps 200 and the second
     * goes from 300 to 100 + 360, sweeping 160, closing the ring. Equal angles give a zero sweep.
     */
    private void drawArcs(Canvas canvas) {
        if (types == null || types.isEmpty()) return;
        if (types.size() == 1) {
            Type temp = types.get(0);
            arcPaint.setColor(temp.color);
            // A single type fills the ring; a start of 360 equals 0.
            canvas.drawArc(arcRect, 360, 360, false, arcPaint);
            return;
        }
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            int index = i == types.size() - 1 ? 0 : i + 1;
            float end = types.get(index).angle;
            if (end < type.angle) {
                end += 360;
            }
            float sa = end - type.angle;
            arcPaint.setColor(type.color);
            canvas.drawArc(arcRect, types.get(i).angle, sa, false, arcPaint);
        }
    }

    private void drawTimeLabels(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Labels sit padding + ringWidth + 10 = 47 units in from the edges with defaults, outside
        // the ring.
        int padding = dimenToPx(this.padding + ringWidth + 10);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // 绘制左侧时间
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Baseline that centres the text box on the view's horizontal middle line.
        int baseline = (height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(timeLabels[0], padding, baseline, textPaint);

        // 绘制右侧时间
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(timeLabels[2], width - padding, baseline, textPaint);

        // 绘制中间时间
        baseline = padding - fontMetrics.top;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(timeLabels[1], width / 2f, baseline, textPaint);
        baseline = height - padding;
        canvas.drawText(timeLabels[3], width / 2f, baseline, textPaint);
    }

    /**
     * Places each marker's top-left corner on a circle of radius diameter/2 around (diameter/2,
     * diameter/2), measured from the view's top-left. With defaults that is radius 105 around
     * (105, 105). Adding half of the 44-unit marker moves its centre onto a radius-105 circle
     * around (127, 127), the circle the arcs are stroked on.
     */
    private void drawTypePoints(Canvas canvas) {
        if (types == null || types.isEmpty()) return;
        textPaint.setColor(deviceTextColor);
        textPaint.setTextSize(deviceTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        int diameter = dimenToPx(bgWh+ ringWidth);

        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            // The branches below equal x = r + r*cos(angle) and y = r + r*sin(angle) with y
            // growing downward. With diameter 210, an angle of 217.5 gives cos 37.5 ≈ 0.793 and
            // sin ≈ 0.609, so x ≈ 105 - 83.3 = 21.7 and y ≈ 105 - 63.9 = 41.1.
            float x = diameter / 2f;
            float y = diameter / 2f;

            //0
            if (type.angle == 0 || type.angle == 360) {
                x = diameter;
                y = diameter / 2f;
            } else if (type.angle == 90) { //90
                x = diameter / 2f;
                y = diameter;
            } else if (type.angle == 180) {//180
                x = 0;
                y = diameter / 2f;
            } else if (type.angle == 270) {//270
                x = diameter / 2f;
                y = 0;
            } else if (type.angle > 0 && type.angle < 90) {//0~90
                double cos = Math.cos(Math.toRadians(type.angle));
                double sin = Math.sin(Math.toRadians(type.angle));
                x = (float) (x + x * cos);
                y = (float) (y + y * sin);
            } else if (type.angle > 90 && type.angle < 180) {//90~180
                double cos = Math.cos(Math.toRadians(180 - type.angle));
                double sin = Math.sin(Math.toRadians(180 - type.angle));
                x = (float) (x - x * cos);
                y = (float) (y + y * sin);
            } else if (type.angle > 180 && type.angle < 270) {//180~270
                double cos = Math.cos(Math.toRadians(type.angle - 180));
                double sin = Math.sin(Math.toRadians(type.angle - 180));
                x = (float) (x - x * cos);
                y = (float) (y - y * sin);
            } else {//270~360
                double cos = Math.cos(Math.toRadians(360 - type.angle));
                double sin = Math.sin(Math.toRadians(360 - type.angle));
                x = (float) (x + x * cos);
                y = (float) (y - y * sin);
            }


            // The marker background is turned by angle - 90 about its own centre, so a marker at
            // the bottom (90) is drawn unrotated.
            Bitmap pointBgB = scaleBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.new_rhythm_pics_point), dimenToPx(typeBgWh), dimenToPx(typeBgWh));
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(type.angle-90f, dimenToPx(typeBgWh)/2f, dimenToPx(typeBgWh)/2f);
            // 绘制图标背景
            canvas.drawBitmap(pointBgB, 0, 0, null);
            canvas.restore();

            // The ringWidth-sized icon is offset by padding, so its centre sits 7 + 15 = 22 units
            // in, half the marker size; it stays centred on the marker, unrotated.
            Bitmap iconB = scaleBitmap(BitmapFactory.decodeResource(getContext().getResources(), type.iconRes), dimenToPx(ringWidth), dimenToPx(ringWidth));
            // 绘制图标
            canvas.drawBitmap(iconB, x + dimenToPx(padding), y + dimenToPx(padding), null);


            if (type != null) {
                // A badge is drawn only for counts above one, near the marker's top-right: padding
                // + ringWidth - 2 = 35 units across and padding + 2 = 9 down.
                if (type.count <= 1) {
                    continue;
                }
                float countX = x + dimenToPx(padding + ringWidth - 2);
                float countY = y + dimenToPx(padding + 2);
                canvas.drawCircle(countX, countY, dimenToPx(deviceRadius), pointPaint);
                // Baseline that centres the count text vertically on the badge circle.
                float countTop = countY + ((fontMetrics.bottom - fontMetrics.top) / 2f) - fontMetrics.bottom;
                canvas.drawText("" + type.count, countX, countTop, textPaint);

            }
        }
    }

    private int dimenToPx(int size) {
        return (size * AppUtil.getScreenWidth()) / dimenBase;
    }

    /**
     * The list is kept by reference and read on each draw; a null or empty list draws no arcs or
     * markers.
     */
    public void setTypes(List<Type> types) {
        this.types = types;
    }

    /**
     * One marked time on the dial: icon resource, arc colour, badge count and canvas angle in
     * degrees.
     */
    public static class Type {
        public int iconRes, color, count;
        public float angle;

        public Type(int iconRes, int count, int color, int hour, int minute) {
            this.iconRes = iconRes;
            this.count = count;
            this.color = color;

            int minutesOfDay = hour * 60 + minute;
            // 一天的总分钟数
            final int MINUTES_IN_DAY = 24 * 60;

            // 0 点（00:00）对应的角度是 90°
            float startAngle = 90f;

            // 计算当前时间点对应的角度
            angle = startAngle + minutesOfDay / (float) MINUTES_IN_DAY * 360f;
            // Angle is 90 + minutes/1440*360: 06:00 maps to 180, 12:00 to 270, and 18:00 to 360,
            // folded to 0 (right), while 08:30 gives 90 + 127.5 = 217.5. Times within one day stay
            // in [0, 360).
            if (angle >= 360) {
                angle = angle - 360;
            }
        }
    }
}
