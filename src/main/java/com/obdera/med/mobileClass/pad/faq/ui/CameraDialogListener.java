/*
 * Handles the "take photo" dialog choice. It builds a new file under external storage in the
 * configured `imagepath` folder. It records that path on the activity, then starts the camera with
 * that file as the output target and request code 1.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obdera.frame.config.AppConfig;

import java.io.File;

/**
 * 点击"拍照"
 */
class CameraDialogListener implements DialogInterface.OnClickListener {
	final AskQuestionActivity activity;

	CameraDialogListener(final AskQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		final Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name comes from the activity, so each capture gets its own file.
		final String newImgName = activity.newImageFileName();
		final String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ AppConfig.getInstance().getProperties().getProperty("imagepath")
				+ File.separator;
		final File imgFile = new File(path, newImgName);
		// The path is stored before the camera starts, because the camera returns no path and the
		// result handling has to find the file through this field.
		activity.setImagePath(imgFile.getPath());
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(imgFile));
		activity.startActivityForResult(intent, 1);
	}
}
