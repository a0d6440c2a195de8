/*
 * Holds one page of news: a result code, a message and rows with an id, title, intro, cover and
 * create date. Every field is a plain value with a getter and setter, so paging, ordering and
 * formatting all happen outside this class.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryInformation 的返回：一页资讯
 */
public class NewsBean {

    private int resultCode;
    private String message;
    private List<InformationListBean> informationList;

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

    public List<InformationListBean> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<InformationListBean> informationList) {
        this.informationList = informationList;
    }

    /**
     * One news row; any field it did not get reads null.
     */
    public static class InformationListBean {
        private String id;
        private String title;
        private String intro;
        private String cover;
        /**
         * 毫秒时间戳的文本
         */
        private String createDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
