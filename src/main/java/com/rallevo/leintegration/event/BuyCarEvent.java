/*
 * Event object carrying one KnowledgeGroupListBean course item in its public data field.
 */
package com.rallevo.leintegration.event;

import com.rallevo.leintegration.bean.CourseGroupChild;

public class BuyCarEvent {
    public CourseGroupChild.KnowledgeGroupListBean data;

    public BuyCarEvent(CourseGroupChild.KnowledgeGroupListBean data) {
        this.data = data;
    }
}
