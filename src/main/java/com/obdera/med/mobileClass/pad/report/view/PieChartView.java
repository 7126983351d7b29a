/*
 * Draws a ring chart of ScoredItem slices, with a pop-up label beside each slice whose score is
 * nonzero. setUpView stores the items and calls computeAngles, which derives a degrees-per-unit
 * factor and each slice's start and center in score units, then requests a redraw. onDraw draws
 * two border circles and one stroked arc per item. For each label it then calls
 * computeLabelPosition, which picks the pop-up bitmap and an anchor point, and drawLabel, which
 * stretches the nine-patch bitmap around the text. Label angles are measured clockwise from the
 * top, matching arcs that start at -90 degrees.
 */
package com.obdera.med.mobileClass.pad.report.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.ScoredItem;

import java.util.List;

/**
 * 饼状图
 *
 */
public class PieChartView extends View {

    private Paint arcPaint;          // 环形画笔
    private Paint borderPaint;       // 环形边框画笔
    private Paint textPaint;         // 文本框画笔
    private Bitmap popRightBitmap;   // 朝左的提示框图片
    private Bitmap popLeftBitmap;    // 朝右的提示框图片
    /**
     * Set by selectPopBitmap for each label and read by onDraw and drawLabel.
     */
    private Bitmap currentBitmap;    // 当前提示框图片
    private float centerX;           // 环形图的中心点x
    private float centerY;           // 环形图的中心点y
    private float innerRadius = 100f;    // 环形的内环半径
    private float outerRadius = 120f;    // 环形的外环半径
    /**
     * Halfway between the inner and outer radius, computed in onDraw; the arcs are drawn on this
     * circle.
     */
    private float midRadius;         // 环形的中环半径
    /**
     * Written twice per label: selectPopBitmap sets the bitmap width, then onDraw replaces it with
     * the text width before drawLabel.
     */
    private int popWidth;            // 提示框的宽度
    private int popHeight;           // 提示框的高度
    private int textPadding = 20;    // 文本左边的padding
    private int textPaddingY = 0;    // 文本上下的padding
    private float textSize = 22f;    // 类别文本字体大小
    private RectF arcBounds;
    private Rect textBounds;
    private List<ScoredItem> items;
    /**
     * Label anchor on the outer circle, written by computeLabelPosition and read by drawLabel.
     */
    private int labelX;
    private int labelY;
    private Context context;
    /**
     * After computeAngles, each slice's center in score units counted from the top; multiplying by
     * degreesPerUnit gives degrees.
     */
    private float[] angles;          // 每一个刻度的角度
    private float totalValue;        // 所有数值之和
    /**
     * 360 divided by the sum of scores; example: scores summing to 4 give 90 degrees per unit.
     */
    private float degreesPerUnit;

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        // In the layout editor the resources and paints are skipped, so the 100 and 120 defaults
        // stay and the paints stay null; onDraw returns before using them while no items are set.
        if (!isInEditMode()) {
            innerRadius = context.getResources().getDimensionPixelSize(R.dimen.inner_cicle_radius);
            outerRadius = context.getResources().getDimensionPixelSize(R.dimen.outer_cicle_radius);
            textSize = context.getResources().getDimensionPixelSize(R.dimen.piechart_text_size);
            // The stroke width equals the ring thickness, and the stroke is centered on midRadius,
            // so the arc fills the band between the two border circles; example: radii 100 and 120
            // give a 20-pixel stroke on the 110 circle.
            float middleRadius = outerRadius - innerRadius;

            borderPaint = new Paint();
            borderPaint.setColor(Color.parseColor("#A389A2"));
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);

            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(middleRadius);

            textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setTextSize(textSize);

            arcBounds = new RectF();
            textBounds = new Rect();

            popLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_left);
            popRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_right);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.size() == 0) {
            return;
        }
        // define parent width and height
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // define circleArc center point
        centerX = width / 2;
        centerY = height / 2;
        midRadius = innerRadius + (outerRadius - innerRadius) / 2;

        arcBounds.set(centerX - midRadius, centerY - midRadius, centerX + midRadius, centerY + midRadius);

        // draw border circle
        canvas.drawCircle(centerX, centerY, innerRadius, borderPaint);
        canvas.drawCircle(centerX, centerY, outerRadius, borderPaint);

        // draw circleArc
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ScoredItem item = items.get(i);
            // Each item's title is parsed as a color string; a title that cannot be parsed throws
            // IllegalArgumentException.
            arcPaint.setColor(Color.parseColor(item.title));
            // Start is weight times degreesPerUnit and sweep is score times it; example: scores 1,
            // 1, 2 give weights -1, 0 and 1, hence starts at -90, 0 and 90 degrees and sweeps of
            // 90, 90 and 180.
            canvas.drawArc(arcBounds, item.weight * degreesPerUnit, item.score * degreesPerUnit, false, arcPaint);
        }

        // draw circleArc text labels
        for (int i = 0; i < size; i++) {
            ScoredItem item = items.get(i);
            if (item.score != 0) {
                String code = item.code;
                // draw text
                textPaint.getTextBounds(code, 0, code.length(), textBounds);
                // Must come before popWidth is set below, because selectPopBitmap inside this call
                // sets popWidth to the bitmap width; the text width then replaces it for
                // drawLabel.
                computeLabelPosition(centerX, centerY, angles[i]);
                popWidth = textBounds.width();
                popHeight = currentBitmap.getHeight();
                drawLabel(canvas, angles[i] * degreesPerUnit, code);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * draw NinePatch
     *
     * @param canvas    canvas
     * @param bitmap    drawable bitmap
     * @param arcBounds paint draw dimen
     */
    private void drawNinePatch(Canvas canvas, Bitmap bitmap, Rect arcBounds) {
        // The bitmap's nine-patch chunk lets it stretch to fill the rectangle.
        new NinePatch(bitmap, bitmap.getNinePatchChunk(), null).draw(canvas, arcBounds);
    }

    public void setUpView(List<ScoredItem> items) {
        // A null or empty list is ignored, so any earlier items and angles stay in place.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        // computeAngles also writes each item's weight field, so the caller's list objects are
        // changed.
        computeAngles();
        invalidate();
    }

    private void computeAngles() {
        List<ScoredItem> items = this.items;
        int size = items.size();
        angles = new float[size];
        totalValue = 0;
        for (int i = 0; i < size; i++) {
            ScoredItem item = items.get(i);
            angles[i] = item.score;
            totalValue += item.score;
        }
        // If every score is 0 the total is 0, and this float division gives infinity.
        degreesPerUnit = 360f / totalValue;

        // Converts -90 degrees into score units so that the first slice starts at the top of the
        // ring; each later weight is the previous weight plus that item's score.
        float offset = -90 / degreesPerUnit;
        ScoredItem item;
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            item.weight = offset;
            offset += item.score;
        }
        // Replaces the raw scores with slice centers; the loops above have already read the
        // scores.
        angles = computeSliceCenters(angles);
    }

    /**
     * 计算提示框的位置；Math.cos（）和Math.sin（）要一个弧度的参数
     *
     * @param centerX
     * @param centerY
     * @param angle
     */
    private void computeLabelPosition(float centerX, float centerY, float angle) {
        // value is the slice center in degrees clockwise from the top, which is why x uses sin and
        // y uses minus cos.
        float value = angle * degreesPerUnit;

        // 选择PopBitmap
        selectPopBitmap(value);

        // True only for the middle of three slices when the centers are symmetric around it.
        // Example: scores 2, 1, 2 give centers 1, 2.5 and 4, and 4 - (2.5 - 1) * 2 = 1. That slice
        // is centered at the bottom, so its label goes straight below the ring.
        if (angles.length == 3 && angles[2] - (angle - angles[0]) * 2 == angles[0]) {
            labelX = (int) centerX;
            labelY = (int) (centerY + outerRadius);
        } else {

            // Each quadrant folds value into 0 to 90 degrees before sin and cos; example: 135
            // becomes 45, giving a point down and to the right.
            if (0 < value && value < 90) {
                labelX = (int) (centerX + outerRadius * Math.sin(Math.toRadians(value)));
                labelY = (int) (centerY - outerRadius * Math.cos(Math.toRadians(value)));
            } else if (value == 90) {
                labelX = (int) (centerX + outerRadius);
                labelY = (int) (centerY);
            } else if (value > 90 && value < 180) {
                value = 180 - value;
                labelX = (int) (centerX + outerRadius * Math.sin(value * Math.PI / 180));
                labelY = (int) (centerY + outerRadius * Math.cos(value * Math.PI / 180));
            } else if (value == 180) {
                // At exactly 180 the anchor is also shifted left by popWidth, which is the width
                // of popLeftBitmap set by selectPopBitmap.
                labelX = (int) (centerX - popWidth - outerRadius);
                labelY = (int) (centerY + outerRadius);
            } else if (value > 180 && value < 270) {
                value = value - 180;
                labelX = (int) (centerX - outerRadius * Math.sin(value * Math.PI / 180));
                labelY = (int) (centerY + outerRadius * Math.cos(value * Math.PI / 180));
            } else if (value == 270) {
                labelX = (int) (centerX - outerRadius);
                labelY = (int) (centerY);
            } else if (value > 270 && value < 360) {
                value = 360 - value;
                labelX = (int) (centerX - outerRadius * Math.sin(value * Math.PI / 180));
                labelY = (int) (centerY - outerRadius * Math.cos(value * Math.PI / 180));
            } else if (value == 360) {
                labelX = (int) (centerX - outerRadius);
                labelY = (int) (centerY);
            }

        }
    }

    /**
     * 计算每个刻度的中心
     *
     * @param values
     * @return
     */
    private float[] computeSliceCenters(float[] values) {
        int length = values.length;
        // A single slice keeps its raw score as its center, which maps to 360 degrees and puts the
        // label left of the center.
        if (length == 1) {
            return values;
        }
        float[] centers = new float[length];
        int total = 0;
        float sliceCenter;
        // Example: values 4, 2, 6 give centers 2, 5 and 9, each the sum of the earlier values plus
        // half of its own.
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                float sum = 0;
                for (int j = 0; j < i; j++) {
                    sum += values[j];
                }
                sliceCenter = sum + values[i] / 2;
            } else {
                // A first value of 1 or less gets center 1 instead of half its value; example: 0.5
                // gives 1, not 0.25.
                if (values[0] <= 1) {
                    sliceCenter = 1;
                } else {
                    sliceCenter = values[0] / 2;
                }
            }
            centers[i] = sliceCenter;
            total += values[i];
        }
        return centers;
    }

    /**
     * dp转px
     *
     * @param context
     * @param value
     * @return
     */
    private static int dp2px(Context context, float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; example: density 1.5 and 3
        // dp give 5.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /**
     * 选择浮屏图片
     *
     * @param value
     */
    private void selectPopBitmap(float value) {
        // Centers under 180 degrees use popRightBitmap and, in drawLabel, a box growing to the
        // right; 180 and above use popLeftBitmap.
        if (value < 180) {
            currentBitmap = popRightBitmap;
        } else {
            currentBitmap = popLeftBitmap;
        }
        popWidth = currentBitmap.getWidth();
        popHeight = currentBitmap.getHeight();
    }

    /**
     * 绘制label
     *
     * @param canvas
     * @param angle
     * @param code
     */
    private void drawLabel(Canvas canvas, float angle, String code) {
        int left, top, right, bottom;
        int offsetX = dp2px(context, 3);
        int offsetY = dp2px(context, 3);

        // The box is popWidth plus 20 pixels of padding per side wide and popHeight tall. On the
        // right half it starts at the anchor; on the left half it ends there. Both are nudged down
        // by 3 dp and horizontally by 3 dp.
        if (angle < 180) {// 向右
            left = labelX - offsetX;
            top = labelY - popHeight + offsetY;
            right = labelX + popWidth + textPadding * 2 - offsetX;
            bottom = labelY + textPaddingY * 2 + offsetY;
        } else {// 向左

            left = labelX - popWidth - textPadding * 2 + offsetX;
            top = labelY - popHeight - textPaddingY * 2 + offsetY;
            right = labelX + offsetX;
            bottom = labelY + offsetY;
        }

        textBounds.set(left, top, right, bottom);
        drawNinePatch(canvas, currentBitmap, textBounds);
        // The baseline sits popHeight / 1.7 below the box top; example: a 34-pixel bitmap puts it
        // 20 pixels down.
        canvas.drawText(code, left + textPadding, top + textPaddingY + popHeight / 1.7f, textPaint);
    }

}
