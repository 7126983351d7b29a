/*
 * Provides a single ViewPager of guide pages whose count depends on whether the installed version
 * code matches the one stored in AppPreference. createView must run first, because it builds the
 * pager and its adapter; until then bindAdapter and setAdapterListener would throw on null.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.med.mobileClass.pad.app.adapter.GuidePagerAdapter;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class GuidePager extends BasePagerView {

	private static GuidePager instance;

	private ViewPager viewPager;

	private GuidePagerAdapter adapter;

	@Override
	protected View createView(Context context) {
		initPager(context);
		return viewPager;
	}

	private GuidePager() {

	}

	public static GuidePager getInstance() {
		if (instance == null) {
			instance = new GuidePager();
		}
		return instance;
	}

	private void initPager(Context context) {
		this.viewPager = new ViewPager(context);
		this.adapter = new GuidePagerAdapter(getGuideItems());
	}

	public void bindAdapter() {
		this.viewPager.setAdapter(adapter);
	}

	public void setAdapterListener(GuidePagerAdapter.GuidePageListener listener) {
		this.adapter.setListener(listener);
	}

	public List<GuideView> getGuideItems() {
		int versionCode = 1;
		try {
			PackageInfo pinfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<GuideView> itemViews = new ArrayList<GuideView>();
		int configureVersion = AppPreference.getInstance().getVersion();
		// Storing the new code makes the long guide one-shot: for example, stored 3 and installed
		// 5 gives four pages and stores 5, so the next call gives one page.
		if (configureVersion != versionCode) {
			AppPreference.getInstance().setVersion(versionCode);
			// 版本号变化时展示4页引导，否则只展示1页
			for (int i = 0; i < 4; i++) {
				itemViews.add(new GuideView(context));
			}
		} else {
			itemViews.add(new GuideView(context));
		}
		return itemViews;
	}
}
