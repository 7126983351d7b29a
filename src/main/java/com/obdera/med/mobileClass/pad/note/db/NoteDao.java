/*
 * Reads and deletes notes in the local SQLite tables through the database that DBManager shares.
 * The two note queries join C_NOTE to C_SUBJECT for the subject name, map each row to a Note in a
 * fixed column order, and return the rows sorted by updatetime descending. querySubjectIds returns
 * only the distinct subject ids for a user. Deletes match on videoid, userid and cwareid together.
 */
package com.obdera.med.mobileClass.pad.note.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.bean.VideoIDs;

import java.util.ArrayList;

/**
 * 从本地数据库读取和删除笔记
 */
public class NoteDao {

    private SQLiteDatabase database;

    /**
     * context is not used; every instance shares the database from DBManager.
     */
    public NoteDao(Context context) {
        database = DBManager.getInstance().getDatabase();
    }

    /**
     * Runs one delete per VideoIDs entry, with no transaction around them. An empty list deletes
     * nothing. The first exception, including one from a null list, stops the loop; earlier
     * deletes stay done and the exception is only printed.
     */
    public void deleteNotes(String userId, ArrayList<VideoIDs> videoIDsList) {
        String sql = "delete from c_note where videoid = ? and userid = ? and cwareid = ?";
        try {
            String videoId, cwareId;

            for (VideoIDs videoids : videoIDsList) {
                videoId = videoids.getVideoID();
                cwareId = videoids.getCwareID();
                // The arguments follow the placeholder order in sql: videoId, then userId, then
                // cwareId.
                this.database.execSQL(sql, new String[]{videoId, userId, cwareId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArrayList<Note> queryNotesByUser(String userId) {
        StringBuffer sb = new StringBuffer();
        // The user filter sits in the inner join's ON clause, so a note whose subjectid has no
        // C_SUBJECT row is left out. Rows come back sorted by the stored updatetime value,
        // descending.
        sb.append("select a.subjectid," + "a.cwareid," + "a.videoid,a.videoname,a.content,a.updatetime ," +
                "b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and " +
                "a.subjectid = b.subjectid order by a.updatetime desc;");


        Cursor cursor = this.database.rawQuery(sb.toString(), new String[]{userId});
        ArrayList<Note> courseItems = new ArrayList<Note>();

        while (cursor.moveToNext()) {
            Note courseItem = new Note();
            // The getString indexes 0 to 6 follow the select list order. Adding or moving a column
            // in the query means renumbering these calls.
            courseItem.setSubjectId(cursor.getString(0));
            courseItem.setCwareId(cursor.getString(1));
            courseItem.setVideoId(cursor.getString(2));
            courseItem.setVideoName(cursor.getString(3));
            // setContent also fills the Note's one-element contents list.
            courseItem.setContent(cursor.getString(4));
            courseItem.setUpdateTime(cursor.getString(5));
            courseItem.setSubjectName(cursor.getString(6));
            // userid is not in the select list, so it is copied from the argument.
            courseItem.setUserId(userId);

            courseItems.add(courseItem);
        }
        cursor.close();
        return courseItems;
    }

    /**
     * 查询用户笔记所属的科目id（去重）
     *
     * @param uid 用户id
     * @return 科目id 列表
     */
    public ArrayList<String> querySubjectIds(String uid) {

        String sql = "select distinct subjectid from C_NOTE where userid = ?";

        Cursor cursor = this.database.rawQuery(sql, new String[]{uid});
        ArrayList<String> subjectIds = new ArrayList<String>();
        // When no rows match, the method returns an empty list, never null.
        while (cursor.moveToNext()) {

            subjectIds.add(cursor.getString(0));

        }

        cursor.close();

        return subjectIds;
    }

    /**
     * Same query and row mapping as queryNotesByUser, narrowed to one subjectId, which is bound as
     * the second placeholder.
     */
    public ArrayList<Note> queryNotesBySubject(String userId, String subjectId) {
        StringBuffer sb = new StringBuffer();
        sb.append("select a.subjectid," + "a.cwareid," + "a.videoid,a.videoname,a.content,a.updatetime ," +
                "b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? " +
                "and a.subjectid = ? and a.subjectid = b.subjectid order by a.updatetime desc;");


        Cursor cursor = this.database.rawQuery(sb.toString(), new String[]{userId, subjectId});
        ArrayList<Note> courseItems = new ArrayList<Note>();

        while (cursor.moveToNext()) {
            Note courseItem = new Note();
            courseItem.setSubjectId(cursor.getString(0));
            courseItem.setCwareId(cursor.getString(1));
            courseItem.setVideoId(cursor.getString(2));
            courseItem.setVideoName(cursor.getString(3));
            courseItem.setContent(cursor.getString(4));
            courseItem.setUpdateTime(cursor.getString(5));
            courseItem.setSubjectName(cursor.getString(6));
            courseItem.setUserId(userId);

            courseItems.add(courseItem);
        }
        cursor.close();
        return courseItems;
    }

}
