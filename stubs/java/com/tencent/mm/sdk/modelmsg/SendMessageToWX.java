// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: a share request, only
// what the share popup calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	public static class Req extends BaseReq {

		/** Where the message goes: a chat with a friend, or the user's moments. */
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
