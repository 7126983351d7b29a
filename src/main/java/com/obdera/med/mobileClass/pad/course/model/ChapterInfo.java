/*
 * Serializable chapter model whose fields are also read under chart-oriented names: the pie
 * accessors return the resource list and the prompt, and the bar accessor returns the score list.
 * setProgress and setCurrentPercent write one field, which getProgress and getOccupyPercent both
 * read, so either pair sees the other's value.
 */
package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源包
 */
public class ChapterInfo implements Serializable {
    /**
     * 章节Id
     */
    private String chapterId;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 用户进度
     */
    private float progress;
    /**
     * 课程讲义
     */
    private List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
    /**
     * 成绩历史
     */
    private List<ScoreInfo> scores = new ArrayList<ScoreInfo>();

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public List<ResourceInfo> getResources() {
        return resources;
    }

    /**
     * Replaces the list reference rather than copying it; because both lists start empty, the
     * getters return a non-null list unless null is passed here.
     */
    public void setResources(List<ResourceInfo> resources) {
        this.resources = resources;
    }

    public List<ScoreInfo> getScores() {
        return scores;
    }

    public void setScores(List<ScoreInfo> scores) {
        this.scores = scores;
    }

    /**
     * 课程提示 (the pie chart's description)
     */
    private String coursePrompt;

    public void setCoursePrompt(String coursePrompt) {
        this.coursePrompt = coursePrompt;
    }

    /**
     * Returns the value given to setCoursePrompt; it stays null until that is called.
     */
    public String getPieDesc() {
        return coursePrompt;
    }

    /** 当前进度百分比: kept as the user's progress. */
    public void setCurrentPercent(float percent) {
        this.progress = percent;
    }

    public float getOccupyPercent() {
        return progress;
    }

    /** The progress state text, which parseCourseStudyInfo stores in the chapter id. */
    public String getPercentState() {
        return chapterId;
    }

    /**
     * Same list object as getResources, so items added through either accessor show in both.
     */
    public List<ResourceInfo> getPieItems() {
        return resources;
    }

    /**
     * Same list object as getScores.
     */
    public List<ScoreInfo> getBarItems() {
        return scores;
    }
}
