/*
 * Pager over prebuilt GuideView pages. instantiateItem adds the page itself to the ViewPager and
 * returns it, so isViewFromObject is identity and destroyItem removes that same view. With several
 * pages, position 3 shows its root and starts its animation, and other positions take a background
 * from guideImages. A lone page is treated like position 3. Both click callbacks reach the
 * GuidePageListener given to setListener.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.data.GuideView;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	GuidePageListener listener;
	private List<GuideView> pages;
	/**
	 * Three entries, so with more than one page only positions 0 to 3 can be instantiated.
	 */
	private int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	public GuidePagerAdapter(List<GuideView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GuideView guideView = pages.get(position);
		// A lone page skips the background images and goes straight to the animated root.
		if (pages.size() > 1) {
			if (position == 3) {
				guideView.setRootVisible(true);
				guideView.showAnimation();
			} else {
				guideView.setBackground(guideImages[position]);
			}
		} else {
			guideView.setRootVisible(true);
			guideView.showAnimation();
		}
		// New forwarding listeners are attached on each instantiation; they read the adapter's
		// listener only when clicked.
		guideView.setOnListenClickListener(new GuideListenClickListener(this));
		guideView.setOnLoginClickListener(new GuideLoginClickListener(this));
		((ViewPager) container).addView(guideView);
		return guideView;
	}

	public void setListener(GuidePageListener listener) {
		this.listener = listener;
	}

	public interface GuidePageListener {
		void onListenClick(View v);

		void onLoginClick(View v);
	}
}
