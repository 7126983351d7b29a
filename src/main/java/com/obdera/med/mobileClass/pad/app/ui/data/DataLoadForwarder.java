/*
 * Relays a request's success or failure to its DataLoader, which passes it on to every listener
 * registered there.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

class DataLoadForwarder implements DataLoadListener {

	final DataLoader dataLoader;

	DataLoadForwarder(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	@Override
	public void onError(Throwable throwable) {
		this.dataLoader.notifyError(throwable);
	}

	@Override
	public void onSuccess() {
		this.dataLoader.notifyLoaded();
	}
}
