/*
 * Builds the grouped subject list for a user's notes and reports it through a Handler. run uses
 * the given subject ids or, when none were passed, reads them from NoteDao. It removes duplicates,
 * looks each id up in CourseDao and files every subject under the major group whose id equals the
 * subject's parent id. It then sends only the groups that received at least one subject. Success
 * arrives as what 11 with the list in obj; any exception inside the try sends an empty message
 * with what -11.
 */
package com.obdera.med.mobileClass.pad.note.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.note.db.NoteDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 将笔记所属的科目按分组归类，结果通过 Handler 发送
 */
public class NoteGroupTask implements Runnable {

    private ArrayList<String> subjectIds;
    private NoteDao noteDao;
    private CourseDao courseRepository;
    private Handler handler;
    private String userId;

    public NoteGroupTask(Context context, Handler handler, String userId,
                         ArrayList<String> subjectIds) {
        super();
        this.handler = handler;
        this.userId = userId;
        this.subjectIds = subjectIds;
        courseRepository = new CourseDao(context);
        noteDao = new NoteDao(context);
    }

    @Override
    public void run() {
        ArrayList<String> ids = subjectIds;
        if (ids == null) {
            ids = noteDao.querySubjectIds(userId);
        }

        try {
            Set<String> subjectIdItems = new HashSet<>();
            List<StudyItem> studyItems = new ArrayList<>();
            List<ChapterGroup> majorData;

            // The HashSet drops repeats and loses order. For example, ids [s1, s1, s2] lead to two
            // lookups, in no fixed order.
            for (String subjectId : ids) {
                subjectIdItems.add(subjectId);
            }
            for (String subjectId : subjectIdItems) {
                StudyItem item = courseRepository.getSubject(subjectId);
                studyItems.add(item);
            }
            majorData = courseRepository.getAllMajors();
            for (int i = 0; i < majorData.size(); i++) {
                ChapterGroup majorTemp = majorData.get(i);
                for (int j = 0; j < studyItems.size(); j++) {
                    // Example: s1 and s2 both have parent m1, and the majors are m1 and m2. Then
                    // m1 gets two items and m2 none, so only m1 is sent. A subject whose parent
                    // matches no major is dropped. A null item or parent id throws, which ends in
                    // -11.
                    if (studyItems.get(j).getParentId().equals(majorTemp.getGroupId())) {
                        majorTemp.getItems().add(studyItems.get(j));
                    }
                }
            }
            List<ChapterGroup> majorFinalData = new ArrayList<>();
            for (ChapterGroup temp : majorData) {
                if (temp.getItems().size() > 0) {
                    majorFinalData.add(temp);
                }
            }
            Message msg = new Message();
            msg.what = 11;
            msg.obj = majorFinalData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-11);
        }
    }

}
