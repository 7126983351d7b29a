/*
 * Generic ListView base that keeps the context, item list and adapter fields for subclasses, which
 * build the adapter and override setCheckState to mark one row as current.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.obdera.med.mobileClass.pad.app.adapter.BaseListAdapter;

import java.util.List;

public class BaseListView<D> extends ListView{
	protected Context context;
	protected List<D> items;
	protected BaseListAdapter<D> adapter;

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseListView(Context context) {
		super(context);
		this.context = context;
	}

	public void setItems(List<D> list) {
		// A null or empty list is ignored, so items keeps whatever list was set before.
		if (list == null || list.isEmpty())
			return;
		items = list;
	}

	/**
	 * Does nothing by default; PaperListView and CwareListView override it with their own way of
	 * marking the current row.
	 */
	public void setCheckState(int position){

	}
}
