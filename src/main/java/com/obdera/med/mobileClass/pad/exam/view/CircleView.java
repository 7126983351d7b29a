/*
 * Draws a ring: a background image, a grey full circle, a coloured arc from the top sweeping
 * progress percent of 360 degrees, a dashed line through the centre and two lines of text. onDraw
 * derives every size from the view's height, so the drawing scales with the view. setData replaces
 * colour, progress and both texts and invalidates to redraw; until then initPaint's defaults give
 * zero progress and preset text.
 */
package com.obdera.med.mobileClass.pad.exam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

public class CircleView extends View
{
    private String centerText;
    private int height;
    private int width;
    private Bitmap backgroundBitmap;
    private int margin;
    private Paint paint;
    private int ringColor;
    private int ringWidth;
    private float progress;
    private float fontSize;
    private float titleSize;
    private String subText;

    public CircleView(Context context)
    {
        super(context);
        this.initPaint(context);
    }

    public CircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initPaint(context);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initPaint(context);
    }

    /**
     * The margin of 26 and ring width of 10 are only starting values; onDraw recomputes both from
     * the height before drawing.
     */
    private void initPaint(Context context)
    {
        this.fontSize = this.getResources().getDimension(R.dimen.exam_font_size);
        this.titleSize = this.getResources().getDimension(R.dimen.exam_title_size);
        this.paint = new Paint();
        this.paint.setColor(-65536);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.fontSize);
        this.margin = 26;
        this.ringWidth = 10;
        this.ringColor = 0xff2f9fd8;
        this.progress = 0F;
        this.centerText = "0分";
        this.subText = "客观题得分";
    }

    /**
     * progress is a percentage, so 100 sweeps the full circle and 25 a quarter; it reaches drawArc
     * without any clamping.
     */
    public void setData(int color, float progress, String centerText, String subText)
    {
        this.ringColor = color;
        this.progress = progress;
        this.centerText = centerText;
        this.subText = subText;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes are not relied on, since onDraw reads the width and height again.
        this.width = this.getWidth();
        this.height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.margin = this.height / 10;
        this.ringWidth = this.height / 23;
        this.paint.setColor(-1);

        // The background bitmap is decoded on the first draw and reused after that.
        if (this.backgroundBitmap == null)
        {
            this.backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.report_roundbg);
        }

        // For a 230 px tall view, the margin is 23 and the stroke 10, so the local ringWidth (the
        // inner radius) is (230 - 66) / 2 = 82. The stroke is centred at radius 87 and covers 82
        // to 92, and the background box reaches 92 + 23 = 115, which is half the height.
        // ringBottom holds the centre x and left the centre y.
        int ringWidth = (this.height - (this.ringWidth + this.margin) * 2) / 2;
        int radius = this.ringWidth / 2 + ringWidth;
        int ringRadis = this.ringWidth + ringWidth;
        int ringBottom = this.width / 2;
        int left = this.height / 2;
        RectF rect = new RectF(ringBottom - ringRadis - this.margin, left - ringRadis - this.margin, ringBottom
                + ringRadis + this.margin, left + ringRadis + this.margin);
        canvas.drawBitmap(this.backgroundBitmap, null, rect, this.paint);
        this.paint.setColor(-1644821);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(0xffe6e6eb);
        this.paint.setStrokeWidth(this.ringWidth);
        // This grey circle is the full track that the coloured arc is drawn over.
        canvas.drawCircle(ringBottom, left, radius, this.paint);
        int bottom = left + radius;
        RectF oval = new RectF(ringBottom - radius, left - radius, ringBottom + radius, bottom);
        this.paint.setColor(this.ringColor);
        // 270 degrees is the top of the circle in Canvas angles, and the sweep runs clockwise, so
        // progress 60 sweeps 216 degrees.
        canvas.drawArc(oval, 270.0F, this.progress * 3.6F, false, this.paint);
        this.paint.setColor(-7829368);
        this.paint.setStrokeWidth(2.0F);
        // dashed horizontal line through the centre
        int lineCount = ringWidth / 2 - 5;
        // With an inner radius of 82, 82 / 2 - 5 gives 36 dashes, each 2 px long and 4 px apart,
        // running from centre x - 72 to centre x + 70.
        for (int i = 0; i < lineCount; i++)
        {
            canvas.drawLine(ringBottom - ringWidth + 10 + 4 * i, left, ringBottom - ringWidth + 10 + (4 * i + 2), left,
                    this.paint);
        }

        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(1.0F);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(this.titleSize);
        this.paint.setColor(this.ringColor);
        // The main text's baseline is a quarter of the inner radius above the centre (20 px at
        // radius 82), and the smaller subText baseline is half the radius below it (41 px).
        canvas.drawText(this.centerText, ringBottom, left - ringWidth / 4, this.paint);
        this.paint.setTextSize(this.fontSize);
        this.paint.setColor(0xff8b8b8b);
        canvas.drawText(this.subText, ringBottom, ringWidth / 2 + left, this.paint);
    }
}
