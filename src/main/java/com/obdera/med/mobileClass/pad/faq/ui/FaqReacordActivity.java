/*
 * Shows a full-width window at the bottom of the screen for hold-to-record audio questions,
 * limited to 60 seconds. processLogic names a timestamped .amr file in the app's files directory
 * and builds the recorder on that path. updateProgress counts seconds and ends the recording at
 * 60. Finishing, by reaching the limit or by pressing back, returns the file path as the
 * record_path extra, or an empty path when fewer than two seconds were counted.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.faq.util.AudioRecorder;

import java.io.File;

/**
 * 录音对话框，点击录音按钮和松开结束按钮形成按住录音
 */
@SuppressLint("HandlerLeak")
public class FaqReacordActivity extends BaseActivity {

	
	TextView recordedText, remainText;
	ImageButton recordButton;
	SeekBar seekBar;
	boolean recording;
	AudioRecorder recorder;
	int seconds = 0;
	private RelativeLayout rootLayout;
	private String recordPath = "";
	View beforeRecordView, startRecordView;

	Handler handler = new RecordTimerHandler(this);

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.faq_record_layout);
	}

	@Override
	protected void initData() {
		
		// Keeps the screen on while this window is open, so the display does not sleep during a
		// recording.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//获得屏幕尺寸,显示尺寸为窗体大小
		Display display = getWindowManager().getDefaultDisplay();
		//获得LayoutParams属性在window下
		WindowManager.LayoutParams p = getWindow().getAttributes();
		//设置宽和高，均为屏幕的100%
		p.height = (int) (display.getHeight() * 1.0);
		// Multiplying by 1.0 keeps the window at the full display size; it is then pinned to the
		// bottom and dims what lies behind it by half.
		p.width = (int) (display.getWidth() * 1.0);
		//窗体不透明
		p.alpha = 1.0f;     
		//背景变暗的程度
		p.dimAmount = 0.5f; 
		//应用窗体属性
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM);
		
	}

	@Override
	protected void release() {

	}

	@Override
	protected void findViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.record_dialog_rl);
		beforeRecordView = findViewById(R.id.record_dialog_before);
		startRecordView = findViewById(R.id.record_dialog_start);
		recordedText = (TextView) findViewById(R.id.record_dialog_recorded);
		recordButton = (ImageButton) findViewById(R.id.record_dialog_record);
		remainText = (TextView) findViewById(R.id.record_dialog_remain);
		seekBar = (SeekBar) findViewById(R.id.record_dialog_seekbar);
		// The bar counts in seconds, so 60 matches the limit that updateProgress enforces.
		seekBar.setMax(60);
	}

	@Override
	protected void processLogic() {
		// Naming the file by time gives recordings started at different moments different files.
		String audioName = buildFileName();
		setRecordPath(new File(getFilesDir(), audioName).getPath());
		recorder = new AudioRecorder(getRecordPath());
		
	}

	@Override
	protected void setListeners() {
		rootLayout.setOnTouchListener(new FinishOnTouchListener(this));
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		recordButton.setOnLongClickListener(new RecordLongClickListener(this));
	}

	protected void updateProgress() {
		// Each call counts one second; at 45 seconds the text reads 剩余15秒 and the bar sits at 45,
		// and reaching 60 stops the recording and returns the result.
		seconds++;
		recordedText.setText("" + seconds);
		remainText.setText("剩余" + (60 - seconds) + "秒");
		seekBar.setProgress(seconds);
		if (seconds >= 60) {
			stopRecording();
			finishWithResult();
		}
	
	}

	final void stopRecording() {
		recordButton.setBackgroundResource(R.drawable.btn_audioquestions_record01_normal);
		// The button is made unclickable once recording stops.
		recordButton.setClickable(false);
		recording = false;
		recorder.stop();
		// Recordings with fewer than 2 counted seconds get the too-short toast, matching
		// finishWithResult, which discards them.
		if (seconds < 2) {
			Toast.makeText(this, "录音不能少于1秒!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "录音结束!", Toast.LENGTH_SHORT).show();
		}
	}

	private void setRecordPath(String path) {
		// Null is never stored, so the result extra is always a string.
		if (path == null) {
			this.recordPath = "";
		} else {
			this.recordPath = path;
		}
	}

	private String getRecordPath() {
		if (recordPath == null) {
			recordPath = "";
		}
		return recordPath;
	}

	/**
	 * 构建文件名，为时间戳加上.amr
	 */
	private String buildFileName() {
		return new StringBuilder(String.valueOf(System.currentTimeMillis()))
				.append(".amr").toString();
	}


	final void finishWithResult() {
		// Recording is stopped first if it is still running, so the recorder is not left running
		// after finish.
		if (recording) {
			stopRecording();
		}
		if (seconds < 2) {
			// 小于2秒不保存
			setRecordPath("");
		}
		// An empty path is returned when the recording was discarded.
		String path = getRecordPath();
		Intent i = new Intent();
		i.putExtra("record_path", path);
		// Result code 0 equals RESULT_CANCELED and is sent for every outcome, so the caller must
		// read record_path rather than the code.
		setResult(0, i);
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		// No result here: it is set before finishing, and finishing here would end a rotated screen.
	}

	@Override
	public void onBackPressed() {
		// Back goes through finishWithResult, so the recording stops and a path is always
		// returned.
		finishWithResult();
	}

}
