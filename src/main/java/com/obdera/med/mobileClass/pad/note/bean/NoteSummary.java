/*
 * Plain note summary with public fields and get/set pairs for the user, subject and video ids and
 * names, the update time and the note text. Any field can be read or written directly as well as
 * through the accessors.
 */
package com.obdera.med.mobileClass.pad.note.bean;

public class NoteSummary {

    public String videoName;
    public String subjectName;
    public String cwareId;
    public String updateTime;
    public String content;
    public String subjectId;
    public String videoId;
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectid) {
        this.subjectId = subjectid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoname) {
        this.videoName = videoname;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectname) {
        this.subjectName = subjectname;
    }

    /**
     * cwareId has a setter but no getter, so it can only be read through its public field.
     */
    public void setCwareId(String cwareid) {
        this.cwareId = cwareid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updatetime) {
        this.updateTime = updatetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoid) {
        this.videoId = videoid;
    }
}
