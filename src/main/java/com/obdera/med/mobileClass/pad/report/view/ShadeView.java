/*
 * Shows a two-part share bar: a rounded shape filled by GradientShaderFactory, percent texts for
 * both sides and a styled sentence. The constructors inflate R.layout.shade and add it as a child.
 * setValues then calls setDescription for the sentence and setRate, which rebuilds the shape for
 * the new rate and updates both percent texts.
 */
package com.obdera.med.mobileClass.pad.report.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 遮罩view
 *
 */
public class ShadeView extends RelativeLayout {
    /**
     * 左边文本
     */
    private TextView leftText;
    /**
     * 右边文本
     */
    private TextView rightText;

    /**
     * 显示形状
     */
    private TextView shapeView;
    /**
     * 描述文本
     */
    private TextView descText;
    /**
     * The layout inflated from R.layout.shade; getShadeView returns it.
     */
    private View rootView;
    private Context context;

    public ShadeView(Context context) {
        this(context, null);
    }

    public ShadeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);

    }

    private void initViews(Context context) {
        // Inflated with no parent and then added through addView.
        rootView = View.inflate(context, R.layout.shade, null);
        // In the layout editor no children are looked up or added, so this view stays empty.
        if (!isInEditMode()) {
            leftText = (TextView) rootView.findViewById(R.id.left);
            rightText = (TextView) rootView.findViewById(R.id.right);

            if (!isInEditMode()) {
                leftText.setTextColor(Color.parseColor("#2F93D8"));
                rightText.setTextColor(Color.parseColor("#ED535B"));
                descText = (TextView) rootView.findViewById(R.id.desc);
                shapeView = (TextView) rootView.findViewById(R.id.shape);
                // Starts at rate 0, where GradientShaderFactory leaves both gradient offsets at 0.
                shapeView.setBackgroundDrawable(createShape(0f));
                addView(rootView);
            }
        }
    }

    public ShadeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View getShadeView() {
        return rootView;
    }

    /**
     * @param shadePercent 第一个参数shadePercent为百分比 例： 0.8 (即 80%)
     * @param defeatedRate 第二个参数defeatedRate为百分比 例： 0.1 (即 10%)
     * @param desc         第三个参数desc中的内容不允数字出现
     */
    public void setValues(float shadePercent, float defeatedRate, String desc) {
        setDescription(defeatedRate, desc);
        setRate(shadePercent);
    }

    /**
     * @param rate 你击败了%的同学
     */
    public void setDescription(float rate, final String desc) {
        int percent = (int) (100 * rate);
        // startString is the sentence without desc; its length marks where the number ends.
        String startString = "你击败了" + percent + "%的同学" + "    ";
        String wholeString = "你击败了" + percent + "%的同学" + "    " + desc;
        int wholeLength = wholeString.length();
        int endLength = desc.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(wholeString);
        int textSize = (int) getResources().getDimension(R.dimen.tv_proficiency_rate_bottom_text_size_dimen);
        // The prefix "你击败了" is 4 characters, and startString ends with "%的同学" plus four spaces, so
        // startString.length() - 7 stops just after the "%". Example: percent 35 gives a
        // 14-character startString and a span from 4 to 7 covering "35%".
        builder.setSpan(new AbsoluteSizeSpan(textSize), 4, startString.length() - 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The desc span covers exactly the last desc.length() characters; an empty desc gives an
        // empty span.
        builder.setSpan(new AbsoluteSizeSpan(textSize), wholeLength - endLength, wholeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ED535B")), wholeLength - endLength, wholeLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2F9FD8")), 4, startString.length() - 7,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        descText.setText(builder);
    }


    /**
     * 设置占有率
     *
     * @param rate 数率值为小数，且不能大于1
     */
    public void setRate(float rate) {
        // Only the upper side is clamped; example: 1.3 becomes 1 and shows 100% and 0%.
        if (rate >= 1) {
            rate = 1;
        }

        ShapeDrawable drawable = createShape(rate);
        shapeView.setBackgroundDrawable(drawable);

        // Truncated: 0.456 shows 45% on the left and 55% on the right, so the two texts sum to
        // 100.
        int percent = (int) (100 * rate);
        leftText.setText(percent + "%");
        rightText.setText((100 - percent) + "%");
    }

    /**
     * This overload takes a ShapeDrawable and sets it on the inner shape view, not on this layout;
     * other Drawable types go to View.setBackground.
     */
    public void setBackground(ShapeDrawable drawable) {
        shapeView.setBackgroundDrawable(drawable);
    }

    /**
     * 创建形状
     *
     * @param rate 占有率
     * @return
     */
    public ShapeDrawable createShape(float rate) {
        ShapeDrawable drawable = new ShapeDrawable();
        // Padding is 7 px per side and every corner has a radius of 15 px; ShapeDrawable calls the
        // factory's resize with its bounds, so the gradient spans the view's width.
        drawable.setPadding(7, 7, 7, 7);
        drawable.setShaderFactory(new GradientShaderFactory(this, rate));
        drawable.setShape(new RoundRectShape(new float[]{15, 15, 15, 15, 15, 15, 15, 15}, null, null));
        return drawable;
    }

}
