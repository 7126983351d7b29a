/*
 * Loads the user's course catalogue. runTask gets a signed URL from MajorUrlSigner and enqueues a
 * Volley GET, and the response listener calls back into parseCourseList. The parser flattens
 * courseEduList entries and their subjectList into one list with one ChapterGroup per subject,
 * each holding StudyItems from that subject's courseList. Results go out through the ResultHandler
 * that WorkerThread passes to runTask.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.shopping.url.MajorUrlSigner;
import com.obdera.med.mobileClass.pad.shopping.worker.AsyncWorker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程列表异步任务
 */
public class CourseListTask implements AsyncWorker.Task {
    private String userId; // 用户id

    public CourseListTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void runTask(AsyncWorker.ResultHandler handler) {

        // The URL carries the current time and a hash over user id, time and key, so it is built
        // anew on each run.
        String url = MajorUrlSigner.requestMajor(userId);

        StringRequest request = new StringRequest(url,
                new CourseListResponseListener(this, handler),
                new CourseListErrorListener(this, handler));

        // Enqueueing is the whole background job; the listeners keep this task so they can reach
        // parseCourseList later.
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 解析课程列表
     */
    public List<ChapterGroup> parseCourseList(String json) {
        // The list is created before parsing, so a malformed body still yields an empty list
        // rather than null.
        List<ChapterGroup> groups = new ArrayList<ChapterGroup>();
        try {
            // Only this constructor throws JSONException here; every later read uses has or opt*,
            // which give null, empty or zero instead of throwing.
            JSONObject root = new JSONObject(json);

            if (root.has("courseEduList")) {
                // 课程
                JSONArray courseEduList = root.optJSONArray("courseEduList");

                // Groups follow document order, entries first and subjects within them; two
                // entries with 3 and 2 subjects give 5 groups, and repeated subject ids stay
                // separate.
                for (int i = 0; i < courseEduList.length(); i++) {
                    JSONObject courseEdu = courseEduList.optJSONObject(i); // 课程组指向的object
                    if (courseEdu != null) {
                        // 一级科目列表
                        JSONArray subjectList = courseEdu.optJSONArray("subjectList");
                        // A course entry without "subjectList" makes optJSONArray return null, and
                        // such an entry yields no groups.
                        for (int j = 0; subjectList != null && j < subjectList.length(); j++) {
                            JSONObject subject = subjectList.optJSONObject(j);
                            ChapterGroup group = new ChapterGroup();
                            List<StudyItem> items = new ArrayList<StudyItem>();
                            group.setGroupId(subject.optString("eduSubjectID"));
                            group.setGroupName(subject.optString("eduSubjectName"));
                            group.setGroupType(subject.optString("orderNo"));

                            // 一级科目中的所有课程
                            JSONArray courseList = subject.optJSONArray("courseList");
                            // A subject lacking "courseList" yields an empty group.
                            for (int k = 0; courseList != null && k < courseList.length(); k++) {
                                JSONObject course = courseList.optJSONObject(k);

                                StudyItem item = new StudyItem();
                                item.setParentId(group.getGroupId());
                                item.setItemId(course.optString("courseID"));
                                item.setItemName(course.optString("mobileTitle"));
                                // optString gives "" for a missing mobileTitle, so the fallback
                                // covers missing and empty titles; {"selCourseTitle":"Anatomy"}
                                // yields the name Anatomy.
                                if (item.getItemName().equals("")) {
                                    item.setItemName(course
                                            .optString("selCourseTitle"));
                                }
                                // 相同分组中的课程排序的关键字
                                item.setTitle(course.optString("dispOrder"));

                                // 购买状态
                                String isPurchase = course.optString("payed");
                                // 价格
                                int price = course.optInt("price");
                                // optInt gives 0 when price is missing or not numeric, so the
                                // label is "0"; a price of 30 becomes "30".
                                item.setLabel(price + "");
                                item.setNote(isPurchase);
                                item.setRemark(course.optString("url"));

                                items.add(item);
                            }
                            group.setItems(items);
                            groups.add(group);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groups;
    }
}
