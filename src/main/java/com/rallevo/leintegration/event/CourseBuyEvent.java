package com.rallevo.leintegration.event;

import com.rallevo.leintegration.bean.CourseGroupChild;

/**
 * Despite its name, id holds a whole KnowledgeGroupListBean, not an identifier.
 */
public class CourseBuyEvent {
    public CourseGroupChild.KnowledgeGroupListBean id;

    public CourseBuyEvent(CourseGroupChild.KnowledgeGroupListBean id) {
        this.id = id;
    }
}
