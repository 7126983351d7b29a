/*
 * Parses course-related server responses into the app's entity objects. JSON inputs cover course
 * catalogs, courseware and directory lists, notes, FAQ lists and details, and study progress; XML
 * inputs cover courseware videos and order prices. The parsers that persist data take the shared
 * SQLiteDatabase from DBManager and open a transaction. They delete the rows the incoming list
 * replaces, write each record through CourseDbWriter, and mark the transaction successful only if
 * parsing reached the end without a caught exception. Several of them return what CourseDao reads
 * back from the database rather than the objects just built, so stored rows decide the result.
 * Instance methods use the Context passed to the most recent getInstance call.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import com.obdera.frame.db.DBManager;
import com.obdera.lib.util.FormatUtil;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.course.model.ChapterInfo;
import com.obdera.med.mobileClass.pad.course.model.ResourceInfo;
import com.obdera.med.mobileClass.pad.course.model.ScoreInfo;
import com.obdera.med.mobileClass.pad.course.model.TimedPoint;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.faq.model.FaqAttachment;
import com.obdera.med.mobileClass.pad.faq.model.FaqDetail;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;
import com.obdera.med.mobileClass.pad.note.bean.Note;

/**
 * <p>
 * Description:解析并保存课程相关的网络数据<br>
 */

public class CourseDataParser {

    /**
     * Eagerly created singleton. The constructor is private, so getInstance is the only way
     * callers reach the instance methods.
     */
    private static CourseDataParser instance = new CourseDataParser();

    /**
     * Static Context shared by every caller, and each getInstance call overwrites it. Its only use
     * is building CourseDao objects for the database read-backs and the note subject lookup.
     */
    private static Context context;

    private CourseDataParser() {
    }

    /**
     * Stores the given Context before returning the singleton, so the Context of the last caller
     * is the one later parse calls use.
     */
    public static CourseDataParser getInstance(Context context) {
        CourseDataParser.context = context;
        return instance;
    }

    /**
     * 解析并保存我的课程
     * 
     * @param json
     * @return List<ChapterGroup>
     *         从数据库读出的该用户的课程列表<br>
     * 
     */
    public List<ChapterGroup> parseMyCourses(String json) {
        // The subject deletion and all inserts share one transaction. endTransaction without
        // setTransactionSuccessful rolls them back together.
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();
        conn.beginTransaction();
        ChapterGroup chapterGroup;
        StudyItem item;
        ArrayList<StudyItem> items = null;
        // uid keeps its initial value when the JSON cannot be parsed, and the read-back at the end
        // still uses it.
        String uid = "";
        List<ChapterGroup> chapterGroups = new ArrayList<ChapterGroup>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            uid = jsonObject.optString("uid");
            // The user's stored subject links are deleted only when "myCourseList" is present.
            // Without that key nothing is written, and the read-back returns what was already
            // stored.
            if (jsonObject.has("myCourseList")) {
                CourseDbWriter.deleteUserMajorSubjects(conn, uid);

                JSONArray subjectObjs = jsonObject
                        .optJSONArray("myCourseList");
                JSONObject subjectObj;
                JSONObject subjectItemObj;
                // optJSONObject yields null for entries that are not objects, and the check below
                // skips them.
                for (int i = 0; i < subjectObjs.length(); i++) {
                    subjectObj = subjectObjs.optJSONObject(i);
                    if (subjectObj != null) {
                        JSONArray subjectArr = subjectObj
                                .optJSONArray("subjectList");
                        // "subjectList" is read with optJSONArray, which yields null when the key
                        // is missing; a subject entry without it adds no subjects, and a subject
                        // without "courseList" adds no courses.
                        for (int j = 0; subjectArr != null && j < subjectArr.length(); j++) {
                            subjectItemObj = subjectArr.optJSONObject(j);
                            chapterGroup = new ChapterGroup();
                            items = new ArrayList<StudyItem>();
                            chapterGroup
                                    .setSubjectId(subjectItemObj.optString("eduSubjectID"));
                            chapterGroup.setSubjectName(subjectItemObj
                                    .optString("eduSubjectName"));
                            chapterGroup
                                    .setOrderNo(subjectItemObj.optString("orderNo"));

                            // Each subject is written as a major row before its courses. Every
                            // course below takes this subject's eduSubjectID as its parent id.
                            CourseDbWriter.saveMajor(conn, chapterGroup);

                            JSONArray itemArr = subjectItemObj
                                    .optJSONArray("courseList");
                            for (int k = 0; itemArr != null && k < itemArr.length(); k++) {
                                JSONObject itemObj = itemArr.optJSONObject(k);
                                item = new StudyItem();
                                item.setParentId(chapterGroup.getSubjectId());
                                item.setUid(uid);
                                // optString returns an empty string for a missing courseID. The id
                                // is trimmed before it is stored, so surrounding spaces from the
                                // server do not end up in the key.
                                item.setCourseId(itemObj.optString("courseID").trim());
                                item.setItemName(itemObj.optString("mobileTitle"));
                                // When mobileTitle is missing or empty, selCourseTitle is used as
                                // the display name instead.
                                if (item.getItemName().equals("")) {
                                    item.setItemName(itemObj.optString("selCourseTitle"));
                                }
                                item.setDispOrder(itemObj.optString("dispOrder"));
                                item.setDownload(itemObj.optString("downLoad"));

                                item.setCloseDate(itemObj.optString("closeDate"));

                                // Each course is written twice: once as a course record and once
                                // as a link from the user (uid) to that course.
                                CourseDbWriter.saveSubject(conn, item);

                                CourseDbWriter.saveUserSubject(conn, item, uid);

                                // 我的课程里面章节下的item
                                items.add(item);
                            }
                            chapterGroup.setCourses(items);
                            chapterGroups.add(chapterGroup);
                        }
                    }
                }

            }
            // Only the JSONObject constructor can throw JSONException here, because the opt
            // accessors return defaults instead of throwing. An unparsable string therefore skips
            // this line and commits nothing.
            conn.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conn.endTransaction();
        // The result is the user's majors as read from the database, not the groups built above.
        // Rows stored earlier for this uid are included as well.
        return new CourseDao(context).getUserMajors(uid);
    }

