/*
 * Event object pairing a string tag with a KnowledgeGroupListBean course item; the constructor
 * takes the tag first, unlike the field order.
 */
package com.rallevo.leintegration.event;

import com.rallevo.leintegration.bean.CourseGroupChild;

public class NotifyCourseDetailEvent {

    public CourseGroupChild.KnowledgeGroupListBean data;
    public String tag;

    public NotifyCourseDetailEvent(String tag, CourseGroupChild.KnowledgeGroupListBean data) {
        this.data = data;
        this.tag = tag;
    }
}
