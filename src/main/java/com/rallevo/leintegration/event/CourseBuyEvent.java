/*
 * Event object carrying one KnowledgeGroupListBean course item in its public course field, set at
 * construction.
 */
package com.rallevo.leintegration.event;

import com.rallevo.leintegration.bean.CourseGroupChild;

public class CourseBuyEvent {
    public CourseGroupChild.KnowledgeGroupListBean course;

    public CourseBuyEvent(CourseGroupChild.KnowledgeGroupListBean course) {
        this.course = course;
    }
}
