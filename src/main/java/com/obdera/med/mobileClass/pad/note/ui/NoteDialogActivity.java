/*
 * Dialog-styled activity for editing the text of a Note passed in the intent and sending it to the
 * server. initData reads the note and the NOTE_LIST flag, fills the editor and sizes the window.
 * The save button checks the text and calls submitNote, which builds a hash signature and request
 * parameters and queues a NoteSaveRequest with callback listeners. Cancel and back both go through
 * finishWithResult, which returns the edited text with result code 4 when the dialog was opened
 * from the note list, or with code 3 when contentChanged is set.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.request.NoteSaveRequest;
import com.obdera.med.mobileClass.pad.note.util.NoteChangeUri;
import com.obdera.med.mobileClass.pad.note.util.NoteUtils;

import java.util.Date;
import java.util.Map;

/** @ClassName: NoteDialogActivity
 * @Description:笔记编辑对话框
 */
public class NoteDialogActivity extends BaseActivity {

	// 取消按钮
	private ImageView cancelButton;

	// 保存
	private Button saveButton;
	// 笔记编辑框
	private EditText noteEditText;
	/**
	 * Note received under "NOTE_KEY"; when it is absent the editor stays empty, and submitNote
	 * shows a failure toast instead of sending.
	 */
	private Note note;
	// 内容改变
	boolean contentChanged = false;
	// 确定是否是从笔记列表显示对话框,即NOTE_LIST =1表示从笔记列表传过来的
	private String listMode = "";

	@Override
	protected void initLayout() {
		setContentView(R.layout.note_dialog);
	}

	@Override
	protected void initViews() {
		saveButton = (Button) findViewById(R.id.save_btn);
		cancelButton = (ImageView) findViewById(R.id.bt_cancel);
		noteEditText = (EditText) findViewById(R.id.note_editer);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		note = (Note) intent.getSerializableExtra("NOTE_KEY");
		listMode = intent.getStringExtra("NOTE_LIST");
		if (note != null) {
			// Replaces the note's user id with the logged-in uid from BaseActivity, so the saved
			// note is tied to the current user.
			note.setUserId(uid);
			noteEditText.setText(note.getContent());
			moveCursorToEnd();
		}
		TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
		// The title shows only when the dialog is opened from the note list ("1"); otherwise it is
		// made INVISIBLE, so it still takes up layout space.
		if ("1".equals(listMode)) {
			showViewsById(R.id.tv_title_name);
			tv_title.setText("编辑笔记");
		} else {
			tv_title.setVisibility(View.INVISIBLE);

		}

		// 窗体属性
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window takes the full display height and 60% of the width and is pinned to the top;
		// for example, a 1280x800 display gives a window 768 wide and 800 tall.
		p.height = (int) (d.getHeight() * 1.0);
		p.width = (int) (d.getWidth() * 0.6);
		p.alpha = 1.0f;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.TOP);

		setClickListeners(cancelButton);
	}

	@Override
	protected void bindListeners() {
		setClickListeners(saveButton, cancelButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save_btn:
			// isStringValid rejects null, empty text and the literal text "null"; text made only
			// of spaces still passes.
			boolean contentOff = NoteUtils.isStringValid(noteEditText.getText().toString());
			if (contentOff) {
				submitNote();
			} else {
				showToast("请输入您的笔记");
			}
			break;
		case R.id.bt_cancel:
			finishWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initExtra() {

	}

	private void moveCursorToEnd() {
		// 将焦点移到编辑框的字符串的结尾
		CharSequence text = noteEditText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

	/** @Description:通知数据改变监听 */
	final void notifyChangeObserver() {
		getContentResolver().notifyChange(NoteChangeUri.changeUri, null);
	}

	/** @Description:完成结果回调 */
	final void finishWithResult() {

		// 从笔记列表直接点击笔记编辑
		if ("1".equals(listMode)) {
			Intent intent = new Intent();
			final String content = noteEditText.getText().toString();
			intent.putExtra("content", content);
			setResult(4, intent);
		} else {
			if (contentChanged) {
				// 如果内容改变了，返回的结果中通知父Activity
				Intent intent = new Intent();
				final String content = noteEditText.getText().toString();
				intent.putExtra("content", content);
				setResult(3, intent);
			}
		}
		finish();
	}

	/** @Description:按下回退键返回 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 acts only on the first press, not on auto-repeat; the event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 如果返回，与点取消是同样的逻辑
			finishWithResult();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both listeners are created as fields, before onCreate runs, and every request reuses them.
	 */
	private Response.Listener<Note> successListener = new NoteSaveCallback(this);
	private Response.ErrorListener errorListener = new NoteSubmitErrorListener(this);
	/** @Description:提交笔记 */
	private void submitNote() {
		if (isNetworkAvailable()) {
			if (note != null) {
				showLoading("正在提交笔记,请稍后...");
				String time = DateUtil.formatDateTime(new Date());
				String videoId = StringUtil.convert(note.getVideoId());
				// The signature input joins uid, video id, courseware id, time and key with no
				// separators and then hashes it; the same time value is sent as the "time"
				// parameter.
				String appendString = uid + videoId + note.getCwareId() + time + secretKey;
				String sign = HashUtil.digest(appendString);
				NoteSaveRequest noteSaveRequest = new NoteSaveRequest(note, AppConfig.getInstance().getProperties().getProperty("courseapi")
						+ AppConfig.getInstance().getProperties().getProperty("NOTE_SUBMIT_URL"), errorListener, this.successListener);
				try {
					// Signing and content fields go into the map returned by getParams after the
					// request is built and before it is queued; on AuthFailureError the error is
					// only logged, and the request is still queued.
					Map<String, String> params = noteSaveRequest.getParams();
					params.put("pkey", sign);
					params.put("time", time);
					params.put("uid", uid);
					params.put("cwareID", note.getCwareId());
					params.put("videoID", videoId);
					params.put("videoName", note.getVideoName());
					params.put("content", noteEditText.getText().toString());
					params.put("courseID", note.getSubjectId());
					Logger.log("NoteDialogActivity",
							NoteUtils.buildUrl(AppConfig.getInstance().getProperties().getProperty("courseapi")
									+ AppConfig.getInstance().getProperties().getProperty("NOTE_SUBMIT_URL"), params));
				} catch (AuthFailureError e1) {
					e1.printStackTrace();
					Logger.log("NoteDialogActivity", e1.getMessage());
				}
				// Queued on the application-wide request queue; the outcome arrives through
				// successListener or errorListener.
				BaseApplication.getInstance().addToRequestQueue(noteSaveRequest);
			} else {
				showToast("网络错误，保存失败");
			}
		} else {
			showToast("请检查您的网络连接");
		}
	}
}
