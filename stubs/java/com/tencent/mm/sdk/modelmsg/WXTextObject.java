// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: a text message's
// content, only what the share popup calls.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
