package com.obdera.frame.player.paper;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdera.frame.log.Logger;

import java.util.Date;
import java.util.Hashtable;

/**
 * Handout panel of the player screens: a {@link PaperWebView} (paperView = paperWebView) filled by
 * a {@link PaperLoader}, the current paragraph (syncPaper/getDivID) and the study records: the
 * seconds spent on each paragraph (studyActions, keyed by paragraph id).
 */
public class PaperUIForClass extends LinearLayout {

	public final PaperWebView paperView;
	public final PaperWebView paperWebView;
	public final PaperLoader paperLoader;

	/** Study records of this lesson, paragraph id -> record. */
	public Hashtable<String, StudyAction> studyActions = new Hashtable<String, StudyAction>();
	/** Progress ticks spent on the current paragraph (PlayController / SinglePlayerController). */
	public int idleCount;
	/**
	 * Summed with idleCount into the time spent; recordStudyAction resets both.
	 */
	public int stayCount;

	final String cwareId;
	final String cwareUrl;
	String videoId;
	private String divId;
	private OnSyncPlayerListener syncPlayerListener;

	public PaperUIForClass(Context context, String cwareId, String cwareUrl, String videoId,
			OnPaperLoadListener loadListener) {
		super(context);
		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		this.videoId = videoId;
		setOrientation(VERTICAL);
		paperLoader = new PaperLoader(this);
		paperView = new PaperWebView(context, this);
		// paperView and paperWebView are two names for the same view.
		paperWebView = paperView;
		paperView.setOnPaperLoadListener(loadListener);
		addView(paperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnSyncPlayerListener(OnSyncPlayerListener listener) {
		syncPlayerListener = listener;
	}

	/** Shows handout HTML. */
	public void shwoPaper(String content) {
		paperView.showPaper(content);
	}

	/** The paragraph highlighted now. */
	public String getDivID() {
		return divId;
	}

	/** Highlights paragraph id and scrolls to it. */
	public void syncPaper(String id) {
		divId = id;
		paperView.setDiv(id);
	}

	void onParagraphTapped(String id) {
		if (syncPlayerListener != null && id != null) {
			syncPlayerListener.onSyncPlayer(id);
		}
	}

	/**
	 * Records the time spent on the current paragraph (the progress ticks counted in idleCount and
	 * stayCount, plus the tick that moved on) at play second second, then starts counting afresh.
	 */
	public void recordStudyAction(int second, String userId) {
		// The +1 counts the tick that moved on: idleCount 3 and stayCount 4 add 8 to the
		// paragraph's duration.
		int spent = idleCount + stayCount + 1;
		// The counters reset even when no paragraph is current, so that time is dropped.
		idleCount = 0;
		stayCount = 0;
		if (divId == null) {
			return;
		}
		StudyAction action = studyActions.get(divId);
		if (action == null) {
			action = new StudyAction();
			action.jyId = divId;
			action.duration = "0";
			studyActions.put(divId, action);
		}
		int duration = 0;
		// A non-numeric stored duration counts as 0 and is overwritten with the new sum.
		try {
			duration = Integer.parseInt(action.duration);
		} catch (NumberFormatException e) {
			Logger.error("PaperUIForClass", "duration " + action.duration);
		}
		action.duration = String.valueOf(duration + spent);
		// These fields are overwritten on each record, so they hold the last call's values.
		action.cwareId = cwareId;
		action.videoId = videoId;
		action.userId = userId;
		action.playPosition = String.valueOf(second);
		action.studyTime = com.obdera.lib.util.DateUtil.formatDate(new Date());
	}

	public void release() {
		// Cancel first so a late answer cannot reach a destroyed view. The view is detached before
		// it is destroyed.
		paperLoader.cancel();
		paperView.stopLoading();
		removeAllViews();
		paperView.destroy();
	}
}
