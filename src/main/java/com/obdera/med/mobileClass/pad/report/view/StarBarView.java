/*
 * Fills proficiency texts, a tier description and ten blue or red stars from one percentage on a 0
 * to 100 scale. setUpView finds its child views by id, so those children must already be present
 * in this layout when it is called.
 */
package com.obdera.med.mobileClass.pad.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 熟练度显示控件,包含星星效果
 *
 */
public class StarBarView extends RelativeLayout {

    private Context context;

    public StarBarView(Context context) {
        super(context);
        this.context = context;
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setUpView(float determinePercent) {
        TextView tvProficiencyRateTop = (TextView) findViewById(R.id.tv_proficiency_rate_top);
        TextView tvProficiencyRateBottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
        TextView tvNoProficiencyRate = (TextView) findViewById(R.id.tv_no_proficiency_rate);
        TextView tvProficiencyDesc = (TextView) findViewById(R.id.tv_proficiency_desc);
        LinearLayout llStarGroup = (LinearLayout) findViewById(R.id.ll_star_group);

        tvProficiencyRateTop.setText(((int) determinePercent) + "%");
        tvProficiencyRateBottom.setText(((int) (100 - determinePercent)) + "%");
        // Each value is truncated separately; example: 35.5 shows 35% on top and 64% below.
        tvNoProficiencyRate.setText(((int) (100 - determinePercent)) + "%");

        String description = "";
        // 60 and 80 both fall in the middle tier; NaN matches no tier and leaves the text empty.
        if (determinePercent < 60) {
            description = getResources().getString(R.string.proficiency_less_than_60);
        } else if (determinePercent >= 60 && determinePercent <= 80) {
            description = getResources().getString(R.string.proficiency_between_60_and_80);
        } else if (determinePercent > 80) {
            description = getResources().getString(R.string.proficiency_more_than_80);
        }
        tvProficiencyDesc.setText(description);

        // Example: 45 gives 4.5, which Math.round takes up to 5 blue and 5 red stars; above 100
        // the red loop runs zero times.
        int blueStarsCount = Math.round(determinePercent / 10);
        int redStarsCount = 10 - blueStarsCount;
        // These RelativeLayout params go to a LinearLayout, which converts them to its own type on
        // addView while keeping the star width.
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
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
