/*
 * Writes course data into a local SQLite database through static methods that each take the
 * caller's SQLiteDatabase. The data covers majors, subjects, user-subject links, courseware,
 * chapters, videos, notes and center records. Every save method except the dispatcher
 * saveVideoByType builds a ContentValues row, runs update with the row's key columns as the WHERE
 * clause, and inserts the same row only when update reports no affected rows. No state is kept
 * between calls; tables relate only through shared id columns such as subjectid and cwareid. The
 * delete methods clear rows so that later saves can repopulate them, and video URLs are stored
 * after passing through CipherUtil.convert with AppConfig.key.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.b.AppConfig;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.note.bean.Note;

/**
 * 功能：将课程数据写入到本地数据库
 */

public class CourseDbWriter {

    /**
     * 功能：更新或插入专业数据到本地
     */
    public static void saveMajor(SQLiteDatabase sqlite, ChapterGroup muyString) {

        int majorRes;
        // 补齐条件
        String[] majorStr = {muyString.getMajorId()};
        // 补齐Major信息
        ContentValues cvMajor = new ContentValues();

        // majorid goes into the row as well as into the key, so an inserted row carries the same
        // id a later update will match on.
        cvMajor.put("majorid", muyString.getMajorId());
        cvMajor.put("majorname", muyString.getMajorName());
        cvMajor.put("sequence", muyString.getSequence());

        // 判断数据库是否已经存在该信息
        majorRes = sqlite.update("c_major", cvMajor, "majorid= ?", majorStr);
        // update returns how many rows it changed; 0 means no row has this majorid, so the same
        // values are inserted. If several rows share the majorid, all of them are overwritten.
        if (majorRes <= 0) // 不存在,插入一条
        {

            sqlite.insert("c_major", null, cvMajor);
        }
    }

    /**
     * 功能：更新或插入课程到本地
     */
    public static void saveSubject(SQLiteDatabase sqlite, StudyItem studyItem) {

        int subjectRes;
        // 补齐条件
        String[] subjectStr = {studyItem.getSubjectId()};
        // 补齐subject信息
        ContentValues cvSubject = new ContentValues();

        // No demotype is put here, so updating a subject through this method keeps whatever
        // demotype saveSubjectDetail or clearCourses left on it, and an inserted row leaves
        // demotype unset.
        cvSubject.put("majorid", studyItem.getMajorId());
        cvSubject.put("subjectid", studyItem.getSubjectId());
        cvSubject.put("subjectname", studyItem.getSubjectName());
        cvSubject.put("sequence", studyItem.getSequence());

        // 判断数据库是否已经存在该信息
        subjectRes = sqlite
                .update("c_subject", cvSubject, "subjectid= ?", subjectStr);
        if (subjectRes <= 0) // 不存在,插入一条
        {

            sqlite.insert("c_subject", null, cvSubject);
        }
    }

    /**
     * 功能：更新或插入用户与课程的对应关系到本地
     */
    public static void saveUserSubject(SQLiteDatabase sqlite, StudyItem studyItem, String userID) {

        int userSubjectRes;
        // 补齐条件
        String[] userSubjectStr = {studyItem.getMajorId(), studyItem.getSubjectId(), userID};

        // 补齐subject信息
        ContentValues cvUserSubject = new ContentValues();
        // The key is majorid, subjectid and userid together. One subject linked to two users, or
        // to two majors for one user, gives separate rows. These rows are what
        // deleteOrphanSubjects and clearCourses use to decide ownership.
        cvUserSubject.put("majorid", studyItem.getMajorId());
        cvUserSubject.put("subjectid", studyItem.getSubjectId());
        cvUserSubject.put("userid", userID);
        // allowdownload and enddate are the only non-key columns, so updating an existing link
        // just refreshes these two values.
        cvUserSubject.put("allowdownload", studyItem.getAllowDownload());
        cvUserSubject.put("enddate", studyItem.getEndDate());

        // 判断数据库是否已经存在该信息
        userSubjectRes = sqlite.update("c_user_major_subject", cvUserSubject,
                "majorid = ? and subjectid= ? and userid = ?", userSubjectStr);
        if (userSubjectRes <= 0) // 不存在,插入一条
        {

            sqlite.insert("c_user_major_subject", null,
                    cvUserSubject);
        }

    }

