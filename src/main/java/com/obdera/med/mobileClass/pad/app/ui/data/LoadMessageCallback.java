/*
 * Turns the delayed message codes posted by CwareDetailLoader into navigation: 9528 carries the
 * video list for the player, 9529 a subject id for the shopping screen, and 9527 opens the main
 * screen with an empty id.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.ui.MainActivity;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

import java.util.ArrayList;

class LoadMessageCallback implements Handler.Callback {

	final CwareDetailLoader loader;

	LoadMessageCallback(CwareDetailLoader loader) {
		this.loader = loader;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 9528:
			@SuppressWarnings("unchecked")
			ArrayList<LessonDetail> videos = (ArrayList<LessonDetail>) msg.obj;
			loader.startVideoPlayer(videos);
			break;
		case 9529:
			String subjectId = (String) msg.obj;
			loader.startSubjectActivity(subjectId, ShoppingActivity.class);
			break;
		case 9527:
			loader.startSubjectActivity("", MainActivity.class);
			break;
		default:
			break;
		}
		// Returning true marks every message, known or not, as handled, so the Handler's own
		// handleMessage is skipped.
		return true;
	}
}
