// Stand-in for the JPush Android SDK (cn.jpush.android), which is not served (Maven Central's
// io.github.jpush:jiguang-sdk is the push service's server-side client): only the names of the
// broadcast the push service sends the app for a received message.
package cn.jpush.android.api;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/** The message's extra fields, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
