/*
 * Runs a CourseTypeRequest for one course type and passes its outcome to each registered listener;
 * data is read back from the latest request.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.ArrayList;
import java.util.List;

public class DataLoader<D> {

	private final List<DataLoadListener> listeners;

	protected RequestApi.CourseType dataType;

	private CourseTypeRequest<D> request;

	public DataLoader(RequestApi.CourseType type) {
		this.dataType = type;
		this.listeners = new ArrayList<DataLoadListener>();
	}

	/**
	 * Null until loadData has run.
	 */
	public D getData() {
		return this.request == null ? null : this.request.getData();
	}

	/**
	 * Each call builds a new request and replaces the previous one for getData, but the old
	 * request keeps its forwarder, so its callbacks still reach the listeners.
	 */
	public void loadData() {
		request = new CourseTypeRequest<D>(dataType);
		request.addListener(new DataLoadForwarder(this));
		request.execute();
	}

	protected final void addListener(DataLoadListener listener) {
		this.listeners.add(listener);
	}

	protected void notifyLoaded() {
		for (int i = 0; i < this.listeners.size(); i++) {
			DataLoadListener listener = this.listeners.get(i);
			listener.onSuccess();
		}
	}

	protected void notifyError(Throwable ex) {
		for (int i = 0; i < this.listeners.size(); i++) {
			DataLoadListener listener = this.listeners.get(i);
			listener.onError(ex);
		}
	}
}
