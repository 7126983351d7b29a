/*
 * Writes the Note held by a NoteSaveRequest into the DBManager database through
 * CourseDbWriter.saveNote, reading the note only when run is called.
 */
package com.obdera.med.mobileClass.pad.note.request;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.app.data.CourseDbWriter;

/**
 * 将笔记写入本地数据库
 */
class NoteSaveTask implements Runnable {

    final NoteSaveRequest request;

    NoteSaveTask(NoteSaveRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        CourseDbWriter.saveNote(DBManager.getInstance().getDatabase(), request.note);
    }

}
