/*
 * Package-private concrete DataSourceProvider that adds nothing to the base class.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

/**
 * 功能：默认的课程获取器，包访问属性.
 */

class DefaultDataLoader extends DataSourceProvider{
	
	DefaultDataLoader(){
		super();
	}

}
