/*
 * Base list adapter that holds a context and a list of items, which subclasses read directly. It
 * answers count, item and id lookups, uses the position as the id, and leaves getView to
 * subclasses.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类
 * 
 * @param <D>
 *            数据类型
 */
public abstract class BaseListAdapter<D> extends BaseAdapter {

	protected Context context;
	protected List<D> items;

	public BaseListAdapter(Context context, List<D> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null. An out-of-range position still throws from List.get.
		return items != null ? items.get(position) : null;
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0, so getView is never asked for rows in that case.
		return (items == null || items.isEmpty()) ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
