/*
 * Reads and writes the app's local SQLite course data: the majors and subjects a user owns or can
 * try, coursewares, chapters and their videos with download state and play positions, study
 * history, exam centers, and FAQ questions kept as drafts. The listing methods run one query for
 * the parent rows and, inside its loop, nested queries for each parent's children, closing each
 * inner cursor before the next parent row. Columns are copied into entity setters whose names
 * often differ from the column names, so a caller must read each field by the column mapping noted
 * at each method. Encrypted media URL columns are decrypted with AppConfig.KEY, and an empty
 * column or a failed decrypt becomes an empty string. Writes to faq_unsubmit notify observers of
 * saveDeleteUri through the stored Context.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obdera.frame.db.DBManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.CwQuestionInfo;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库交互内容<br>
 */
public class CourseDao 
{
    /**
     * Every non-static query and write in this class goes through this handle; the static helpers
     * fetch their own handle and do not touch it.
     */
    private SQLiteDatabase database;
    /**
     * Public and static, so other code can register a ContentObserver on it without holding a DAO;
     * saveUnsubmittedQuestion and markQuestionSubmitted call notifyChange on this URI after each
     * write.
     */
    public static Uri saveDeleteUri = Uri.parse("content://question/save_delete");
    /**
     * Used only for getContentResolver() when notifying saveDeleteUri, so a DAO built with a null
     * context can still read but throws on the two FAQ write methods.
     */
    private Context context;
    /**
     * Log tag passed to Logger.error by the catch blocks of getChaptersWithVideos and
     * getChaptersWithHistory.
     */
    private String dbTag="DBService";

    public CourseDao(Context context)
    {
        // The database is taken once per instance from the shared DBManager; the static
        // helpers fetch it again on every call.
        database = DBManager.getInstance().getDatabase();
        this.context = context;
    }
 
    /**
     * 获取已购课程
     * 
     * @param userID
     * @return
     */
    public List<ChapterGroup> getUserMajors(String userID)
    {
        // The result holds only majors that still have at least one unexpired subject for this
        // user, ordered by major sequence, highest first.
        List<ChapterGroup> groups = new ArrayList<ChapterGroup>();
        // distinct collapses the several c_user_major_subject rows a user has in one major into a
        // single row per major, so each major is built once.
        Cursor cMajor = database
                .rawQuery(
                        "select distinct(a.majorid), a.majorname, a.sequence from c_major as a inner join c_user_major_subject as b on a.majorid = b.majorid "
                                + "where b.userid = ? order by a.sequence desc",
                        new String[] { userID });
        while (cMajor.moveToNext())
        {
            ChapterGroup majorGroup = new ChapterGroup();
            majorGroup.setGroupId(cMajor.getString(0));
            majorGroup.setGroupName(cMajor.getString(1));
            // groupType carries the major's sequence value, not a type code.
            majorGroup.setGroupType(cMajor.getString(2));
            // 课程信息
            Cursor cSubject = database
                    .rawQuery(
                            "select a.subjectid, a.subjectname, a.sequence,b.enddate from c_subject as a inner join c_user_major_subject as b "
                                    + "on a.subjectid = b.subjectid where b.userid = ? and a.majorid = b.majorid and b.majorid = ? order by a.sequence desc",
                            new String[] { userID, majorGroup.getGroupId() });
            // Subjects come from this user's rows in the current major, highest sequence first;
            // column 3 is the end date stored on the user's own row, not on the subject.
            List<StudyItem> courseList = new ArrayList<StudyItem>();
            while (cSubject.moveToNext())
            {
                StudyItem course = new StudyItem();
                course.setItemId(cSubject.getString(0));
                course.setItemName(cSubject.getString(1));
                // title holds the subject's sequence as a string.
                course.setTitle(cSubject.getString(2));
                // 判断是否过期
                if (DateUtil.isNotExpired(cSubject.getString(3)))
                {
                    // A subject is kept only when DateUtil.isNotExpired accepts its end date. For
                    // example, a major with two subjects where one has expired yields a group with
                    // one item; if both have expired the group is empty and is dropped below.
                    courseList.add(course);
                }
            }
            // Closed before the outer cursor moves on, so at most the major cursor and one subject
            // cursor are open at a time.
            cSubject.close();

            majorGroup.setItems(courseList);
            // 如果该分类下没有课程
            if (!courseList.isEmpty())
            {
                // A major whose subjects are all expired, or which has no subject rows for this
                // user, never reaches the result.
                groups.add(majorGroup);
            }
        }
        cMajor.close();

        // An empty list means the user has no unexpired subject; the method does not signal
        // errors, and a failing query throws out of it.
        return groups;
    }

    /**
     * 获取所有学科的试听课程
     * **/
    public List<ChapterGroup> getMajorsWithDemo()
    {
        // Lists every major with its trial subjects (demotype = 1) without regard to any user; a
        // major with no trial subject is left out.
        List<ChapterGroup> groups = new ArrayList<ChapterGroup>();
        Cursor cMajor = database
                .rawQuery(
                        "select a.majorid, a.majorname, a.sequence from c_major as a "
                                + "order by a.sequence desc", null);
        while (cMajor.moveToNext())
        {
            // Same group slots as getUserMajors: groupId is majorid, groupName is majorname,
            // groupType is the sequence.
            ChapterGroup majorGroup = new ChapterGroup();
            majorGroup.setGroupId(cMajor.getString(0));
            majorGroup.setGroupName(cMajor.getString(1));
            majorGroup.setGroupType(cMajor.getString(2));
            // 课程信息
            Cursor cSubject = database
                    .rawQuery(
                            "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
                                    + " where  a.majorid = ? and a.demotype = 1 order by a.sequence desc",
                            new String[] { majorGroup.getGroupId() });
            List<StudyItem> courseList = new ArrayList<StudyItem>();
            while (cSubject.moveToNext())
            {
                StudyItem course = new StudyItem();
                course.setItemId(cSubject.getString(0));
                course.setItemName(cSubject.getString(1));
                course.setTitle(cSubject.getString(2));
                // label, note and remark carry the price, payed and abouturl columns as the raw
                // strings stored in c_subject, with no parsing or formatting.
                course.setLabel(cSubject.getString(3));
                course.setNote(cSubject.getString(4));
                course.setRemark(cSubject.getString(5));
                courseList.add(course);
            }
            cSubject.close();

            majorGroup.setItems(courseList);
            // 如果该分类下没有课程
            if (!courseList.isEmpty())
            {
                // A major enters the list only when at least one of its subjects has demotype 1.
                groups.add(majorGroup);
            }
        }
        cMajor.close();

        return groups;
    }

