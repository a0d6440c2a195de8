/*
 * Holds the grade list reply, where each grade is an id and name pair; it has no result code or
 * message field.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of the grade query: the grades (levels) the course groups are sorted into.
 */
public class CourseGroupGrade {
    /**
     * Null until set.
     */
    private List<GradeListBean> gradeList;

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    public static class GradeListBean {
        /**
         * Ids are strings, so compare them with equals.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
