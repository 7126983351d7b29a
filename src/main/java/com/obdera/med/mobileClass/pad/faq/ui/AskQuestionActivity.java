/*
 * Lets the user write a question with typed text, one attached picture and one recorded voice
 * clip, then send it to the answer board's server or, with no network, store it as a local draft.
 * Values come from intent extras for a new question, or from a stored draft row when an "_id"
 * extra is given. Every getter below chooses between those two sources, so questionRecord decides
 * where each value is read. The picture and voice go up through background tasks that report to
 * uploadHandler. buildContent embeds only the remote URLs set through setImageUrl and setVoiceUrl,
 * so those setters must run before submitQuestion for the attachments to be included, and the
 * three send methods fall back to saveDraft when no connection is found.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;
import com.obdera.med.mobileClass.pad.faq.request.FaqPictureSendTask;
import com.obdera.med.mobileClass.pad.faq.request.FaqPictureUploadTask;
import com.obdera.med.mobileClass.pad.faq.request.VoiceSupportPostRequest;
import com.obdera.med.mobileClass.pad.faq.request.VoiceSupportRequest;
import com.obdera.med.mobileClass.pad.faq.util.AudioRecorder;
import com.obdera.med.mobileClass.pad.faq.util.BitmapLoader;
import com.obdera.med.mobileClass.pad.faq.util.BitmapUtils;
import com.obdera.med.mobileClass.pad.faq.util.SignKeyGenerator;
import com.obdera.med.mobileClass.pad.faq.widget.AttachImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AskQuestionActivity extends BaseActivity {
    /**
     * Recording state is static, so every instance shares it and it outlives a single screen; the
     * package-visible fields can be read and written by other classes in this package.
     * recordSeconds is compared with MIN_RECORD_TIME in whole seconds, and recordVolume with the
     * thresholds in updateVolumeImage.
     */
    static int MAX_RECORD_TIME;
    static int STATE_RECORDING;
    static int recordState;
    static int recordSeconds;
    static double recordVolume;
    private static int MIN_RECORD_TIME;
    private static int STATE_IDLE;
    private static int STATE_STOPPED;
    ImageButton recordButton;
    EditText contentEdit;
    boolean isActive;
    MediaPlayer player;
    TextView recordHintText;
    TextView deleteHintText;
    AudioRecorder recorder;
    protected boolean voiceReady;
    AskQuestionActivity activity;
    AttachImageHelper imageHelper;
    boolean isPlaying;
    boolean hasVoiceRecord;
    Handler uploadHandler;
    Handler dataHandler;
    private ImageView cancelButton;
    private TextView titleText;
    private Button submitButton;
    /**
     * Null for a new question. loadQuestion sets it when a draft is reopened, and from then on
     * every getter reads from it instead of the intent extras.
     */
    private FaqQuestion questionRecord;
    /**
     * The most recently decoded picture, replaced by each gallery pick, camera capture or upload,
     * and recycled in onDestroy.
     */
    private Bitmap pendingBitmap;
    /**
     * Local file of the attached picture; the address the server returns after upload is kept
     * separately in imageUrl.
     */
    private String imagePath;
    private String voicePath;
    private String voiceUrl;
    private String imageUrl;
    private ProgressDialog loadingDialog;
    private Dialog recordDialog;
    private ImageView volumeImage;
    private AnimationDrawable recordingAnimation;
    private TextView recordTimeText;
    private DialogInterface.OnClickListener imageDeleteListener;
    private DialogInterface.OnClickListener imageViewListener;
    private DialogInterface.OnClickListener pickLocalListener;
    private DialogInterface.OnClickListener pickCameraListener;

    /**
     * The handlers and dialog listeners are built once here, each holding this activity, so they
     * exist before any view or dialog callback can fire.
     */
    public AskQuestionActivity() {
        this.isActive = true;
        this.isPlaying = false;
        this.hasVoiceRecord = false;
        this.uploadHandler = new AskQuestionHandler(this);
        this.dataHandler = new AskTimerHandler(this);
        this.imageDeleteListener = new DeletePhotoDialogListener(this);
        this.imageViewListener = new ShowImageDialogListener(this);
        this.pickLocalListener = new PickLocalImageListener(this);
        this.pickCameraListener = new CameraDialogListener(this);
    }

    static {
        // Runs only once, when the class loads. A later instance starts with whatever recordState,
        // recordSeconds and recordVolume the previous screen left behind.
        AskQuestionActivity.MAX_RECORD_TIME = 60;
        AskQuestionActivity.MIN_RECORD_TIME = 2;
        AskQuestionActivity.STATE_IDLE = 0;
        AskQuestionActivity.STATE_RECORDING = 1;
        STATE_STOPPED = 2;
        AskQuestionActivity.recordState = AskQuestionActivity.STATE_IDLE;
        AskQuestionActivity.recordSeconds = 0;
        AskQuestionActivity.recordVolume = 0.0;
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.faq_ask_question_layout);
    }

    @Override
    protected void init() {
        this.activity = this;
        // The screen stays on while this window is shown. The window then takes full height and
        // 60% of the display width, pinned to the top.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Worked example: on a 1920 by 1200 display the window becomes 1152 pixels wide (1920 ×
        // 0.6) and 1200 high.
        final Display d = this.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.height = (int)(d.getHeight() * 1.0);
        p.width = (int)(d.getWidth() * 0.6);
        p.alpha = 1.0f;
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.TOP);
    }

    @Override
    protected void findViews() {
        this.cancelButton = (ImageView)this.findViewById(R.id.bt_cancel);
        this.submitButton = (Button)this.findViewById(R.id.anq_submit);
        this.contentEdit = (EditText)this.findViewById(R.id.anq_edit);
        final ImageButton cameraButton = (ImageButton)this.findViewById(R.id.anq_camera);
        this.imageHelper = new AttachImageHelper(cameraButton);
        this.recordButton = (ImageButton)this.findViewById(R.id.anq_record);
        this.titleText = (TextView)this.findViewById(R.id.tv_title_name);
        this.recordHintText = (TextView)this.findViewById(R.id.faq_record_text);
        this.recordHintText.setVisibility(View.VISIBLE);
        this.deleteHintText = (TextView)this.findViewById(R.id.faq_delete_long_press);
    }

    @Override
    protected void setListeners() {
        this.postToParent(this.cancelButton);
        this.cancelButton.setOnClickListener(new CancelAskListener(this));
        this.submitButton.setOnClickListener(new SubmitAskListener(this));
        this.imageHelper.setOnImageListener(new RecordCallbackAdapter(this));
        // Three listeners share recordButton. The touch listener sees each event first; the
        // long-click and click listeners get the same gesture only if the touch listener does not
        // consume it.
        this.recordButton.setOnTouchListener(new AskTouchListener(this));
        this.recordButton.setOnLongClickListener(new AskLongClickListener(this));
        this.recordButton.setOnClickListener(new AskClickListener(this));
    }

    // Runs after findViews and setListeners (the base's initData would come before the views).
    @Override
    protected void initContent() {
        // A "_id" extra marks a saved draft that needs to be reloaded. Without it, all values come
        // from the intent extras. It is loaded first: the title and the restore below read it.
        final String id = this.getIntent().getStringExtra("_id");
        if (id != null && !"".equals(id)) {
            // loadQuestion may call finish, but finish does not return from this method, so the
            // rest of initContent still runs with whatever record was loaded.
            this.loadQuestion(id);
        }
        final String faqType = this.getFaqType();
        if ("1".equals(faqType)) {
            this.titleText.setText("针对知识点提问");
        }
        else if ("2".equals(faqType)) {
            this.titleText.setText("针对题目提问");
        }
        else {
            this.titleText.setText("");
        }
        // Restoring text, image and voice only applies when a draft record was loaded.
        if (this.questionRecord != null) {
            // Draft fields reuse FaqQuestion getters under other names: the typed text is in
            // getUserName, the picture path in getAnswerer and the voice path in getImage.
            this.contentEdit.setText(this.questionRecord.getUserName());
            String localPath = this.questionRecord.getAnswerer();
            if (localPath != null && !"".equals(localPath)) {
                // A missing or unreadable picture file drops the attachment instead of failing the
                // screen, and the image path is reset to empty.
                try {
                    this.imageHelper.showImage(localPath);
                    this.imageHelper.setHasImage(true);
                    this.setImagePath(localPath);
                }
                catch (Exception e) {
                    Logger.warn("AskNewQuestionActivity", "未找到图片路径");
                    this.imageHelper.setHasImage(false);
                    this.setImagePath("");
                }
            }
            localPath = this.questionRecord.getImage();
            if (localPath != null && !"".equals(localPath)) {
                // Puts the button into the same play state that stopRecording sets after a long
                // enough recording, so a saved voice clip looks like a fresh one.
                this.recordButton.setBackgroundResource(R.drawable.btn_audioquestions_playsound_normal);
                this.recordButton.setImageResource(R.drawable.img_audioquestio03);
                this.hasVoiceRecord = true;
                this.recordHintText.setText("点击播放");
                this.deleteHintText.setVisibility(View.VISIBLE);
                this.setVoicePath(localPath);
            }
        }
        // Runs for new and reopened questions alike. It only sends a request when a network is
        // present and the board id is not blank.
        this.checkVoiceSupport();
    }

    @Override
    protected void release() {
    }

    /**
     * Positive button deletes the attached picture and negative button shows it. Both handlers
     * were created once in the constructor.
     */
    protected void showImageActionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片处理");
        builder.setCancelable(true);
        builder.setPositiveButton("删除", this.imageDeleteListener);
        builder.setNegativeButton("查看", this.imageViewListener);
        builder.create().show();
    }

    /**
     * Confirmation before a recording is discarded. Delete goes to ResetRecordDialogListener and
     * cancel to DialogCancelListener, both new for each dialog.
     */
    protected void showDeleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要删除吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("删除", new ResetRecordDialogListener(this));
        builder.setNegativeButton("取消", new DialogCancelListener(this));
        builder.create().show();
    }

    /**
     * Builds a file name from the current time, deletes a file of that name under the configured
     * audiopath folder of external storage if one exists, and clears voicePath. With no SD card,
     * only a toast is shown and voicePath keeps its old value.
     */
    final void prepareRecordFile() {
        if (StorageUtil.isSdCardAvailable()) {
            final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String subPath = AppConfig.getInstance().getProperties().getProperty("audiopath");
            final String filePath = String.valueOf(rootPath) + File.separator + subPath + File.separator;
            final File file = new File(filePath, this.newVoiceFileName());
            if (file.exists()) {
                file.delete();
            }
            this.setVoicePath(null);
        }
        else {
            ToastUtil.showMessage(this.activity, "sd卡不可用");
        }
    }

    /**
     * Points voicePath at a new time-named .amr file under external storage and creates an
     * AudioRecorder bound to that path. Without an SD card, recorder keeps its previous value,
     * which is null before the first successful call.
     */
    final void startRecording() {
        if (StorageUtil.isSdCardAvailable()) {
            final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String subPath = AppConfig.getInstance().getProperties().getProperty("audiopath");
            final String filePath = String.valueOf(rootPath) + File.separator + subPath + File.separator;
            this.setVoicePath(new File(filePath, this.newVoiceFileName()).getPath());
            this.recorder = new AudioRecorder(this.getVoicePath());
        }
        else {
            ToastUtil.showMessage(this.activity, "sd卡不可用");
        }
    }

    /**
     * The dialog is kept in recordDialog because stopRecording dismisses it through that field, so
     * this dialog must have been shown before any stop. The volume monitor thread starts right
     * after the dialog appears.
     */
    final void showRecordingDialog() {
        (this.recordDialog = new Dialog(this, R.style.DialogStyle)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The recording dialog has no title bar and is fullscreen.
        this.recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.recordDialog.setContentView(R.layout.faq_my_dialog);
        this.volumeImage = (ImageView)this.recordDialog.findViewById(R.id.dialog_img);
        this.recordTimeText = (TextView)this.recordDialog.findViewById(R.id.tv_record_time);
        this.recordDialog.show();
        this.startVolumeMonitor();
    }

    /**
     * Builds a centered toast with an icon above white 14sp text on the record background. It is
     * shown when a recording is thrown away for being too short.
     */
    private void showShortRecordToast() {
        final Toast toast = new Toast(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.voice_to_short);
        final TextView textView = new TextView(this);
        textView.setText("录音不能少于1秒!");
        textView.setTextSize(14.0f);
        textView.setTextColor(Color.WHITE);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.record_bg);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Each call starts a new AskTimerThread bound to this activity.
     */
    private void startVolumeMonitor() {
        final AskTimerThread askTimerThread = new AskTimerThread(this);
        askTimerThread.start();
    }

    /**
     * Acts only while recordState is STATE_RECORDING. It switches the state first, so a second
     * call, for example from both a touch-up and a long-click end, does nothing.
     */
    final void stopRecording() {
        if (AskQuestionActivity.recordState == AskQuestionActivity.STATE_RECORDING) {
            AskQuestionActivity.recordState = AskQuestionActivity.STATE_STOPPED;
            if (this.recordDialog.isShowing()) {
                this.recordDialog.dismiss();
            }
            try {
                // A failing stop is only printed. The length check below still runs, so the UI
                // moves to either the idle or the play state in every case.
                this.recorder.stop();
                AskQuestionActivity.recordVolume = 0.0;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Recordings shorter than MIN_RECORD_TIME (2 seconds) are thrown away in the UI and
            // the state returns to idle, even though the toast text says 1 second. The voice path
            // is cleared here.
            if (AskQuestionActivity.recordSeconds < AskQuestionActivity.MIN_RECORD_TIME) {
                this.showShortRecordToast();
                this.setVoicePath(null);
                AskQuestionActivity.recordState = AskQuestionActivity.STATE_IDLE;
                this.recordButton.setBackgroundResource(R.drawable.faq_ask_record_selector);
                this.recordHintText.setText("长按录音");
                this.deleteHintText.setVisibility(View.GONE);
            }
            else {
                this.recordButton.setBackgroundResource(R.drawable.btn_audioquestions_playsound_normal);
                this.recordButton.setImageResource(R.drawable.img_audioquestio03);
                this.hasVoiceRecord = true;
                this.recordHintText.setText("点击播放");
                this.deleteHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    // Shows the elapsed seconds and picks a level image from the current recording volume
    final void updateVolumeImage() {
        this.recordTimeText.setText(new StringBuilder(String.valueOf(AskQuestionActivity.recordSeconds)).toString());
        // Bands: below 800 shows image 01, 800 to 5000 image 02, 5000 to 14000 image 03, 14000 to
        // 28000 image 04, and above 28000 image 05. For example, a volume of 1000 shows image 02.
        // A value exactly on a bound such as 400.0 matches no branch and keeps the image already
        // shown.
        if (AskQuestionActivity.recordVolume < 200.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_01);
        }
        else if (AskQuestionActivity.recordVolume > 200.0 && AskQuestionActivity.recordVolume < 400.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_01);
        }
        else if (AskQuestionActivity.recordVolume > 400.0 && AskQuestionActivity.recordVolume < 800.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_01);
        }
        else if (AskQuestionActivity.recordVolume > 800.0 && AskQuestionActivity.recordVolume < 1600.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_02);
        }
        else if (AskQuestionActivity.recordVolume > 1600.0 && AskQuestionActivity.recordVolume < 3200.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_02);
        }
        else if (AskQuestionActivity.recordVolume > 3200.0 && AskQuestionActivity.recordVolume < 5000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_02);
        }
        else if (AskQuestionActivity.recordVolume > 5000.0 && AskQuestionActivity.recordVolume < 7000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_03);
        }
        else if (AskQuestionActivity.recordVolume > 7000.0 && AskQuestionActivity.recordVolume < 10000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_03);
        }
        else if (AskQuestionActivity.recordVolume > 10000.0 && AskQuestionActivity.recordVolume < 14000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_03);
        }
        else if (AskQuestionActivity.recordVolume > 14000.0 && AskQuestionActivity.recordVolume < 17000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_04);
        }
        else if (AskQuestionActivity.recordVolume > 17000.0 && AskQuestionActivity.recordVolume < 20000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_04);
        }
        else if (AskQuestionActivity.recordVolume > 20000.0 && AskQuestionActivity.recordVolume < 24000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_04);
        }
        else if (AskQuestionActivity.recordVolume > 24000.0 && AskQuestionActivity.recordVolume < 28000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_04);
        }
        else if (AskQuestionActivity.recordVolume > 28000.0) {
            this.volumeImage.setImageResource(R.drawable.record_animate_05);
        }
    }

    /**
     * The recording_animation resource must be an AnimationDrawable, since getDrawable is cast to
     * it. The reference is kept for stopRecordAnimation.
     */
    final void startRecordAnimation() {
        this.recordButton.setImageResource(R.drawable.recording_animation);
        (this.recordingAnimation = (AnimationDrawable)this.recordButton.getDrawable()).start();
    }

    /**
     * Throws a RuntimeException when startRecordAnimation has never run. Any caller, including the
     * stop branch of togglePlayback, therefore depends on the animation having been started first.
     */
    final void stopRecordAnimation() {
        this.recordButton.setImageResource(R.drawable.img_audioquestio03);
        if (this.recordingAnimation == null) {
            throw new RuntimeException("CameraWidget:mAnimationDrawable为null!");
        }
        if (this.recordingAnimation.isRunning()) {
            this.recordingAnimation.stop();
        }
    }

    /**
     * Each call flips between two states. With no clip playing it creates and prepares a new
     * MediaPlayer on the voice path; with a clip playing it stops the player and the animation.
     */
    final void togglePlayback() {
        if (!this.isPlaying) {
            try {
                (this.player = new MediaPlayer()).setDataSource(this.getVoicePath());
                // Stream type 3 is AudioManager.STREAM_MUSIC.
                this.player.setAudioStreamType(3);
                this.player.prepare();
                // isPlaying becomes true only once prepare succeeds. A failure while preparing is
                // printed and leaves isPlaying false, so the next call tries again.
                this.isPlaying = true;
                this.player.setOnPreparedListener(new VoicePreparedListener(this));
                this.player.setOnCompletionListener(new VoiceCompletionListener(this));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (this.player.isPlaying()) {
            this.stopRecordAnimation();
            this.player.stop();
            this.isPlaying = false;
        }
        else {
            this.isPlaying = false;
        }
    }

    protected void showImageSourceDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setCancelable(true);
        builder.setPositiveButton("本地", this.pickLocalListener);
        builder.setNegativeButton("拍照", this.pickCameraListener);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is a gallery pick whose result carries a content Uri. Request code 1 is a
        // camera shot that is read back from imagePath.
        switch (requestCode) {
            case 0: {
                // All three failure types get the same handling: a toast, the camera icon
                // restored, the path cleared and the attachment flag switched off.
                try {
                    this.loadPickedImage(data);
                }
                catch (FileNotFoundException e2) {
                    Logger.error("AskNewQuestionActivity", "FileNotFoundException:" + e2.toString());
                    ToastUtil.showToast(this.activity, "获取图片失败!");
                    this.imageHelper.setImageResource(R.drawable.faq_ask_camrea_selector);
                    this.setImagePath("");
                    this.imageHelper.setHasImage(false);
                }
                catch (IOException e) {
                    Logger.error("AskNewQuestionActivity", "IOException:" + e.toString());
                    ToastUtil.showToast(this.activity, "获取图片失败!");
                    this.imageHelper.setImageResource(R.drawable.faq_ask_camrea_selector);
                    this.setImagePath("");
                    this.imageHelper.setHasImage(false);
                }
                catch (Exception e3) {
                    Logger.error("AskNewQuestionActivity", "Exception:" + e3.toString());
                    ToastUtil.showToast(this.activity, "获取图片失败!");
                    this.imageHelper.setImageResource(R.drawable.faq_ask_camrea_selector);
                    this.setImagePath("");
                    this.imageHelper.setHasImage(false);
                }
                break;
            }
            case 1: {
                try {
                    // The camera branch only logs a failure and keeps whatever attachment state
                    // was there before.
                    this.loadCapturedImage(data);
                }
                catch (Exception e4) {
                    Logger.error("AskNewQuestionActivity", "Exception:" + e4.toString());
                }
                break;
            }
        }
    }

    /**
     * A null intent or a null Uri is only logged, and the attachment stays as it was. Otherwise
     * the picture is decoded, given corners of radius 20 and shown on the camera button.
     */
    private void loadPickedImage(final Intent data) throws Exception {
        if (data == null) {
            Logger.error("AskNewQuestionActivity", "cameraBendi:data=null");
        }
        else {
            final Uri uri = data.getData();
            if (uri != null) {
                this.pendingBitmap = BitmapUtils.decodeUri(this.getContentResolver(), uri);
                this.pendingBitmap = BitmapUtils.roundCorner(this.pendingBitmap, 20.0f);
                final Drawable drawable = BitmapUtils.toDrawable(this.pendingBitmap);
                this.imageHelper.setImageDrawable(drawable);
                this.imageHelper.setHasImage(true);
                final String newName = this.newImageFileName();
                final File file = new File(this.getFilesDir(), newName);
                this.setImagePath(file.getPath());
                // The picture is re-encoded as JPEG at quality 100 into the app's private files
                // directory. imagePath names this copy, not the gallery file.
                this.pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
            }
            else {
                Logger.error("AskNewQuestionActivity", "cameraBendi:uri=null");
            }
        }
    }

    /**
     * The returned intent is not read. The bitmap comes from imagePath, so that path must already
     * name the file the camera wrote.
     */
    private void loadCapturedImage(final Intent data) throws Exception {
        this.pendingBitmap = BitmapLoader.loadBitmap(this.getImagePath());
        this.pendingBitmap = BitmapUtils.roundCorner(this.pendingBitmap, 20.0f);
        final Drawable drawable = BitmapUtils.toDrawable(this.pendingBitmap);
        this.imageHelper.setImageDrawable(drawable);
        this.imageHelper.setHasImage(true);
    }

    /**
     * Example: at 12345 ms the name is "12345.jpg". Two calls within the same millisecond give the
     * same name.
     */
    final String newImageFileName() {
        final long time = System.currentTimeMillis();
        return String.valueOf(String.valueOf(time)) + ".jpg";
    }

    /**
     * A null or whitespace-only path is stored and returned as "" with a warning; for example, "
     * " becomes "". Callers test the result for empty.
     */
    final String getImagePath() {
        if (this.imagePath == null || "".equals(this.imagePath.trim())) {
            this.imagePath = "";
            Logger.warn("AskNewQuestionActivity", "mImagePath为空!");
        }
        return this.imagePath;
    }

    void setImagePath(final String path) {
        this.imagePath = path;
    }

    private String newVoiceFileName() {
        final long time = System.currentTimeMillis();
        return String.valueOf(String.valueOf(time)) + ".amr";
    }

    /**
     * Returns "" for null, so callers can trim or compare the result without a null check.
     */
    final String getVoicePath() {
        return (this.voicePath == null) ? "" : this.voicePath;
    }

    private void setVoicePath(final String path) {
        if ("".equals(path) && path == null) {
            this.voicePath = "";
        }
        else {
            this.voicePath = path;
        }
    }

    /**
     * Remote voice address that buildContent wraps in a cdel_voice tag; an unset value adds
     * nothing to the content.
     */
    final void setVoiceUrl(final String url) {
        if (url == null || "".equals(url)) {
            this.voiceUrl = "";
        }
        this.voiceUrl = url;
    }

    /**
     * Returns "" for an unset value, so buildContent can test it with equals.
     */
    private String getVoiceUrl() {
        if ("".equals(this.voiceUrl) || this.voiceUrl == null) {
            this.voiceUrl = "";
        }
        return this.voiceUrl;
    }

    /**
     * Remote picture address that buildContent turns into an img tag.
     */
    final void setImageUrl(final String url) {
        if (url == null || "".equals(url)) {
            this.imageUrl = "";
        }
        this.imageUrl = url;
    }

    private String getImageUrl() {
        if (this.imageUrl == null) {
            this.imageUrl = "";
        }
        return this.imageUrl;
    }

    /**
     * Posts the question as form fields. With no network it saves a draft and closes the screen
     * instead.
     */
    public void submitQuestion() {
        if (!NetUtil.isNetworkAvailable(this.activity)) {
            ToastUtil.showMessage(this.activity, "网络连接错误,请检查您的网络!");
            this.saveDraft();
        }
        else {
            final String uid = AppPreference.getInstance().getPrivateKey();
            final String requester_id = PageExtra.getUid();
            final String dateTime = DateUtil.format(new Date());
            final String platformSource = AppConfig.getInstance().getProperties().getProperty("platformsource");
            final String requester_name = PageExtra.getUserName();
            final String question_id = this.getQuestionId();
            final String board_id = this.getBoardId();
            final String content = this.buildContent();
            final String title = this.buildTitle();
            final String faqtype = this.getFaqType();
            final String videoID = this.getVideoId();
            final String pointID = this.getPointId();
            // pkey hashes the requester id, board id, time and stored private key, in that order.
            // For example, "u1", "b2", "T" and "k" hash the string "u1b2Tk". The private key, held
            // in the local named uid, is only hashed and never sent; the "uid" field carries the
            // requester id.
            final String pKey = HashUtil.hash(String.valueOf(requester_id) + board_id + dateTime + uid);
            final String faqapi = AppConfig.getInstance().getProperties().getProperty("faqapi");
            final String faqSaveFaqInterface = AppConfig.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_INTERFACE");
            final String faqUrl = String.valueOf(faqapi) + faqSaveFaqInterface;
            final VoiceSupportPostRequest request = new VoiceSupportPostRequest(faqUrl, new AskSubmitListener(this), new AskSubmitErrorListener(this));
            // A failure of getParams is printed, and the fields are then put into the request's
            // parameter map before it is queued.
            Map<String, String> param = null;
            try {
                param = request.getParams();
            }
            catch (AuthFailureError e) {
                e.printStackTrace();
            }
            param.put("uid", requester_id);
            param.put("time", dateTime);
            param.put("platformSource", platformSource);
            param.put("userName", requester_name);
            param.put("questionID", question_id);
            param.put("boardID", board_id);
            param.put("content", content);
            param.put("title", title);
            param.put("faqType", faqtype);
            param.put("videoID", videoID);
            param.put("pointID", pointID);
            param.put("pkey", pKey);
            final String topicId = this.getTopicId();
            // topicID is sent only when it is not empty. The fields filled from this class's
            // getters get "" for missing values.
            if (!"".equals(topicId)) {
                param.put("topicID", topicId);
            }
            // Queued on the application's shared request queue; the reply goes to
            // AskSubmitListener or AskSubmitErrorListener.
            BaseApplication.getInstance().addRequest(request);
        }
    }

    /**
     * Shows the loading dialog, re-encodes the attached picture and starts a FaqPictureSendTask
     * that reports to uploadHandler. With no network it saves a draft and closes instead.
     */
    public void uploadImage() {
        if (!NetUtil.isNetworkAvailable(this.activity)) {
            ToastUtil.showMessage(this.activity, "网络连接错误,请检查您的网络!");
            this.saveDraft();
        }
        else {
            this.showLoadingDialog("正在上传，请稍后...");
            final String securekey = SignKeyGenerator.getKey();
            final String dateTime = DateUtil.format(new Date());
            final String pKey = HashUtil.hash(String.valueOf(dateTime) + securekey);
            // The picture is read back from the current path and written again as a new JPEG in
            // the files directory. imagePath moves to that copy before the upload starts.
            this.pendingBitmap = BitmapLoader.loadBitmap(this.getImagePath());
            final String newName = this.newImageFileName();
            final File file = new File(this.getFilesDir(), newName);
            this.setImagePath(file.getPath());
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
            }
            catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            this.pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // time and pkey share one formatted time. pkey hashes that time plus the
            // SignKeyGenerator key, and securecode is a 16-character hash of a fixed string
            // followed by the time.
            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("time", dateTime);
            paramsMap.put("pkey", pKey);
            paramsMap.put("origin", "FAQ");
            paramsMap.put("securecode", HashUtil.hashToLength("<secret>FAQ" + dateTime, 16));
            // The send task starts only for a non-empty path. The loading dialog is already
            // showing at this point.
            if (!"".equals(this.getImagePath().trim())) {
                final FaqPictureSendTask pictureTask = new FaqPictureSendTask(this, this.uploadHandler, paramsMap, this.getImagePath());
                pictureTask.start();
            }
        }
    }

    /**
     * Sends the recorded voice file through a FaqPictureUploadTask with origin "MEDIA"; the
     * signature fields are built the same way as in uploadImage.
     */
    public void uploadMedia() {
        if (!NetUtil.isNetworkAvailable(this.activity)) {
            ToastUtil.showMessage(this.activity, "网络连接错误,请检查您的网络!");
            this.saveDraft();
        }
        else {
            final String securekey = SignKeyGenerator.getKey();
            final String dateTime = DateUtil.format(new Date());
            final String pKey = HashUtil.hash(String.valueOf(dateTime) + securekey);
            final String mediaPath = this.getVoicePath();
            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("time", dateTime);
            paramsMap.put("pkey", pKey);
            paramsMap.put("origin", "MEDIA");
            paramsMap.put("securecode", HashUtil.hashToLength("<secret>MEDIA" + dateTime, 16));
            // Unlike uploadImage, the loading dialog appears only when there is a voice file to
            // send. With no recording, nothing happens and nothing reports to uploadHandler.
            if (!"".equals(mediaPath.trim())) {
                this.showLoadingDialog("正在上传，请稍后...");
                final FaqPictureUploadTask mediaTask = new FaqPictureUploadTask(this, this.uploadHandler, paramsMap, mediaPath);
                mediaTask.start();
            }
        }
    }

    /**
     * Without a network the question is kept as a draft in faq_unsubmit (the board lists it and
     * reopens it here by its "_id"; a reopened draft is updated in place), and the screen closes.
     */
    final void saveDraft() {
        final ContentValues values = new ContentValues();
        values.put("uid", PageExtra.getUserId());
        values.put("username", PageExtra.getUserName());
        values.put("questionid", this.getQuestionId());
        // questionname is put only for a new question, taken from the intent; a reopened draft
        // gives no value for it here.
        if (this.questionRecord == null) {
            values.put("questionname", this.getIntent().getStringExtra("questionName"));
        }
        values.put("boardid", this.getBoardId());
        // Only the typed text is stored, without the markup that buildContent adds. The picture
        // and voice are kept as local paths in imgpath and amrpath.
        values.put("content", this.contentEdit.getText().toString().trim());
        values.put("title", this.buildTitle());
        values.put("faqtype", this.getFaqType());
        values.put("time", DateUtil.format(new Date()));
        values.put("videoid", this.getVideoId());
        values.put("pointid", this.getPointId());
        values.put("pointname", this.getPointName());
        values.put("imgpath", this.getImagePath());
        values.put("amrpath", this.getVoicePath());
        values.put("topicid", this.getTopicId());
        new CourseDao(this).saveUnsubmittedQuestion(this.getIntent().getStringExtra("_id"), values);
        ToastUtil.showMessage(this.activity, "问题已保存，联网后可在答疑板中提交");
        // Returns result code 2 with an empty intent, then closes the screen.
        this.setResult(2, new Intent());
        this.finish();
    }

    /** A reopened draft that has now been sent leaves the board's draft list. */
    final void markDraftSubmitted() {
        final String id = this.getIntent().getStringExtra("_id");
        if (id != null && !"".equals(id)) {
            new CourseDao(this).markQuestionSubmitted(id);
        }
    }

    /**
     * Asks the server whether the current board allows voice questions. The reply goes to
     * VoiceCheckListener or VoiceCheckErrorListener; with no network, only a toast is shown.
     */
    private void checkVoiceSupport() {
        if (NetUtil.isNetworkAvailable(this.activity)) {
            final String userid = AppPreference.getInstance().getPrivateKey();
            final String dateTime = DateUtil.format(new Date());
            final String boardID = this.getBoardId();
            // pkey hashes the time, board id and private key; for example, "T", "b2" and "k" hash
            // "Tb2k". Only time, pkey and boardID are added to the URL by RequestHelper.buildUrl.
            final String pkey = HashUtil.hash(String.valueOf(dateTime) + boardID + userid);
            final Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("time", dateTime);
            paramsMap.put("pkey", pkey);
            paramsMap.put("boardID", boardID);
            // With a blank board id, no request is made and no loading dialog appears.
            if (!"".equals(boardID.trim())) {
                this.showLoadingDialog("正在加载，请稍后...");
                final String faqapi = AppConfig.getInstance().getProperties().getProperty("faqapi");
                final String faqCheckBoardInterface = AppConfig.getInstance().getProperties().getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
                final String faqUrl = String.valueOf(faqapi) + faqCheckBoardInterface;
                final String checkVoiceUrl = RequestHelper.buildUrl(faqUrl, paramsMap);
                final VoiceSupportRequest checkRequest = new VoiceSupportRequest(checkVoiceUrl, new VoiceCheckListener(this), new VoiceCheckErrorListener(this));
                BaseApplication.getInstance().addRequest(checkRequest);
            }
        }
        else {
            ToastUtil.showMessage(this.activity, "网络连接错误,请检查您的网络!");
        }
    }

    /**
     * Closes the loading dialog, sets voiceReady to false and hides the record button. INVISIBLE
     * rather than GONE keeps the button's space in the layout.
     */
    final void resetRecordView() {
        this.dismissLoadingDialog();
        this.voiceReady = false;
        this.recordButton.setVisibility(View.INVISIBLE);
        this.recordHintText.setText("");
    }

    /**
     * A stored title that is empty or null counts as a missing record, so a toast is shown and the
     * screen finishes.
     */
    private void loadQuestion(final String id) {
        final CourseDao dao = new CourseDao(this);
        this.questionRecord = dao.getUnsubmittedQuestion(id);
        if ("".equals(this.questionRecord.getTitle()) || this.questionRecord.getTitle() == null) {
            Toast.makeText(this.activity, "无该记录!", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Each id getter reads the intent extra for a new question or a draft field for a reopened
     * one, catches any exception, and returns "" instead of null. pointID is kept in the draft's
     * getContent field.
     */
    private String getPointId() {
        String point_id = "";
        try {
            if (this.questionRecord == null) {
                point_id = this.getIntent().getStringExtra("pointID");
            }
            else {
                point_id = this.questionRecord.getContent();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_pointID:" + e.toString());
            point_id = "";
        }
        point_id = ((point_id == null) ? "" : point_id);
        return point_id;
    }

    /**
     * videoID is kept in the draft's getChapterId field.
     */
    private String getVideoId() {
        String video_id = "";
        try {
            if (this.questionRecord == null) {
                video_id = this.getIntent().getStringExtra("videoID");
            }
            else {
                video_id = this.questionRecord.getChapterId();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_videoID:" + e.toString());
            video_id = "";
        }
        video_id = ((video_id == null) ? "" : video_id);
        return video_id;
    }

    /**
     * faqType "1" means a question about a knowledge point and "2" a question about an exam item,
     * matching the titles set in initContent. For drafts the type is kept in getStatus.
     */
    private String getFaqType() {
        String faqType = "";
        try {
            if (this.questionRecord == null) {
                faqType = this.getIntent().getStringExtra("faqType");
            }
            else {
                faqType = this.questionRecord.getStatus();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_faqType:" + e.toString());
            faqType = "";
        }
        faqType = ((faqType == null) ? "" : faqType);
        return faqType;
    }

    /**
     * For a new question, type "1" gives the point name and type "2" gives the exam prefix plus
     * the question id; for example, question id "15" gives "模拟试题：题号15". Any other type gives "",
     * and a reopened draft uses its stored getAnswer value.
     */
    private String buildTitle() {
        String get_title = "";
        if (this.questionRecord == null) {
            final String faqType = this.getFaqType();
            if (!"".equals(faqType.trim())) {
                if ("1".equals(faqType)) {
                    get_title = String.valueOf(get_title) + this.getPointName();
                }
                else if ("2".equals(faqType)) {
                    get_title = "模拟试题：题号" + this.getQuestionId();
                }
                else {
                    get_title = "";
                }
            }
            else {
                Logger.warn("AskNewQuestionActivity", "获取faqType失败,导致get_title为空");
            }
        }
        else {
            get_title = this.questionRecord.getAnswer();
        }
        get_title = ((get_title == null) ? "" : get_title);
        return get_title;
    }

    /**
     * For a draft, the name comes from getSummary. For a new question, the chain is the pointName
     * extra, then videoName, then the fixed text "针对知识点".
     */
    private String getPointName() {
        String point_name = "";
        try {
            if (this.questionRecord != null) {
                point_name = this.questionRecord.getSummary();
            }
            else {
                point_name = this.getIntent().getStringExtra("pointName");
                // Only an empty extra falls through to the next source. A missing, null extra
                // skips the fallback and ends as "".
                if ("".equals(point_name)) {
                    point_name = this.getIntent().getStringExtra("videoName");
                    if ("".equals(point_name)) {
                        point_name = "针对知识点";
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_pointName:" + e.toString());
            point_name = "";
        }
        point_name = ((point_name == null) ? "" : point_name);
        return point_name;
    }

    /**
     * boardID is kept in the draft's getSubjectId field.
     */
    private String getBoardId() {
        String board_id = "";
        try {
            if (this.questionRecord == null) {
                board_id = this.getIntent().getStringExtra("boardID");
            }
            else {
                board_id = this.questionRecord.getSubjectId();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_boardID:" + e.toString());
            board_id = "";
        }
        board_id = ((board_id == null) ? "" : board_id);
        return board_id;
    }

    /**
     * questionID is kept in the draft's getSubjectName field.
     */
    private String getQuestionId() {
        String question_id = "";
        try {
            if (this.questionRecord == null) {
                question_id = this.getIntent().getStringExtra("questionID");
            }
            else {
                question_id = this.questionRecord.getSubjectName();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_questionID:" + e.toString());
            question_id = "";
        }
        question_id = ((question_id == null) ? "" : question_id);
        return question_id;
    }

    // Question text followed by the uploaded image and voice markup
    private String buildContent() {
        String content = this.contentEdit.getText().toString().trim();
        // Example: with no typed text, type "1" and point name "X", the text becomes "针对知识点X的提问".
        // With type "2" it is the fixed text "针对题目的提问".
        if (content == null || "".equals(content)) {
            final String faqType = this.getFaqType();
            if ("1".equals(faqType)) {
                content = "针对知识点" + this.getPointName() + "的提问";
            }
            else if ("2".equals(faqType)) {
                content = "针对题目的提问";
            }
            else {
                content = "";
            }
        }
        final String img_url = this.getImageUrl();
        final String voice_url = this.getVoiceUrl();
        // Example: image URL "A" and voice URL "B" append <img src="A"/><cdel_voice>B</cdel_voice>
        // after the text, and an empty URL adds nothing. The final trim drops the leading space
        // when there is no text.
        final String cdel_img = ("".equals(img_url) || img_url == null) ? "" : ("<img src=\"" + img_url + "\"/>");
        final String cdel_voice = ("".equals(voice_url) || voice_url == null) ? "" : ("<cdel_voice>" + voice_url + "</cdel_voice>");
        content = String.valueOf(content) + cdel_img + cdel_voice;
        content = content.trim();
        return content;
    }

    /**
     * topicID is kept in the draft's getNickname field.
     */
    private String getTopicId() {
        String topic_id = "";
        try {
            if (this.questionRecord == null) {
                topic_id = this.getIntent().getStringExtra("topicID");
            }
            else {
                topic_id = this.questionRecord.getNickname();
            }
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "get_questionTitle:" + e.toString());
            topic_id = "";
        }
        topic_id = ((topic_id == null) ? "" : topic_id);
        return topic_id;
    }

    /**
     * Safe to call with no dialog showing; the field is cleared so the next showLoadingDialog
     * starts fresh.
     */
    protected void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }
    }

    /**
     * Cancels any dialog already showing, so at most one loading dialog is open at a time. The new
     * one cannot be dismissed by the user, and a failure to show it is only logged.
     */
    protected void showLoadingDialog(final String msg) {
        try {
            if (this.loadingDialog != null && this != null) {
                this.loadingDialog.cancel();
                this.loadingDialog = null;
            }
            (this.loadingDialog = DialogUtil.createProgressDialog(this, msg)).setCancelable(false);
            this.loadingDialog.show();
        }
        catch (Exception e) {
            Logger.error("AskNewQuestionActivity", "showLoadingDialog:" + e.toString());
        }
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE, and flag 2 is HIDE_NOT_ALWAYS. Nothing
     * happens when no view has focus.
     */
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
        final View focus = this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), 2);
        }
    }

    /**
     * Back closes the loading dialog, sets isActive to false and finishes the screen without
     * saving a draft.
     */
    @Override
    public void onBackPressed() {
        this.dismissLoadingDialog();
        this.isActive = false;
        this.finish();
    }

    /**
     * Clears the activity and uploadHandler references and recycles the last decoded picture.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.activity = null;
        this.uploadHandler = null;
        if (this.pendingBitmap != null) {
            this.pendingBitmap.recycle();
        }
    }

    /**
     * Posts a TouchAreaExpander, which holds both the child and its parent, to the parent's
     * message queue, so it runs on the UI thread after the current setup returns.
     */
    protected void postToParent(final View child) {
        final View parent = (View)child.getParent();
        parent.post(new TouchAreaExpander(this, child, parent));
    }
}