    /**
     * 获取未购买课程
     * 
     * @param userID
     * @return
     */
    public List<ChapterGroup> getUnboughtMajors(String userID)
    {
        // Same shape as getMajorsWithDemo, but a trial subject is dropped when the user has any
        // c_user_major_subject row for it, whether or not that row's end date has passed, so an
        // expired purchase neither shows here nor in getUserMajors.
        List<ChapterGroup> groups = new ArrayList<ChapterGroup>();
        Cursor cMajor = database
                .rawQuery(
                        "select a.majorid, a.majorname, a.sequence from c_major as a "
                                + "order by a.sequence desc", null);
        while (cMajor.moveToNext())
        {
            ChapterGroup majorGroup = new ChapterGroup();
            majorGroup.setGroupId(cMajor.getString(0));
            majorGroup.setGroupName(cMajor.getString(1));
            majorGroup.setGroupType(cMajor.getString(2));
            // 课程信息
            Cursor cSubject = database
                    .rawQuery(
                            "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
                                    + "where  a.majorid = ? and a.demotype = 1 and a.subjectid not in (select b.subjectid from c_user_major_subject as b where b.userid = ?) order by a.sequence desc",
                            new String[] { majorGroup.getGroupId(), userID });
            // Columns are mapped exactly as in getMajorsWithDemo: itemId, itemName, title from id,
            // name and sequence, then label, note, remark from price, payed and abouturl.
            List<StudyItem> courseList = new ArrayList<StudyItem>();
            while (cSubject.moveToNext())
            {
                StudyItem course = new StudyItem();
                course.setItemId(cSubject.getString(0));
                course.setItemName(cSubject.getString(1));
                course.setTitle(cSubject.getString(2));
                course.setLabel(cSubject.getString(3));
                course.setNote(cSubject.getString(4));
                course.setRemark(cSubject.getString(5));
                courseList.add(course);
            }
            cSubject.close();

            // 如果该分类下没有课程
            if (!courseList.isEmpty())
            {
                // Items are attached only to groups that are kept; groups with no unbought trial
                // subject are discarded before their list is set.
                majorGroup.setItems(courseList);
                groups.add(majorGroup);
            }
        }
        cMajor.close();

        return groups;
    }

    /**
     * 获取课件列表
     * 
     * @param subjectId
     * @return
     */
    public List<CourseDetail> getCwaresBySubject(String subjectId)
    {
        // One CourseDetail per courseware of the subject, ordered by sequence ascending; the list
        // is empty when the subject has no courseware rows.
        List<CourseDetail> courseDetails = new ArrayList<CourseDetail>();
                Cursor cCourse = database
                        .rawQuery(
                                "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,boardid,moblieopen,cwareImg from c_cware as a "
                                        + "where a.subjectid = ? order by a.sequence",
                                new String[] { subjectId });
                while (cCourse.moveToNext())
                {
                    CourseDetail cd = new CourseDetail();
                    // Column-to-setter mapping: lessonName=cwid, courseId=cwareid,
                    // version=cwarename, author=cwareurl, title=classname, code=subjectid,
                    // chapter=teachername, duration=sequence, startTime=boardid,
                    // progress=moblieopen, endTime=cwareImg. getCware fills the same slots for the
                    // five columns it reads.
                    cd.setLessonName(cCourse.getString(0));
                    cd.setCourseId(cCourse.getString(1));
                    cd.setVersion(cCourse.getString(2));
                    cd.setAuthor(cCourse.getString(3));  
                    cd.setTitle(cCourse.getString(4));
                    cd.setCode(cCourse.getString(5)); 
                    cd.setChapter(cCourse.getString(6));
                    cd.setDuration(cCourse.getString(7));
                    cd.setStartTime(cCourse.getString(8));
                    cd.setProgress(cCourse.getString(9));
                    cd.setEndTime(cCourse.getString(10));
                    courseDetails.add(cd);
                }
                cCourse.close();
            
        return courseDetails;

    }

    /**
     * 获取最近学习记录作为播放首选
     * 
     * @param userID
     * @return
     */
    public CourseDetail getLastPlayedCware(String userID)
    {
        // Stays null when the user has no history row that joins to a courseware, a chapter, a
        // video and one of the user's own subject rows.
        CourseDetail courseDetail = null;
        // History is joined to its courseware, chapter and video, and to the user's
        // c_user_major_subject row for the same subject, so history for a subject the user no
        // longer holds is ignored; updatetime descending puts the latest play first.
        Cursor cCourse = this.database
                .rawQuery(
                        "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid "
                                + "from c_cware as a inner join c_history as b on a.subjectid = b.subjectid inner join c_videochapter as d on b.chapterid = d.chapterid "
                                + "inner join c_video as c on b.cwareid= c.cwareid inner join c_user_major_subject as e on b.subjectid = e.subjectid "
                                + "where b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid and e.userid = b.userid order by b.updatetime desc",
                        new String[] { userID });
        // Only the first, most recently updated row is read; older history rows are never visited.
        if (cCourse.moveToNext())
        {
            courseDetail = new CourseDetail();
            courseDetail.setLessonName(cCourse.getString(0));
            courseDetail.setCourseId(cCourse.getString(1));
            courseDetail.setVersion(cCourse.getString(2));
            courseDetail.setAuthor(cCourse.getString(3));  
            courseDetail.setTitle(cCourse.getString(4));
            courseDetail.setCode(cCourse.getString(5)); 
            courseDetail.setChapter(cCourse.getString(6));
            courseDetail.setDuration(cCourse.getString(7));
            // From column 8 the slots differ from getCwaresBySubject: videoUrl=videoid,
            // coverUrl=chapterid, description=videoname, subject=chaptername, startTime=boardid.
            courseDetail.setVideoUrl(cCourse.getString(8));
            courseDetail.setCoverUrl(cCourse.getString(9));
            courseDetail.setDescription(cCourse.getString(10));
            courseDetail.setSubject(cCourse.getString(11));
            courseDetail.setStartTime(cCourse.getString(12));
        }
        cCourse.close();
        return courseDetail;
    }

