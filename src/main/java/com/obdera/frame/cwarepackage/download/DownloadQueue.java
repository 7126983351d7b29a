package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.dao.DownloadDao;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide download queue: items wait in order, the service's worker takes the first as
 * the current one and completes it when its download returns. The record DAO is kept here for the
 * service.
 */
public class DownloadQueue {

	/**
	 * Queue and current are only touched inside methods synchronized on this class.
	 */
	private static final List<DownloadItem> queue = new ArrayList<DownloadItem>();
	private static DownloadItem current;
	private static DownloadDao store;

	private DownloadQueue() {
	}

	public static synchronized void setRecordDao(DownloadDao dao) {
		store = dao;
	}

	public static synchronized DownloadDao getStore() {
		return store;
	}

	/** A copy of the waiting items, first = next to download. */
	public static synchronized List<DownloadItem> getQueue() {
		// A copy, so callers can iterate without holding the lock.
		return new ArrayList<DownloadItem>(queue);
	}

	/** Queues the item unless the same lesson (courseware + row) is already queued. */
	public static synchronized void addTask(DownloadItem item) {
		// Duplicates are found by cwareId and DownloadIndex.equals; a queued item with a null
		// cwareId never matches.
		if (item == null || indexOf(item.getCwareId(), item.getIndex()) >= 0) {
			return;
		}
		queue.add(item);
	}

	/** Drops the queued item of that row; a running one is stopped by the service's broadcast. */
	public static synchronized void removeTask(String cwareId, DownloadIndex index) {
		int i = indexOf(cwareId, index);
		if (i >= 0) {
			queue.remove(i);
		}
	}

	/** Adds the rows of this courseware that are still queued to the given list. */
	public static synchronized void loadQueue(List<DownloadIndex> list, String cwareId) {
		if (list == null) {
			return;
		}
		for (DownloadItem item : queue) {
			if (item.getCwareId() != null && item.getCwareId().equals(cwareId)
					&& !list.contains(item.getIndex())) {
				list.add(item.getIndex());
			}
		}
	}

	public static synchronized DownloadItem getCurrent() {
		return current;
	}

	public static synchronized DownloadItem getCurrentTask() {
		return current;
	}

	public static synchronized void setCurrent(DownloadItem item) {
		// Setting the current item leaves it in the queue; complete() removes it.
		current = item;
	}

	public static synchronized void clearCurrent() {
		current = null;
	}

	/** The item's download returned (done, failed or stopped): it leaves the queue. */
	public static synchronized void complete(DownloadItem item) {
		// Removal uses DownloadItem.equals; current is cleared only when it is this very instance.
		queue.remove(item);
		if (current == item) {
			current = null;
		}
	}

	private static int indexOf(String cwareId, DownloadIndex index) {
		for (int i = 0; i < queue.size(); i++) {
			DownloadItem item = queue.get(i);
			if (item.getCwareId() != null && item.getCwareId().equals(cwareId)
					&& item.getIndex() != null && item.getIndex().equals(index)) {
				return i;
			}
		}
		return -1;
	}
}
