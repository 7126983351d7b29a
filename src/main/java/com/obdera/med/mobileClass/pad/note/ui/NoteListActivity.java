/*
 * Screen that lists the current user's notes from the local NoteDao, filtered by subject chapter,
 * with a management mode for selecting several notes to delete and a tap that plays a note's
 * video. Server fetches and deletes go through Volley using the listener classes in this package,
 * which call back into the package-private members here. Subject groups arrive through
 * NoteListHandler from a background NoteGroupTask. mode, selectAllState, noteItems,
 * selectedChapterId and cwareInfo are state shared with those helpers. onResume uses the
 * resultCode kept by onActivityResult to decide whether to reset and reload or keep the view as it
 * is.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.bean.VideoIDs;
import com.obdera.med.mobileClass.pad.note.db.NoteDao;
import com.obdera.med.mobileClass.pad.note.request.NoteDeleteRequest;
import com.obdera.med.mobileClass.pad.note.request.NoteGroupTask;
import com.obdera.med.mobileClass.pad.note.request.NoteListRequest;
import com.obdera.med.mobileClass.pad.note.util.NoteChangeUri;
import com.obdera.med.mobileClass.pad.note.util.NoteUtils;
import com.obdera.med.mobileClass.pad.note.view.NoteListView;
import com.obdera.med.mobileClass.pad.note.view.SubjectListView;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 笔记列表
 */
public class NoteListActivity extends BaseActivity 
{
	/**
	 * Must be declared before contentObserver: field initializers run in declaration order and the
	 * observer is built with this handler. startSync also hands it to NoteGroupTask.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new NoteListHandler(this);
	/**
	 * Video ids sent in the last delete request, kept so deleteLocalNotes removes exactly those
	 * notes once the server confirms.
	 */
	private ArrayList<VideoIDs> selectedVideos;
	/** 显示多个笔记的列表 */
	NoteListView noteListView;
	/** 从笔记对话框返回的结果 */
	private int resultCode;
	private NoteDao noteManager;
	/**
	 * 1 is browsing and 2 is management mode; passed to NoteListView.setNotes on every refresh.
	 */
	int mode;
	/**
	 * Replaced on each refreshNoteList; a note's open flag marks it as selected for deletion.
	 */
	List<Note> noteItems;
	/**
	 * Course of the note last passed to openNote; the buy and login dialog listeners read it when
	 * clicked.
	 */
	CourseDetail cwareInfo;
	List<ChapterGroup> subjects;
	SubjectListView subjectListView;
	/** 决定全选按钮的状态 */
	int selectAllState;
	private Button manageButton;
	private Button deleteButton;
	/** “全部笔记”文字 */
	private TextView allItemText;
	TextView allCheckText;
	private ContentResolver contentResolver;
	// 当前的科目
	String selectedChapterId = "";
	private CourseDao cacheHelper;

