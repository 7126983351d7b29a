/*
 * Tracks the playing lesson inside a list of LessonGroup sections by a section index and a lesson
 * index, keeping currentSection, currentLessons and currentLesson in step with them.
 * moveToPrevious, moveToNext and seekTo change the indices and then call selectLesson to resolve
 * the lesson. The getters read the current lesson, several under alias names. saveProgress writes
 * a resume value and a position back onto that lesson.
 */
package com.obdera.med.mobileClass.pad.course.model;

import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;

import java.util.ArrayList;

/**
 * 当前播放位置
 */
public class PlayerCursor {
	private int sectionIndex;
	private int lessonIndex;

	private LessonGroup currentSection;
	private LessonDetail currentLesson;
	private ArrayList<LessonDetail> currentLessons;

	private ArrayList<LessonGroup> sections;

	public PlayerCursor(int sectionIndex, int lessonIndex, ArrayList<LessonGroup> sections) {
		this.sectionIndex = sectionIndex;
		this.lessonIndex = lessonIndex;
		this.sections = sections;
		// selectLesson runs first and fills currentLessons; with out-of-range indices the lesson
		// stays null, while the next line throws if sectionIndex is outside sections.
		this.currentLesson = selectLesson(this.sectionIndex, this.lessonIndex);
		this.currentSection = this.sections.get(this.sectionIndex);
	}

