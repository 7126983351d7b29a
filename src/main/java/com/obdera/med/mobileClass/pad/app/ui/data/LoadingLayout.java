/*
 * Loading indicator made of an image centered horizontally above a centered row, and the row holds
 * a spinning progress bar and a grey text label. The base constructor runs first and sets density,
 * so scale works when the children are built. setLoadImage and setLoadText only change the views
 * built here.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class LoadingLayout extends BaseRelativeLayout {
	private ImageView loadImage;
	private ProgressBar progressBar;
	private TextView loadText;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls this class's own private initResources; the base class's one has already run
		// inside super.
		initResources(context);
	}

	public LoadingLayout(Context context) {
		super(context);
		initResources(context);
	}

	private void initResources(Context context) {
		initImage(context);
		initText(context);
	}

	private void initImage(Context context) {
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 999 is the id given to the spinner-and-text row in initText. RelativeLayout resolves it
		// among siblings at layout time, so adding the image first still works.
		imageParams.addRule(RelativeLayout.ABOVE, 999);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		loadImage = new ImageView(context);
		loadImage.setImageResource(R.drawable.common_load);
		loadImage.setLayoutParams(imageParams);
		addView(loadImage);
	}

	public void setLoadImage(int resId){
		loadImage.setImageResource(resId);
	}
	
	public void setLoadText(CharSequence c){
		loadText.setText(c);
	}
	
	public void setLoadText(int resId){
		loadText.setText(context.getResources().getString(resId));
	}

	private void initText(Context context) {
		RelativeLayout linearLayout = new RelativeLayout(context);
		linearLayout.setId(999);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Leaves scaled space between the image and the row, e.g. 15 at density 2 is 30 pixels.
		linearParams.topMargin = scale(15);
		linearLayout.setLayoutParams(linearParams);

		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(scale(30), scale(30));
		progressBar = new ProgressBar(context);
		barParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(barParams);
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_rotate));
		// 899 is the anchor for the text's RIGHT_OF rule, so both ids must change together.
		progressBar.setId(899);

		loadText = new TextView(context);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.addRule(RelativeLayout.RIGHT_OF, 899);
		textParams.leftMargin = scale(15);
		loadText.setLayoutParams(textParams);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");

		linearLayout.addView(progressBar);
		linearLayout.addView(loadText);
		addView(linearLayout);
	}

}
