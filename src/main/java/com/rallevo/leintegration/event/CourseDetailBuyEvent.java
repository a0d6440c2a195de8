/*
 * Event object pairing a boolean flag with a KnowledgeGroupListBean course item; the constructor
 * sets both public fields.
 */
package com.rallevo.leintegration.event;

import com.rallevo.leintegration.bean.CourseGroupChild;

public class CourseDetailBuyEvent {
    public boolean flag;
    public CourseGroupChild.KnowledgeGroupListBean data;

    public CourseDetailBuyEvent(boolean flag,CourseGroupChild.KnowledgeGroupListBean data) {
        this.flag = flag;
        this.data = data;
    }
}
