/*
 * Serializable holder for one user note: names, ids, the update time as a string, an open flag and
 * the note text. Setting the text through setContent also rebuilds a one-element contents list, so
 * the two stay in step when callers go through setContent.
 */
package com.obdera.med.mobileClass.pad.note.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Note implements Serializable {

    private String subjectName;
    private String videoName;
    private String updateTime;
    private String content;
    private boolean open;
    private String subjectId;
    private String videoId;
    private String cwareId;
    private String userId;
    private List<String> contents;

    /**
     * Replaces contents with a fresh list holding only the given text and discards any earlier
     * list. A null argument still gives a one-element list containing null. There is no getter for
     * the list here.
     */
    public void setContents(String content) {
        this.contents = new ArrayList<String>();
        contents.add(content);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean isOpen) {
        this.open = isOpen;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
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

    /**
     * Keeps content and contents in step. For example, setContent("a") then setContent("b") leaves
     * content "b" and contents ["b"], not ["a", "b"].
     */
    public void setContent(String content) {
        this.content = content;
        setContents(content);
    }

}
