/*
 * Fills proficiency texts, a tier description and a row of ten stars from one percentage.
 * setUpView looks up its child views by id, so it must run after those children exist in this
 * layout, for example once it has been inflated from XML with them.
 */
package com.obdera.med.mobileClass.pad.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 熟练度显示控件,包含星星效果
 *
 */
public class ProficiencyView extends LinearLayout {

    private Context context;

    public ProficiencyView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public ProficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * determinePercent is on a 0 to 100 scale, as the tier bounds and the division by 10 show.
     */
    public void setUpView(float determinePercent) {
        TextView tvProficiencyRateTop = (TextView) findViewById(R.id.tv_proficiency_rate_top);
        TextView tvProficiencyRateBottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
        TextView tvNoProficiencyRate = (TextView) findViewById(R.id.tv_no_proficiency_rate);
        TextView tvProficiencyDesc = (TextView) findViewById(R.id.tv_proficiency_desc);
        LinearLayout llStarGroup = (LinearLayout) findViewById(R.id.ll_star_group);

        tvProficiencyRateTop.setText(((int) determinePercent) + "%");
        // Each value is truncated separately, so 72.6 shows 72% on top and 27% below.
        tvProficiencyRateBottom.setText(((int) (100 - determinePercent)) + "%");
        tvNoProficiencyRate.setText(((int) (100 - determinePercent)) + "%");
        String description = "";
        // 60 and 80 both fall in the middle tier; NaN matches no tier and leaves the description
        // empty.
        if (determinePercent < 60) {
            description = getResources().getString(R.string.proficiency_less_than_60);
        } else if (determinePercent >= 60 && determinePercent <= 80) {
            description = getResources().getString(R.string.proficiency_between_60_and_80);
        } else if (determinePercent > 80) {
            description = getResources().getString(R.string.proficiency_more_than_80);
        }
        tvProficiencyDesc.setText(description);

        // Example: 72.6 gives 7.26, rounded to 7 blue and 3 red stars; above 100 the blue count
        // passes 10 and the red loop runs zero times.
        int blueStarsCount = Math.round(determinePercent / 10);
        int redStarsCount = 10 - blueStarsCount;
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(
                        R.dimen.star_width_dimen), LayoutParams.WRAP_CONTENT);
        // Stars are appended after any children llStarGroup already holds.
        for (int i = 0; i < blueStarsCount; i++) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.blue_star);
            llStarGroup.addView(image, layoutParams);
        }
        for (int i = 0; i < redStarsCount; i++) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.red_star);
            llStarGroup.addView(image, layoutParams);
        }

    }


}
