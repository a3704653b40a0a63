/*
 * Holds the name, cover and introduction strings of a course plus two lists, courseList and
 * audioList, that share the element type CourseListBean. Because that type is shared, code written
 * for CourseListBean can handle either list. The class does nothing to mark which list an entry
 * came from, so the caller has to track that.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * Details of a VIP course.
 */
public class CourseDetails {

    private String courseName;
    private String courseCover;
    private String courseIntroduce;
    private List<CourseListBean> courseList;
    /**
     * Typed as CourseListBean rather than as a separate audio type, so its entries expose
     * contentName and contentUrl just like courseList entries.
     */
    private List<CourseListBean> audioList;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public List<CourseListBean> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<CourseListBean> audioList) {
        this.audioList = audioList;
    }

    /**
     * Describes one content item: an int id, name and url strings, and int duration and playNum
     * values, all of which default to 0 or null until set.
     */
    public static class CourseListBean {

        private int id;
        private String contentName;
        private String contentUrl;
        private int duration;
        private int playNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }
    }
}