	// 删除和获取笔记的请求监听器
	private Response.ErrorListener noteGetErrorListener = new NoteRefreshErrorListener(this);
	private Response.Listener<List<Note>> noteGetListener = new NoteListResponseListener(this);
	private Response.ErrorListener noteDeleteErrorListener = new NoteDeleteErrorListener(this);
	private Response.Listener<String> noteDeleteListener = new NoteDeleteResponseListener(this);
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private ContentObserver contentObserver = new NoteContentObserver(this, handler);

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.note_list_layout);
	}

	@Override
	protected void initViews()
	{
		subjectListView = (SubjectListView) findViewById(R.id.subject_list);
		noteListView = (NoteListView) findViewById(R.id.note_list_view);
		manageButton = (Button) findViewById(R.id.manager_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		allItemText = (TextView) findViewById(R.id.all_item_text);
		allCheckText = (TextView) findViewById(R.id.all_check_text);
	}

	@Override
	protected void initData()
	{
		// Starts in browse mode with nothing selected. The manage button is shown and then hidden
		// again by the id list below; refreshNoteList shows it once notes exist.
		cacheHelper = new CourseDao(context);
		resultCode = 0;
		selectAllState = 2;
		mode = 1;
		noteManager = new NoteDao(context);
		showViews(new View[] { noteListView, manageButton });
		showViewsById(new int[] { R.id.tv_title });
		((TextView) findViewById(R.id.tv_title)).setText("笔记本");
		hideViewsById(new int[] { R.id.btn_buy, R.id.btn_setting, R.id.btn_login, R.id.user_state, R.id.logo,
				R.id.bottom_action_bar, R.id.manager_btn });
		manageButton.setText("管理");
		allItemText.setText("全部笔记");
		noteListView.setPullRefreshEnable(false);
		noteListView.setPullLoadEnable(false);
		contentResolver = getContentResolver();
		registerContentObserver();
		setClickListeners(allCheckText);
	}

	@Override
	protected void onResume()
	{
		// If the logged-in user changed while away, take the new uid first, then reload from the
		// server for it before the rest of the resume logic uses it.
		if (!uid.equals(PageExtra.getUserId()))
		{
			uid = PageExtra.getUserId();
			initExtra();
		}
		// A zero result resets to browse mode, clears the chapter filter, starts a subject sync
		// and reloads. Example: a RESULT_CANCELED (0) return resets, while RESULT_OK (-1) keeps
		// the filter and selection for this one resume.
		if (resultCode == 0)
		{
			selectAllState = 2;
			mode = 1;
			allCheckText.setText("全选");
			manageButton.setText("管理");
			hideViewsById(new int[] { R.id.bottom_action_bar });
			selectedChapterId = null;
			startSync();
			refreshNoteList();
			Logger.info("BaseUiActivity", "onResume for tab_host");
		}
		else
		{
			resultCode = 0;
			Logger.info("BaseUiActivity", "onResume for notedialog");
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("BaseUiActivity", "onActivityResult");
		this.resultCode = resultCode;
	}

	@Override
	protected void bindListeners()
	{
		setClickListeners(new View[] { manageButton, allCheckText, deleteButton, allItemText });
		subjectListView.setOnChildClickListener(new SubjectChildClickListener(this));
		noteListView.setOnItemClickListener(new NoteItemClickListener(this));
		noteListView.setRefreshListener(new NoteListRefreshListener(this), 256);
	}

	@Override
	protected void initExtra()
	{
		if (isNetworkAvailable())
		{
			showLoading(getResources().getString(R.string.get_note_working));
			requestNoteList();
		}
		else
		{
			refreshNoteList();
			startSync();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.manager_btn: // 切换模式
			initAll();
			break;
		case R.id.all_check_text: // 切换全选状态
			toggleSelectAll();
			NoteUtils.printLog("the chechkSwitcher is clicking");
			break;
		case R.id.delete_btn: // 删除所选笔记
			deleteSelectedNotes();
			break;
		case R.id.all_item_text:
			// Clearing the chapter filter lists all notes again.
			subjectListView.clearSelection();
			selectedChapterId = "";
			refreshNoteList();
			break;
		default:
			break;
		}
	}

	private void initAll()
	{
		if (mode == 1) // 进入管理模式
		{
			mode = 2;
			manageButton.setText("完成");
			showViewsById(NoteUtils.createShowAnimation(), new int[] { R.id.bottom_action_bar });
		}
		else
		{
			mode = 1;
			allCheckText.setText("全选");
			manageButton.setText("管理");
			setAllSelected(false);
			hideViewsById(NoteUtils.createHideAnimation(), new int[] { R.id.bottom_action_bar });
			updateDeleteButton();
		}
		refreshNoteList();
	}

	private void toggleSelectAll()
	{
		if (mode == 2)
		{
			if (selectAllState == 1)
			{
				selectAllState = 2;
				setAllSelected(false);
				allCheckText.setText("全选");
			}
			else
			{
				selectAllState = 1;
				setAllSelected(true);
				allCheckText.setText("取消");
			}
			noteListView.refreshNotes();
		}
		updateDeleteButton();
	}

	private void deleteSelectedNotes()
	{
		// 获取所有被选中的笔记
		ArrayList<VideoIDs> videoParams = new ArrayList<VideoIDs>();
		boolean hasChecked = false;
		for (Note note : noteItems)
		{
			if (note.isOpen())
			{
				hasChecked = true;
				VideoIDs params = new VideoIDs();
				params.setCwareID(note.getCwareId());
				params.setVideoID(StringUtil.convert(note.getVideoId()));
				videoParams.add(params);
			}
		}
		if (hasChecked)
		{
			if (NetUtil.isAvailable(context))
			{
				// Stored before sending so that deleteLocalNotes, run on success, removes the same
				// notes.
				selectedVideos = videoParams;
				deleteNotes(videoParams);
			}
			else
			{
				showToastRes(R.string.check_you_networking);
			}
		}
		else
		{
			ToastUtil.show(context, R.string.check_you_delete);
		}
	}

	private void deleteNotes(ArrayList<VideoIDs> selectedVideos)
	{
		if (isNetworkAvailable())
		{
			showLoading(getResources().getString(R.string.delete_note_working));
			String jsonString = NoteUtils.toJsonParams(selectedVideos, uid);
			// pkey hashes uid, the JSON id list, currentTime and secretKey in that order; uid,
			// time and the JSON are also sent as separate parameters below.
			String pkey = HashUtil.hash(uid + jsonString + currentTime + secretKey);
			NoteDeleteRequest request = new NoteDeleteRequest(
					AppConfig.getInstance().getProperties().getProperty("courseapi")
							+ AppConfig.getInstance().getProperties().getProperty("NOTE_DELETE_URL"),
					noteDeleteListener, noteDeleteErrorListener);
			try
			{
				// The parameters go into the map returned by request.getParams, and the built URL
				// is only logged. If getParams throws AuthFailureError, the request is still
				// queued.
				Map<String, String> params = request.getParams();
				params.put("pkey", pkey);
				params.put("time", currentTime);
				params.put("uid", uid);
				params.put("videoIDs", jsonString);
				params.put("platformSoruce", platformSource);

				String url = NoteUtils.buildUrl(
						AppConfig.getInstance().getProperties().getProperty("courseapi")
								+ AppConfig.getInstance().getProperties().getProperty("NOTE_DELETE_URL"), params); // 调试
				Logger.info("BaseUiActivity", url);
			}
			catch (AuthFailureError e)
			{
				e.printStackTrace();
			}
			BaseApplication.getInstance().addRequest(request);
		}
		else
		{
			showToastRes(R.string.check_you_networking);
		}
	}

	final void requestNoteList()
	{
		if (isNetworkAvailable())
		{
			// Signed like deleteNotes but without the JSON part: the hash covers uid, currentTime
			// and secretKey.
			String pkey = HashUtil.hash(uid + currentTime + secretKey);
			NoteListRequest request = new NoteListRequest(activity, uid, AppConfig.getInstance().getProperties().getProperty("courseapi")
					+ AppConfig.getInstance().getProperties().getProperty("NOTE_GET_URL"), noteGetErrorListener, noteGetListener);

			try
			{
				Map<String, String> params = request.getParams();

				params.put("pkey", pkey);
				params.put("time", currentTime);
				params.put("uid", uid);
				params.put("platformSoruce", platformSource);

				String url = NoteUtils.buildUrl(
						AppConfig.getInstance().getProperties().getProperty("courseapi")
								+ AppConfig.getInstance().getProperties().getProperty("NOTE_GET_URL"), params); // 调试
				Logger.info("BaseUiActivity", url);
			}
			catch (AuthFailureError e)
			{
				Logger.error("NoteListActivity", e.getMessage());
				e.printStackTrace();
			}
			BaseApplication.getInstance().addRequest(request);
		}
		else
		{
			refreshNoteList();
		}
	}

	final void deleteLocalNotes()
	{
		noteManager.deleteNotes(uid, selectedVideos);
	}

	final List<Note> getSelectedNotes()
	{
		List<Note> results = new ArrayList<Note>();
		for (Note note : noteItems)
		{
			if (note.isOpen())
			{
				results.add(note);
			}
		}
		return results;
	}

	final void updateDeleteButton()
	{
		int checkedCount = getSelectedNotes().size();
		if (checkedCount > 0)
		{
			deleteButton.setText("删除(" + checkedCount + ")");
		}
		else
		{
			deleteButton.setText("删除");
		}
	}

	final void refreshNoteList()
	{
		noteListView.stopRefresh();
		if(NoteUtils.isStringValid(selectedChapterId))
		{
			noteItems = noteManager.queryNotesBySubject(uid, selectedChapterId);
		}
		else
		{
			noteItems = noteManager.queryNotesByUser(uid);
		}
		// With no notes, the manage button, bottom bar and list are hidden, and the message says
		// whether the chapter or the whole notebook is empty.
		if (noteItems.size() == 0)
		{
			dismissLoading();
			hideViews(manageButton);
			hideViewsById(NoteUtils.createHideAnimation(), new int[] { R.id.bottom_action_bar });
			if(NoteUtils.isStringValid(selectedChapterId))
			{
				showToast("此科目暂无笔记");
			}
			else
			{
				showToast("暂无笔记");
			}
			hideViews(noteListView);
		}
		else
		{
			showViews(new View[] { manageButton });
			showViews(new View[] { noteListView });
			showViewsById(new int[] { R.id.base_layout });
		}
		// Called in both branches so the list always holds the current items and mode.
		noteListView.setNotes(noteItems, mode);
	}

	final void startSync()
	{
		new Thread(new NoteGroupTask(context, handler, uid, null)).start();
	}

	private void setAllSelected(boolean selected)
	{
		for (Note note : noteItems)
		{
			note.setOpen(selected);
		}
	}

	void openNote(Note item)
	{
		// Kept in a field rather than a local because the buy and login listeners read it after
		// the dialog is clicked.
		cwareInfo = cacheHelper.getCware(item.getSubjectId(), item.getCwareId());
		if (cwareInfo != null)
		{
			ArrayList<LessonGroup> lessons = (ArrayList<LessonGroup>) cacheHelper.getChaptersWithVideos(item.getCwareId()); // 获取章节列表
			String firstChapterId = cacheHelper.getChapterIdByVideo(item.getVideoId(), item.getCwareId());
			// 进入播放器播放选中的视频
			if (lessons != null && lessons.size() > 0)
			{
				String demoType = cacheHelper.getVideoDemoType(item.getCwareId(), item.getVideoId());
				boolean isPurchased = CourseDao.isSubjectBought(item.getSubjectId(),
						PageExtra.getUserId());
				if ("1".equals(demoType) || isPurchased)
				{
					Intent intent = new Intent(context, PlayController.class);
					Bundle bundle = new Bundle();
					bundle.putString("cwID", cwareInfo.getLessonName());
					bundle.putString("cwareID", cwareInfo.getCourseId());
					bundle.putString("cwareName", cwareInfo.getVersion());
					bundle.putString("cwareUrl", cwareInfo.getAuthor());
					bundle.putString("videoChapterID", firstChapterId);
					bundle.putString("videoID", item.getVideoId());
					bundle.putString("subjectID", item.getSubjectId());
					bundle.putSerializable("videoChapters", lessons);
					intent.putExtras(bundle);
					context.startActivity(intent);
					Logger.info("BaseUiActivity", "打开播放器" + PlayController.class.getName());
				}
				else
				{
					// 显示登录或者购买: 开启同步功能时显示购买，否则显示登录
					if (PageExtra.isSyncEnabled())
					{
						showBuyDialog(item);
					}
					else
					{
						showLoginDialog(item);
					}

				}

			}
			else
			{
				ToastUtil.show(activity.getApplicationContext(), "请从全部班次和章节进入听课");
			}
		}

	}

	/**
	 * 显示购买提示
	 */
	public void showBuyDialog(final Note noteItem)
	{
		new AlertDialog.Builder(context).setTitle("请先购买").setMessage("该功能不提供试听或试用,请购买后使用.")
				.setPositiveButton("购买", new BuyDialogClickListener(this, noteItem))
				.setNegativeButton("取消", new BuyDialogCancelListener(this)).show();
	}

	/**
	 * 显示登录提示
	 */
	public void showLoginDialog(final Note noteItem)
	{
		new AlertDialog.Builder(context).setTitle("请先登录").setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录", new LoginDialogClickListener(this, noteItem))
				.setNegativeButton("取消", new LoginDialogCancelListener(this)).show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerContentObserver, called from initData.
		contentResolver.unregisterContentObserver(contentObserver);
	}

	private void registerContentObserver()
	{
		contentResolver.registerContentObserver(NoteChangeUri.changeUri, false, contentObserver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For Back, false is returned and super.onKeyDown is not called; every other key goes to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