    /**
     * 解析并保存课程列表(courseEduList)
     * 
     * @param json
     * @return List<ChapterGroup>
     *         从数据库读出的课程列表 <br>
     * 
     */
    public List<ChapterGroup> parseCourseEduList(String json) {
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();
        conn.beginTransaction();
        ChapterGroup chapterGroup;
        StudyItem item;
        ArrayList<StudyItem> items = null;
        List<ChapterGroup> chapterGroups = new ArrayList<ChapterGroup>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same walk as parseMyCourses. Here the catalog is replaced as a whole through
            // clearCourses, and no user id is recorded.
            if (jsonObject.has("courseEduList")) {

                JSONArray subjectObjs = jsonObject
                        .optJSONArray("courseEduList");

                // The clear runs only when "courseEduList" is present, so a response without it
                // leaves the stored catalog untouched.
                CourseDbWriter.clearCourses(conn);
                JSONObject subjectObj;
                JSONObject subjectItemObj;
                for (int i = 0; i < subjectObjs.length(); i++) {
                    subjectObj = subjectObjs.optJSONObject(i);
                    if (subjectObj != null) {
                        JSONArray subjectArr = subjectObj
                                .optJSONArray("subjectList");

                        for (int j = 0; subjectArr != null && j < subjectArr.length(); j++) {
                            subjectItemObj = subjectArr.optJSONObject(j);
                            chapterGroup = new ChapterGroup();
                            items = new ArrayList<StudyItem>();
                            chapterGroup
                                    .setSubjectId(subjectItemObj.optString("eduSubjectID"));
                            chapterGroup.setSubjectName(subjectItemObj
                                    .optString("eduSubjectName"));
                            chapterGroup
                                    .setOrderNo(subjectItemObj.optString("orderNo"));

                            CourseDbWriter.saveMajor(conn, chapterGroup);

                            JSONArray itemArr = subjectItemObj
                                    .optJSONArray("courseList");
                            for (int k = 0; itemArr != null && k < itemArr.length(); k++) {
                                JSONObject itemObj = itemArr.optJSONObject(k);

                                item = new StudyItem();
                                item.setParentId(chapterGroup.getSubjectId());
                                item.setCourseId(itemObj.optString("courseID").trim());
                                item.setItemName(itemObj.optString("mobileTitle"));
                                // 当你的title为空的时候 去selCourseTitle 这个属性
                                if (item.getItemName().equals("")) {
                                    item.setItemName(itemObj.optString("selCourseTitle"));
                                }

                                item.setDispOrder(itemObj.optString("dispOrder"));
                                // payed is kept as the raw string. optInt turns a missing or
                                // non-numeric price into 0, and the int is stored as its decimal
                                // string, e.g. 120 becomes "120".
                                String payed = itemObj.optString("payed");
                                final int price = itemObj.optInt("price");

                                item.setPrice(price + "");
                                item.setPayed(payed);
                                item.setUrl(itemObj.optString("url"));
                                // saveSubjectDetail stores the course together with its price,
                                // payed flag and url. parseMyCourses uses saveSubject and
                                // saveUserSubject instead.
                                CourseDbWriter.saveSubjectDetail(conn, item);
                                items.add(item);
                            }
                            chapterGroup.setCourses(items);
                            chapterGroups.add(chapterGroup);
                        }
                    }
                }
            }
            conn.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conn.endTransaction();
        // Returns getMajorsWithDemo read from the database rather than the groups built in this
        // call.
        return new CourseDao(context).getMajorsWithDemo();
    }