    /**
     * 功能：删除游离的课程 即不属于任何用户的课程
     */
    public static void deleteOrphanSubjects(SQLiteDatabase db) {

        // Removes every subject with no row in c_user_major_subject, whatever its demotype. After
        // deleteUserMajorSubjects, and without re-saving links, this drops each subject of that
        // user that no other user links to. Under SQL rules, a NULL subjectid in the subquery
        // makes NOT IN unknown for every row, and nothing is deleted.
        db.execSQL("delete from c_subject where subjectid not in "
                + "(select subjectid from c_user_major_subject)");
    }

    /**
     * 功能：清空试听课程目录（重新写入前调用）
     */
    public static void clearCourses(SQLiteDatabase db) {
        // Catalogue subjects no user owns are removed; owned ones stay for "my courses" and only
        // leave the catalogue (demotype 0) until saveSubjectDetail lists them again.
        db.execSQL("delete from c_subject where demotype = 1 and subjectid not in "
                + "(select subjectid from c_user_major_subject)");
        // This must run after the delete. Run first, it would reset every demotype to 0, the
        // delete's demotype = 1 condition would then match nothing, and unowned catalogue subjects
        // would stay.
        db.execSQL("update c_subject set demotype = 0 where demotype = 1");
    }

    /**
     * 功能：更新或插入课程详细信息（即包含课程简介等）
     */
    public static void saveSubjectDetail(SQLiteDatabase sqlite, StudyItem studyItem) {

        // 补齐条件
        String[] subjectStr = {studyItem.getSubjectId()};
        // 补齐subject信息
        ContentValues cvSubject = new ContentValues();
        cvSubject.put("majorid", studyItem.getMajorId());
        cvSubject.put("subjectid", studyItem.getSubjectId());
        cvSubject.put("subjectname", studyItem.getSubjectName());
        cvSubject.put("sequence", studyItem.getSequence());

        // Beyond the columns saveSubject writes, the detail row adds price, payed and abouturl.
        cvSubject.put("price", studyItem.getPrice());
        cvSubject.put("payed", studyItem.getPayed());
        cvSubject.put("abouturl", studyItem.getAboutUrl());
        // demotype 1 is written on update as well as insert. That is how a subject that
        // clearCourses reset to 0 returns to the catalogue.
        cvSubject.put("demotype", Integer.valueOf(1));
        // 判断数据库是否已经存在该信息
        int subjectRes = sqlite
                .update("c_subject", cvSubject, "subjectid= ?", subjectStr);
        if (subjectRes <= 0) // 不存在,插入一条
        {

            sqlite.insert("c_subject", null, cvSubject);
        }

    }

    /**
     * 功能：更新或插入课件到本地（从课程详细信息返回课件时存入）
     */
    public static void saveCware(SQLiteDatabase db, CourseDetail courseDetail) {
        int cwareRes;
        // 补齐条件
        String[] cwareStr = {courseDetail.getSubjectId(), courseDetail.getCwareId()};
        ContentValues cvCware = new ContentValues();

        // The key is subjectid plus cwareid, so one cwareid under two subjects gives two rows;
        // cwid is stored but is not part of the key.
        cvCware.put("boardID", courseDetail.getBoardId());
        cvCware.put("subjectid", courseDetail.getSubjectId());
        cvCware.put("cwid", courseDetail.getCwId());
        cvCware.put("cwareid", courseDetail.getCwareId());
        cvCware.put("cwarename", courseDetail.getCwareName());
        cvCware.put("cwareurl", courseDetail.getCwareUrl());
        cvCware.put("classname", courseDetail.getClassName());
        cvCware.put("teachername", courseDetail.getTeacherName());
        cvCware.put("sequence", courseDetail.getSequence());
        cvCware.put("moblieopen", courseDetail.getMobileOpen());
        cvCware.put("cwareImg", courseDetail.getCwareImg());

        // 判断数据库是否已经存在该信息
        cwareRes = db
                .update("c_cware", cvCware, "subjectid = ? and cwareid= ?", cwareStr);
        if (cwareRes <= 0) // 不存在,插入一条
        {

            db.insert("c_cware", null, cvCware);
        }

    }

    /**
     * 功能：更新或插入课件下的章节到本地
     */
    public static void saveChapter(SQLiteDatabase db, LessonGroup videoChapter) {
        int chapterRes;
        // 补齐条件
        String[] chapterStr = {videoChapter.getCwareId(), videoChapter.getChapterId()};

        ContentValues chapterCV = new ContentValues();
        // Chapters are keyed by cwareid plus chapterid. deleteVideos removes every chapter of a
        // courseware, so saving chapters after it rebuilds that list.
        chapterCV.put("cwareid", videoChapter.getCwareId());
        chapterCV.put("chapterid", videoChapter.getChapterId());
        chapterCV.put("chaptername", videoChapter.getChapterName());
        chapterCV.put("sequence", videoChapter.getSequence());

        // 判断数据库是否已经存在该信息
        chapterRes = db.update("c_videochapter", chapterCV,
                "cwareid= ? and chapterid = ?", chapterStr);
        if (chapterRes <= 0) // 不存在,插入一条
        {

            db.insert("c_videochapter", null, chapterCV);
        }

    }

