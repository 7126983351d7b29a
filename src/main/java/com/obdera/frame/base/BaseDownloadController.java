package com.obdera.frame.base;

import android.content.Context;
import android.widget.Toast;

import com.obdera.frame.cwarepackage.download.model.DownloadConfig;
import com.obdera.lib.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a download controller: keeps the rows (I) whose downloads are queued or running, the
 * download root and the network rule; the subclass starts, stops and resumes the items (L).
 */
public abstract class BaseDownloadController<I, L> {

	protected Context context;
	/** folder the downloads go to (DownloadConfig.getDownloadRoot) */
	protected String downloadRoot;
	/**
	 * Single calls are synchronized; code iterating the list from getDownloadingList must hold its
	 * lock.
	 */
	private final List<I> downloadingList = Collections.synchronizedList(new ArrayList<I>());

	public BaseDownloadController() {
		// Read once here; a later change of the download root is not seen by this controller.
		downloadRoot = DownloadConfig.getInstance().getDownloadRoot();
	}

	/** Rows whose download is queued or running. */
	public List<I> getDownloadingList() {
		return downloadingList;
	}

	protected void addDownloading(I index) {
		// A row already in the list (by equals) is not added twice.
		if (!downloadingList.contains(index)) {
			downloadingList.add(index);
		}
	}

	protected void removeDownloading(I index) {
		downloadingList.remove(index);
	}

	/** A network is there and, when downloads are Wi-Fi only, it is Wi-Fi. */
	public boolean isDownloadAllowed() {
		// The network is checked first, then the Wi-Fi-only setting; each refusal shows its own
		// toast.
		if (!NetUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (DownloadConfig.getInstance().isWifiOnly() && !NetUtil.isWifiConnected(context)) {
			Toast.makeText(context, "已设置仅在WiFi下下载，请连接WiFi", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** The download type given as text (the lesson's kind: "0" video, "1" audio); 0 when it is not a number. */
	public int getTaskId(L item, String type) {
		try {
			// The item is not used; e.g. "1" gives 1, null or "x" gives 0.
			return Integer.parseInt(type);
		} catch (Exception e) {
			return 0;
		}
	}
}
