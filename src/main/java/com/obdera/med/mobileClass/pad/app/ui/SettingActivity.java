/*
 * Settings screen built through overridden BaseActivity hooks. initData creates the course store
 * and the progress dialog. findViews binds the widgets. setListeners sends row clicks to onClick
 * and gives each switch its own listener. initViews sets every switch and label from AppPreference
 * and AppConfig. Row clicks clear caches, delete downloads, pick the colour depth or download
 * path, open feedback or about, or check for updates. A result from the path screen refreshes the
 * shown path and free space.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import io.vov.vitamio.Vitamio;

import java.io.File;

public class SettingActivity extends BaseActivity {

	private Button logoButton;// title的图标
	private TextView titleText;// title的textview
	private CheckBox playSwitch;
	private CheckBox downloadSwitch;
	private CheckBox noDisturbSwitch;

	private CheckBox playHdSwitch;
	private CheckBox downloadHdSwitch;

	CheckBox sysPlayerChecker;
	

	private LinearLayout feedbackLayout, aboutLayout, updateLayout,
			clearCacheLayout, clearAllDownloadLayout,seduceLayout;

	private LinearLayout pathSettingLayout;// 路径设置入口
	private TextView spaceAvailableText, pathPositionText;// 可用空间和下载路径
	TextView framesSeduceText;// 画面色度

	/**
	 * Free space at the download path; it is reset to 0 on each load and shown followed by M.
	 */
	private long availableSpace;
	private CourseDao storageHelper;
	private ProgressDialog progressDialog;

	private View sysPlayView,speedKitView;
	TextView speedKitInstallText;

	boolean fromTransfer = false;

	/**
	 * Self reference set in initData and cleared in onDestroy; it serves as the context for
	 * helpers and dialogs and as the click listener for the rows.
	 */
	SettingActivity activity;

	@Override
	protected void initContentView() {
		setContentView(R.layout.setting_main_activity);
	}

	@Override
	protected void initData() {
		// This must be set first, because storageHelper, progressDialog and the listeners in
		// setListeners all use activity, which is null until here.
		activity = this;
		storageHelper = new CourseDao(activity);
		progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected void findViews() {
		logoButton = (Button) findViewById(R.id.logo);
		titleText = (TextView) findViewById(R.id.tv_title);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_Feedback);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_About);
		updateLayout = (LinearLayout) findViewById(R.id.ll_Update);
		clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_chche);
		clearAllDownloadLayout = (LinearLayout) findViewById(R.id.ll_clear_all_download);

		playSwitch = (CheckBox) findViewById(R.id.cb_switch_play);
		downloadSwitch = (CheckBox) findViewById(R.id.cb_switch_download);
		noDisturbSwitch = (CheckBox) findViewById(R.id.cb_switch_no_disturbing);

		playHdSwitch = (CheckBox) findViewById(R.id.cb_switch_play_hd);
		downloadHdSwitch = (CheckBox) findViewById(R.id.cb_switch_dowon_hd);

		seduceLayout = (LinearLayout) findViewById(R.id.ll_FRAMES_SEDUCE);

		pathSettingLayout = (LinearLayout) findViewById(R.id.ll_path_setting);
		spaceAvailableText = (TextView) findViewById(R.id.tv_space_available);
		pathPositionText = (TextView) findViewById(R.id.tv_path_position);
		framesSeduceText = (TextView) findViewById(R.id.tv_frames_seduce);

		sysPlayView = findViewById(R.id.ll_PLAY_SYS);
		speedKitView = findViewById(R.id.install_speed_kit);

		sysPlayerChecker = (CheckBox) findViewById(R.id.sys_player_checker);
		// Checked by default here. initViews later overwrites it from
		// AppPreference.isUseSysMediaPlayer.
		sysPlayerChecker.setChecked(true);

		speedKitInstallText = (TextView) findViewById(R.id.speed_kit_install);
	}

	@Override
	protected void setListeners() {
		// The logo and the plain rows share onClick, which switches on the view id; the check
		// boxes get dedicated listeners instead.
		logoButton.setOnClickListener(activity);
		feedbackLayout.setOnClickListener(activity);
		aboutLayout.setOnClickListener(activity);
		updateLayout.setOnClickListener(activity);
		clearAllDownloadLayout.setOnClickListener(activity);
		seduceLayout.setOnClickListener(activity);
		pathSettingLayout.setOnClickListener(activity);
		clearCacheLayout.setOnClickListener(activity);

		playSwitch.setOnCheckedChangeListener(new PlayCheckSwitchListener(this));
		downloadSwitch.setOnCheckedChangeListener(new DownloadCheckSwitchListener(this));

		playHdSwitch.setOnCheckedChangeListener(new PlayHdSwitchListener(this));
		downloadHdSwitch
				.setOnCheckedChangeListener(new DownloadHdSwitchListener(this));
		noDisturbSwitch
				.setOnCheckedChangeListener(new NoDisturbSwitchListener(this));
		
		sysPlayerChecker
				.setOnCheckedChangeListener(new SysPlayerCheckListener(this));
		speedKitView
				.setOnClickListener(new VitamioDownloadClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear_chche:
			// 清除缓存
			CacheManager.init(activity);
			CacheManager.clear();

			// Also empties the VideoInfoLoader store, the same store SplashActivity clears at
			// start.
			new VideoInfoLoader(activity).clear();
			ToastUtil.show(activity, "清除缓存完成");
			break;
		case R.id.ll_FRAMES_SEDUCE:
			showColorDialog();// 选择色彩
			break;
		case R.id.ll_clear_all_download:
			// The delete dialog opens only when the user is logged in and has bought subjects;
			// otherwise the click does nothing.
			boolean isDownloadHas = CourseDao.hasBoughtSubjects(PageExtra
					.getUserId());
			if (PageExtra.isLogin() && isDownloadHas) {
				showDeleteDialog();
			}
			break;
		case R.id.ll_path_setting:
			Intent itPath = new Intent(activity, PathActivity.class);
			itPath.putExtra("path", "download");
			// Request code 0 goes to PathActivity with path "download"; onActivityResult reloads
			// the path when the result code is 0 and data is present.
			startActivityForResult(itPath, 0);// 路径设置
			break;
		case R.id.ll_Feedback:
			// 跳转到反馈
			Intent itFeedback = new Intent(activity, FeedbackActivity.class);
			startActivity(itFeedback);
			break;
		case R.id.ll_About:
			// 跳转到关于
			Intent itAbout = new Intent(activity, AboutActivity.class);
			startActivity(itAbout);
			break;
		case R.id.ll_Update:
			checkUpdate();
			break;
		case R.id.logo:
			finish();
			break;

		default:
			break;
		}
		// After the switch, every click is also passed on to BaseActivity.onClick.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent is ignored even when resultCode is 0.
		if (data == null) {
			return;
		}
		if (resultCode == 0) {
			loadDownloadPath();
		}

	}

	@Override
	protected void release() {
	}

	@Override
	protected void initViews() {
		titleText.setText("设置");
		if (AppPreference.getInstance().isPlayCheck()) {
			playSwitch.setChecked(true);
		} else {
			playSwitch.setChecked(false);
		}

		if (AppPreference.getInstance().isDownloadCheck()) {
			downloadSwitch.setChecked(true);
		} else {
			downloadSwitch.setChecked(false);
		}

		if (AppPreference.getInstance().isReadDisturbCheck()) {
			noDisturbSwitch.setChecked(true);
		} else {
			noDisturbSwitch.setChecked(false);
		}

		// The HD switches are on only when the stored video type is exactly "1"; any other value,
		// null included, leaves them off.
		if ("1".equals(AppPreference.getInstance().getPlayVideoType())) {
			playHdSwitch.setChecked(true);
		} else {
			playHdSwitch.setChecked(false);
		}

		if ("1".equals(AppPreference.getInstance().getDownloadVideoType())) {
			downloadHdSwitch.setChecked(true);
		} else {
			downloadHdSwitch.setChecked(false);
		}

		// A negative chrominance means not set, 0 shows 16-bit and any positive value shows
		// 32-bit. For example, -1 shows 未设置 and 1 shows 32位, matching the item order in
		// showColorDialog.
		if (AppPreference.getInstance().getChrominance() >= 0) {
			if (AppPreference.getInstance().getChrominance() == 0) {
				framesSeduceText.setText("16位");
			} else {
				framesSeduceText.setText("32位");
			}
		} else {
			framesSeduceText.setText("未设置");
		}

		loadDownloadPath();

		if (Vitamio.hasLibPlayer(context)) {
			speedKitInstallText.setText("已安装");
		}

		if (AppPreference.getInstance().isUseSysMediaPlayer()) {
			sysPlayerChecker.setChecked(true);
		} else {
			sysPlayerChecker.setChecked(false);
		}

		if (Vitamio.hasLibPlayer(context)) {
			speedKitInstallText.setText("已安装");
		}

		// When the hasVitamio config value is "false", this hides the system player, colour depth
		// and speed-kit rows plus three more views found by id.
		if (AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("false")) {
			sysPlayView.setVisibility(View.GONE);
			sysPlayerChecker.setVisibility(View.GONE);
			seduceLayout.setVisibility(View.GONE);
			speedKitView.setVisibility(View.GONE);
			findViewById(R.id.setting_main_hd_view).setVisibility(View.GONE);
			findViewById(R.id.setting_main_sys_view).setVisibility(View.GONE);
			findViewById(R.id.setting_main_seduce_view).setVisibility(View.GONE);

		}
	}

	/**
	 * Works out the download directory and its free space and shows both; without an SD card the
	 * path stays empty and the space stays 0.
	 */
	private void loadDownloadPath() {
		availableSpace = 0;
		String path = "";
		if (StorageUtil.hasSdCard()) {
			String val = AppConfig.getInstance().getProperties().getProperty("downloadpath");
			// The argument is the external storage root plus the configured downloadpath value;
			// for example, root /sdcard with value video gives /sdcard/video.
			path = AppPreference.getInstance().getDownloadPath(
					Environment.getExternalStorageDirectory().getPath()
							+ File.separator + val);
			// Creates a .nomedia file inside the directory; if that fails, nothing is logged and
			// the method carries on.
			boolean isSuccess = FileUtil.createFile(path + File.separator + ".nomedia");
			if (isSuccess) {
				Logger.info(TAG, "成功创建SD卡目录" + path + File.separator
						+ ".nomedia");
			}
			// Free space is read only when the directory exists; otherwise it stays 0.
			if (new File(path).exists()) {
				availableSpace = StorageUtil.getAvailableSize(path);
			}

		}

		spaceAvailableText.setText(availableSpace + "M");
		pathPositionText.setText("下载路径" + path);
	}

	/**
	 * 删除所有下载内容框
	 */
	private void showDeleteDialog() {
		// Only the confirm button acts, through DeleteDownloadsClickListener; cancel just closes
		// the dialog.
		new AlertDialog.Builder(activity)
				.setMessage("您真的要删除吗?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DeleteDownloadsClickListener(this))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 选择是16位还是32位的显示
	 */
	private void showColorDialog() {
		// The stored chrominance is the preselected item index: 0 selects RGB565, 1 selects
		// RGBA8888, and a negative value leaves no item checked.
		new AlertDialog.Builder(activity)
				.setTitle("请选择画面色度")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "RGB565(16位)", "RGBA8888(32位)" },
						AppPreference.getInstance().getChrominance(), new BitDepthDialogListener(this))
				.setNegativeButton("取消", null).show();
	}

	private void checkUpdate() {
		// The update check runs only when the device is connected and not restricted; both failing
		// cases show the same connect-to-network toast.
		if (NetUtil.isConnected(activity)) {
			if (!NetUtil.isRestricted(activity)) {
				UpdateChecker updateChecker = new UpdateChecker(context, false);
				updateChecker.check();
			} else {
				ToastUtil.showLong(activity, "请连接网络");
			}
		} else {
			ToastUtil.showLong(activity, "请连接网络");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the self reference after the base class has finished its teardown.
		activity = null;
	}
}
