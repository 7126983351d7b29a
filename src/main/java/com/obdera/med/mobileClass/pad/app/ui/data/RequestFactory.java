package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

/**
 * 功能：请求工厂.
 */

public abstract class RequestFactory {
	
	private static RequestFactory instance = null;

	RequestFactory() {}
	
	/**
	 * Lazily creates the single shared factory; synchronized so two threads never build two of
	 * them.
	 */
	public static synchronized RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactoryImpl();
		}
		return instance;
	}
	
	/**
	 * 功能：按查询类型创建GET请求.
	 * 参数：
	 *     @param context 上下文对象
	 *     @param query 查询类型
	 *     @param errorListener 错误回调监听器
	 *     @param listener 事件回调监听器
	 *     @param params 请求参数
	 * @return
	 */
	
	public <T> Request<T> createRequest(Context context, RequestApi.CourseType query, Response.ErrorListener errorListener,
			Response.Listener listener, String[] params) {
		RequestApi requestApi = new RequestApi(context);
		String url = requestApi.buildRequestUrl(query);
		// The same context is passed twice, once for the request and once for parsing.
		return new QueryRequest(this, Request.Method.GET, url, errorListener, listener,
				context, query, context, params);
	}
	
	/**
	 * 功能：创建请求对象，request同时作为错误监听器和事件监听器.
	 * 参数：
	 * @param context
	 * @param query
	 * @param request
	 * @param param
	 * @return 
	 */
	
	public <T> Request<T> createRequest(Context context, RequestApi.CourseType query, BaseRequest request, String[] param){
		// The request must implement both Volley listener interfaces, since it fills both roles.
		return createRequest(context, query, request, request, param);
	}

}