	public LessonGroup getCurrentSection() {
		return currentSection;
	}
	
	
	public LessonDetail getCurrentLesson() {
		return currentLesson;
	}
	
	
	public int getLessonIndex() {
		return lessonIndex;
	}
	
	
	public ArrayList<LessonGroup> getSections() {
		return sections;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public String getLessonTitle() {
		return currentLesson != null ? StringUtil.convert(currentLesson.getName()) : "";
	}

	public String getLessonUrl() {
		return currentLesson != null ? currentLesson.getUrl() : "";
	}

	/** The address the lesson streams from: its HD address when 高清播放 is on and it has one. */
	public String getOnlineUrl() {
		String hd = currentLesson != null ? currentLesson.getVideoHdUrl() : null;
		boolean hdOn = "1".equals(AppPreference.getInstance().getPlayVideoType());
		// Only the preference value "1" turns HD on; with no lesson or an empty HD address it
		// falls back to getLessonUrl, which gives "" when there is no lesson.
		return hdOn && StringUtil.isNotEmpty(hd) ? hd : getLessonUrl();
	}

	public String getLessonDuration() {
		return currentLesson != null ? currentLesson.getDuration() : "";
	}

	public int getLessonWeight() {
		// Unlike the title and URL getters, this and the level, note and play-type getters need a
		// current lesson and do no null check.
		return currentLesson.getWeight();
	}
	
	
	
	public int getLessonLevel() {
		return currentLesson.getLevel();
	}
	
	
	public String getLessonNote() {
		return currentLesson.getNote();
	}
	
	public String getLessonId(){
	  return currentLesson != null ? currentLesson.getId() : "";
	}

	/** The current lesson, under the names the engines call it by. */
	public LessonDetail getVideo() {
		return currentLesson;
	}

	public String getVideoId() {
		return getLessonId();
	}

	/** The key the play address is asked for by: the lesson's video id. */
	public String getVideoKey() {
		return getLessonId();
	}

	/** The lesson key SingleVitamioVideoPlayer asks the play address by: the lesson's video id. */
	public String getCwareId() {
		return getLessonId();
	}

	/** The lesson's local folder once downloaded (its c_download path). */
	public String getCwarePath() {
		return currentLesson != null ? StringUtil.convert(currentLesson.getDownloadPath()) : "";
	}

	public String getPath() {
		return getCwarePath();
	}

	/** 0 video, 1 audio: the lesson's video type. */
	public int getPlayType() {
		return currentLesson.getVideoType();
	}

	public int getMediaType() {
		return getPlayType();
	}

	public LessonDetail selectLesson(int section, int lesson) {
		// Out-of-range indices leave currentLesson as it was, so the caller gets the previous
		// lesson back; currentLessons is still updated whenever the section index is valid.
		if (sections != null && section > -1 && section < sections.size()) {
			currentLessons = sections.get(section).getLessons();
			if (currentLessons != null && lesson > -1 && lesson < currentLessons.size()) {
				currentLesson = currentLessons.get(lesson);
			}
		}
		return currentLesson;
	}

	/**
	 * 设置当前播放视频位置
	 */
	public void setPosition(int position) {
		if (currentLesson != null) {
			currentLesson.setPosition(position);
		}
	}

	/**
	 * 保存当前播放位置供下次使用
	 */
	public void saveProgress(int timeSeconds) {
		// pickResumeValue has already reset the position to 0, so a level 1 lesson ends at
		// timeSeconds (0, then 120 for timeSeconds 120) and any other level ends at 0.
		String text = pickResumeValue();
		if (this.getLessonLevel() == 1) {
			setPosition(timeSeconds);
		}
		// 更新当前课程的标题
		getCurrentLesson().setTitle(text);
	}

	// 返回上一个课程
	public boolean moveToPrevious() {
		// 为null检验
		if (sections != null && sectionIndex > -1 && sectionIndex < sections.size()) {
			currentLessons = sections.get(sectionIndex).getLessons();

			if (currentLessons != null) {
				// Within a section the index drops by one. An index past the list end matches
				// neither branch, so nothing moves, yet the method still reselects and returns
				// true.
				if (lessonIndex > 0 && lessonIndex < currentLessons.size()) {
					// 减少lessonIndex
					lessonIndex--;
				} else if (lessonIndex == 0) {
					if (sectionIndex <= 0) {
						// 已是第一课
						return false;
					}
					// 退到上一章节的最后一课
					sectionIndex--;
					// Example: with section sizes [3,2], (1,0) moves to (0,2). An empty previous
					// section gives lessonIndex -1, which selectLesson ignores.
					currentLessons = sections.get(sectionIndex).getLessons();
					lessonIndex = currentLessons.size() - 1;
					currentSection = sections.get(sectionIndex);
				}
				currentLesson = selectLesson(sectionIndex, lessonIndex);
				return true;
			}
		}
		return false;
	}

	// 返回下一个课程
	public boolean moveToNext() {
		// 为null检验
		if (sections != null && sectionIndex > -1 && sectionIndex <= sections.size() - 1) {
			currentLessons = sections.get(sectionIndex).getLessons();

			if (currentLessons != null) {
				// Moves forward within the section until its last lesson, e.g. (0,1) to (0,2) when
				// it has three lessons.
				if (lessonIndex > -1 && lessonIndex < currentLessons.size() - 1) {
					// 增加lessonIndex
					lessonIndex++;
				} else if (lessonIndex == currentLessons.size() - 1) {
					if (sectionIndex >= sections.size() - 1) {
						// 已是最后一课
						return false;
					}
					// 进到下一章节的第一课
					sectionIndex++;
					// Example: with section sizes [3,2], (0,2) moves to (1,0).
					currentLessons = sections.get(sectionIndex).getLessons();
					lessonIndex = 0;
					currentSection = sections.get(sectionIndex);
				}
				currentLesson = selectLesson(sectionIndex, lessonIndex);
				return true;
			}
		}
		return false;
	}

	//判断是否还有下一个
	public boolean isLastLesson() {
		// True only on the last lesson of the last section; it needs non-null sections and lesson
		// lists.
		return (sectionIndex == sections.size() - 1 &&
				lessonIndex == sections.get(sectionIndex).getLessons().size() - 1);
	}

	public boolean seekTo(int seekSectionIndex, int seekLessonIndex) {
		boolean result = false;
		// Both indices are checked before anything changes, so a failed seek leaves the cursor as
		// it was and returns false.
		if (seekSectionIndex > -1 && seekSectionIndex < sections.size() && seekLessonIndex > -1
        			&& seekLessonIndex < sections.get(seekSectionIndex).getLessons().size()) {
			sectionIndex = seekSectionIndex;
			lessonIndex = seekLessonIndex;
			currentLesson = selectLesson(sectionIndex, lessonIndex);
			currentSection = sections.get(sectionIndex);
			result = true;
		}
		return result;
	}

	/**
	 * 根据配置选择要保存的内容，并将播放位置重置为0
	 */
	private String pickResumeValue() {
		String value;
		// Resume mode "1" prefers the lesson URL and falls back to the duration when the URL is
		// null or empty; any other mode uses the duration.
		if ("1".equals(AppPreference.getInstance().getResumeMode())) {
			value = getLessonUrl();
			if (value == null || "".equals(value)) {
				value = getLessonDuration();
			}
		} else {
			value = getLessonDuration();
		}
		setPosition(0);
		return value;
	}

}
