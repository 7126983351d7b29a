/*
 * Android service that downloads courseware items one at a time. onCreate builds the handler, the
 * receivers and a copy-on-write list of active FileDownloaders, then starts a
 * DownloadQueueRunnable thread that calls downloadNext for each queued item. downloadNext picks
 * the target folder and downloader type and reports outcomes as handler messages. DownloadHandler
 * turns each message into a "com.obdera.frame.downloadUpdate" broadcast. Pause and network
 * broadcasts call cancelAll, and a cmd 4 update broadcast stops a single downloader.
 */
package com.obdera.med.mobileClass.pad.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.cwarepackage.download.FileDownloader;
import com.obdera.frame.cwarepackage.download.dao.DownloadDao;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadItem;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.PaperDownloader;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {

	private Context context;

	/** 正在下载的文件下载器 */
	List<FileDownloader> downloadingList;
	/** 计数器 */
	private int counter = 4;
	/** 下载数据存储 */
	private DownloadDao downloader;
	/** 下载更新广播 */
	private DownloadUpdateReceiver updateReceiver;
	/** 网络变化广播 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	/**
	 * Receives the "pauseFileDownloader" action and cancels all downloads.
	 */
	private PauseReceiver pauseReceiver;
	/** 是否正在运行 */
	private boolean running = true;
	/**
	 * Read once in onCreate and passed to every PaperDownloader and FileDownloader.
	 */
	private String deviceId;
	/**
	 * Created in onCreate, so its messages are handled on the main thread, where onCreate runs.
	 */
	private DownloadHandler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		updateReceiver = new DownloadUpdateReceiver();
		pauseReceiver = new PauseReceiver();
		handler = new DownloadHandler();
		// The copy-on-write list lets the queue thread, the handler and the receivers iterate over
		// it and remove entries at the same time without a ConcurrentModificationException.
		downloadingList = new CopyOnWriteArrayList<FileDownloader>();
		deviceId = PhoneUtil.getDeviceId(context);
		downloader = DownloadQueue.getStore();
		// Receivers are registered before the queue thread starts, so a pause or network change
		// during the first download reaches cancelAll.
		registerReceivers();
		new Thread(new DownloadQueueRunnable(this)).start();
	}

	@Override
	public void onDestroy() {
		// The active downloader is stopped and the current item cleared before the three receivers
		// from registerReceivers are removed.
		stopCurrent();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(pauseReceiver);
		unregisterReceiver(networkReceiver);
		updateReceiver = null;
		networkReceiver = null;
		downloader = null;
		super.onDestroy();
	}

	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.frame.downloadUpdate");
		registerReceiver(updateReceiver, filter); // 注册receiver
		IntentFilter filter2 = new IntentFilter();
		// Connectivity changes go to NetworkChangeReceiver, which may cancel all downloads.
		filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter2);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("pauseFileDownloader");
		registerReceiver(pauseReceiver, filter3);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始下载
	 */
	final void downloadNext() {
		// Works on whatever DownloadQueue holds as current, which DownloadQueueRunnable sets just
		// before this call; with no current item there is nothing to do.
		DownloadItem cWareItem = DownloadQueue.getCurrent();
		if (cWareItem == null) {
			return;
		}
		DownloadIndex curIndex = cWareItem.getIndex();
		String videoUrl = cWareItem.getUrl();
		String path = downloader.getPath(cWareItem.getCwareId(),
				cWareItem.getVideoId());
		FileUtil.ensureDir(path);
		// If the storage check fails, the failure is posted with the same cwareID, index and
		// videoId map that DownloadHandler reads for every message.
		if (!DownloadUtil.checkStorage(context, path)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cwareID", cWareItem.getCwareId());
			map.put("index", curIndex);
			map.put("videoId", cWareItem.getVideoId());
			Message msg = new Message();
			msg.obj = map;
			msg.what = DownloadHandler.DOWNLOAD_FAIL;
			handler.sendMessage(msg);
			return;
		}
		if (!RequestHelper.isEmpty(path)) {
			String fileName = "";
			String targetPath = path;
			// A path containing videofile.dat is cut at its last slash, e.g. a/b/videofile.dat
			// becomes a/b, so downloaders write into the folder.
			if (targetPath.contains("videofile.dat")) {
				targetPath = targetPath.substring(0, targetPath.lastIndexOf("/"));
			}
			FileUtil.ensureDir(targetPath);
			// An empty URL means only the paper data is fetched. PaperDownloader starts, and
			// DOWNLOAD_JSON_LOST is posted at once, which marks the item complete in the store
			// without waiting. After cancelAll has set running to false, the item is reported as a
			// failure instead.
			if (RequestHelper.isEmpty(videoUrl)) {
				if (running) {
					new PaperDownloader(context,
							cWareItem.getCwareId(), cWareItem.getCwId(),
							cWareItem.getVideoId(), targetPath, deviceId).start();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cwareID", cWareItem.getCwareId());
					map.put("index", curIndex);
					map.put("videoId", cWareItem.getVideoId());
					Message msg = new Message();
					msg.obj = map;
					msg.what = DownloadHandler.DOWNLOAD_JSON_LOST;
					handler.sendMessage(msg);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cwareID", cWareItem.getCwareId());
					map.put("index", curIndex);
					map.put("videoId", cWareItem.getVideoId());
					Message msg = new Message();
					msg.obj = map;
					msg.what = DownloadHandler.DOWNLOAD_FAIL;
					handler.sendMessage(msg);
				}
			} else {
				// For .mp4 URLs the paper data is fetched too and the video is saved as
				// videofile.dat. For .zip URLs, a URL without a scheme gets a fixed http host
				// prefixed and is saved as videofile.zip. Any other URL keeps an empty file name.
				if (videoUrl.contains(".mp4")) {
					Logger.info("",
							"mp4下载。。。。。。。。。。。。。。");
					new PaperDownloader(context,
							cWareItem.getCwareId(), cWareItem.getCwId(),
							cWareItem.getVideoId(), targetPath, deviceId).start();
					fileName = "videofile.dat";
				} else if (videoUrl.contains(".zip")) {
					Logger.info("",
							"zip下载。。。。。。。。。。。。。。");
					if (!videoUrl.contains("http://") && !videoUrl.contains("https://")) {// 地址没有域名时补上
						videoUrl = "http://download.example" + videoUrl;
					}
					fileName = "videofile.zip";
				}
				FileDownloader fileDownloader = new FileDownloader(curIndex, cWareItem.getName(),
						cWareItem.getCwareId(), cWareItem.getVideoId(),
						videoUrl, targetPath, fileName, 4, handler, context, deviceId,
						downloader);
				// The downloader joins downloadingList before it starts, so receivers and the
				// handler can find and stop it. If start throws, DOWNLOAD_FAIL marks it stopped
				// but leaves it listed until the queue thread removes it.
				downloadingList.add(fileDownloader);
				try {
					fileDownloader.start();
				} catch (Exception e) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cwareID", cWareItem.getCwareId());
					map.put("index", curIndex);
					map.put("videoId", cWareItem.getVideoId());
					Message msg = new Message();
					msg.obj = map;
					msg.what = DownloadHandler.DOWNLOAD_FAIL;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		} else {
			// With no stored path for the item, a failure is reported.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cwareID", cWareItem.getCwareId());
			map.put("index", curIndex);
			map.put("videoId", cWareItem.getVideoId());
			Message msg = new Message();
			msg.obj = map;
			msg.what = DownloadHandler.DOWNLOAD_FAIL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 取消所有下载
	 */
	final void cancelAll() {
		// running is never set back to true in this instance, so later empty-URL items are
		// reported as failures rather than fetched. Downloaders are stopped only when an item is
		// current.
		running = false;
		if (DownloadQueue.getCurrent() != null && downloadingList != null) {
			for (FileDownloader d : downloadingList) {
				d.setStopped(true);
			}
		}
		// The broadcast carries cmd 0; this service's own DownloadUpdateReceiver gets it too but
		// ignores every cmd except 4.
		DownloadQueue.clearCurrent();
		Intent intent = new Intent();
		intent.setAction("com.obdera.frame.downloadUpdate");
		intent.putExtra("cmd", 0);
		sendBroadcast(intent);
		Logger.debug("DownloadService", "发送广播取消和暂停所有课件下载队列");
	}

	/**
	 * 停止当前下载的课件
	 */
	private void stopCurrent() {
		DownloadItem cWareItem = DownloadQueue.getCurrent();
		if (cWareItem != null && downloadingList != null) {
			for (FileDownloader d : downloadingList) {
				// Matches by courseware id and index, unlike the handler, which matches by
				// courseware id and videoId; only the first match is stopped.
				if (d.getCwareId().equals(cWareItem.getCwareId())
						&& d.getIndex().equals(cWareItem.getIndex())) {
					d.setStopped(true);
					break;
				}
			}
		}
		DownloadQueue.clearCurrent();
	}

	/**
	 * 下载更新广播
	 */
	final class DownloadUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only cmd 4 is acted on; every other cmd, including the progress broadcasts this
			// service sends on the same action, falls through.
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case 4: // 停止指定课件的下载
				String cwareID = intent.getStringExtra("cwareID");
				DownloadIndex index = (DownloadIndex) intent
						.getSerializableExtra("index");
				if (downloadingList == null) {
					return;
				}
				for (FileDownloader d : downloadingList) {
					// The first running downloader with this courseware and index is stopped;
					// downloaders that are already stopped are skipped.
					if (d.getCwareId().equals(cwareID) && d.getIndex().equals(index)
							&& !d.isStopped()) {
						d.setStopped(true);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * 消息处理器
	 */
	private class DownloadHandler extends Handler {
		/**
		 * The message codes are reused as the cmd values of the update broadcasts, except that a
		 * finished DOWNLOAD_FILE is broadcast as DOWNLOAD_JSON_LOST.
		 */
		public static final int DOWNLOAD_FAIL = -1;// 下载课件失败
		public static final int DOWNLOAD_FILE = 5;// 下载文件
		public static final int FILE_SIZE_ERROR = 6;
		public static final int FILE_DOWNLOAD_FAIL = 7;
		public static final int DOWNLOAD_JSON_LOST = 8;

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Every message must carry a map in obj with cwareID, index and videoId.
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			String cwareID = (String) map.get("cwareID");
			DownloadIndex index = (DownloadIndex) map.get("index");
			String videoId = (String) map.get("videoId");
			switch (msg.what) {
			// A failure stops every downloader for this courseware and video but keeps them in the
			// list, then broadcasts cmd -1.
			case DOWNLOAD_FAIL:
				if (downloadingList != null) {
					for (FileDownloader d : downloadingList) {
						if (d.getCwareId().equals(cwareID)
								&& d.videoId.equals(videoId)) {
							d.setStopped(true);
						}
					}
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", DOWNLOAD_FAIL);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			case DOWNLOAD_FILE:
				// Progress messages must also carry downloadSize, size and percent as Integers.
				int downloadSize = (Integer) map.get("downloadSize");
				int size = (Integer) map.get("size");
				int percent = (Integer) map.get("percent");
				// A downloadSize at or above size counts as finished: the item is marked complete
				// in the store and cmd 8 is broadcast, the same signal the paper-only path uses.
				if (downloadSize >= size) {
					downloader.setDownloadComplete(cwareID, videoId);
					intent.setAction("com.obdera.frame.downloadUpdate");
					intent.putExtra("cmd", DOWNLOAD_JSON_LOST);
					intent.putExtra("cwareID", cwareID);
					intent.putExtra("index", index);
					sendBroadcast(intent);
				} else {
					// The in-memory current item receives every progress value.
					if (DownloadQueue.getCurrent() != null)
						DownloadQueue.getCurrent().setDownloadSize(downloadSize);
					// counter starts at 4, so the first progress message is saved to the store. It
					// then resets to 0, and every fifth message after that is saved, e.g. messages
					// 1, 6 and 11. A broadcast goes out for every message.
					counter++;
					if (counter > 4) {
						downloader.updateDownloadSize(cwareID, videoId,
								downloadSize);
						counter = 0;
					}
					intent.setAction("com.obdera.frame.downloadUpdate");
					intent.putExtra("cmd", DOWNLOAD_FILE);
					intent.putExtra("cwareID", cwareID);
					intent.putExtra("index", index);
					intent.putExtra("downloadSize", downloadSize);
					intent.putExtra("size", size);
					intent.putExtra("percent", percent);
					sendBroadcast(intent);
				}
				break;
			// Size errors are only relayed; nothing is stopped or removed.
			case FILE_SIZE_ERROR:
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", FILE_SIZE_ERROR);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			case FILE_DOWNLOAD_FAIL:
				// Unlike DOWNLOAD_FAIL, a file failure removes every matching downloader from the
				// list.
				if (downloadingList != null) {
					for (FileDownloader d : downloadingList) {
						if (d.getCwareId().equals(cwareID)
								&& d.videoId.equals(videoId)) {
							downloadingList.remove(d);
						}
					}
				}
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", FILE_DOWNLOAD_FAIL);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			case DOWNLOAD_JSON_LOST:
				// The item is marked complete without any size check.
				downloader.setDownloadComplete(cwareID, videoId);
				intent.setAction("com.obdera.frame.downloadUpdate");
				intent.putExtra("cmd", DOWNLOAD_JSON_LOST);
				intent.putExtra("cwareID", cwareID);
				intent.putExtra("index", index);
				sendBroadcast(intent);
				break;
			}
		}
	}

	/**
	 * 暂停下载广播
	 */
	final class PauseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any pauseFileDownloader broadcast cancels everything; the intent's extras are not
			// read.
			cancelAll();
		}
	}
}
