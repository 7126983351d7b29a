/*
 * Lets the user browse folders and pick one as a save location, storing it as the download path
 * when the launching intent asks for that. initViews reads the "path" extra and, only if external
 * storage is mounted, records the primary storage directory, builds the first list and binds it
 * through FolderAdapter. buildFolderList turns the folders under currentPath into maps with
 * "title", "info", "img" and "tag" keys. On its first call the folder set comes from the mount
 * table instead of the file system root. selectFolder checks the chosen folder's permissions and
 * free space before returnSelectedPath stores it and finishes.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.adapter.FolderAdapter;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathActivity extends BaseActivity {

	/**
	 * Set in initData and cleared in onDestroy; used as the context for toasts.
	 */
	PathActivity activity;
	List<Map<String, Object>> folderItems;
	TextView pathTextView;
	ListView folderListView;
	TextView storageTextView;
	/**
	 * Folder being listed; starts at the file system root, which selectFolder refuses as a choice.
	 */
	String currentPath = "/";
	private Button logoButton;
	private TextView titleTextView;
	private String targetType;
	/**
	 * Primary external storage path, set in initViews only when storage is mounted;
	 * buildFolderList compares each listed path with it to label the internal card.
	 */
	private String sdCardPath;
	/**
	 * Parent of sdCardPath; when currentPath equals it the up row is left out, as it is at "/".
	 */
	private String rootParentPath;
	/**
	 * Makes only the first buildFolderList call replace the listing with mount points.
	 */
	boolean isFirstLoad = true;

	/**
	 * Folder names, matched case-insensitively by isExternalStorage, that mark a listed folder as
	 * a removable card.
	 */
	public static String[] externalSdNames = { "removable_sdcard", "extr_sd",
			"external_sd", "extSdCard", "extsd", "extern_sd" };

	@Override
	protected void initLayout() {
		setContentView(R.layout.path_layout);
	}

	@Override
	protected void initData() {
		activity = PathActivity.this;
	}

	@Override
	protected void findViews() {
		pathTextView = (TextView) findViewById(R.id.pathTextView);
		storageTextView = (TextView) findViewById(R.id.storageTextView);
		logoButton = (Button) findViewById(R.id.logo);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		folderListView = (ListView) findViewById(R.id.folderListView);
	}

	@Override
	protected void setListeners() {
		logoButton.setOnClickListener(new LogoClickListener(this));
		folderListView
				.setOnItemClickListener(new FolderItemClickListener(this));
	}

	@Override
	protected void initViews() {
		titleTextView.setText("选择路径");
		this.targetType = this.getIntent().getStringExtra("path");
		pathTextView.setText("保存路径 " + currentPath);
		storageTextView.setText("剩余空间 0MB");
		// Without mounted storage nothing is listed and no adapter is set, so the screen keeps the
		// placeholder path and space texts.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.sdCardPath = Environment.getExternalStorageDirectory()
					.getPath();
			// Runs before rootParentPath is assigned, which does not matter here because
			// currentPath is still "/" and the up row is skipped by the first test.
			folderItems = buildFolderList();
			this.rootParentPath = new File(this.sdCardPath).getParent();
			FolderAdapter fa = new FolderAdapter(this, folderItems);
			folderListView.setAdapter(fa);

		}

	}

	final List<Map<String, Object>> buildFolderList() {

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		File currentFile = new File(currentPath);
		// listFiles gives null for a missing or unreadable folder; the null check below then
		// leaves at most the up row.
		File[] folders = currentFile.listFiles();
		if (isFirstLoad) {
			isFirstLoad = false;
			// If the mount parse throws it returns null, and the root listing from listFiles is
			// kept.
			String[] mounts = readMountPoints();
			if (mounts != null) {
				folders = new File[mounts.length];
				for (int m = 0; m < mounts.length; m++) {
					File file = new File(mounts[m]);
					folders[m] = file;
				}
			}
		}

		// The up row carries the parent path in "info" and tag false, like the storage roots
		// below.
		if (!currentPath.equals("/") && !currentPath.equals(rootParentPath)) {
			Map<String, Object> folder = new HashMap<String, Object>();
			folder.put("title", "向上");
			folder.put("info", currentFile.getParent());
			folder.put("img", R.drawable.folder_up);
			folder.put("tag", false);
			items.add(folder);
		}
		if (folders != null) {
			int count = folders.length;
			for (int i = 0; i < count; i++) {
				// Dotted names and folders the app cannot both read and write are skipped, so
				// every listed entry is a possible save target.
				if (folders[i].isDirectory() && !folders[i].getName().contains(".")
						&& folders[i].canRead() && folders[i].canWrite()) {
					Map<String, Object> folder = new HashMap<String, Object>();
					String title = folders[i].getName();
					String path = folders[i].getPath();
					int drawable = R.drawable.folder;
					boolean tag = true;
					// A path equal to sdCardPath gets the internal-card label and icon; otherwise
					// a name such as "extSdCard" gets the external label. Ordinary folders keep
					// their own name, the folder icon and tag true.
					if (sdCardPath.equals(path)) {
						tag = false;
						title = "内置存储卡";
						drawable = R.drawable.pathicon;
					} else if (isExternalStorage(title)) {
						tag = false;
						drawable = R.drawable.pathicon;
						title = "外置存储卡";
					}
					folder.put("tag", tag);
					folder.put("title", title);
					folder.put("info", path);
					folder.put("img", drawable);
					items.add(folder);
				}

			}

		}
		return items;
	}

	private boolean isExternalStorage(String title) {
		boolean ret = false;
		for (int i = 0; i < externalSdNames.length; i++) {
			if (externalSdNames[i].equalsIgnoreCase(title)) {
				ret = true;
				break;
			}
		}
		return ret;

	}

	// 解析mount命令的输出, 收集fat/fuse挂载点, 以"&"分隔
	private String[] readMountPoints() {
		String[] mPoints = null;
		try {
			Process mount = Runtime.getRuntime().exec("mount");
			InputStream mountIn = mount.getInputStream();
			InputStreamReader mountInreader = new InputStreamReader(mountIn);
			String mStr = new String();
			BufferedReader mountInstram = new BufferedReader(mountInreader);
			String str = null;
			String[] fields = null;
			while ((str = mountInstram.readLine()) != null) {
				// Lines naming system, data, cache, secure and similar internal areas are dropped
				// before the type checks, so only card-like mounts are collected.
				if (!(str.contains("secure") || str.contains("asec")
						|| str.contains("vendor") || str.contains("htcfs")
						|| str.contains("data") || str.contains("system")
						|| str.contains("cache") || str.contains("efs")
						|| str.contains("obb") || str.contains("legacy"))) {
					// A "fat" line without "on" is read as device first, so the second field is
					// the mount point: "/dev/block/vold/179:1 /mnt/sdcard vfat rw" gives
					// "/mnt/sdcard".
					if (str.contains("fat") && !str.contains("on")) {
						fields = str.split(" ");
						if (fields != null && fields.length > 1)
							mStr += fields[1] + "&";
					} else if (str.contains("fat") && str.contains("on")) {
						// With "on" present the mount point is the third field:
						// "/dev/block/vold/179:1 on /mnt/sdcard type vfat" gives "/mnt/sdcard".
						fields = str.split(" ");
						if (fields != null && fields.length > 1)
							mStr += fields[2] + "&";
					} else if (str.contains("fuse")) {
						fields = str.split(" ");
						if (fields != null && fields.length > 1)
							mStr += fields[1] + "&";
					}

				}
			}
			// Each collected mount point was followed by "&", so splitting yields one entry per
			// mount.
			mPoints = mStr.split("&");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPoints;

	}

	private void returnSelectedPath(String path) {
		// Only the "download" target persists the choice and sets result code 0; any other target
		// just closes.
		if (this.targetType.equals("download")) {
			AppPreference.getInstance().setDownloadPath(path);
			this.setResult(0, new Intent());
		}
		this.finish();
	}

	public void selectFolder(String title) {
		// The root is never accepted; the chosen folder is resolved as currentPath plus the given
		// title.
		if (!currentPath.equals("/")) {
			String path = currentPath + "/" + title;
			File file = new File(path);
			if (file.canRead() && file.canWrite() && file.exists()
					&& file.isDirectory()) {
				// For example, a free-space value of 49 shows the low-space toast, while 50 or
				// more returns the path.
				long length = StorageUtil.getFreeSpace(path);
				// At least 50 MB free (StorageUtil.getFreeSpace counts MB).
				if (length < 50) {
					ToastUtil.showMessage(activity, "目录空间不足！");
				} else {
					returnSelectedPath(path);
				}

			} else {
				ToastUtil.showMessage(activity, "请选择其它目录");
			}
		} else {
			ToastUtil.showMessage(activity, "请选择路径");
		}

	}

	@Override
	protected void release() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the self-reference so this field no longer holds the finished activity.
		this.activity = null;
	}

}
