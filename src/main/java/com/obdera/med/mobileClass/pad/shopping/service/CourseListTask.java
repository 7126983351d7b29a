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

        String url = MajorUrlSigner.requestMajor(userId);

        StringRequest request = new StringRequest(url,
                new CourseListResponseListener(this, handler),
                new CourseListErrorListener(this, handler));

        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 解析课程列表
     */
    public List<ChapterGroup> parseCourseList(String json) {
        List<ChapterGroup> groups = new ArrayList<ChapterGroup>();
        try {
            JSONObject js = new JSONObject(json);

            if (js.has("courseEduList")) {
                // 课程
                JSONArray ees = js.optJSONArray("courseEduList");

                // Each subject in every course entry becomes one group, so groups from all entries
                // are flattened into one list.
                for (int i = 0; i < ees.length(); i++) {
                    JSONObject ee = ees.optJSONObject(i); // 课程组指向的object
                    if (ee != null) {
                        // 一级科目列表
                        JSONArray f1s = ee.optJSONArray("subjectList");
                        // A course entry without "subjectList" makes optJSONArray return null, and
                        // such an entry yields no groups.
                        for (int j = 0; f1s != null && j < f1s.length(); j++) {
                            JSONObject f1 = f1s.optJSONObject(j);
                            ChapterGroup group = new ChapterGroup();
                            List<StudyItem> items = new ArrayList<StudyItem>();
                            group.setGroupId(f1.optString("eduSubjectID"));
                            group.setGroupName(f1.optString("eduSubjectName"));
                            group.setGroupType(f1.optString("orderNo"));

                            // 一级科目中的所有课程
                            JSONArray f2s = f1.optJSONArray("courseList");
                            // A subject lacking "courseList" yields an empty group.
                            for (int k = 0; f2s != null && k < f2s.length(); k++) {
                                JSONObject f2 = f2s.optJSONObject(k);

                                StudyItem item = new StudyItem();
                                item.setParentId(group.getGroupId());
                                item.setItemId(f2.optString("courseID"));
                                item.setItemName(f2.optString("mobileTitle"));
                                // Falls back to "selCourseTitle" when "mobileTitle" is missing or
                                // empty.
                                if (item.getItemName().equals("")) {
                                    item.setItemName(f2
                                            .optString("selCourseTitle"));
                                }
                                // 相同分组中的课程排序的关键字
                                item.setTitle(f2.optString("dispOrder"));

                                // 购买状态
                                String isPurchase = f2.optString("payed");
                                // 价格
                                int price = f2.optInt("price");
                                // A missing or non-numeric price becomes "0"; a price of 12.5
                                // becomes "12".
                                item.setLabel(price + "");
                                // The note keeps the raw "payed" text, and is empty when the field
                                // is absent.
                                item.setNote(isPurchase);
                                item.setRemark(f2.optString("url"));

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
