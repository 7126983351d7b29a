/*
 * Wraps one course-type fetch as a request on the application's shared queue; the Volley request
 * itself is built by RequestFactory from the type, this object and the params.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

public class CourseTypeRequest<D> extends BaseRequest<D> {

	/**
	 * Stays null unless setParams is called before the request is built.
	 */
	private String[] params;

	private RequestApi.CourseType type;

	public CourseTypeRequest(RequestApi.CourseType type) {
		super(BaseApplication.getInstance().getRequestQueue(), null);
		this.type = type;
	}

	@Override
	protected com.android.volley.Request<D> createRequest() {
                return RequestFactory.getInstance().createRequest(
                BaseApplication.appContext, this.type, this, this.params);
	}

	public void setParams(String[] params) {
		this.params = params;
	}
}