    /**
     * 功能：删除视频相关内容
     */
    public static void deleteVideos(SQLiteDatabase db, String cwareID) {
        // 补齐条件
        String[] cwareStr = {cwareID};
        // Only videos with demotype 0 are deleted here. Videos stored with demotype 1 survive,
        // while the next line removes every chapter of the courseware.
        db.delete("c_video", "cwareid= ? and demotype = 0", cwareStr);
        db.delete("c_videochapter", "cwareid= ?", cwareStr);
    }

    /**
     * 功能：更新或插入视频到本地
     */
    public static void saveVideoByType(SQLiteDatabase db, LessonDetail lessonDetail, String urlencryption) {
        // "1".equals tolerates null, so a null or any other flag value goes to saveVideo. The two
        // paths differ in how an update treats demotype and failed URL conversions.
        if ("1".equals(urlencryption)) {
            saveVideoWithUrls(db, lessonDetail);
        } else {
            saveVideo(db, lessonDetail);
        }
    }


    /**
     * 功能：更新或插入视频到本地
     */
    public static void saveVideo(SQLiteDatabase sqlite, LessonDetail lessonDetail) {

        int videoRes;
        // 补齐条件
        String[] videoStr = {lessonDetail.getCwareId(), lessonDetail.getChapterId(),
                lessonDetail.getVideoId()};
        // 补齐Video信息
        ContentValues cvVideo = new ContentValues();
        cvVideo.put("cwareid", lessonDetail.getCwareId());
        cvVideo.put("chapterid", lessonDetail.getChapterId());
        cvVideo.put("videoid", lessonDetail.getVideoId());
        cvVideo.put("videoname", lessonDetail.getVideoName());
        cvVideo.put("pointid", lessonDetail.getPointId());
        cvVideo.put("pointname", lessonDetail.getPointName());
        cvVideo.put("videolen", lessonDetail.getVideoLength());
        cvVideo.put("videotype", lessonDetail.getVideoType());
        // For each of the six URL fields, a source that StringUtil.isNotEmpty accepts is stored as
        // CipherUtil.convert(AppConfig.key, url). A rejected source, or a conversion that throws,
        // stores "" instead. Every URL column is therefore always written, and an update
        // overwrites earlier values.
        if (StringUtil.isNotEmpty(lessonDetail.getVideoUrl())) {
            try {
                cvVideo.put("videourl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getVideoUrl()));
            } catch (Exception e) {
                // The exception is only printed; the row is still saved, with an empty string in
                // this column.
                cvVideo.put("videourl", "");
                e.printStackTrace();
            }
        } else {
            // Setting "" rather than leaving the column out means an update clears a URL the
            // source object no longer carries.
            cvVideo.put("videourl", "");
        }
        if (StringUtil.isNotEmpty(lessonDetail.getAudioUrl())) {
            try {
                cvVideo.put("audiourl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getAudioUrl()));
            } catch (Exception e) {
                cvVideo.put("audiourl", "");
                e.printStackTrace();
            }
        } else {
            cvVideo.put("audiourl", "");
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipAudioUrl())) {
            try {
                cvVideo.put("zipaudiourl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getZipAudioUrl()));
            } catch (Exception e) {
                cvVideo.put("zipaudiourl", "");
                e.printStackTrace();
            }
        } else {
            cvVideo.put("zipaudiourl", "");
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipVideoUrl())) {
            try {
                cvVideo.put("zipvideourl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getZipVideoUrl()));
            } catch (Exception e) {
                cvVideo.put("zipvideourl", "");
                e.printStackTrace();
            }
        } else {
            cvVideo.put("zipvideourl", "");
        }
        if (StringUtil.isNotEmpty(lessonDetail.getVideoHdUrl())) {
            try {
                cvVideo.put("videoHDurl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getVideoHdUrl()));
            } catch (Exception e) {
                cvVideo.put("videoHDurl", "");
                e.printStackTrace();
            }
        } else {
            cvVideo.put("videoHDurl", "");
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipVideoHdUrl())) {
            try {
                cvVideo.put("zipvideohdurl",
                        CipherUtil.convert(AppConfig.key,
                                lessonDetail.getZipVideoHdUrl()));
            } catch (Exception e) {
                cvVideo.put("zipvideohdurl", "");
                e.printStackTrace();
            }
        } else {
            cvVideo.put("zipvideohdurl", "");
        }
        cvVideo.put("sequence", lessonDetail.getSequence());
        // 判断数据库是否已经存在该信息
        videoRes = sqlite.update("c_video", cvVideo,
                "cwareid= ? and chapterid = ? and videoid = ?", videoStr);
        if (videoRes <= 0) // 不存在,插入一条
        {
            // demotype is added only when inserting, so an update keeps the stored demotype. A row
            // saved with 1 stays 1 and is not removed by deleteVideos.
            cvVideo.put("demotype", lessonDetail.getDemoType());
            sqlite.insert("c_video", null,
                    cvVideo);
        }
    }

    /**
     * 功能：更新或插入视频到本地
     */
    public static void saveVideoWithUrls(SQLiteDatabase sqlite, LessonDetail lessonDetail) {

        int videoRes;
        // 补齐条件
        String[] videoStr = {lessonDetail.getCwareId(), lessonDetail.getChapterId(),
                lessonDetail.getVideoId()};
        // 补齐Video信息
        ContentValues cvVideo = new ContentValues();
        cvVideo.put("cwareid", lessonDetail.getCwareId());
        cvVideo.put("chapterid", lessonDetail.getChapterId());
        cvVideo.put("videoid", lessonDetail.getVideoId());
        cvVideo.put("videoname", lessonDetail.getVideoName());
        cvVideo.put("pointid", lessonDetail.getPointId());
        cvVideo.put("pointname", lessonDetail.getPointName());
        // Unlike saveVideo, demotype is written on update too, so the incoming value replaces the
        // stored one.
        cvVideo.put("demotype", lessonDetail.getDemoType());
        cvVideo.put("videolen", lessonDetail.getVideoLength());
        cvVideo.put("videotype", lessonDetail.getVideoType());

        // These locals start as "" and take the converted value when conversion succeeds; they are
        // read only when the row has to be inserted.
        String videoUrl = "";
        String audioUrl = "";
        String zipaudio = "";
        String zipvideo = "";
        String videoHDurl = "";
        String zipvideohdurl = "";


        // A URL column is put only when its source is non-empty and conversion succeeds. On
        // update, a missing or failed URL therefore leaves that column's stored value as it was
        // instead of clearing it.
        if (StringUtil.isNotEmpty(lessonDetail.getVideoUrl())) {
            try {
                videoUrl = CipherUtil.convert(AppConfig.key, lessonDetail.getVideoUrl());
                cvVideo.put("videourl",
                        videoUrl);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (StringUtil.isNotEmpty(lessonDetail.getAudioUrl())) {
            try {
                audioUrl = CipherUtil.convert(AppConfig.key, lessonDetail.getAudioUrl());
                cvVideo.put("audiourl",
                        audioUrl);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipAudioUrl())) {
            try {
                zipaudio = CipherUtil.convert(AppConfig.key, lessonDetail.getZipAudioUrl());
                cvVideo.put("zipaudiourl",
                        zipaudio);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipVideoUrl())) {
            try {
                zipvideo = CipherUtil.convert(AppConfig.key, lessonDetail.getZipVideoUrl());
                cvVideo.put("zipvideourl",
                        zipvideo);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (StringUtil.isNotEmpty(lessonDetail.getVideoHdUrl())) {
            try {
                videoHDurl = CipherUtil.convert(AppConfig.key, lessonDetail.getVideoHdUrl());
                cvVideo.put("videoHDurl",
                        videoHDurl);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (StringUtil.isNotEmpty(lessonDetail.getZipVideoHdUrl())) {
            try {
                zipvideohdurl = CipherUtil.convert(AppConfig.key,
                        lessonDetail.getZipVideoHdUrl());
                cvVideo.put("zipvideohdurl",
                        zipvideohdurl);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        cvVideo.put("sequence", lessonDetail.getSequence());
        // 判断数据库是否已经存在该信息
        videoRes = sqlite.update("c_video", cvVideo,
                "cwareid= ? and chapterid = ? and videoid = ?", videoStr);
        if (videoRes <= 0) // 不存在,插入一条
        {
            // For a new row all six URL columns are filled: "" for sources that were empty or
            // failed, and the converted value, put again unchanged, for the rest.
            cvVideo.put("videourl", videoUrl);
            cvVideo.put("audiourl", audioUrl);
            cvVideo.put("zipvideourl", zipvideo);
            cvVideo.put("zipaudiourl", zipaudio);
            cvVideo.put("videoHDurl", videoHDurl);
            cvVideo.put("zipvideohdurl", zipvideohdurl);
            sqlite.insert("c_video", null,
                    cvVideo);
        }
    }


    /**
     * 功能：添加或插入笔记信息
     */
    public static void saveNote(SQLiteDatabase sqlite, final Note note) {
        int noteNum;
        // 补齐条件
        String[] noteStr = {note.getSubjectId(), note.getCwareId(), note.getVideoId(), note.getUserId()};
        // 补齐笔记信息
        ContentValues cvNote = new ContentValues();
        // The key is subjectid, cwareid, videoid and userid. Each user thus has one note row per
        // video within a subject and courseware, and saving again replaces its content, videoname
        // and updatetime.
        cvNote.put("subjectid", note.getSubjectId());
        cvNote.put("cwareid", note.getCwareId());
        cvNote.put("videoid", note.getVideoId());
        cvNote.put("videoname", note.getVideoName());
        cvNote.put("userid", note.getUserId());
        cvNote.put("content", note.getContent());
        cvNote.put("updatetime", note.getUpdateTime());
        // 判断数据库是否已经存在该信息
        noteNum = sqlite.update("c_note", cvNote, "subjectid = ? and cwareid= ? and videoid = ? and userid = ?", noteStr);
        if (noteNum <= 0) // 不存在,插入一条
        {
            sqlite
                    .insert("c_note", null, cvNote);
        }
    }

    /**
     * 功能：删除用户的笔记信息
     *
     * @param userId 删除用户的userID
     * @return 没有删除任何记录时返回true
     */
    public static boolean deleteNotesByUser(SQLiteDatabase db, String userId) {
        int i;
        // 补齐条件
        String[] noteStr = {userId};
        // delete returns the number of rows removed. 0, when the user had no notes, gives true;
        // any removal gives false.
        i = db.delete("c_note", "userid = ?", noteStr);
        if (i <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能：添加 课程中心的 对应信息
     */
    public static void saveCenter(SQLiteDatabase sqlite, LessonInfo qz_Center) {

        int subjectRes;
        // 补齐条件
        String[] subjectStr = {qz_Center.getCenterId(), qz_Center.getCourseId(), qz_Center.getUserId()};
        // 补齐subject信息
        ContentValues cvSubject = new ContentValues();
        // The key is centerID, courseId and userID; siteCourseId, centerName and sequence are the
        // values refreshed on update.
        cvSubject.put("siteCourseId", qz_Center.getSiteCourseId());
        cvSubject.put("centerID", qz_Center.getCenterId());
        cvSubject.put("centerName", qz_Center.getCenterName());
        cvSubject.put("courseId", qz_Center.getCourseId());
        cvSubject.put("userID", qz_Center.getUserId());
        cvSubject.put("sequence", qz_Center.getSequence());

        // 判断数据库是否已经存在该信息
        subjectRes = sqlite.update("qz_center", cvSubject, "centerID= ? and courseId = ? and userID = ?", subjectStr);
        if (subjectRes <= 0) // 不存在,插入一条
        {

            sqlite.insert("qz_center", null, cvSubject);
        }
    }

    /**
     * 功能：删除 课程中心 对应信息
     *
     * @param courseId 课程id
     * @param userId   用户id
     */
    public static void deleteCenter(SQLiteDatabase db, String courseId, String userId) {
        // 补齐条件
        String[] cWares = {courseId, userId};
        // Every center row for this course and user is removed regardless of centerID. Calling
        // this and then saveCenter for each current center replaces the whole list.
        db.delete("qz_center", "courseId = ? and userID = ?", cWares);
    }

    /**
     * 功能：删除subjectId下的课件
     */
    public static void deleteCwaresBySubject(SQLiteDatabase db, String subjectId) {
        // subjectId is passed as a bind argument. Only c_cware rows go; chapters and videos that
        // reference their cwareid are left in place.
        db.execSQL("delete from  c_cware where subjectid = ?", new String[]{subjectId});
    }


    /**
     * 功能：删除指定userId下的所有课程
     */
    public static void deleteUserMajorSubjects(SQLiteDatabase db, String userId) {
        // Removes every subject link of the user. deleteOrphanSubjects then removes subjects that
        // have lost their last linked user.
        db.execSQL("delete from  c_user_major_subject where userid = ?", new String[]{userId});
    }

}
