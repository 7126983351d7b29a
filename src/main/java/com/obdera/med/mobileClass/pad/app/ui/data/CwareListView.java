/*
 * BaseListView subclass whose rows come from a MixedListAdapter over mixed objects plus a teacher
 * image; the current playing row is shown through the adapter's selected position.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.obdera.med.mobileClass.pad.app.adapter.MixedListAdapter;

import java.util.List;

public class CwareListView extends BaseListView {

	/**
	 * 重载构造方法.
	 */
	
	public CwareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置课件列表及图片.
	 */
	
	public void setItems(List<Object> items, Bitmap bitmap) {
		// A null or empty list leaves the previous adapter in place.
		if (items == null || items.isEmpty())
			return;
		adapter = new MixedListAdapter(context, items);
		((MixedListAdapter)adapter).setTeacherImage(bitmap);
		setAdapter(adapter);
	}
	
	/**
	 * 设置播放项选中状态.
	 * @param position 播放项的索引.
	 */
	
	@Override
	public void setCheckState(int position){
		// Until setItems has built an adapter this does nothing; the cast requires that the
		// adapter came from setItems here.
		if (adapter != null)
			((MixedListAdapter)adapter).setSelectedPosition(position);
	}
	
}
