/*
 * Holds the news classify list: a result code, a message and rows of id and name text. Nothing
 * here checks for duplicate ids or empty names, and the getter returns the list as it is, or null
 * if none was set.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryInformationClassify 的返回：资讯分类
 */
public class QueryClassifyInfoBean {

    private int resultCode;
    private String message;
    private List<InformationClassfyListBean> informationClassfyList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InformationClassfyListBean> getInformationClassfyList() {
        return informationClassfyList;
    }

    public void setInformationClassfyList(List<InformationClassfyListBean> informationClassfyList) {
        this.informationClassfyList = informationClassfyList;
    }

    /**
     * One classify row: an id and a name, both text.
     */
    public static class InformationClassfyListBean {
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
