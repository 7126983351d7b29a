/*
 * Worker loop for DownloadService. It takes the head of the shared DownloadQueue, marks it
 * current, asks the service to start it, marks it complete, and then drops its downloader from the
 * service's downloadingList. When a fresh queue snapshot is empty, the service stops itself.
 */
package com.obdera.med.mobileClass.pad.download.service;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.FileDownloader;
import com.obdera.frame.cwarepackage.download.model.DownloadItem;

import java.util.List;

class DownloadQueueRunnable implements Runnable {
	final DownloadService service;

	DownloadQueueRunnable(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The queue is fetched again on each pass, so items added in the meantime are picked up.
		for (List list = DownloadQueue.getQueue(); list.size() > 0; list = DownloadQueue.getQueue()) {
			DownloadItem item = (DownloadItem) list.get(0);
			DownloadQueue.setCurrent(item);
			service.downloadNext();
			DownloadQueue.complete(item);
			if (service.downloadingList != null) {
				try {
					for (FileDownloader d : service.downloadingList) {
						// The downloader is matched by courseware id and video id, and only the
						// first match is removed.
						if (d.getCwareId().equals(item.getCwareId())
								&& d.videoId.equals(item.getVideoId())) {
							service.downloadingList.remove(d);
							break;
						}
					}
					// The one-second pause between items runs only when downloadingList exists.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		service.stopSelf();
	}
}
