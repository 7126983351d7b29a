/*
 * Package-private concrete RequestFactory, the type RequestFactory.getInstance creates.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

/**
 * 功能：请求工厂，实现类.
 */

class RequestFactoryImpl extends RequestFactory {
	
	RequestFactoryImpl(){}

}
