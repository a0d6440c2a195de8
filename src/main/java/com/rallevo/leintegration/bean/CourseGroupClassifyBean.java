package com.rallevo.leintegration.bean;

/**
 * Classify list of the course groups; the buy screens keep its entries as tabs.
 */
public class CourseGroupClassifyBean {

    public static class ClassifyListBean {
    }
}