    /** 根据知识点查询到具体该知识点的视频 **/
    public LessonDetail getVideoByPoint(String subjectId, String pointId)
    {

        // Null when no video of that knowledge point belongs to a courseware of the subject; when
        // several match, the first row SQLite returns is used, as the query has no order by.
        LessonDetail video = null;
        Cursor cVideo = this.database
                .rawQuery(
                        "select a.videoid,a.videoname,a.videolen,a.audiourl,a.videourl,a.demotype,a.chapterid,a.cwareid,a.pointid,a.pointname,a.videoHDurl,a.zipaudiourl,a.zipvideourl,a.zipvideohdurl,a.videotype from c_video as a "
                                + "inner join c_cware as b on a.cwareid = b.cwareid where a.pointid = ? and b.subjectid = ? ",
                        new String[] { pointId, subjectId });
        if (cVideo.moveToNext())
        {
            video = new LessonDetail();
            video.setVideoId(cVideo.getString(0));
            video.setVideoName(cVideo.getString(1));
            // score holds videolen read as an int.
            video.setScore(cVideo.getInt(2));
            // Each of the six URL columns follows one rule: an empty column stays empty; otherwise
            // CipherUtil.decrypt runs with AppConfig.KEY, and any exception is printed and
            // replaced by an empty string, so one bad column does not stop the rest of the row
            // from loading.
            if (StringUtil.isNotEmpty(cVideo.getString(3)))
            {
                try
                {// 解密音频地址
                    String audioUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(3));
                    video.setAudioUrl(audioUrl);
                }
                catch (Exception e)
                {// 解密失败
                    e.printStackTrace();
                    video.setAudioUrl("");
                }
            }
            else
            {
                video.setAudioUrl("");
            }
            if (StringUtil.isNotEmpty(cVideo.getString(4)))
            {
                try
                {// 解密视频地址
                    String videoUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(4));
                    video.setVideoUrl(videoUrl);
                }
                catch (Exception e)
                {// 解密失败
                    e.printStackTrace();
                    video.setVideoUrl("");
                }
            }
            else
            {
                video.setVideoUrl("");
            }
            // Plain columns land as image=demotype, fileUrl=chapterid, speaker=cwareid,
            // description=pointid, keyword=pointname.
            video.setImage(cVideo.getString(5));
            video.setFileUrl(cVideo.getString(6));
            // speaker must hold cwareid, because the c_download lookup below binds getSpeaker() as
            // its cwareid argument.
            video.setSpeaker(cVideo.getString(7));
            video.setDescription(cVideo.getString(8));
            video.setKeyword(cVideo.getString(9));
            if (StringUtil.isNotEmpty(cVideo.getString(10)))
            {
                try
                {// 解密高清视频地址
                    String videoHDUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(10));
                    video.setVideoHdUrl(videoHDUrl);
                }
                catch (Exception e)
                {// 解密失败
                    e.printStackTrace();
                    video.setVideoHdUrl("");
                }
            }
            else
            {
                video.setVideoHdUrl("");
            }
            if (StringUtil.isNotEmpty(cVideo.getString(11)))
            {// 压缩音频
                try
                {
                    String zipAudioUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(11));
                    video.setZipAudioUrl(zipAudioUrl);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    video.setZipAudioUrl("");
                }
            }
            else
            {
                video.setZipAudioUrl("");
            }
            if (StringUtil.isNotEmpty(cVideo.getString(12)))
            {// 压缩视频
                try
                {
                    String zipVideoUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(12));
                    video.setZipVideoUrl(zipVideoUrl);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    video.setZipVideoUrl("");
                }
            }
            else
            {
                video.setZipVideoUrl("");
            }
            if (StringUtil.isNotEmpty(cVideo.getString(13)))
            {// 压缩高清视频
                try
                {
                    String zipVideoHDUrl = CipherUtil.decrypt(
                            AppConfig.KEY, cVideo.getString(13));
                    video.setZipVideoHdUrl(zipVideoHDUrl);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    video.setZipVideoHdUrl("");
                }
            }
            else
            {
                video.setZipVideoHdUrl("");
            }
            // Set from the video row first; a matching c_download row below overwrites it with
            // that row's downloadtype.
            video.setVideoType(cVideo.getInt(14));
            // 下载状态信息
            Cursor cDownload = database
                    .rawQuery(
                            "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
                            new String[] { video.getSpeaker(),
                                    video.getVideoId() });
            // With no c_download row for this courseware and video, the download fields are left
            // as LessonDetail starts them.
            if (cDownload.moveToNext())
            {
                video.setVideoType(cDownload.getInt(0));
                // isdownload 1 maps to download status 1; any other stored value, such as 0, maps
                // to status 4.
                if (cDownload.getInt(1) == 1)
                {
                    video.setDownloadStatus(1);
                }
                else
                {
                    video.setDownloadStatus(4);
                }
                video.setDownloadSize(cDownload.getInt(2));
                video.setTotalSize(cDownload.getInt(3));
                video.setPath(cDownload.getString(4));
            }
            // The inner download cursor is closed before the outer video cursor.
            cDownload.close();
        }
        cVideo.close();
        return video;
    }

    /** 根据课件编号查询课件下的所有章节，章节下的所有视频,按视频排序ASC **/
    public List<LessonGroup> getChaptersWithVideos(String cwareId)
    {
        // Builds the chapter list for one courseware, chapters by sequence descending and each
        // chapter's videos by sequence ascending, with the same decrypt and download handling as
        // getVideoByPoint.
        List<LessonGroup> lessonGroups = new ArrayList<LessonGroup>();
        // Any exception is logged under dbTag and the groups finished so far are returned, so a
        // failure midway gives the caller a partial list rather than an exception.
        try
        {
            Cursor cChapter = this.database
                    .rawQuery(
                            "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a "
                                    + "where a.cwareid = ? order by a.sequence desc",
                            new String[] { cwareId });
            while (cChapter.moveToNext())
            {
                LessonGroup group = new LessonGroup();
                // groupName holds chapterid, groupCode the chapter name and groupId the cwareid;
                // the video query binds getGroupName() as the chapterid, so these slots must stay
                // together.
                group.setGroupName(cChapter.getString(0));// 章节id
                group.setGroupCode(cChapter.getString(1));
                group.setGroupId(cChapter.getString(2));
                // 视频信息
                Cursor cVideo = this.database
                        .rawQuery(
                                "select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype "
                                        + "from c_video where cwareid = ? and chapterid = ?  order by sequence",
                                new String[] { cwareId, group.getGroupName() });
                // Videos are filtered by both cwareid and chapterid, so a chapterid shared by two
                // coursewares does not mix their videos.
                List<LessonDetail> videoList = new ArrayList<LessonDetail>();
                while (cVideo.moveToNext())
                {
                    LessonDetail video = new LessonDetail();
                    video.setVideoId(cVideo.getString(0));
                    video.setVideoName(cVideo.getString(1));
                    video.setScore(cVideo.getInt(2));
                    // Same decrypt-or-empty rule as in getVideoByPoint for this and each following
                    // encrypted URL column.
                    if (StringUtil.isNotEmpty(cVideo.getString(3)))
                    {// 解密音频地址
                        try
                        {
                            String audioUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(3));
                            video.setAudioUrl(audioUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            video.setAudioUrl("");
                        }
                    }
                    else
                    {
                        video.setAudioUrl("");
                    }
                    if (StringUtil.isNotEmpty(cVideo.getString(4)))
                    {// 解密视频地址
                        try
                        {
                            String videoUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(4));
                            video.setVideoUrl(videoUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            video.setVideoUrl("");
                        }
                    }
                    else
                    {
                        video.setVideoUrl("");
                    }
                    // Same plain-column slots as getVideoByPoint; speaker again carries cwareid
                    // for the download lookup.
                    video.setImage(cVideo.getString(5));
                    video.setFileUrl(cVideo.getString(6));
                    video.setSpeaker(cVideo.getString(7));// 课件ID
                    video.setDescription(cVideo.getString(8));
                    video.setKeyword(cVideo.getString(9));

                    if (StringUtil.isNotEmpty(cVideo.getString(10)))
                    {// 解密高清视频地址
                        try
                        {
                            String videoHDUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(10));
                            video.setVideoHdUrl(videoHDUrl);
                        }
                        catch (Exception e)
                        {
                            // 解密失败
                            e.printStackTrace();
                            video.setVideoHdUrl("");
                        }
                    }
                    else
                    {
                        video.setVideoHdUrl("");
                    }
                    if (StringUtil.isNotEmpty(cVideo.getString(11)))
                    {// 压缩音频
                        try
                        {
                            String zipAudioUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(11));
                            video.setZipAudioUrl(zipAudioUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            video.setZipAudioUrl("");
                        }
                    }
                    else
                    {
                        video.setZipAudioUrl("");
                    }
                    if (StringUtil.isNotEmpty(cVideo.getString(12)))
                    {// 压缩视频
                        try
                        {
                            String zipVideoUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(12));
                            video.setZipVideoUrl(zipVideoUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            video.setZipVideoUrl("");
                        }
                    }
                    else
                    {
                        video.setZipVideoUrl("");
                    }
                    if (StringUtil.isNotEmpty(cVideo.getString(13)))
                    {// 压缩高清视频
                        try
                        {
                            String zipVideoHDUrl = CipherUtil.decrypt(
                                    AppConfig.KEY, cVideo.getString(13));
                            video.setZipVideoHdUrl(zipVideoHDUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            video.setZipVideoHdUrl("");
                        }
                    }
                    else
                    {
                        video.setZipVideoHdUrl("");
                    }
                    video.setVideoType(cVideo.getInt(14));
                    // 下载状态信息
                    Cursor cDownload = database
                            .rawQuery(
                                    "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
                                    new String[] { video.getSpeaker(),
                                            video.getVideoId() });
                    // A c_download row keyed by cwareid and videoid overrides videoType and sets
                    // status 1 when isdownload is 1, otherwise 4, plus sizes and path.
                    if (cDownload.moveToNext())
                    {
                        video.setVideoType(cDownload.getInt(0));
                        if (cDownload.getInt(1) == 1)
                        {
                            video.setDownloadStatus(1);
                        }
                        else
                        {
                            video.setDownloadStatus(4);
                        }
                        video.setDownloadSize(cDownload.getInt(2));
                        video.setTotalSize(cDownload.getInt(3));
                        video.setPath(cDownload.getString(4));
                    }
                    cDownload.close();
                    
                    // Every video of the chapter is kept here; getPlayableChapters is the variant
                    // that filters some out.
                    videoList.add(video);
                }
                cVideo.close();
                group.setLessons(videoList);
                // A chapter with no videos is still added, carrying an empty lesson list.
                lessonGroups.add(group);
            }
            cChapter.close();
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            Logger.error(dbTag, e.getMessage());
        }

        return lessonGroups;
    }

    /** 更多视频中，该用户该课件该章节的详细信息 **/
    public List<LessonGroup> getChaptersWithHistory(String cwareId, String userId)
    {
        // Same loading as getChaptersWithVideos, plus each video's last play position for the
        // given user.
        List<LessonGroup> lessonGroups = new ArrayList<LessonGroup>();
        // Failures are caught, logged under dbTag and answered with the groups built so far, as in
        // getChaptersWithVideos.
        try {
        Cursor cChapter = this.database
                .rawQuery(
                        "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a "
                                + "where a.cwareid = ? order by a.sequence desc",
                        new String[] { cwareId });
        while (cChapter.moveToNext()) {
            LessonGroup group = new LessonGroup();
            // Same slot layout: groupName is the chapterid bound into the video query below.
            group.setGroupName(cChapter.getString(0));// 章节ID
            group.setGroupCode(cChapter.getString(1));
            group.setGroupId(cChapter.getString(2));
            // 视频信息
            Cursor cVideo = this.database
                    .rawQuery(
                            "select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype "
                                    + "from c_video where cwareid = ? and chapterid = ?  order by sequence",
                            new String[] { cwareId, group.getGroupName() });
            List<LessonDetail> videoList = new ArrayList<LessonDetail>();
            while (cVideo.moveToNext()) {
                LessonDetail video = new LessonDetail();
                video.setVideoId(cVideo.getString(0));
                video.setVideoName(cVideo.getString(1));
                video.setScore(cVideo.getInt(2));
                if (StringUtil.isNotEmpty(cVideo.getString(3))) {// 解密音频地址
                    try {
                        String audioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(3));
                        video.setAudioUrl(audioUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        video.setAudioUrl("");
                    }
                } else {
                    video.setAudioUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(4))) {// 解密视频地址
                    try {
                        String videoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(4));
                        video.setVideoUrl(videoUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        video.setVideoUrl("");
                    }
                } else {
                    video.setVideoUrl("");
                }
                video.setImage(cVideo.getString(5));
                video.setFileUrl(cVideo.getString(6));
                video.setSpeaker(cVideo.getString(7));// 课件ID
                video.setDescription(cVideo.getString(8));
                video.setKeyword(cVideo.getString(9));

                if (StringUtil.isNotEmpty(cVideo.getString(10))) {
                    // 解密高清视频地址
                    try {
                        String videoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY,cVideo.getString(10));
                        video.setVideoHdUrl(videoHDUrl);
                    } catch (Exception e) {
                        // 解密失败
                        e.printStackTrace();
                        video.setVideoHdUrl("");
                    }
                } else {
                    video.setVideoHdUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(11))) {// 压缩音频
                    try {
                        String zipAudioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(11));
                        video.setZipAudioUrl(zipAudioUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        video.setZipAudioUrl("");
                    }
                } else {
                    video.setZipAudioUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(12))) {
                    // 压缩视频
                    try {
                        String zipVideoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(12));
                        video.setZipVideoUrl(zipVideoUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        video.setZipVideoUrl("");
                    }
                } else {
                    video.setZipVideoUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(13))) {// 压缩高清视频
                    try {
                        String zipVideoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(13));
                        video.setZipVideoHdUrl(zipVideoHDUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        video.setZipVideoHdUrl("");
                    }
                } else {
                    video.setZipVideoHdUrl("");
                }
                video.setVideoType(cVideo.getInt(14));
                // 下载状态信息
                Cursor cDownload = database
                        .rawQuery(
                                "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?", new String[] { video.getSpeaker(), video.getVideoId() });
                // Download fields are filled the same way as in getChaptersWithVideos: status 1
                // for isdownload 1, else 4.
                if (cDownload.moveToNext()) {
                    video.setVideoType(cDownload.getInt(0));
                    if (cDownload.getInt(1) == 1) {
                        video.setDownloadStatus(1);
                    } else {
                        video.setDownloadStatus(4);
                    }
                    video.setDownloadSize(cDownload.getInt(2));
                    video.setTotalSize(cDownload.getInt(3));
                    video.setPath(cDownload.getString(4));
                }
                cDownload.close();
                // 获取指定用户自定义状态
                Cursor cHistory = database
                        .rawQuery("select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?",
                                new String[] { video.getSpeaker(),
                                        video.getVideoId(), userId });
                // lessonNumber carries lastplayposition. For example, a history row with 95 gives
                // 95, while a video this user never opened gives -1, which keeps it apart from a
                // stored 0 or the seed value 1 written by insertHistory.
                if (cHistory.moveToNext()) {
                    video.setLessonNumber(cHistory.getInt(0));
                } else {
                    video.setLessonNumber(-1);
                }
                cHistory.close();
                // Videos are kept regardless of history; the history lookup only fills
                // lessonNumber.
                videoList.add(video);
            }
            cVideo.close();
            group.setLessons(videoList);
            lessonGroups.add(group);
        }
        cChapter.close();
        } catch (Exception e) {
            Logger.error(dbTag, e.getMessage());
        }
        return lessonGroups;
    }

    /**
     * 获取指定课件下的可播放章节和视频(生成播放列表)
     * 
     * @param cwareId
     * @param userId
     * @return
     */
    public List<LessonGroup> getPlayableChapters(String cwareId, String userId)
    {
        // Playlist for one courseware: loads chapters, videos, download state and play positions
        // as getChaptersWithHistory does, but without a catch, so query errors reach the caller.
        List<LessonGroup> groups = new ArrayList<LessonGroup>();

        Cursor cChapter = this.database
                .rawQuery(
                        "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a "
                                + "where a.cwareid = ? order by a.sequence desc",
                        new String[] { cwareId });
        while (cChapter.moveToNext())
        {
            LessonGroup group = new LessonGroup();
            // groupName is the chapterid bound into the video query, as in the other chapter
            // loaders.
            group.setGroupName(cChapter.getString(0));// 章节ID
            group.setGroupCode(cChapter.getString(1));
            group.setGroupId(cChapter.getString(2));
            // 视频信息
            Cursor cVideo = this.database
                    .rawQuery(
                            "select videoid,videoname,videolen,audiourl,videourl,demotype,chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,videotype "
                                    + "from c_video where cwareid = ? and chapterid = ?  order by sequence",
                            new String[] { cwareId, group.getGroupName() });
            List<LessonDetail> videoList = new ArrayList<LessonDetail>();
            while (cVideo.moveToNext())
            {
                LessonDetail video = new LessonDetail();
                video.setVideoId(cVideo.getString(0));
                video.setVideoName(cVideo.getString(1));
                video.setScore(cVideo.getInt(2));
                if (StringUtil.isNotEmpty(cVideo.getString(3)))
                {// 解密音频地址
                    try
                    {
                        String audioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(3));
                        video.setAudioUrl(audioUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setAudioUrl("");
                    }
                }
                else
                {
                    video.setAudioUrl("");
                }
                if (StringUtil.isNotEmpty(cVideo.getString(4)))
                {// 解密视频地址
                    try
                    {
                        String videoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(4));
                        video.setVideoUrl(videoUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setVideoUrl("");
                    }
                }
                else
                {
                    video.setVideoUrl("");
                }
                video.setImage(cVideo.getString(5));
                video.setFileUrl(cVideo.getString(6));
                video.setSpeaker(cVideo.getString(7));// 课件ID
                video.setDescription(cVideo.getString(8));
                video.setKeyword(cVideo.getString(9));

                if (StringUtil.isNotEmpty(cVideo.getString(10)))
                {// 解密高清视频地址
                    try
                    {
                        String videoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(10));
                        video.setVideoHdUrl(videoHDUrl);
                    }
                    catch (Exception e)
                    {
                        // 解密失败
                        e.printStackTrace();
                        video.setVideoHdUrl("");
                    }
                }
                else
                {
                    video.setVideoHdUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(11)))
                {// 压缩音频
                    try
                    {
                        String zipAudioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(11));
                        video.setZipAudioUrl(zipAudioUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipAudioUrl("");
                    }
                }
                else
                {
                    video.setZipAudioUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(12)))
                {// 压缩视频
                    try
                    {
                        String zipVideoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(12));
                        video.setZipVideoUrl(zipVideoUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipVideoUrl("");
                    }
                }
                else
                {
                    video.setZipVideoUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(13)))
                {// 压缩高清视频
                    try
                    {
                        String zipVideoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(13));
                        video.setZipVideoHdUrl(zipVideoHDUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipVideoHdUrl("");
                    }
                }
                else
                {
                    video.setZipVideoHdUrl("");
                }
                video.setVideoType(cVideo.getInt(14));
                // 下载状态信息
                Cursor cDownload = database
                        .rawQuery(
                                "select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?", new String[] { video.getSpeaker(), video.getVideoId() });
                if (cDownload.moveToNext())
                {
                    video.setVideoType(cDownload.getInt(0));
                    if (cDownload.getInt(1) == 1)
                    {
                        video.setDownloadStatus(1);
                    }
                    else
                    {
                        video.setDownloadStatus(4);
                    }
                    video.setDownloadSize(cDownload.getInt(2));
                    video.setTotalSize(cDownload.getInt(3));
                    video.setPath(cDownload.getString(4));
                }
                cDownload.close();
                // 获取指定用户自定义状态
                Cursor cHistory = database
                        .rawQuery(
                                "select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?",
                                new String[] { video.getSpeaker(),
                                        video.getVideoId(), userId });
                // A missing history row for this user and video yields -1 in lessonNumber.
                if (cHistory.moveToNext())
                {
                    video.setLessonNumber(cHistory.getInt(0));
                }
                else
                {
                    video.setLessonNumber(-1);
                }
                cHistory.close();
                // 排除状态为3的视频
                if (video.getStatus() != 3)
                {
                    // The status tested here is read from the LessonDetail built in this loop,
                    // after the decrypt, download and history steps.
                    videoList.add(video);
                }
            }
            cVideo.close();
            group.setLessons(videoList);
            // A chapter is added even when every one of its videos was filtered out, so callers
            // can receive groups with empty lesson lists.
            groups.add(group);
        }
        cChapter.close();

        return groups;
    }

    /**
     * 获取已下载的章节列表
     * 
     * @param cwareId
     * @param userId
     * @return
     */
    public List<LessonGroup> getDownloadedChapters(String cwareId, String userId)
    {
        // Only chapters of this courseware with at least one c_download row marked isdownload = 1,
        // and within them only such videos; the download fields come from the join instead of a
        // separate lookup per video.
        List<LessonGroup> groups = new ArrayList<LessonGroup>();

        // distinct keeps one row per chapter when several of its videos are downloaded.
        Cursor cChapter = this.database
                .rawQuery(
                        "select distinct(a.chapterid), a.chaptername, a.cwareid from c_videochapter as a "
                                + "inner join c_download as b on a.cwareid = b.cwareid and a.chapterid = b.chapterid where b.isdownload = 1 and a.cwareid = ? order by a.sequence desc",
                        new String[] { cwareId });
        while (cChapter.moveToNext())
        {
            LessonGroup group = new LessonGroup();
            group.setGroupName(cChapter.getString(0));// 章节ID
            group.setGroupCode(cChapter.getString(1));
            group.setGroupId(cChapter.getString(2));
            // 视频信息
            Cursor cVideo = this.database
                    .rawQuery(
                            "select a.videoid,a.videoname,a.videolen,a.audiourl,a.videourl,a.demotype,a.chapterid,a.cwareid,a.pointid,a.pointname,a.videoHDurl,a.zipaudiourl,a.zipvideourl,a.zipvideohdurl,a.videotype,b.downloadtype,b.isdownload,b.downloadsize,b.totalsize,b.path "
                                    + "from c_video as a inner join c_download as b on a.cwareid = b.cwareid and a.videoid = b.videoid where a.cwareid = ? and a.chapterid = ? and b.isdownload = 1 order by sequence",
                            new String[] { cwareId, group.getGroupName() });
            // The video query joins c_download on cwareid and videoid, so a video without a
            // download row never appears here.
            List<LessonDetail> videoList = new ArrayList<LessonDetail>();
            while (cVideo.moveToNext())
            {
                LessonDetail video = new LessonDetail();
                video.setVideoId(cVideo.getString(0));
                video.setVideoName(cVideo.getString(1));
                video.setScore(cVideo.getInt(2));
                if (StringUtil.isNotEmpty(cVideo.getString(3)))
                {// 解密音频地址
                    try
                    {
                        String audioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(3));
                        video.setAudioUrl(audioUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setAudioUrl("");
                    }
                }
                else
                {
                    video.setAudioUrl("");
                }
                if (StringUtil.isNotEmpty(cVideo.getString(4)))
                {// 解密视频地址
                    try
                    {
                        String videoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(4));
                        video.setVideoUrl(videoUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setVideoUrl("");
                    }
                }
                else
                {
                    video.setVideoUrl("");
                }
                video.setImage(cVideo.getString(5));
                video.setFileUrl(cVideo.getString(6));
                video.setSpeaker(cVideo.getString(7));// 课件ID
                video.setDescription(cVideo.getString(8));
                video.setKeyword(cVideo.getString(9));

                if (StringUtil.isNotEmpty(cVideo.getString(10)))
                {// 解密高清视频地址
                    try
                    {
                        String videoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(10));                                                  
                        video.setVideoHdUrl(videoHDUrl);
                    }
                    catch (Exception e)
                    {
                        // 解密失败
                        e.printStackTrace();
                        video.setVideoHdUrl("");
                    }
                }
                else
                {
                    video.setVideoHdUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(11)))
                {// 压缩音频
                    try
                    {
                        String zipAudioUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(11));
                        video.setZipAudioUrl(zipAudioUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipAudioUrl("");
                    }
                }
                else
                {
                    video.setZipAudioUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(12)))
                {// 压缩视频
                    try
                    {
                        String zipVideoUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(12));
                        video.setZipVideoUrl(zipVideoUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipVideoUrl("");
                    }
                }
                else
                {
                    video.setZipVideoUrl("");
                }

                if (StringUtil.isNotEmpty(cVideo.getString(13)))
                {// 压缩高清视频
                    try
                    {
                        String zipVideoHDUrl = CipherUtil.decrypt(
                                AppConfig.KEY, cVideo.getString(13));
                        video.setZipVideoHdUrl(zipVideoHDUrl);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        video.setZipVideoHdUrl("");
                    }
                }
                else
                {
                    video.setZipVideoHdUrl("");
                }
                // Column 14 is replaced at once by the download row's downloadtype in column 15,
                // so the c_video value never survives.
                video.setVideoType(cVideo.getInt(14));
                // 下载状态信息
                video.setVideoType(cVideo.getInt(15));
                // The where clause keeps only rows with isdownload = 1, so every video returned
                // here gets download status 1.
                if (cVideo.getInt(16) == 1)
                {
                    video.setDownloadStatus(1);
                }
                else
                {
                    video.setDownloadStatus(4);
                }
                video.setDownloadSize(cVideo.getInt(17));
                video.setTotalSize(cVideo.getInt(18));
                // path is the stored local file path from c_download, copied as is.
                video.setPath(cVideo.getString(19));
                // 获取指定用户自定义状态
                Cursor cHistory = database
                        .rawQuery(
                                "select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?", new String[] { video.getSpeaker(), video.getVideoId(), userId });
                if (cHistory.moveToNext())
                {
                    video.setLessonNumber(cHistory.getInt(0));
                }
                else
                {
                    video.setLessonNumber(-1);
                }
                cHistory.close();
                videoList.add(video);
            }
            cVideo.close();
            group.setLessons(videoList);
            // Groups always have at least one video here, because a chapter is listed only when
            // the same join finds a downloaded video.
            groups.add(group);
        }
        cChapter.close();

        return groups;
    }

    /**
     * 储存当前播放时刻
     * **/
    public void savePlayPosition(String videoId, String chapterId, String cwareId,
            String subjectId, int videoLen,
            String userId)
    {
        // videoLen is stored as lastplayposition. A value of 1, the seed insertHistory writes, is
        // skipped, so saving 1 leaves the row untouched, updatetime included; any other value, 0
        // or -1 too, is written.
        if (videoLen != 1)
        {
            try
            {

                // Order must match the placeholders: updatetime, lastplayposition, then videoid,
                // cwareid, userid, subjectid; chapterId is not part of the match.
                Object[] obj = {
                        DateUtil.formatDate(new Date()), videoLen, videoId, cwareId,
                        userId, subjectId
                };
                
                // Updates an existing row only; when none matches, nothing is stored, so
                // insertHistory must have created the row first.
                this.database
                        .execSQL(
                                "update c_history set updatetime = ?,lastplayposition = ? where videoid = ? and cwareid = ? and userid = ? and subjectid = ?",
                                obj);
            }
            catch (Exception e)
            {
              // Failures are printed and swallowed, so the caller cannot tell a lost save from a
              // successful one.
              e.printStackTrace();
            }
        }
    }

    // 新增学习记录
    public void insertHistory(String subjectId, String cwareId,
            String chapterId, String videoId, int videolen, String userId)
    {
        // Adds a new history row on every call, even when one already exists for the same subject,
        // courseware, video and user; hasHistory tests for such a row.
        ContentValues values = new ContentValues();
        values.put("subjectid", subjectId);
        values.put("cwareid", cwareId);
        values.put("chapterid", chapterId);
        values.put("videoid", videoId);
        values.put("userid", userId);
        // Column videoLen receives the video length, kept apart from lastplayposition.
        values.put("videoLen", videolen);
        // New rows start at position 1 and with hasmoveprogress 0, both written as strings.
        values.put("lastplayposition", "1");
        values.put("hasmoveprogress", "0");
        // updatetime is the text DateUtil.formatDate produces; getLastPlayedCware and
        // getHistoryVideos order by this column.
        values.put("updatetime", DateUtil.formatDate(new Date()));
        database.insert("c_history", null, values);

    }

    // 查询上次播放时间
    public int getLastPlayPosition(String videoId, String cwareId,
            String subjectId, String userId)
    {
        // Bind order follows the SQL, subjectid, cwareid, videoid, userid, not the order of the
        // method's parameters.
        String conditions[] = { subjectId, cwareId, videoId, userId };

        // Returns -1 when no row matches or when the query throws; for example, a row with
        // lastplayposition 95 returns 95.
        int result = -1;
        try
        {// 获取指定用户自定义状态
            Cursor cursor = database
                    .rawQuery(
                            "select lastplayposition from c_history where subjectid= ? and cwareid = ? and videoid = ? and userid = ?",
                            conditions);
            if (cursor.moveToNext())
            {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 判断当前用户当前课件当前视频是否已经有学习记录
    public boolean hasHistory(String videoId, String cwareId,
            String userId, String subjectId)
    {
        // Here the bind order does match the parameter order: videoid, cwareid, userid, subjectid.
        String conditions[] = { videoId, cwareId, userId, subjectId };
        Cursor cursor = null;
        boolean result = false;
        try
        {
            cursor = this.database
                    .rawQuery(
                            "select _id from c_history where videoid = ? and cwareid = ? and userid = ? and subjectid=?",
                            conditions);
            // getCount() walks the whole result; true for one or more matching rows, so duplicate
            // rows still answer true.
            if (cursor.getCount() > 0)result =true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The finally closes the cursor on both the normal and the exception path.
            if(cursor!=null&&!cursor.isClosed())
            cursor.close();
        }
        return result;
    }
    
    
    /**
     * Static, so it reads through the shared DBManager database instead of an instance
     * field. History only counts if the subject is still in the user's c_user_major_subject rows.
     */
    public static boolean hasUserHistory(String memberId)
    {
        String conditions2[] = {
            memberId
        };
        Cursor con = DBManager.getInstance().getDatabase().rawQuery("select a._id from c_history as a inner join c_user_major_subject as b on a.subjectid = b.subjectid and a.userid = b.userid  where a.userid = ?",
                conditions2);
        boolean has = false;
        // One joined row is enough; the rest of the result is not read.
        if (con.moveToNext())
        {   
            has = true;
        }
        con.close();
        return has;
    }
    

    // 首页历史记录
    public ArrayList<VideoInfo> getHistoryVideos(String subjectId, String userId)
    {
        // Newest first for one subject and user; a history row is dropped unless its courseware,
        // video and chapter all still exist and match.
        String conditions[] = { subjectId, userId };
        Cursor cursor = this.database
        .rawQuery(
                "select a.videoid,a.cwareid,a.chapterid,a.updatetime,a.lastplayposition,b.cwarename,c.videoname,c.videolen from C_HISTORY as a inner join C_CWARE as b on a.cwareid = b.cwareid and a.subjectid = b.subjectid inner join C_VIDEO as c on b.cwareid = c.cwareid and a.videoid =c.videoid inner join C_VIDEOCHAPTER as d on a.chapterid = d.chapterid and b.cwareid = d.cwareid where a.subjectid = ? and a.userid = ? order by a.updatetime desc",
                conditions);
        ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
        while (cursor.moveToNext())
        {
            VideoInfo videoInfo = new VideoInfo();
            // Slots do not follow the VideoInfo names: chapterName=videoid, courseId=cwareid,
            // filePath=chapterid, studyDate=updatetime, totalSeconds=lastplayposition,
            // resolution=cwarename, videoName=videoname, playSeconds=videolen.
            videoInfo.setChapterName(cursor.getString(0));
            videoInfo.setCourseId(cursor.getString(1));
            videoInfo.setFilePath(cursor.getString(2));
            videoInfo.setStudyDate(cursor.getString(3));
            videoInfo.setTotalSeconds(cursor.getInt(4));
            videoInfo.setResolution(cursor.getString(5));
            videoInfo.setVideoName(cursor.getString(6));
            videoInfo.setPlaySeconds(cursor.getInt(7));
            arrayList.add(videoInfo);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * 根据课件ID，查询课件封装后的实体
     * 
     * @param subjectId
     * @param cwareId
     * @return
     */
    public CourseDetail getCware(String subjectId, String cwareId)
    {
        // Stays null when the subject has no courseware with this id.
        CourseDetail course = null;
        String conditions[] = { subjectId, cwareId };
        Cursor cursor = this.database
                .rawQuery(
                        "select cwareid,cwid,cwareurl,cwarename,boardid from C_CWARE where subjectid = ? and cwareid = ? ",
                        conditions);
        if (cursor != null && cursor.moveToNext())
        {
            course = new CourseDetail();
            // Same slots as getCwaresBySubject for these five columns: courseId=cwareid,
            // lessonName=cwid, author=cwareurl, version=cwarename, startTime=boardid.
            course.setCourseId(cursor.getString(0));
            course.setLessonName(cursor.getString(1));
            course.setAuthor(cursor.getString(2));
            course.setVersion(cursor.getString(3));
            course.setStartTime(cursor.getString(4));
        }
        cursor.close();
        return course;
    }


    /**
     * True when the user has any c_user_major_subject row for the subject; unlike getUserMajors,
     * the row's end date is not checked.
     */
    public static boolean isSubjectBought(String subjectid, String userid)
    {
        // A userid that StringUtil.isNotEmpty rejects returns false without touching the database.
        if (!StringUtil.isNotEmpty(userid))
            return false;
        String conditions[] = { subjectid, userid };
        Cursor cursor = DBManager.getInstance().getDatabase()
                .rawQuery(
                        "select _id from c_user_major_subject where subjectid = ? and userid = ? ",
                        conditions);
        boolean cansee = false;
        if (cursor.moveToNext())
        {// 课程已购买
            cansee = true;
        }
        cursor.close();
        return cansee;
    }
    
    
    /**
     * True when the user has at least one subject row in any major, expired or not.
     */
    public static boolean hasBoughtSubjects(String userId)
    {
        // An empty or missing userId returns false before any query.
        if (!StringUtil.isNotEmpty(userId))
            return false;
        String conditions[] = { userId };
        Cursor cursor = DBManager.getInstance().getDatabase()
                .rawQuery(
                        "select _id from c_user_major_subject where userid = ? ",
                        conditions);
        boolean cansee = false;
        if (cursor.moveToNext())
        {// 课程已购买
            cansee = true;
        }
        cursor.close();
        return cansee;
    }
    
    
    
    /**
     * 通过SUBJECTID，获取course
     * 
     * @param subjectId
     * @return
     */
    public StudyItem getSubject(String subjectId)
    {
        String conditions[] = { subjectId };
        Cursor cursor = database
                .rawQuery(
                        "select subjectid ,subjectname ,majorid from C_SUBJECT where subjectid = ?",
                        conditions);
        // Null when no C_SUBJECT row has this id.
        StudyItem course = null;
        // getCount() > 0 and moveToFirst() both test for a row; a subject id matched by several
        // rows yields the first one.
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                course = new StudyItem();
                course.setItemId(cursor.getString(0));
                course.setItemName(cursor.getString(1));
                // parentId carries the subject's majorid.
                course.setParentId(cursor.getString(2));
            }
        }
        cursor.close();
        return course;
    }

    /**
     * 学习记录显示所有专业
     * 
     * @return
     */
    public ArrayList<ChapterGroup> getAllMajors()
    {
        // Every major, in whatever order SQLite returns them since there is no order by, each
        // without its subjects.
        ArrayList<ChapterGroup> majorGroup = new ArrayList<ChapterGroup>();
        Cursor cMajor = database.rawQuery(
                "select majorid,majorname from C_MAJOR", null);
        while (cMajor.moveToNext())
        {
            ChapterGroup group = new ChapterGroup();
            group.setGroupId(cMajor.getString(0));
            group.setGroupName(cMajor.getString(1));
            // Each group starts with its own empty mutable list, so callers can add items without
            // a null check.
            group.setItems(new ArrayList<StudyItem>());
            majorGroup.add(group);
        }
        cMajor.close();
        return majorGroup;
    }

    /**
     * 根据课件id 获取板块id
     * **/
    public String getCwareBoardId(String cwareId)
    {
        String conditions[] = { cwareId };
        // Returns "" when the courseware id is not found; a found row whose boardid is NULL
        // returns null.
        String boardId = "";
        Cursor boardid = database
                .rawQuery("select boardid from c_cware where cwareid = ?",
                        conditions);
        if (boardid.moveToNext())
        {
            boardId = boardid.getString(0);
        }
        boardid.close();
        return boardId;
    }

    /**
     * 根据课件和视频编号获取试听类型
     * **/
    public String getVideoDemoType(String cwareId, String videoId)
    {
        String conditions[] = { cwareId, videoId };
        // Returns "" when the courseware and video pair is not found; demotype is returned as a
        // string.
        String demotype = "";
        Cursor cursor = database
                .rawQuery(
                        "select demotype from c_video where cwareid = ? and videoid = ?",
                        conditions);
        if (cursor.moveToNext())
        {
            demotype = cursor.getString(0);
        }
        cursor.close();
        return demotype;
    }

    /**
     * Drafts of this user still marked issubmit = 0, newest time first.
     */
    public List<FaqQuestion> getUnsubmittedQuestions(String userid)
    {
        String conditions[] = { userid };
        // select * is read through getColumnIndex, so each named column must exist in
        // faq_unsubmit; a missing one gives index -1 and getString then throws.
        Cursor cursor = this.database
                .rawQuery(
                        "select * from faq_unsubmit where uid= ? and issubmit=0  order by time desc",
                        conditions);
        List<FaqQuestion> list = new ArrayList<FaqQuestion>();
        while (cursor.moveToNext())
        {
            FaqQuestion question = new FaqQuestion();
            // Setters receive: title=_id, subjectName=questionid, userName=content,
            // createTime=time, teacherName=issubmit, answerer=imgpath, image=amrpath.
            question.setTitle(cursor.getString(cursor
                    .getColumnIndex("_id")));
            question.setSubjectName(cursor.getString(cursor
                    .getColumnIndex("questionid")));
            question.setUserName(cursor.getString(cursor
                    .getColumnIndex("content")));
            question.setCreateTime(cursor.getString(cursor
                    .getColumnIndex("time")));
            question.setTeacherName(cursor.getString(cursor
                    .getColumnIndex("issubmit")));
            question.setAnswerer(cursor.getString(cursor
                    .getColumnIndex("imgpath")));
            question.setImage(cursor.getString(cursor
                    .getColumnIndex("amrpath")));
            list.add(question);
        }
        cursor.close();
        return list;
    }

    /**
     * Keeps a question that could not be sent (no network) in faq_unsubmit (issubmit 0): a new row
     * when id is empty, else the row id is updated. values holds the faq_unsubmit columns. Observers
     * of saveDeleteUri (the FAQ board) are told. Returns the row id.
     */
    public String saveUnsubmittedQuestion(String id, ContentValues values)
    {
        // The caller's ContentValues is changed in place, so it also contains issubmit 0 after the
        // call.
        values.put("issubmit", 0);
        // A non-empty id means update; an id with no matching row changes nothing and is still
        // returned.
        if (id != null && id.length() > 0)
        {
            database.update("faq_unsubmit", values, "_id = ?", new String[] { id });
        }
        else
        {
            // insert returns the new rowid, or -1 on failure, which then comes back as the string
            // "-1".
            id = String.valueOf(database.insert("faq_unsubmit", null, values));
        }
        // Observers are notified on both paths, even when no row changed.
        context.getContentResolver().notifyChange(saveDeleteUri, null);
        return id;
    }

    /** Marks a kept question as sent (issubmit 1), so the board no longer lists it as a draft. */
    public void markQuestionSubmitted(String id)
    {
        ContentValues values = new ContentValues();
        values.put("issubmit", 1);
        // An id with no row updates nothing, yet observers are still notified.
        database.update("faq_unsubmit", values, "_id = ?", new String[] { id });
        context.getContentResolver().notifyChange(saveDeleteUri, null);
    }

    /**
     * Loads one stored question by its _id whatever its issubmit value.
     */
    public FaqQuestion getUnsubmittedQuestion(String questionid)
    {
        String conditions[] = { questionid };
        Cursor cursor = this.database.rawQuery(
                "select * from faq_unsubmit where _id = ?", conditions);
        // Never returns null: when no row has this _id, an empty FaqQuestion comes back, so
        // callers must test its fields.
        FaqQuestion question = new FaqQuestion();
        if (cursor.moveToNext())
        {
            String id = cursor
                    .getString(cursor.getColumnIndex("_id"));
            String userid = cursor.getString(cursor
                    .getColumnIndex("username"));
            String subjectid = cursor.getString(cursor
                    .getColumnIndex("questionid"));
            String subjectName = cursor.getString(cursor
                    .getColumnIndex("questionname"));
            String subjectId = cursor.getString(cursor
                    .getColumnIndex("boardid"));
            String username = cursor.getString(cursor
                    .getColumnIndex("content"));
            String createdBy = cursor.getString(cursor
                    .getColumnIndex("title"));
            String content = cursor.getString(cursor
                    .getColumnIndex("faqtype"));
            String chapterid = cursor.getString(cursor
                    .getColumnIndex("videoid"));
            String pointid = cursor.getString(cursor
                    .getColumnIndex("pointid"));
            String pointname = cursor.getString(cursor
                    .getColumnIndex("pointname"));
            String answerer = cursor
                    .getString(cursor.getColumnIndex("imgpath"));
            String img = cursor.getString(cursor.getColumnIndex("amrpath"));
            String nickname = cursor.getString(cursor
                    .getColumnIndex("topicid"));
            // Setters receive: title=_id, flag=username, subjectName=questionid,
            // createdBy=questionname, subjectId=boardid, userName=content, answer=title,
            // status=faqtype, chapterId=videoid, content=pointid, summary=pointname,
            // answerer=imgpath, image=amrpath, nickname=topicid.
            question.setTitle(id);
            question.setFlag(userid);
            question.setSubjectName(subjectid);
            question.setCreatedBy(subjectName);
            question.setSubjectId(subjectId);
            question.setUserName(username);
            question.setAnswer(createdBy);
            question.setStatus(content);
            question.setChapterId(chapterid);
            question.setContent(pointid);
            question.setSummary(pointname);
            question.setAnswerer(answerer);
            question.setImage(img);
            question.setNickname(nickname);
        }
        cursor.close();
        return question;
    }

    public String getChapterIdByVideo(String videoId, String courseId)
    {
        String conditions[] = { videoId, courseId };
        Cursor result = this.database
                .rawQuery(
                        "select chapterid from c_video where videoid= ? and cwareid = ?",
                        conditions);
        // Returns "" when the video is not in that courseware.
        String chapterId = "";
        // getCount() > 0 and moveToFirst() both test for a row; only the first matching chapterid
        // is returned.
        if (result.getCount() > 0)
        {
            if (result.moveToFirst())
            {
                chapterId = result.getString(0);
            }
        }
        result.close();
        return chapterId;
    }

    /** 获取考试 **/
    public ArrayList<LessonInfo> getQzCenters(String courseId, String userId)
    {
        // Exam centers for one course and user, highest sequence first.
        String sql = "select centerid,centername,siteCourseId,courseid from qz_center "
                + " where courseid = ? and userID = ? order by sequence desc";
        // String.valueOf turns a null id into the text "null", so the query binds that string
        // instead of passing a null argument to rawQuery.
        Cursor qzoffline = this.database.rawQuery(sql,
                new String[] { String.valueOf(courseId), String.valueOf(userId) });
        ArrayList<LessonInfo> list = new ArrayList<LessonInfo>();
        while (qzoffline.moveToNext())
        {
            LessonInfo qzInfo = new LessonInfo();
            // Setters receive: name=centerid, url=centername, date=siteCourseId, status=courseid.
            qzInfo.setName(qzoffline.getString(0));
            qzInfo.setUrl(qzoffline.getString(1));
            qzInfo.setDate(qzoffline.getString(2));
            qzInfo.setStatus(qzoffline.getString(3));
            list.add(qzInfo);
        }
        qzoffline.close();
        return list;
    }

    /**
     * 保存设备的课程密钥: each course's download permission goes to the user's course rows.
     */
    public void setCourseInfo(List<CwQuestionInfo> infos, String userId)
    {
        // A null list or an empty userId writes nothing.
        if (infos == null || !StringUtil.isNotEmpty(userId))
            return;
        // Each entry is its own update, with no transaction around the loop, so an exception
        // partway leaves the earlier updates in place.
        for (CwQuestionInfo info : infos)
        {
            ContentValues values = new ContentValues();
            values.put("allowdownload", info.getAllowDownload());
            // Update only: a course with no row for this user matches nothing and is passed over,
            // and no row is inserted.
            database.update("c_user_major_subject", values, "subjectid = ? and userid = ?",
                    new String[] { info.getCourseId(), userId });
        }
    }
}