    /**
     * 
     * 解析并保存课件列表和目录树
     * 
     * @param boardId
     * @param json
     * @param courseID
     * @return List<Object>
     *         ，先是各个CourseDetail 课件，再是各个LessonInfo 目录
     */
    public List<Object> parseWaresAndCenters(String boardId, String json,
            String courseID) {
        // The "wareList" and "centerList" sections are handled independently, and each is replaced
        // in the database only if its key is present. The returned list holds all CourseDetail
        // objects first and then all LessonInfo objects, so callers must tell them apart by type.
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();
        conn.beginTransaction();

        List<Object> objs = new ArrayList<Object>();

        List<CourseDetail> courseDetails = new ArrayList<CourseDetail>();
        CourseDetail courseDetail;
        List<LessonInfo> lessonInfos = new ArrayList<LessonInfo>();
        LessonInfo lessonInfo;

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("wareList")) {

                // All courseware rows stored for this course id are removed before the new list is
                // inserted, so coursewares missing from the response disappear locally.
                CourseDbWriter.deleteCwaresBySubject(conn, courseID);

                JSONArray jsonArray = jsonObject.optJSONArray("wareList");
                JSONObject warelistObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    warelistObj = jsonArray.optJSONObject(i);
                    if (warelistObj != null) {
                        courseDetail = new CourseDetail();
                        // The course code comes from the courseID argument (trimmed), not from the
                        // JSON entry.
                        courseDetail.setCode(courseID.trim());

                        courseDetail.setBoardId(warelistObj.optString("boardID"));
                        courseDetail.setCwareId(warelistObj.optString("cwareID"));
                        courseDetail.setCwId(warelistObj.optString("cwID"));
                        courseDetail.setCwareName(warelistObj.optString("cwareName"));
                        courseDetail.setCwareUrl(warelistObj.optString("cwareUrl"));
                        courseDetail.setMobileCourseOpen(warelistObj
                                .optString("mobileCourseOpen"));
                        // The JSON key "classOrde" is read exactly as spelled. A differently
                        // spelled key in the response would leave the class order empty.
                        courseDetail.setClassOrder(warelistObj.optString("classOrde"));
                        courseDetail.setCwareClassName(warelistObj.optString("cwareClassName"));
                        courseDetail.setTeacherName(warelistObj.optString("teacherName"));
                        courseDetail.setYearName(warelistObj.optString("cYearName"));
                        courseDetail.setCwareImg(warelistObj.optString("cwareImg"));

                        CourseDbWriter.saveCware(conn, courseDetail);
                        courseDetails.add(courseDetail);
                    }
                }
                // Details are appended to the result only after the whole wareList loop, keeping
                // them ahead of the directory entries.
                objs.addAll(courseDetails);
            }

            if (jsonObject.has("centerList")) {
                // Directory rows are deleted by both courseID and boardId, and each new LessonInfo
                // is stamped with those same argument values. A later call with the same pair
                // replaces them.
                CourseDbWriter.deleteCenter(conn, courseID, boardId);

                JSONArray jsonArray = jsonObject.optJSONArray("centerList");
                JSONObject centerListObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    centerListObj = jsonArray.optJSONObject(i);
                    if (centerListObj != null) {
                        lessonInfo = new LessonInfo();
                        // Missing fields become empty strings rather than null.
                        lessonInfo.setCenterId(centerListObj.optString("centerID", ""));
                        lessonInfo.setCenterName(centerListObj.optString("centerName", ""));
                        lessonInfo.setSequence(centerListObj.optString("sequence", ""));
                        lessonInfo.setCourseId(courseID);
                        lessonInfo.setBoardId(boardId);
                        lessonInfos.add(lessonInfo);

                        CourseDbWriter.saveCenter(conn, lessonInfo);
                    }
                }
                objs.addAll(lessonInfos);
            }
            // Reached unless the JSON string itself could not be parsed. In that case nothing was
            // written and the returned list is empty.
            conn.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conn.endTransaction();
        return objs;
    }

    /**
     * 
     * 解析视频xml 并保存
     * 
     * @param is
     * @param lessonid
     * @param cwareId
     * @param level 为"2"时先删除已保存的课件
     * @return List<LessonGroup>
     */
    public List<LessonGroup> parseCoursewareXml(InputStream is, String lessonid,
            String cwareId, String level) {
        // One transaction covers the optional deletion and every chapter and video save. The catch
        // takes any Exception, so malformed XML partway through rolls back the saves and the level
        // "2" deletion as well.
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();
        conn.beginTransaction();
        // The document is read as a stream of pull events, and a <courseware> element's child tags
        // fill the current LessonDetail until its end tag saves it.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            LessonGroup chapterList = null;
            LessonDetail lessonDetail = null;
            List<LessonGroup> chapterListList = null;
            List<LessonDetail> lessonDetailList = null;
            String title = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // START_DOCUMENT is the first event, so the deletion happens before any video is
                // saved in this call.
                case XmlPullParser.START_DOCUMENT:
                    // level为"2"时先删除
                    if ("2".equals(level)) {
                        CourseDbWriter.deleteVideos(conn, lessonid);
                    }
                    lessonDetailList = new ArrayList<LessonDetail>();
                    break;

                case XmlPullParser.START_TAG:
                    // Each <courseware> start tag begins a new LessonDetail. The child tags that
                    // follow all write into this current object.
                    if (parser.getName().equalsIgnoreCase("courseware")) {
                        lessonDetail = new LessonDetail();

                    } else if (parser.getName().equalsIgnoreCase("NodeID")) {
                        lessonDetail.setNodeId(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("chapterid")) {
                        // Inside <courseware>, the text of chapterid is stored as the file URL.
                        // Inside <chapterlist>, the same tag name holds the chapter id.
                        lessonDetail.setFileUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("videourl")) {
                        lessonDetail.setVideoUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("audiourl")) {
                        lessonDetail.setAudioUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("videoHDurl")) {
                        lessonDetail.setVideoHdUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("videozipurl")) {
                        lessonDetail.setVideoZipUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("audiozipurl")) {
                        lessonDetail.setAudioZipUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("videoHDzipurl")) {
                        lessonDetail.setVideoHdZipUrl(parser.nextText());
                    } else if (parser.getName().equalsIgnoreCase("demotype")) {
                        lessonDetail.setImage(parser.nextText());
                    }
                    else if (parser.getName().equalsIgnoreCase("title")) {
                        // title is kept across coursewares and is not reset. A later videoname
                        // falls back to the most recent title seen, so the title tag must come
                        // before videoname.
                        title = parser.nextText();
                    } else if (parser.getName().equalsIgnoreCase("videoname")) {
                        // videoname为空时使用title
                        String videoName = parser.nextText();
                        if (videoName.trim().equals("")) {
                            lessonDetail.setVideoName(title);
                        } else {
                            lessonDetail.setVideoName(videoName);
                        }
                    } else if (parser.getName().equalsIgnoreCase("videotype")) {
                        String videoType = parser.nextText();
                        // A non-integer videotype is caught here so it does not abort the whole
                        // document. The video type is then simply not set for this courseware.
                        try {
                            lessonDetail
                                    .setVideoType(Integer.valueOf(videoType).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (parser.getName().equalsIgnoreCase("pointid")) {
                        lessonDetail.setDescription(parser.nextText());
                    }
                    else if (parser.getName().equalsIgnoreCase("pointname")) {
                        lessonDetail.setKeyword(parser.nextText());
                        // The keyword first takes the pointname text. If the display name is
                        // non-empty, it replaces the keyword; otherwise the video name is reset to
                        // the default name.
                        if (!TextUtils.isEmpty(lessonDetail.getDisplayName())) {
                            lessonDetail.setKeyword(lessonDetail.getDisplayName());
                        } else {
                            lessonDetail.setVideoName(lessonDetail.getDefaultName());
                        }
                    } else if (parser.getName().equalsIgnoreCase("length")) {
                        lessonDetail.setLength(FormatUtil.parseLength(parser.nextText()));
                    } else if (parser.getName().equalsIgnoreCase("chapterlist")) {
                        // This inner loop consumes events itself until the chapterlist name shows
                        // up again, normally at </chapterlist>. Those events never reach the outer
                        // switch. Example:
                        // <chapterlist><c><chapterid>7</chapterid><chaptertname>A</chaptertname><order>1</order></c></chapterlist>
                        // yields one LessonGroup with id "7", name "A" and order "1", saved at
                        // </c>.
                        chapterListList = new ArrayList<LessonGroup>();

                        // 读到chapterlist结束标签为止
                        while (true) {
                            // On the first pass eventType is still the <chapterlist> start tag,
                            // which matches none of the branches.
                            switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (parser.getName().equalsIgnoreCase("c")) {
                                    chapterList = new LessonGroup();
                                } else if (parser.getName().equalsIgnoreCase(
                                        "chapterid")) {
                                    chapterList.setChapterId(parser.nextText());
                                } else if (parser.getName().equalsIgnoreCase(
                                        "chaptertname")) {
                                    chapterList.setChapterName(parser.nextText());
                                } else if (parser.getName().equalsIgnoreCase(
                                        "order")) {
                                    chapterList.setOrder(parser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (parser.getName().equalsIgnoreCase("c")) {
                                    // At </c> the chapter is stamped with lessonid and saved at
                                    // once, inside the same transaction as the videos.
                                    chapterList.setCourseId(lessonid);
                                    chapterListList.add(chapterList);

                                    CourseDbWriter.saveChapter(conn, chapterList);
                                }
                                break;
                            default:
                                break;
                            }

                            // TEXT events have no name, so they are skipped before getName is
                            // consulted.
                            eventType = parser.next();
                            if (eventType == XmlPullParser.TEXT)
                                continue;
                            if (!parser.getName().equalsIgnoreCase("chapterlist"))
                                continue;

                            // The loop ends on the chapterlist tag, and the outer loop's next()
                            // then moves past it.
                            break;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("courseware")) {
                        // At </courseware> the detail gets lessonid as its course id. It is then
                        // saved, with level passed through to select the save behaviour.
                        lessonDetail.setCourseId(lessonid);
                        lessonDetailList.add(lessonDetail);

                        CourseDbWriter.saveVideoByType(conn, lessonDetail, level);
                    }
                    break;
                }

                eventType = parser.next();
            }
            conn.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        conn.endTransaction();
        // The result is getPlayableChapters read back from the database for lessonid and cwareId,
        // not the lists gathered above.
        return new CourseDao(context).getPlayableChapters(lessonid, cwareId);
    }

    /**
     * 解析订单价格信息及所选课程
     * 
     * @param is
     * @return Map<String,Object>
     */
    public static Map<String, Object> parseOrderPriceXml(InputStream is) {
        // Static and database-free. Each recognised tag's text is stored under a fixed key
        // spelling, whatever the case of the tag in the XML.
        XmlPullParser parser = Xml.newPullParser();
        StudyItem courseInfo = null;
        List<StudyItem> courseInfos = null;
        // The map is created at START_DOCUMENT. If setInput fails before that, null is returned.
        Map<String, Object> result = null;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    result = new HashMap<String, Object>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("code")) {
                        // A repeated tag overwrites the earlier value under the same key.
                        result.put("code", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("sumcost")) {
                        result.put("sumcost", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
                        result.put("cousesMoney", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase(
                            "favourableMoney")) {
                        result.put("favourableMoney", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("account")) {
                        result.put("account", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("cardbalance")) {
                        result.put("cardbalance", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("discountMoney")) {
                        result.put("discountMoney", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("payMoney")) {
                        result.put("payMoney", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("zk")) {
                        result.put("zk", parser.nextText());
                    }
                    // 折扣
                    else if (parser.getName().equalsIgnoreCase("agio")) {

                        result.put("agio", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("cardName")) {

                        result.put("cardName", parser.nextText());
                    }

                    else if (parser.getName().equalsIgnoreCase("selectCourse")) {

                        // Collects every <courseList> element inside <selectCourse> as a
                        // StudyItem. The list is stored under the key "subjects".
                        courseInfos = new ArrayList<StudyItem>();
                        // next() is read before the first switch, so the <selectCourse> start tag
                        // itself is not reprocessed.
                        int eventTypeobj = parser.next();
                        do {
                            switch (eventTypeobj) {
                            case XmlPullParser.START_TAG:
                                if (parser.getName().equalsIgnoreCase(
                                        "courseList")) {
                                    // Each <courseList> start tag creates a new item that the
                                    // following courseID, courseName and coursePrice tags fill.
                                    courseInfo = new StudyItem();
                                }

                                else if (parser.getName().equalsIgnoreCase(
                                        "courseID")) {
                                    String courseID = parser.nextText();
                                    // The course id is trimmed before it is stored, as in the JSON
                                    // catalog parsers.
                                    courseInfo.setCourseId(courseID.trim());
                                }

                                else if (parser.getName().equalsIgnoreCase(
                                        "courseName")) {
                                    courseInfo.setTitle(parser.nextText());
                                }

                                else if (parser.getName().equalsIgnoreCase(
                                        "coursePrice")) {
                                    courseInfo.setPrice(parser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (parser.getName().equalsIgnoreCase(
                                        "courseList")) {
                                    // An item is added only at its </courseList> end tag. Example:
                                    // <courseList><courseID> 12
                                    // </courseID><courseName>X</courseName><coursePrice>99</coursePrice></courseList>
                                    // adds id "12", title "X" and price "99".
                                    courseInfos.add(courseInfo);
                                }
                                break;
                            }
                            // The loop continues while the event is text or the tag name differs
                            // from selectCourse, and stops at </selectCourse>.
                            eventTypeobj = parser.next();
                        } while (eventTypeobj == XmlPullParser.TEXT
                                || !parser.getName().equalsIgnoreCase(
                                        "selectCourse"));
                        result.put("subjects", courseInfos);
                    }

                    break;

                case XmlPullParser.END_TAG:
                    break;
                }

                eventType = parser.next();

            }
        } catch (Exception e) {
            // On any exception the values gathered so far are still returned in the partly filled
            // map.
            e.printStackTrace();
        }
        // Returns null only if parsing failed before START_DOCUMENT was handled; otherwise the map
        // may lack any key whose tag was absent.
        return result;
    }

    /**
     * 解析privatekey，code不为"1"时返回空串
     * 
     * @param str
     * @return String
     */
    public static String parsePrivateKey(String str) {
        // The initial value is what a null input, unparsable JSON, or a code other than "1"
        // yields.
        String privatekey = "";
        if (str != null) {
            try {
                JSONObject obj = new JSONObject(str);
                // optString converts a numeric code 1 to "1", so either a string or a number
                // matches.
                if ("1".equals(obj.optString("code"))) {
                    privatekey = obj.optString("privatekey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return privatekey;
    }

    /**
     * 解析并保存用户笔记
     * 
     * @param json
     * @param courseID
     * @return List<Note>
     */
    public List<Note> parseUserNotes(String json, String courseID) {
        // All notes of the user are replaced only when "userAllNodeList" is present.
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();
        // Unlike the point-note parser, this method wraps the delete and all inserts in one
        // transaction.
        conn.beginTransaction();

        List<Note> result = new ArrayList<Note>();
        Note note;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uid = "";
            // uid keeps its initial value when the key is absent, and the delete below still runs
            // with it.
            if (jsonObject.has("uid")) {
                uid = jsonObject.optString("uid");
            }
            if (jsonObject.has("userAllNodeList")) {

                // Every stored note of this user is removed first, so notes missing from the
                // response are dropped locally.
                CourseDbWriter.deleteNotesByUser(conn, uid);

                JSONArray jsonArray = jsonObject.optJSONArray("userAllNodeList");
                JSONObject nodeObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    nodeObj = jsonArray.optJSONObject(i);
                    if (nodeObj != null) {
                        note = new Note();
                        note.setSubjectId(nodeObj.optString("courseID").trim());
                        note.setCwareId(nodeObj.optString("cwareID"));
                        // The subject name comes from the course already stored locally, wrapped
                        // in 《》 marks. When the lookup yields null the name is empty, so names
                        // appear only for courses saved earlier by the catalog parsers.
                        StudyItem item = new CourseDao(context)
                                .getSubject(nodeObj.optString("courseID"));
                        if (item != null) {
                            note.setSubjectName("《" + item.getItemName() + "》");
                        } else {
                            note.setSubjectName("");
                        }

                        note.setVideoId(nodeObj.optString("videoID"));
                        note.setVideoName(nodeObj.optString("videoName"));
                        note.setContent(nodeObj.optString("content"));
                        // updateTime is trimmed before it is stored.
                        note.setUpdateTime(nodeObj.optString("updateTime").trim());
                        note.setUserId(uid);
                        CourseDbWriter.saveNote(conn, note);
                        result.add(note);
                    }
                }
            }
            conn.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conn.endTransaction();
        // Returns the notes built in this call rather than a database read-back.
        return result;
    }

    /**
     * 保存课件笔记
     * 
     * @param json
     * @return Note
     */
    public Note parseUserPointNote(String json) {
        // A single note is saved with no explicit transaction.
        SQLiteDatabase conn = DBManager.getInstance().getDatabase();

        Note note = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uid = "";
            if (jsonObject.has("uid")) {
                uid = jsonObject.optString("uid");
            }

            if (jsonObject.has("userPointNodeList")) {
                // "userPointNodeList" is read as one object, not an array. If the value is not an
                // object, no note is saved and null is returned.
                JSONObject pointObj = jsonObject
                        .optJSONObject("userPointNodeList");
                if (pointObj != null) {
                    note = new Note();
                    note.setSubjectId(pointObj.optString("courseID").trim());
                    note.setCwareId(pointObj.optString("cwareID"));
                    note.setVideoId(pointObj.optString("videoID"));

                    note.setVideoName(pointObj.optString("videoName"));

                    note.setContent(pointObj.optString("content"));
                    note.setUpdateTime(pointObj.optString("updateTime"));
                    note.setUserId(uid);
                    CourseDbWriter.saveNote(conn, note);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Null when the JSON is invalid, the key is missing, or its value is not an object.
        return note;
    }

    /**
     * 
     * 解析问题列表展示的数据
     * 
     * @param str
     * @return List<FaqQuestion>
     */
    public List<FaqQuestion> parseFaqList(String str) {

        // Returns null unless code is "1". With code "1" but no "myQueList" the result is an empty
        // list.
        List<FaqQuestion> list = null;

        try {
            JSONObject obj = new JSONObject(str);
            if (obj.has("code") && "1".equals(obj.optString("code"))) {
                list = new ArrayList<FaqQuestion>();

                if (obj.has("myQueList")) {
                    JSONArray array = obj.optJSONArray("myQueList");
                    for (int i = 0; i < array.length(); i++) {
                        FaqQuestion faq = new FaqQuestion();
                        JSONObject object = array.optJSONObject(i);
                        // JSON keys land in FaqQuestion fields with other names, e.g. content in
                        // userName, faqID in questionId and topicID in nickname. Readers of these
                        // objects must use the same mapping.
                        faq.setUserName(object.optString("content"));
                        faq.setCreateTime(object.optString("createTime"));
                        faq.setStatus(object.optString("faqType"));
                        faq.setChapterId(object.optString("videoID"));
                        faq.setSubjectName(object.optString("questionID"));
                        faq.setReplyCount(object.optString("replyStatus"));

                        faq.setQuestionId(object.optString("faqID"));
                        faq.setNickname(object.optString("topicID"));

                        list.add(faq);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 
     * 解析问题详细信息的json串。
     * 
     * @param str
     * @return FaqDetail
     */
    public FaqDetail parseFaqDetail(String str) {

        // The detail is always returned non-null. If code is not "1" or the JSON is invalid, it
        // stays unfilled.
        FaqDetail detail = new FaqDetail();

        ExamPaper paper = new ExamPaper();
        List<ExamItem> items = new ArrayList<ExamItem>();
        List<FaqQuestion> questions = new ArrayList<FaqQuestion>();

        try {
            JSONObject obj = new JSONObject(str);
            if (obj.has("code") && "1".equals(obj.optString("code"))) {
                // The same field reuse happens here: topicID is stored as the title and uid as the
                // summary.
                detail.setTitle(obj.optString("topicID"));
                detail.setSummary(obj.optString("uid"));

                if (obj.has("question")) {
                    JSONObject question = obj.optJSONObject("question");

                    // quesTypeID defaults to "1" when absent and is stored as the paper's question
                    // count. score defaults to "0" and becomes the average score as a float.
                    paper.setQuestionCount(Integer.valueOf(
                            question.optString("quesTypeID", "1")).intValue());
                    paper.setDifficultyLevel(question.optString("partName"));
                    paper.setTeacherName(question.optString("limitMinute"));
                    paper.setExamTitle(question.optString("status"));
                    paper.setSubjectId(question.optString("questionID"));
                    paper.setStartTime(question.optString("answer"));
                    paper.setAverageScore(Float.valueOf(
                            question.optString("score", "0")).floatValue());
                    paper.setEndTime(question.optString("analysis"));
                    paper.setExamName(question.optString("splitScore"));
                    paper.setPaperStatus(question.optString("content"));
                    paper.setChapterName(question.optString("parentID"));
                    // This overwrites the partName set above with "quesViewType", so the difficulty
                    // level field ends up holding the view type.
                    paper.setDifficultyLevel(question.optString("quesViewType"));

                    paper.setRemark(question.optString("optNum", ""));

                    // The option list is attached to the paper, and the paper to the detail, only
                    // when the key "qptionList" (spelled as is) exists. Without it the filled
                    // paper is discarded.
                    if (question.has("qptionList")) {
                        JSONArray array = question.optJSONArray("qptionList");
                        for (int i = 0; i < array.length(); i++) {
                            ExamItem item = new ExamItem();
                            JSONObject object = array.optJSONObject(i);
                            item.setDescription(object.optString("quesOption"));
                            item.setValue(object.optString("quesValue"));
                            item.setCode(object.optString("questionID"));
                            item.setName(object.optString("sequence"));

                            items.add(item);
                        }
                        paper.setQuestions(items);
                        detail.setExamInfo(paper);
                    }
                }

                if (obj.has("faqList")) {
                    JSONArray array = obj.optJSONArray("faqList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        FaqQuestion faq = new FaqQuestion();
                        // Each FAQ entry gets its own attachment, with answer1 as its url and
                        // answerer as its path.
                        FaqAttachment attachment = new FaqAttachment();
                        faq.setUserName(object.optString("content"));
                        faq.setCreateTime(object.optString("createTime"));
                        faq.setAnswer(object.optString("title"));
                        faq.setTag(object.optString("title1"));
                        faq.setStatus(object.optString("faqType"));

                        faq.setSource(object.optString("isTopic"));

                        attachment.setUrl(object.optString("answer1"));
                        attachment.setPath(object.optString("answerer"));

                        faq.setExtra(attachment);
                        faq.setNickname(object.optString("topicID"));
                        faq.setQuestionId(object.optString("faqID"));
                        faq.setSubjectId(object.optString("boardID"));

                        faq.setThumbnail(object.optString("essential"));
                        faq.setUpdateTime(object.optString("isAnswer"));
                        faq.setChapterId(object.optString("videoID"));
                        faq.setContent(object.optString("pointID"));

                        questions.add(faq);
                    }
                    // The question list is set only when "faqList" is present. Otherwise the
                    // detail's question list is left as FaqDetail sets it.
                    detail.setQuestions(questions);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * 
     * 解析学习进度的json串。
     * 
     * @param json
     * @return TimedPoint，code不为"1"时返回null
     */

    public TimedPoint parseStudyProgress(String json) {

        // Returns null unless code is "1". Missing percentages default to "0" and become 0.0f.
        TimedPoint info = null;

        try {
            JSONObject object = new JSONObject(json);
            if (object.has("code") && "1".equals(object.optString("code"))) {
                info = new TimedPoint();
                info.setStudyTimePercent(Float.valueOf(
                        object.optString("studyTimePercent", "0"))
                        .floatValue());
                // The key "beatPeoplepPercent" is matched exactly as spelled. A value like "85.5"
                // becomes 85.5f.
                info.setBeatPercent(Float.valueOf(
                        object.optString("beatPeoplepPercent", "0"))
                        .floatValue());
                info.setName(object.optString("prompt"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 
     * 解析课程进度的json串，时长由秒换算为分钟。
     * 
     * @param json
     * @return ChapterInfo，code不为"1"时返回null
     */

    public ChapterInfo parseCourseStudyInfo(String json) {

        // Null unless code is "1". When it is, resources and scores are always set, as empty lists
        // if their arrays are absent.
        ChapterInfo info = null;
        List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
        List<ScoreInfo> scores = new ArrayList<ScoreInfo>();

        try {
            JSONObject object = new JSONObject(json);
            if (object.has("code") && "1".equals(object.optString("code"))) {
                info = new ChapterInfo();

                info.setCoursePrompt(object.optString("coursePrompt"));
                info.setCurrentPercent(Float.valueOf(
                        object.optString("currentpercent", "0"))
                        .floatValue());
                // The currentPrompt text is stored through setChapterId.
                info.setChapterId(object.optString("currentPrompt"));

                if (object.has("studyList")) {
                    JSONArray array = object.optJSONArray("studyList");
                    for (int i = 0; i < array.length(); i++) {
                        ResourceInfo resource = new ResourceInfo();
                        JSONObject obj = array.optJSONObject(i);
                        // The course id goes into the alias and the course name into the url field
                        // of each resource.
                        resource.setAlias(obj.optString("courseID"));
                        resource.setUrl(obj.optString("courseName"));
                        resource.setPercentage(Float.valueOf(
                                obj.optString("percentage", "0"))
                                .floatValue());
                        resources.add(resource);
                    }
                }
                info.setResources(resources);

                if (object.has("smallList")) {
                    JSONArray array = object.optJSONArray("smallList");
                    for (int i = 0; i < array.length(); i++) {
                        ScoreInfo score = new ScoreInfo();
                        JSONObject obj = array.optJSONObject(i);
                        score.setLabel(obj.optString("smallName"));
                        // Times are integer seconds divided by 60.0f to give minutes, e.g.
                        // coursTime "5400" gives 90.0 and "90" gives 1.5. Missing values default
                        // to "0", which gives 0.0.
                        float f0 = Integer.valueOf(
                                obj.optString("coursTime", "0")).intValue()
                                / 60.0f;
                        float f1 = Integer.valueOf(
                                obj.optString("hearCoursTime", "0"))
                                .intValue() / 60.0f;
                        float f2 = Integer.valueOf(
                                obj.optString("hearCoursAvgTime", "0"))
                                .intValue() / 60.0f;

                        score.setCourseTime(f0);
                        score.setHeardTime(f1);
                        score.setAverageTime(f2);
                        scores.add(score);
                    }
                }
                info.setScores(scores);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
