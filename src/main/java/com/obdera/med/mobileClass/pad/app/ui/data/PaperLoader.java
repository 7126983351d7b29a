/*
 * Fetcher that passes the raw response string and an app key to the PaperJsonStore singleton and
 * returns its list of papers; the key is args[0], or empty when no args are given.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.data.PaperJsonStore;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;

import java.util.List;

/**
 * 功能：试卷列表获取器，包访问属性.
 */

class PaperLoader implements DataSourceProvider.DataFetcher{
	final DataSourceProvider loader;
	PaperLoader(DataSourceProvider loader) { this.loader = loader; }
	@Override
	public Object load(Context context, String[] args, Object response) {
		return loadPapers(context,args, response);
	}
	
	public List<Paper> loadPapers(Context context, String[] args, Object response) {
		// A non-String response throws ClassCastException, which QueryRequest turns into an error
		// response.
		String resultString = (String) response;
		String appKey = "";
		if (args != null && args.length > 0)
			appKey = args[0];
		return PaperJsonStore.getInstance(context).loadPaperViews(resultString, appKey);
	}
}
