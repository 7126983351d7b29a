// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: a request from WeChat,
// only what the app calls.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

	public String transaction;
}
