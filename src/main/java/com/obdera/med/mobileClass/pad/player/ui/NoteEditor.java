/*
 * Runs the note panel of a lesson screen. The constructor binds the note text view and edit
 * button, attaches NoteEditClickListener, and at once queues a Volley request for the stored note
 * while a progress dialog shows. NoteResponseListener and NoteErrorListener share this object's
 * package-private fields: they fill the view, set the button label and close the dialog. Set the
 * change listener before the button can be clicked, because the click handler calls it.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.ModelApplication;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.request.NoteRequest;

import java.util.Date;
import java.util.Map;

public class NoteEditor {
	// 控件
	TextView noteView;
	Button editButton;
	// 属性
	String courseId;
	String cwareId;
	String videoId;
	String lessonId;
	private ModelApplication app;
	// 其它
	Activity activity;
	NoteChangeListener noteListener;
	/**
	 * Null until the load response arrives. NoteResponseListener then sets the server's note, or a
	 * blank note built from the ids above.
	 */
	Note note;
	private ProgressDialog progressDialog;

	// 点击编辑笔记
	private View.OnClickListener editClickListener = new NoteEditClickListener(this);
	/**
	 * Both callbacks of the one request loadNote sends end by closing the progress dialog.
	 */
	private Response.ErrorListener errorListener = new NoteErrorListener(this);
	private Response.Listener<Note> responseListener = new NoteResponseListener(this);

	public NoteEditor(Activity mActivity, String mCourseId, String mCwareId, String subject, String videoId,
			String lessonId) {
		this.activity = mActivity;
		this.courseId = mCourseId;
		this.cwareId = mCwareId;
		this.videoId = videoId;
		this.lessonId = lessonId;
		// bindViews has to run first, because bindListeners and the request callbacks use the
		// views it finds.
		this.bindViews();
		this.bindListeners();
		this.initAppContext();
		this.loadNote();
	}

	private void bindViews() {
		this.noteView = (TextView) this.activity.findViewById(R.id.noteContent);
		this.editButton = (Button) this.activity.findViewById(R.id.edit_note);
	}

	private void bindListeners() {
		this.editButton.setOnClickListener(this.editClickListener);
	}

	private void initAppContext() {
		this.app = (ModelApplication) this.activity.getApplicationContext();
	}

	// 设置笔记
	public void setNoteText(String noteText) {
		// This dereferences note, so call it only after the load response has set it. Null or
		// empty text clears the view and restores the write-note label.
		this.note.setContent(noteText);
		if (noteText != null && noteText.length() > 0) {
			this.noteView.setText(noteText);
			this.editButton.setText("编辑");
		} else {
			this.noteView.setText("");
			this.editButton.setText("写笔记");
		}
	}

	// 加载笔记
	private void loadNote() {
		this.showProgress("正在加载数据，请稍后...");
		String time = DateUtil.format(new Date());
		String userId = PageExtra.getUserId();
		String privateKey = AppPreference.getInstance().getPrivateKey();
		// The hash input joins the user id, converted video id, courseware id, timestamp and
		// private key in that order. The same time and ids are sent beside it.
		String pkey = HashUtil.digest(userId + StringUtil.convert(videoId) + cwareId + time + privateKey);
		NoteRequest request = new NoteRequest(this.activity, AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties().getProperty("NOTE_GET_URL"), this.errorListener, this.responseListener);
		try {
			Map<String, String> params = request.getParams();
			params.put("uid", userId);
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("videoID", StringUtil.convert(videoId));
			params.put("cwareID", cwareId);
		} catch (AuthFailureError e) {

			// If getParams throws, the request is still queued, only without these fields.
			e.printStackTrace();
		}
		BaseApplication.getInstance().addRequest(request);
	}

	private void showProgress(String message) {
		// A dialog is built once and reused while it is held, so the message applies only when
		// none exists. dismissProgress drops the reference, so the next call builds a fresh
		// dialog.
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			if (this.progressDialog == null) {
				this.progressDialog = DialogUtil.createProgressDialog(this.activity, message);
			}
			this.progressDialog.setCancelable(true);
			this.progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
	}

	// 点击编辑笔记时触发
	public void setNoteListener(NoteChangeListener listener) {
		this.noteListener = listener;
	}

	/**
	 * Invoked by NoteEditClickListener just before it opens the note dialog.
	 */
	public interface NoteChangeListener {
		public void onNoteChanged();
	}
}
