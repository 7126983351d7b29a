// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: the message a share
// request carries, only what the share popup calls.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public WXTextObject mediaObject;

	public WXMediaMessage(WXTextObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
